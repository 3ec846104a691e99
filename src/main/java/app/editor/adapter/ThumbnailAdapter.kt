/*
 * Shows a strip of filter previews, each with its filter name. Position 0 shows the supplied
 * bitmap itself, and every other position shows the image its ThumbnailItem carries; both are
 * loaded center-cropped through Glide. The selected position gets a white border drawable and the
 * rest get a transparent background. The selection moves either by tapping a row or through
 * setSelectedPosition, and both paths redraw every row.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.FilterEditBinding
import com.bumptech.glide.Glide
import com.jalsavan.splitcamera.R
import com.zomato.photofilters.utils.ThumbnailItem
import listener.ImageEditSelectionListener
import com.bumptech.glide.request.RequestOptions

class ThumbnailAdapter(
    private val context: Context,
    private val filtersArray: List<ThumbnailItem>, private var bitmap: Bitmap?,
    private val imageEditSelectionListener: ImageEditSelectionListener
) : RecyclerView.Adapter<ThumbnailAdapter.ThumbnailViewHolder>() {

    /**
     * Starts at 0, so the entry showing the source bitmap is highlighted before any tap.
     */
    private var selectedPosition = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ThumbnailViewHolder {
        val binding = FilterEditBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return ThumbnailViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ThumbnailViewHolder, position: Int) {
        val item = filtersArray[position]
        // The image, background and label are set only when a bitmap is present, but the click
        // listener below is attached in either case.
        bitmap?.let { source ->
            if (position == 0) {
                Glide.with(context).load(source)
                    .apply(RequestOptions().centerCrop())
                    .into(holder.binding.filterImage)
            } else {
                Glide.with(context).load(item.image)
                    .apply(RequestOptions().centerCrop())
                    .into(holder.binding.filterImage)
            }

            // A background is assigned in both branches, so a recycled row does not keep the
            // border from an earlier position.
            if (selectedPosition == position){
                holder.binding.filterImage.background = ContextCompat.getDrawable(context,R.drawable.drawable_white_border)
            }else{
                // The transparent color resource is wrapped in a ColorDrawable because the
                // background property takes a Drawable.
                holder.binding.filterImage.background = ColorDrawable(ContextCompat.getColor(context, com.module.R.color.transparent))
            }


            holder.binding.filterText.text = item.filterName
        }

        // The listener is called before selectedPosition changes. The redraw still shows the new
        // highlight because notifyDataSetChanged runs after both steps.
        holder.binding.container.setOnClickListener { view ->
            imageEditSelectionListener.onItemSelected(position, null)
            selectedPosition = position
            notifyDataSetChanged()
        }
    }

    /**
     * Lets a caller move the highlight without a tap. Any index outside the list, such as -1,
     * leaves every row unbordered.
     */
    fun setSelectedPosition(position: Int){
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return filtersArray.size
    }

    inner class ThumbnailViewHolder(val binding: FilterEditBinding) :
        RecyclerView.ViewHolder(binding.root)
}
