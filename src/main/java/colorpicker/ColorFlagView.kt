package colorpicker

import android.content.Context
import android.view.View
import android.widget.TextView
import com.jalsavan.splitcamera.R
import com.skydoves.colorpickerview.ColorEnvelope
import com.skydoves.colorpickerview.flag.FlagView

/**
 * The colour picker's flag: a swatch of the picked colour and its hex code.
 */
class ColorFlagView(context: Context, layout: Int) : FlagView(context, layout) {
    private val flagColor: View = requireViewById(R.id.flagColor)
    private val flagHex: TextView = requireViewById(R.id.flagHex)

    override fun onRefresh(colorEnvelope: ColorEnvelope) {
        flagColor.setBackgroundColor(colorEnvelope.color)
        flagHex.text = "#" + colorEnvelope.hexCode
    }
}
