// Stand-in for the ad-settings server (an outside ad service): serves, on this machine, the JSON in
// the given file for every request, and points the app's "adServerUrl" setting at itself.
package adserver

import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

class AdSettingsServer(private val json: File) {
    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)

    fun start(): AdSettingsServer {
        server.createContext("/") { exchange ->
            val body = json.readBytes()
            exchange.responseHeaders.add("Content-Type", "application/json")
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        server.start()
        System.setProperty("adServerUrl", "http://127.0.0.1:${server.address.port}/")
        return this
    }

    fun stop() = server.stop(0)
}
