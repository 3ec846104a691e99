/*
 * A callback that receives the colour filter the user picked.
 */
package listener

import android.graphics.ColorFilter

interface FilterSelectListener {
    fun onFilterSelected(glFilter: ColorFilter)
}
