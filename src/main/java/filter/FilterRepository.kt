package filter

import android.content.Context
import android.graphics.ColorFilter
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter

/**
 * The filters offered for a split video. The name is the label shown in the list; createGlFilter
 * gives the colour filter the recorder and the composer draw each frame through.
 */
enum class FilterRepository {
    ORIGINAL, GRAYSCALE, SEPIA, INVERT;

    companion object {
        fun createGlFilter(filterType: FilterRepository, context: Context): ColorFilter {
            val matrix = ColorMatrix()
            when (filterType) {
                ORIGINAL -> {}
                GRAYSCALE -> matrix.setSaturation(0f)
                SEPIA -> {
                    matrix.setSaturation(0f)
                    matrix.postConcat(ColorMatrix().apply { setScale(1f, 0.95f, 0.82f, 1f) })
                }
                INVERT -> matrix.set(
                    floatArrayOf(
                        -1f, 0f, 0f, 0f, 255f,
                        0f, -1f, 0f, 0f, 255f,
                        0f, 0f, -1f, 0f, 255f,
                        0f, 0f, 0f, 1f, 0f
                    )
                )
            }
            return ColorMatrixColorFilter(matrix)
        }
    }
}
