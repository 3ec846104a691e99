/*
 * Shows media items in a grid of three per row, where section headers fill a whole row, and
 * returns a tapped image's path to the hosting gallery activity. onViewCreated gets the view
 * model, builds the adapter from the list passed to the constructor, observes the view model's
 * list so that each change refreshes the adapter, and reports scroll direction to the activity.
 * filter either restores the full list or hands the query to the adapter's filter. Span sizes and
 * taps both read the adapter's displayed list, so they follow whichever list is shown.
 */
package app.gallery.fragment

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ads.banner.ScrollDirectionListener
import app.binding.MediaSubBinding
import app.editor.adapter.MediaListAdapter
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.activities.mediagallery.MediaGalleryActivity
import com.jalsavan.splitcamera.datalayers.model.AllImageModel
import com.jalsavan.splitcamera.utils.view.WrapContentGridLayoutManager
import viewmodel.MediaViewModel
import media.MediaItem
import app.gallery.model.ThumbnailSection
import app.editor.listener.MediaItemCallback

class MediaListFragment(private val isImage: Boolean = true, private var position: Int = 0, lstAllFiles: ArrayList<MediaItem> = arrayListOf()) : Fragment(), MediaItemCallback {
    private lateinit var viewModel: MediaViewModel
    private var binding: MediaSubBinding? = null
    private var adapter: MediaListAdapter? = null
    /**
     * The adapter is built from this list and filter restores it; if it is empty at setup no
     * adapter is created, so filter and refreshAdapter then do nothing.
     */
    private var allFiles = lstAllFiles

    /**
     * The cast requires the host to be a MediaGalleryActivity; any other host throws
     * ClassCastException on the first scroll callback.
     */
    private val scrollListener = object : ScrollDirectionListener() {
        override fun onHide() {
            if (context != null) {
                (context as MediaGalleryActivity).onScrollHide()
            }
        }

        override fun onShow() {
            if (context != null) {
                (context as MediaGalleryActivity).onScrollShow()
            }
        }
    }

    /**
     * Throws if no adapter was created, so it may only be called once setupAdapter has built one.
     */
    private fun getFilteredList() = adapter!!.displayList

    private fun setupViews() {
        setupAdapter()
        observeViewModel()
        binding?.recyclerView?.addOnScrollListener(scrollListener)
    }

    private fun openMedia(position: Int) {
        if (context != null) {
            val lst = getFilteredList()
            // Out-of-range positions are ignored, e.g. position 5 in a five-item list returns at
            // once.
            if (position < 0 || lst.size <= position) {
                return
            } else {
                val item = lst[position]
                // Only AllImageModel items finish the activity; headers and other types do nothing
                // when tapped.
                if (item is AllImageModel) (activity as MediaGalleryActivity).finishWithPath(item.path)
            }
        }
    }

    private fun observeViewModel() {
        // The observer is bound to the view lifecycle, so no updates arrive after the view is
        // destroyed.
        viewModel.getListLiveData().observe(viewLifecycleOwner,  ::onDataChanged)
    }

    /**
     * The emitted list is ignored; refreshAdapter reads the LiveData values again.
     */
    private fun onDataChanged(it: ArrayList<AllImageModel>)  {
        refreshAdapter()
    }

    private fun setupAdapter() {
        binding?.recyclerView?.setEmptyView(binding?.emptyLayout?.llEmptyViewMain)
        if (allFiles.isNotEmpty()) {
            // The layout manager is installed before the adapter, so span sizes are known when the
            // first items are laid out.
            setupLayoutManager(3)
            adapter = MediaListAdapter(allFiles, requireContext(), this)
            binding?.recyclerView?.adapter = adapter
        } else {
            if (isImage)
                binding?.recyclerView?.setEmptyData(getString(R.string.images_not_found), false)
            else
                binding?.recyclerView?.setEmptyData(getString(R.string.videos_not_found), false)
        }
    }

    private fun setupLayoutManager(spanCount: Int) {
        val layoutManager = WrapContentGridLayoutManager(context, spanCount, RecyclerView.VERTICAL)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Spans are computed from the displayed list. With 3 spans, a header fills a whole
                // row and other items sit three per row.
                return when (getFilteredList()[position]) {
                    is ThumbnailSection -> spanCount
                    else -> 1
                }
            }
        }
        binding?.recyclerView?.layoutManager = layoutManager
    }

    override fun onItemClick(position: Int, filePath: String?) {
        openMedia(position)
    }

    override fun showEmptyState() {
        binding?.recyclerView?.apply {
            if (isImage) {
                this.setEmptyData(getString(R.string.images_not_found), false)
            } else {
                this.setEmptyData(getString(R.string.videos_not_found), false)
            }
        }
    }

    override fun onItemLongClick(position: Int, filePath: String?) {
    }

    fun getAllFiles(): ArrayList<MediaItem> {
        return allFiles;
    }

    fun filter(query: String?) {
        // Scrolling is stopped before the layout manager and data are replaced.
        binding?.recyclerView?.stopScroll()
        if (adapter != null) {
            setupLayoutManager(3)

            // TextUtils.isEmpty is also true for null, so a null query restores the full list.
            if (TextUtils.isEmpty(query)) {
                // The !! operators need both LiveData values to be set already, otherwise this
                // throws NullPointerException.
                adapter!!.updateData(allFiles, viewModel.getListLiveData().value!!, viewModel.getFlagLiveData().value!!)
            } else {
                adapter?.filter?.filter(query)
            }
        }
    }

    fun refreshAdapter() {
        adapter?.let {
            // Has the same requirement that the list and flag LiveData values are non-null.
            it.updateData(allFiles, viewModel.getListLiveData().value!!, viewModel.getFlagLiveData().value!!)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.apply {
            // When arguments are present, getInt returns 0 for a missing key, which overrides the
            // constructor value.
            position = getInt("position")
        }
    }

    override fun onCreateView( inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle? ): View? =
        MediaSubBinding.inflate(inflater, container, false).also {
            binding = it
        }.root

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // ViewModelProvider(this) scopes the view model to this fragment rather than to the
        // activity.
        viewModel = ViewModelProvider(this)[MediaViewModel::class.java]
        setupViews()
    }
}
