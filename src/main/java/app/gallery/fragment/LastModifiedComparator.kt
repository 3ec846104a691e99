/*
 * Orders two files by last-modified time, earliest first.
 */
package app.gallery.fragment

import java.io.File

internal object LastModifiedComparator : Function2<File, File, Int> {
    override fun invoke(
        o1: File,
        o2: File,
    ): Int = o1.lastModified().compareTo(o2.lastModified())
}
