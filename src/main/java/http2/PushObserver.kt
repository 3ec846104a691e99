package http2

import okhttp3.internal.http2.ErrorCode
import okhttp3.internal.http2.Header
import okio.BufferedSource

/**
 * Receives callbacks for streams initiated by the remote peer.
 */
interface PushObserver {
  /**
   * Receives the request headers of a pushed stream.
   *
   * @param streamId id of the pushed stream.
   * @param requestHeaders headers of the pushed request.
   */
  fun onRequest(streamId: Int, requestHeaders: List<Header>): Boolean

  /**
   * Receives the response headers of a pushed stream.
   *
   * @param streamId id of the pushed stream.
   * @param responseHeaders headers of the pushed response.
   * @param last true when there is no response data.
   */
  fun onHeaders(streamId: Int, responseHeaders: List<Header>, last: Boolean): Boolean

  /**
   * Receives a chunk of response data of a pushed stream. This data must either be read or
   * skipped.
   *
   * @param streamId id of the pushed stream.
   * @param source location of data corresponding with this stream.
   * @param byteCount number of bytes to read or skip before returning.
   * @param last true when response data has been fully received.
   */
  fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean

  /**
   * Receives the reset of a pushed stream.
   *
   * @param streamId id of the pushed stream.
   * @param errorCode reason for resetting the stream.
   */
  fun onReset(streamId: Int, errorCode: ErrorCode)

  /**
   * Shared no-op observer. It returns true from every boolean callback and ignores resets.
   */
  companion object {
    @JvmField
    val NONE: PushObserver = NoOpPushObserver()

    private class NoOpPushObserver : PushObserver {
      override fun onData(streamId: Int, source: BufferedSource, byteCount: Int, last: Boolean): Boolean {
        // Pushed data must be consumed even when ignored. Without this skip, the next read from
        // source would start inside this chunk's bytes.
        source.skip(byteCount.toLong())
        return true
      }

      override fun onReset(streamId: Int, errorCode: ErrorCode) {}

      override fun onRequest(
        streamId: Int,
        requestHeaders: List<Header>,
      ): Boolean = true

      override fun onHeaders(
        streamId: Int,
        responseHeaders: List<Header>,
        last: Boolean,
      ): Boolean = true
    }
  }
}
