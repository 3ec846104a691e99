/*
 * Shows a mixed list of media items in a RecyclerView: section title rows for ThumbnailSection
 * entries and Glide-loaded thumbnails for AllImageModel entries. The adapter keeps a full list and
 * a visible list. Its filter narrows the visible list by name, and updateData replaces both lists.
 * Clicks, long clicks and an empty filter result are reported through the MediaItemCallback.
 * getItemViewType picks the binding that onCreateViewHolder inflates, and onBindViewHolder
 * branches on that binding's type.
 */
package app.editor.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.binding.ItemDateTitleMediaBinding
import app.binding.ItemMediaViewBinding
import app.editor.listener.MediaItemCallback
import app.gallery.model.ThumbnailSection
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.datalayers.model.AllImageModel
import java.util.Locale
import media.MediaItem

class MediaListAdapter(
    lstMediaList: ArrayList<MediaItem>,
    private val context: Context,
    private val itemSelection: MediaItemCallback,
) :
    RecyclerView.Adapter<MediaListAdapter.BindingViewHolder>(),
    Filterable {
    private var mediaList = lstMediaList
    /**
     * These are the rows currently displayed. It starts as the same list object as mediaList and
     * is swapped for filter results.
     */
    private var visibleList = mediaList
    private var selectedList: ArrayList<AllImageModel> = ArrayList()
    private var selectionOn = false
    private lateinit var binding: ViewBinding
    /**
     * Exposes the visible, possibly filtered rows, so positions sent to the click callbacks index
     * into this list.
     */
    val displayList: ArrayList<MediaItem> get() = visibleList

    inner class BindingViewHolder(val binding: ViewBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onBindViewHolder(holder: BindingViewHolder, position: Int) {
        /**
         * Title bindings come only from view type 1, which getItemViewType gives to
         * ThumbnailSection entries, so the cast below matches.
         */
        if (holder.binding is ItemDateTitleMediaBinding) {
            val binding = holder.binding
            binding.titleText.text = (visibleList[position] as ThumbnailSection).title
            return
        }

        /**
         * Items that are neither sections nor AllImageModel get a media cell but no image and no
         * listeners.
         */
        if (visibleList[position] is AllImageModel) {
            val item = visibleList[position] as AllImageModel

            // Load the thumbnail with a placeholder colour and a transition
            Glide.with(context)
                .load(item.path)
                .apply(
                    RequestOptions.placeholderOf(R.color.card_bg_color)
                )
                .transition(DrawableTransitionOptions.withCrossFade())
                .into((holder.binding as ItemMediaViewBinding).mediaView)

            // The position captured here is the bind-time index into visibleList, passed along
            // with the item's path.
            holder.binding.mediaView.setOnClickListener {
                itemSelection.onItemClick(position, item.path)
            }
            // Returning true consumes the long press, so the click listener does not also fire.
            holder.binding.mediaView?.setOnLongClickListener {
                itemSelection.onItemLongClick(position, item.path)
                return@setOnLongClickListener true
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BindingViewHolder {
        return if (viewType == 1) {
            binding = ItemDateTitleMediaBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            BindingViewHolder(binding)
        } else {
            binding = ItemMediaViewBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            BindingViewHolder(binding)
        }
    }

    /**
     * Replaces the data and drops any filter: both the full and visible lists point to the new
     * list, and every row is redrawn.
     */
    fun updateData(
        lstMediaList: ArrayList<MediaItem>,
        lstSelected: ArrayList<AllImageModel>,
        isSelectionOn: Boolean
    ) {
        this.mediaList = lstMediaList
        this.visibleList = lstMediaList
        this.selectedList = lstSelected
        this.selectionOn = isSelectionOn
        notifyDataSetChanged()
    }

    // Return the filter object to be used for filtering the data
    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence): FilterResults {
                // Matching ignores case, using the default locale; e.g. query "Sun" becomes "sun"
                // and matches the name "Sunset.jpg".
                val query = constraint.toString().lowercase(Locale.getDefault())

                val resultList: ArrayList<MediaItem>
                // An empty query restores the full list, section titles included.
                if (query.isEmpty()) {
                    resultList = mediaList
                } else {
                    val filteredList = ArrayList<MediaItem>()

                    // Only AllImageModel items whose name contains the query are kept. Section
                    // titles are dropped, so a filtered view has no headers.
                    for (item in mediaList) {
                        if (item is AllImageModel) {
                            if (item.name!!.lowercase(Locale.getDefault()).contains(query)) {
                                filteredList.add(item)
                            }
                        }
                    }
                    resultList = filteredList
                }

                return FilterResults().apply {
                    values = resultList
                }
            }

            override fun publishResults(constraint: CharSequence, results: FilterResults) {
                // The results are taken on the main thread; if nothing matched, the empty-state
                // callback fires too. Either way the list is redrawn.
                visibleList = results.values as ArrayList<MediaItem>
                if (visibleList.size == 0) {
                    itemSelection.showEmptyState()
                }
                notifyDataSetChanged()
            }
        }
    }

    override fun getItemCount(): Int {
        return visibleList.size
    }

    /**
     * Type 1 marks section title rows and type 0 marks media cells; onCreateViewHolder relies on
     * these two values.
     */
    override fun getItemViewType(position: Int): Int {
        // Check if visibleList is not empty
        if (visibleList.isNotEmpty() && visibleList[position] is ThumbnailSection) {
            // Return 1 for ThumbnailSection
            return 1
        } else {
            // Return 0 for every other item
            return 0
        }
    }
}
