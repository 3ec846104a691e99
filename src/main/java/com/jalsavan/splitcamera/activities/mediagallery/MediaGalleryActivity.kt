/*
 * Shows the device's image or video folders as tabs over a ViewPager2 of MediaListFragment pages,
 * with a search box that filters the page on screen. onCreate calls init, which reads the isImage
 * extra, wires the search view, back button and pager listeners, observes the ViewModel's folder
 * list, then asks the ViewModel to load folders. Each emitted list goes through showFolders,
 * populateTabs and setupViewPager, which rebuild the adapter and tabs from the shared folders
 * list. selectedPosition and each folder's isSelected flag track the chosen tab across rebuilds.
 * finishWithPath hands a path back to the caller.
 */
package com.jalsavan.splitcamera.activities.mediagallery

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.SearchView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewpager2.widget.ViewPager2
import app.editor.adapter.FolderPagerAdapter
import callbacks.ActivityCallback
import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.activities.BaseBindingActivity
import com.jalsavan.splitcamera.datalayers.model.AllImageModel
import app.binding.ActivityMediaGalleryBinding
import app.gallery.fragment.MediaListFragment
import transformer.DepthPageTransformer
import app.ads.banner.MediaUtils
import viewmodel.MediaViewModel
import java.util.ArrayList
import java.util.Collections

