/*
 * Lists font files from fontTypeArray, drawing each name in its own typeface, which is loaded from
 * the assets "fonts" folder. The selected row is drawn at the larger size and full opacity, and
 * every other row is smaller and dimmed. A tap stores the position, reports it to the listener and
 * redraws all rows.
 */
package app.editor.adapter

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Typeface
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.FontTypeItemBinding
import com.module.R
import java.io.File
import listener.ImageEditSelectionListener

class FontAdapter(private val context: Context,
    private val fontTypeArray: Array<String>,
    private val assetManager: AssetManager,
    private val imageEditSelectionListener: ImageEditSelectionListener
) : RecyclerView.Adapter<FontAdapter.FontViewHolder>() {
    /**
     * Starting at -1 means no row matches, so every font is shown small and dimmed until one is
     * tapped.
     */
    private var selectedPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontViewHolder {
        val binding = FontTypeItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return FontViewHolder(binding)
    }

    override fun getItemCount(): Int {
        return fontTypeArray.size
    }

    override fun onBindViewHolder(holder: FontViewHolder, position: Int) {
        val fontName = fontTypeArray[position]
        // A Typeface is created from the asset on every bind. For example, "Sample.ttf" resolves
        // to fonts/Sample.ttf under the app's assets.
        val typeface = Typeface.createFromAsset(assetManager, "fonts" + File.separator + fontName)
        holder.binding.text.typeface = typeface
        // Shows the text before the first dot, so "Sample-Bold.ttf" becomes "Sample-Bold" and
        // "a.b.ttf" becomes "a". A name with no dot is shown whole.
        holder.binding.text.text = fontName.split(".").get(0)
        if (selectedPosition == position) {
            // getDimension already returns pixels, so the size is set in COMPLEX_UNIT_PX to avoid
            // scaling it a second time.
            holder.binding.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.smallSize))
            holder.binding.text.alpha = 1.0f
        } else {
            holder.binding.text.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.smallerSize))
            holder.binding.text.alpha = 0.3f
        }
        holder.binding.text.setOnClickListener { view ->
            selectedPosition = position
            // Only the index is reported, with null as the second argument.
            imageEditSelectionListener.onItemSelected(position, null)
            notifyDataSetChanged()
        }
    }

    inner class FontViewHolder(val binding: FontTypeItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
