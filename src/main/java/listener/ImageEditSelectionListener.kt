/*
 * A callback for a picked item, giving its position and a file that may be null.
 */
package listener

import java.io.File

interface ImageEditSelectionListener {
    fun onItemSelected(position: Int, file: File?)
}