class MediaGalleryActivity : BaseBindingActivity<ActivityMediaGalleryBinding>(ActivityMediaGalleryBinding::inflate),
    SearchView.OnQueryTextListener, SearchView.OnCloseListener, View.OnClickListener {

    /**
     * Assigned in init before anything observes or loads, so touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var viewModel: MediaViewModel
    /**
     * Written only by selectFolder and read when tabs are rebuilt, so a new emission reselects the
     * same folder index.
     */
    var selectedPosition = 0
        private set
    /**
     * True only until the first showFolders call, which shows "please wait" and keeps the loader.
     * Later calls show the not-found text and the toolbar options.
     */
    private var loading = true
    private var folders: ArrayList<AllImageModel> = ArrayList<AllImageModel>()
    /**
     * Defaults to image mode when no isImage extra is given. It chooses the title, status texts,
     * observed LiveData and load call.
     */
    private var imageMode = true

    override val completionListener: ActivityCallback?
        get() = null

    override fun onQueryTextSubmit(query: String?): Boolean {
        return false
    }

    /**
     * Whitespace is stripped at both ends (every char <= ' ') before filtering. Returning false
     * leaves the SearchView's own handling in place.
     */
    override fun onQueryTextChange(newText: String?): Boolean {
        if (newText != null) {
            filterFragment(newText.trim { it <= ' ' })
        }
        return false
    }

    /**
     * Resets the empty-state text to the mode's not-found message and hides the loader. Returning
     * false keeps the SearchView's default close behaviour.
     */
    override fun onClose(): Boolean {
        if (imageMode) {
            setStatusText(getString(R.string.images_not_found), false)
        } else {
            setStatusText(getString(R.string.videos_not_found), false)
        }
        return false
    }

    fun onScrollHide() {
        binding.tbMain.visibility = View.GONE
    }

    fun onScrollShow() {
        binding.tbMain.visibility = View.VISIBLE
    }

    private fun setupBackButton() {
        binding.ivBack.setOnClickListener(this)
    }

    private fun setStatusText(title: String?, showLoader: Boolean) {
        binding.tvEmptyTitle.text = title
        if (showLoader) {
            binding.pbLoader.visibility = View.VISIBLE
        } else {
            binding.pbLoader.visibility = View.GONE
        }
    }

    /**
     * The first emission is treated as provisional: the loader stays up and "please wait" is
     * shown. Every later one reveals the toolbar options.
     */
    private fun showFolders(lstFolders: ArrayList<AllImageModel>) {
        val emptyText: String
        if (!loading) {
            binding.llToolBarOptions.visibility = View.VISIBLE
            binding.pbLoader.visibility = View.GONE
            emptyText = getString(R.string.images_not_found)
        } else {
            binding.pbLoader.visibility = View.VISIBLE
            emptyText = getString(R.string.please_wait)
        }
        loading = false
        folders.clear()
        folders = lstFolders
        populateTabs(emptyText)
    }

    private fun filterFragment(query: String) {
        getCurrentFragment()?.filter(query)
    }

    private fun populateTabs(emptyText: String?) {
        binding.tvEmptyTitle.text = emptyText
        // True only when the first folder has images. Example: [All(5 images), Camera, Downloads]
        // sorts Camera and Downloads and hides the empty view. An empty list or an empty first
        // folder leaves the empty view showing.
        val shouldMoveToPosition =
            folders.isNotEmpty() && !folders[0].lstImages.isNullOrEmpty()
        if (shouldMoveToPosition) {
            binding.svSearch.visibility = View.VISIBLE

            try {
                // Sorting the subList reorders the backing list in place while skipping index 0,
                // so the first folder stays first. Any exception is printed and the existing order
                // is kept.
                Collections.sort(folders.subList(1, folders.size), MediaUtils.imageNameComparator)
            } catch (e: NumberFormatException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            hideProgress()
        }
        // Runs even when there is nothing to show, so the pager and tabs always match the latest
        // list.
        setupViewPager()
    }

    private fun setupSearchView() {
        if (imageMode) {
            binding.tvToolbarTitle.setText(R.string.pick_image)
        } else {
            binding.tvToolbarTitle.setText(R.string.pick_video)
        }
        // Reaches the SearchView's inner text field by its framework id. The null check keeps
        // setup going if the field isn't found.
        val searchEditText = binding.svSearch.findViewById(R.id.search_src_text) as EditText?
        if (searchEditText != null) {
            searchEditText.setTextColor(ContextCompat.getColor(this, R.color.white))
            searchEditText.setHintTextColor(ContextCompat.getColor(this, R.color.white))
        }
        binding.svSearch.setOnQueryTextListener(this)
        binding.svSearch.setOnCloseListener(this)
        // Search clicks go to onClick, which reacts only to ivBack, so opening search changes
        // nothing else.
        binding.svSearch.setOnSearchClickListener(this)
    }

    /**
     * Unlike setStatusText, this also makes the empty-view container visible again.
     */
    private fun showLoading(showLoader: Boolean, msg: String?) {
        binding.llEmptyViewMain.visibility = View.VISIBLE
        if (showLoader) {
            binding.pbLoader.visibility = View.VISIBLE
        } else {
            binding.pbLoader.visibility = View.GONE
        }
        binding.tvEmptyTitle.text = msg
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        init()
    }

    private fun init() {
        // The layout flags with a transparent status bar let content draw beneath the status bar.
        window.decorView.systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        window.statusBarColor = ContextCompat.getColor(this, R.color.transparent)
        viewModel = ViewModelProvider(this).get(MediaViewModel::class.java)
        // Must run before setupSearchView, observeViewModel and loadFolders, since all of them
        // branch on imageMode.
        readIntentExtras()
        setupSearchView()
        setupBackButton()
        setupPagerListeners()
        observeViewModel()
        loadFolders()
    }

    // The pager adapter tags its fragments with "f" followed by the item id
    private fun getCurrentFragment(): MediaListFragment? {
        // Returns null when there is no adapter or the page's fragment hasn't been created yet, so
        // filter and refresh are skipped.
        return supportFragmentManager.findFragmentByTag("f" + binding.viewPager2.adapter?.getItemId(binding.viewPager2.currentItem)) as MediaListFragment?
    }

    private fun readIntentExtras() {
        if (intent.hasExtra("isImage")) {
            imageMode = intent.getBooleanExtra("isImage", true)
        }
    }

    private fun hideProgress() {
        binding.llEmptyViewMain.visibility = View.GONE
    }

    /**
     * A new adapter and tab mediator are built from the current folders on every call.
     */
    private fun setupViewPager() {
        val pagerAdapter = FolderPagerAdapter(
            this, supportFragmentManager,
            lifecycle, folders, imageMode
        )
        binding.viewPager2.adapter = pagerAdapter
        binding.viewPager2.setPageTransformer(DepthPageTransformer())
        TabLayoutMediator(
            binding.tabLayout,
            binding.viewPager2
        ) { tab: TabLayout.Tab, i: Int ->
            val data = folders[i]
            // Each tab gets a custom view. A folder named "All" shows the gallery icon centred,
            // other folders show their file cropped, and a null file leaves the image empty.
            val tabView = LayoutInflater.from(this).inflate(R.layout.custom_tab_view_media_directory, null, false)
            val imageView = tabView.findViewById<AppCompatImageView>(R.id.ivGalleryPlaceholder)!!
            val tvImageName = tabView.findViewById<AppCompatTextView>(R.id.tvImageName)!!
            imageView.setPadding(0, 0, 0, 0)
            if (data.file != null) {
                if (data.name.equals("All")) {
                    imageView.scaleType = ImageView.ScaleType.CENTER
                    Glide.with(this).load(R.drawable.ic_gallery).into(imageView)
                } else {
                    imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                    Glide.with(this).load(data.file).into(imageView)
                }
            }
            tvImageName.setText(folders[i].name)
            tab.customView = tabView
            // Reselects the previously chosen index after a rebuild, so a new list doesn't jump
            // back to the first tab.
            if (i == selectedPosition) {
                tab.select()
            }
        }.attach()
    }

    // Registered once; setupViewPager runs again on every emission.
    private fun setupPagerListeners() {
        // The selected tab's label uses extraMediumSize and unselected labels use mediumSize. Each
        // selection also sets the ViewModel's tab-switched flag.
        binding.tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                val tvTabName = tab?.customView?.findViewById<View>(R.id.tvImageName) as TextView
                tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.extraMediumSize))
                tvTabName.typeface = ResourcesCompat.getFont(this@MediaGalleryActivity, R.font.semibold)
                viewModel.setTabSwitched(true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                val tvTabName =
                    tab!!.customView!!.findViewById<TextView>(R.id.tvImageName)!!
                tvTabName.setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(R.dimen.mediumSize))
                tvTabName.typeface = ResourcesCompat.getFont(this@MediaGalleryActivity, R.font.semibold)
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
        binding.viewPager2.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            // Keeps selection state in step with swipes, not just tab taps.
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // The fragment shown on the new page then refreshes its adapter.
                selectFolder(position)
                getCurrentFragment()?.refreshAdapter()
            }
        })
    }

    /**
     * The guard makes this a no-op when the search is already collapsed.
     */
    private fun collapseSearch() {
        if (!binding.svSearch.isIconified) {
            binding.svSearch.isIconified = true
            binding.svSearch.isIconified = true
        }
    }

    private fun observeViewModel() {
        if (imageMode) {
            viewModel.getAllImageFolders().observe(this) { list: ArrayList<AllImageModel> ->
                showFolders(list)
            }
        } else {
            viewModel.getAllVideoFolders().observe(this) { list: ArrayList<AllImageModel> ->
                showFolders(list)
            }
        }
    }

    /**
     * The result key is "videoPath" in both image and video mode.
     */
    fun finishWithPath(path: String?) {
        val intent = Intent()
        intent.putExtra("videoPath", path)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * For position 0, only the state updates run and the tab and pager are left as they are. When
     * called from onPageSelected, the pager already sits on position.
     */
    fun selectFolder(position: Int) {
        selectedPosition = position
        if (position > 0) {
            val tab = binding.tabLayout.getTabAt(position)
            if (tab != null) {
                tab.select()
            }
            binding.tabLayout.setScrollPosition(position, 0f, true)
            binding.viewPager2.setCurrentItem(position)
        }
        // Out-of-range positions skip this block. Example: position 2 of 3 folders collapses
        // search and marks only folders[2] selected. Position 5 of 3 changes no flags.
        if (position >= 0 && folders.size > position) {
            collapseSearch()
            for (folder in folders) {
                folder.isSelected = false
            }
            folders[position].isSelected = true
        }
    }

    override fun onClick(v: View?) {
        if (v?.id == R.id.ivBack) {
            onBackPressed()
        }
    }

    /**
     * Shows the loader, then leaves the results to arrive through the LiveData observed in
     * observeViewModel. It does nothing once the activity is finishing.
     */
    fun loadFolders() {
        if (isFinishing) {
            return
        }
        showLoading(true, getString(R.string.please_wait))
        if (imageMode) {
            viewModel.loadImageFolders(this)
        } else {
            viewModel.loadVideoFolders(this)
        }
    }
}
