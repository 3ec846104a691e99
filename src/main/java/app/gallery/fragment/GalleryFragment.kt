/*
 * Lists the app's saved images or videos, newest first, in a recycler view hosted by a
 * GalleryActivity, and shows a create-now empty state when there are none. The isImage argument,
 * set by newInstance and read in onCreate, picks the directory, the empty-state texts and the
 * create action. The list is built in onViewCreated, so the adapter stays null until then. The
 * host drives selection, deletion and reloads through the public methods, and the adapter's
 * listeners report clicks and selection changes back to it.
 */
package app.gallery.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import app.ads.banner.Constants
import app.ads.banner.FileUtils
import app.binding.GalleryBinding
import app.editor.adapter.FileAdapter
import com.jalsavan.splitcamera.activities.ImagePreviewActivity
import com.jalsavan.splitcamera.activities.gallery.GalleryActivity
import viewmodel.GalleryViewModel
import java.io.File
import java.util.ArrayList
import java.util.Arrays

class GalleryFragment : Fragment() {
    /**
     * False unless the arguments set it; every branch between images and videos reads it.
     */
    private var isImage: Boolean = false
    private var adapter: FileAdapter? = null
    private lateinit var viewModel: GalleryViewModel
    private var previewCount = 0
    private var binding: GalleryBinding? = null

    /**
     * Returns an empty list when the fragment has no activity or the directory is missing. Images
     * and videos are sorted by time.
     */
    private fun loadFiles(): ArrayList<File> {
        // Null when there is no activity, the directory lookup returns null, or listFiles fails.
        val files =
            if (isImage) {
                activity?.let { FileUtils.getAppImagesDir(it)?.listFiles() }
            } else {
                activity?.let { FileUtils.getAppVideosDir(it)?.listFiles() }
            }
        if (files.isNullOrEmpty()) {
            return ArrayList()
        }
        // Sorts oldest first by lastModified: with times 100, 300 and 200 the order becomes 100,
        // 200, 300, and the reversal below gives 300, 200, 100.
        Arrays.sort(files, Comparator(LastModifiedComparator))
        // Reversed so that sorted files come newest first
        return files?.reversedArray()?.toMutableList() as ArrayList<File>? ?: ArrayList()
    }

    private fun setupViews() {
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        binding?.recyclerView?.emptyView = binding?.emptyLayout?.llEmptyViewMain
        // A waiting message fills the empty view first; showEmptyState replaces it if no files are
        // found.
        binding?.recyclerView?.setEmptyData(getString(com.jalsavan.splitcamera.R.string.please_wait), true)

        val files = loadFiles()

        adapter = FileAdapter(requireContext(), files)
        binding?.recyclerView?.adapter = adapter

        if (files.isEmpty()) {
            showEmptyState()
        }

        // The host's opening-preview flag blocks a second launch until the host clears it; the
        // cast requires the host to be a GalleryActivity.
        adapter?.fileClickListener = { _, position ->
            if (!(activity as GalleryActivity).isOpeningPreview()) {
                (activity as GalleryActivity).setOpeningPreview(true)
                // The whole current list goes into the shared pendingFiles, while only the tapped
                // position and the media type go in the intent.
                Constants.pendingFiles.addAll(adapter!!.lstFiles)
                ImagePreviewActivity.hasDeletedImage = false
                previewCount++
                val intent = Intent(context, ImagePreviewActivity::class.java)
                intent.putExtra("position", position)
                intent.putExtra("isImage", isImage)
                startActivity(intent)
            }
        }
        adapter?.selectionListener = { selectionOn, allSelected, singleSelected ->
            (activity as GalleryActivity).setSelectionState(selectionOn, allSelected, singleSelected)
        }
    }

    private fun openCreateScreen() {
        System.gc()
        // Images go through the host's camera permission check first, while videos call
        // onCameraClicked directly.
        if (isImage) {
            (activity as GalleryActivity).checkCameraPermission(activity, true)
        } else {
            (activity as GalleryActivity).onCameraClicked()
        }
    }

    /**
     * Both branches differ only in the message and the placeholder drawable; the button callback
     * opens the create screen.
     */
    private fun showEmptyState() {
        if (isImage) {
            binding?.recyclerView?.setEmptyData(
                getString(com.module.R.string.oops),
                getString(com.module.R.string.no_image_found),
                getString(com.module.R.string.create_now),
                com.module.R.drawable.ic_placeholder_image,
                false,
            ) { openCreateScreen() }
        } else {
            binding?.recyclerView?.setEmptyData(
                getString(com.module.R.string.oops),
                getString(com.module.R.string.no_video_found),
                getString(com.module.R.string.create_now),
                com.module.R.drawable.ic_placeholder_video,
                false,
            ) { openCreateScreen() }
        }
    }

    fun clearSelection() {
        adapter?.clearSelection()
        (activity as GalleryActivity).clearSelectionUi()
    }

    fun deleteSelected() {
        // Each selected file is deleted and passed to the media scanner while the adapter still
        // holds the selection; adapter.deleteSelected then removes them from the list.
        adapter?.getSelectedList()!!.forEach {
            it.delete()
            activity?.let { it1 -> FileUtils.scanMediaFile(it1, it) }
        }
        adapter?.deleteSelected()
        if (adapter!!.lstFiles.size <= 0) {
            showEmptyState()
        }
        (activity as GalleryActivity).clearSelectionUi()
    }

    val selectedFiles: List<File>? get() = adapter?.getSelectedList()

    fun hasSelection(): Boolean = adapter?.selectionMode ?: false

    companion object {
        @JvmStatic
        fun newInstance(isImage: Boolean): GalleryFragment {
            // Putting the flag in the arguments lets it survive fragment recreation, because
            // onCreate reads it back from there.
            val args = Bundle()
            args.putBoolean("isImage", isImage)
            val fragment = GalleryFragment()
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isImage = it.getBoolean("isImage")
        }
        // The ViewModel is scoped to the host activity, so fragments of the same activity share
        // one instance; with no activity this throws.
        viewModel =
            activity?.let {
                ViewModelProvider(it).get(GalleryViewModel::class.java)
            } ?: throw Exception("Invalid Activity")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // attachToParent is false because the fragment manager adds the returned view to the
        // container itself.
        binding = GalleryBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
    }

    fun selectAll() {
        adapter?.selectAll()
    }

    fun reloadFiles() {
        // Does nothing before the view is set up; after that it re-reads the directory and
        // replaces the adapter's files.
        adapter?.let { adapter: FileAdapter ->
            val files = loadFiles()
            adapter.updateFiles(files, false)
            if (adapter.itemCount == 0) {
                showEmptyState()
            }
        }
    }
}
