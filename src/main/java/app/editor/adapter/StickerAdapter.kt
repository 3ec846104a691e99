/*
 * Shows sticker images from a file array in a RecyclerView, with a placeholder drawable when an
 * entry is null or its file is missing. Two switches, set by setTintEnabled and
 * setSelectionEnabled, decide whether icons are tinted white and whether the tapped item gets a
 * white border. Each tap is reported to the ImageEditSelectionListener with its position and file.
 * When either switch is on, the adapter also records the position and redraws every row.
 */
package app.editor.adapter

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.binding.StickerItemBinding
import listener.ImageEditSelectionListener
import com.bumptech.glide.Glide
import com.jalsavan.splitcamera.R
import java.io.File

/**
 * Adapter that shows sticker images loaded from files.
 */
class StickerAdapter(
    private val context: Context,
    private val stickerPaths: Array<File?>?,
    private val listener: ImageEditSelectionListener,
) : RecyclerView.Adapter<StickerAdapter.StickerViewHolder>() {

    /**
     * When true, each bound sticker is tinted white and selection highlighting is turned on as
     * well.
     */
    private var tintEnabled = false

    private var selectionEnabled = false

    /**
     * Starts at 0, so the first sticker shows the border once rows bind with either switch on.
     */
    private var selectedPosition: Int = 0

    inner class StickerViewHolder(val binding: StickerItemBinding) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): StickerViewHolder {
        var binding =
            StickerItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return StickerViewHolder(binding)
    }

    override fun onBindViewHolder(
        holder: StickerViewHolder,
        position: Int,
    ) {
        stickerPaths?.let {
            // A null or empty array binds nothing; getItemCount is 0 in both cases.
            if (it.isEmpty()) return

            it[position]?.let { file ->
                if (file.exists()) {
                    // Load sticker image from file
                    Glide
                        .with(context)
                        .load(stickerPaths[position])
                        .into(holder.binding.stickerImage)
                } else {
                    // Fallback for missing file
                    Glide
                        .with(context)
                        .load(R.drawable.ic_none)
                        .into(holder.binding.stickerImage)
                }
            } ?: run {
                // Default fallback for null file
                Glide
                    .with(context)
                    .load(R.drawable.ic_none)
                    .into(holder.binding.stickerImage)
            }

            if (tintEnabled)
                holder.binding.stickerImage.setColorFilter(ContextCompat.getColor(context,
                    com.module.R.color.white)
                )

            // Only the selected position gets the border, and only while a switch is on. Every
            // other row gets a transparent background, so recycled views lose an old border.
            if (selectedPosition == position && (tintEnabled || selectionEnabled))
                holder.binding.stickerImage.background = ContextCompat.getDrawable(context,
                    R.drawable.drawable_white_border)
            else
                holder.binding.stickerImage.background = ColorDrawable(
                    ContextCompat.getColor(
                        context,
                        com.module.R.color.transparent
                    )
                )


            listener.let {
                holder.binding.clickArea.setOnClickListener {
                    listener.onItemSelected(position, stickerPaths[position])
                    // Rebinding all rows clears the previous border and draws the new one.
                    if (tintEnabled || selectionEnabled) {
                        selectedPosition = position
                        notifyDataSetChanged()
                    }
                }
            }

        }
    }

    override fun getItemCount(): Int = stickerPaths?.size ?: 0

    /**
     * Neither setter redraws; the change shows on the next bind.
     */
    fun setTintEnabled(isEnable: Boolean) {
        this.tintEnabled = isEnable
    }

    fun setSelectionEnabled(isEnable: Boolean) {
        this.selectionEnabled = isEnable
    }
}
