/*
 * Shows image files in a RecyclerView, loading each with Glide, and supports two modes: tapping
 * opens a file, and multi-select. A long press turns on selection mode and selects that image.
 * While in that mode, taps add or remove files from selectedFiles, and removing the last one ends
 * the mode. Each row's expand icon, check mark and padding are worked out at bind time from
 * selectionMode and selectedFiles, so every change ends with notifyDataSetChanged. Callers act on
 * the selection through getSelectedList, deleteSelected, selectAll and clearSelection, while
 * selectionListener reports the mode and whether all items, or exactly one, are selected.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.GalleryItemBinding
import com.bumptech.glide.Glide
import com.module.R
import java.io.File
import kotlin.math.roundToInt

class FileAdapter(
    val context: Context,
    lstFiles: ArrayList<File>
) : RecyclerView.Adapter<FileAdapter.FileViewHolder>() {

    /**
     * This can only be replaced through updateFiles. deleteSelected changes this same list object
     * in place, so a caller holding the list also sees the removals.
     */
    var lstFiles = lstFiles
        private set
    var selectionMode = false
    /**
     * Files are matched by File equality (path comparison) in contains, remove and removeAll, so
     * two File objects with the same path count as one item.
     */
    private val selectedFiles = ArrayList<File>()
    var fileClickListener: ((File, Int) -> Unit)? = null
    var selectionListener: ((isSelectionMode: Boolean, isAllSelected: Boolean, isSingleItemSelected: Boolean) -> Unit)? = null
    /**
     * getDimension returns pixels, which are rounded to whole numbers here. Micro padding is the
     * normal row inset and small padding marks a selected row.
     */
    val paddingSmall = context.resources.getDimension(R.dimen.smallPadding).roundToInt()
    val paddingMicro = context.resources.getDimension(R.dimen.microPadding).roundToInt()

    /**
     * Returns the internal list itself, so later selection changes show through the returned
     * reference.
     */
    fun getSelectedList(): List<File>? {
        return selectedFiles
    }

    /**
     * Swaps the list and the mode together but leaves selectedFiles alone, so any new file equal
     * to a selected one is drawn as selected.
     */
    fun updateFiles(lstImage: ArrayList<File>, isSelectionOn: Boolean) {
        this.lstFiles = lstImage;
        selectionMode = isSelectionOn
        notifyDataSetChanged()
    }

    /**
     * Removes from lstFiles every entry equal to a selected file, then empties the selection and
     * leaves selection mode.
     */
    fun deleteSelected() {
        lstFiles.removeAll(selectedFiles)
        selectedFiles.clear()
        selectionMode = false
        notifyDataSetChanged()
    }

    fun selectAll() {
        // Clearing first stops files that were already selected from being added twice. For
        // example, with 4 files and 1 selected, the list ends with 4 entries, not 5.
        selectedFiles.clear()
        selectedFiles.addAll(lstFiles)
        selectionMode = true
        notifyDataSetChanged()
        // isAllSelected is passed as true directly. isSingleItemSelected is true only when the
        // list holds exactly one file.
        selectionListener?.invoke(selectionMode, true, selectedFiles.size == 1)
    }

    fun clearSelection() {
        selectedFiles.clear()
        selectionMode = false
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return lstFiles.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FileViewHolder {
        val binding = GalleryItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return FileViewHolder(binding)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) {
        holder.bind(lstFiles[position], position)
    }

    inner class FileViewHolder(private val binding: GalleryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(file: File, position: Int) {
            // Rows are recycled, so the padding is first reset to micro and then widened only for
            // selected files. Without the reset, a reused row would keep a stale selected inset.
            Glide.with(context).load(file).into(binding.image)
            binding.container.setPadding(
                paddingMicro, paddingMicro,
                paddingMicro, paddingMicro
            )

            if (selectionMode) {
                binding.expandImage.visibility = View.VISIBLE
                binding.selectedImage.visibility = View.GONE
                if (selectedFiles.contains(file)) {
                    binding.selectedImage.visibility = View.VISIBLE
                    binding.container.setPadding(
                        paddingSmall,
                        paddingSmall,
                        paddingSmall,
                        paddingSmall
                    )
                } else {
                    binding.selectedImage.visibility = View.GONE
                }
            } else {
                binding.expandImage.visibility = View.GONE
                binding.selectedImage.visibility = View.GONE
            }

            // The expand icon opens the file even in selection mode, where a tap on the image
            // toggles selection instead.
            binding.expandImage.setOnClickListener {
                fileClickListener?.invoke(file, position)
            }

            binding.image.apply {
                setOnClickListener {
                    if (selectionMode) {
                        if (selectedFiles.contains(file)) {
                            selectedFiles.remove(file)
                        } else {
                            selectedFiles.add(file)
                        }
                        // Deselecting the last file turns selection mode off, so the next tap on
                        // an image opens it instead of selecting it.
                        if (selectedFiles.size <= 0) {
                            selectionMode = false
                        }
                        // Example: with 5 files and 2 selected, the listener receives (true,
                        // false, false). After deselecting one of those 2, it receives (true,
                        // false, true).
                        selectionListener?.invoke(
                            selectionMode,
                            selectedFiles.size == lstFiles.size,
                            selectedFiles.size == 1
                        )
                        notifyDataSetChanged()
                    } else {
                        fileClickListener?.invoke(file, position)
                    }
                }
                // A long press only starts selection mode when the adapter is not already in it.
                // During selection mode the press changes nothing but is still consumed.
                setOnLongClickListener {
                    if (!selectionMode) {
                        selectionMode = true
                        selectedFiles.add(file)
                        notifyDataSetChanged()
                        selectionListener?.invoke(
                            selectionMode,
                            selectedFiles.size == lstFiles.size,
                            selectedFiles.size == 1
                        )
                    }
                    // Returning true consumes the long press, so the image's click listener does
                    // not also fire and toggle the file straight back off.
                    return@setOnLongClickListener true
                }

            }
        }
    }
}
