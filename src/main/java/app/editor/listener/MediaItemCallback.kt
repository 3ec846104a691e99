/*
 * Reports taps and long presses on a media item by position and nullable path, and an empty list.
 */
package app.editor.listener

interface MediaItemCallback {
    fun onItemClick(position: Int, filePath: String?)
    fun onItemLongClick(position: Int, filePath: String?)
    fun showEmptyState()
}
