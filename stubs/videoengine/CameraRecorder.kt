// Stand-in for the GPU camera recorder (camera preview drawn through a filter, recorded to MP4):
// device work. The preview is a plain view; each recording is the next clip of inputClips, which
// whoever starts the app hands in, copied to the output file.
package videoengine

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.Paint
import android.view.View
import java.io.File

class CameraRecorder(context: Context) {
    val preview: View = View(context)
    var isFrontCamera = false
        private set
    var filter: ColorFilter? = null
        set(value) {
            field = value
            preview.setLayerType(View.LAYER_TYPE_HARDWARE, Paint().apply { colorFilter = value })
        }
    private var outputPath: String? = null

    fun switchCamera() {
        isFrontCamera = !isFrontCamera
    }

    fun start(outputPath: String) {
        this.outputPath = outputPath
    }

    /** Returns whether a clip was written. */
    fun stop(): Boolean {
        val path = outputPath ?: return false
        outputPath = null
        val clip = inputClips.removeFirstOrNull() ?: return false
        clip.copyTo(File(path), overwrite = true)
        return true
    }

    companion object {
        val inputClips = ArrayDeque<File>()
    }
}
