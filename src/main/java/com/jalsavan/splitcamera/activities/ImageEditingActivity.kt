/*
 * Hosts an image editor that places a base image in a PhotoStickerView and lets the user add image
 * stickers, editable text stickers, a frame, an overlay and a color filter, then renders the
 * result at canvasWidth by canvasHeight. onCreate runs initialize, which reads the intent extras
 * to pick the source: a bitmap from the mirror screen in Constants.cachedBitmap, a camera capture,
 * or another file path. It then builds the bottom sheet, seek bars, sticker view and option lists,
 * and loads the base image only after the sticker view's first layout. While a text sticker is
 * being edited it is held in textSticker; sticker-view callbacks, the text done button and back
 * presses close the editor through finishTextEditing. onDoneClicked and saveResult either return
 * the bitmap to the mirror screen, open the preview for a camera capture, or save and return
 * RESULT_OK.
 */
package com.jalsavan.splitcamera.activities

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import android.widget.SeekBar
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.common.module.utils.CommonUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.cameraview.CameraActivity
import com.skydoves.colorpickerview.ColorPickerDialog
import com.skydoves.colorpickerview.listeners.ColorEnvelopeListener
import com.zomato.photofilters.FilterPack
import com.zomato.photofilters.imageprocessors.Filter
import com.zomato.photofilters.utils.ThumbnailItem
import com.zomato.photofilters.utils.ThumbnailsManager
import app.binding.ImageEditingActivityBinding
import app.ads.banner.BannerAdHelper
import utils.EditFiles
import app.ads.banner.Constants
import app.ads.banner.FileUtils
import app.ads.banner.MediaUtils
import app.ads.banner.showDiscardConfirmationDialog
import app.ads.banner.showSaveConfirmationDialog
import app.editor.adapter.FontAdapter
import app.editor.adapter.StickerAdapter
import app.editor.adapter.ThumbnailAdapter
import callbacks.ActivityCallback
import listener.ImageEditSelectionListener
import colorpicker.ColorFlagView
import sticker.DeleteIconEvent
import sticker.DrawableSticker
import sticker.PhotoStickerView
import sticker.Sticker
import sticker.StickerIcon
import sticker.StickerView
import sticker.TextSticker
import sticker.ZoomIconEvent
import java.io.File

/**
 * Serves as the click listener for every tab and toolbar button, as the sticker view's operation
 * listener, and as its own ActivityCallback.
 */
class ImageEditingActivity : ActivityLifecycleState<ImageEditingActivityBinding>(
    ImageEditingActivityBinding::inflate
),
    View.OnClickListener, ActivityCallback, StickerView.StickerOperationListener {

    /**
     * Assigned in initialize before setupBottomSheet runs; collapseSheet reads it after each list
     * selection.
     */
    private lateinit var sheetBehavior: BottomSheetBehavior<View>
    /**
     * Set by the sheet callback: true for expanded and half-expanded, false for collapsed and
     * hidden, and left unchanged while dragging or settling.
     */
    private var isSheetExpanded = false

    /**
     * Created in setupStickerView and added to flImageContainer; the list listeners, seek bars and
     * text watcher all draw through it.
     */
    private lateinit var stickerView: PhotoStickerView

    /**
     * Read from the "videoPath" extra; it stays null for a mirror source, whose image comes from
     * Constants.cachedBitmap instead.
     */
    private var imagePath: String? = null

    private lateinit var imageFiltersAdapter: ThumbnailAdapter
    /**
     * Decoded once by setupFilters for the thumbnails. For a mirror source it is the shared
     * Constants.cachedBitmap, so exitScreen skips recycling it in that case.
     */
    private var originalBitmap: Bitmap? = null

    /**
     * The text sticker being edited, or null when the editor is closed; the watcher, seek bars,
     * font list, color picker and align buttons change it only while it is non-null.
     */
    private var textSticker: TextSticker? = null
    /**
     * True while editing a sticker made by the add-text tab; such a sticker is removed if its
     * EditText is still empty when editing ends.
     */
    private var isNewText = false

    /**
     * Passed to PhotoStickerView and to createBitmap, so the saved image is always 1080 by 1080
     * unless these change.
     */
    private var canvasWidth: Int = 1080
    private var canvasHeight: Int = 1080

    /**
     * Defaults for the next new text sticker; the font list, seek bars, color picker and align
     * buttons overwrite them.
     */
    private var fontName: String = "roboto.ttf"
    private var opacity: Int = 255
    private var shadow: Int = 0
    private var textColor: Int = 0xFFFFFF
    /**
     * Alignment codes as the align methods use them: 1 left, 2 center, 3 right.
     */
    private var textAlignment: Int = 1

    /**
     * Set in readIntentExtras; the camera check sits in the else branch, so at most one of the two
     * flags is true.
     */
    private var fromMirror = false
    private var fromCamera = false
    /**
     * Lists assets/fonts; if the list is null no adapter is set. A pick updates fontName for later
     * stickers, the EditText preview and the sticker being edited.
     */
    private fun loadFonts() {
        val fonts =
            assets.list("fonts") ?: return
        binding.mainSeekBarView.rvFonts.adapter = FontAdapter(
            this,
            fonts,
            assets,
            object : ImageEditSelectionListener {
                override fun onItemSelected(position: Int, file: File?) {
                    fontName = fonts[position]
                    val typeface = MediaUtils.loadFont(assets, fontName)
                    binding.mainSeekBarView.edtText.typeface = typeface
                    textSticker?.setTypeface(typeface, fontName)
                    stickerView.invalidate()
                }
            }
        )
    }

    /**
     * Builds an array one longer than the frame list with slot 0 left null as the "none" choice.
     * Example: three frame files give [null, f0, f1, f2], and position 2 maps to f1. If
     * getFrameFiles returns null, only the none slot remains.
     */
    private fun setupFrames() {
        val files = EditFiles.getFrameFiles(this)
        val filesWithNone = arrayOfNulls<File>((files?.size ?: 0) + 1)
        files?.forEachIndexed { i, f -> filesWithNone[i + 1] = f }

        val adapter = StickerAdapter(
            this, filesWithNone,
            object : ImageEditSelectionListener {
                override fun onItemSelected(position: Int, file: File?) {
                    if (position == 0) {
                        stickerView.setFrame(null)
                    } else if (file != null && file.exists()) {
                        MediaUtils.loadDrawable(file.absolutePath)?.let {
                            stickerView.setFrame(it)
                        }
                    }
                    collapseSheet()
                }
            }
        )
        adapter.setSelectionEnabled(true)
        binding.rvFrames.adapter = adapter
    }

    /**
     * Same layout as setupFrames: slot 0 clears the overlay and the others set it from the chosen
     * file.
     */
    private fun setupOverlays() {
        val files = EditFiles.getOverlayFiles(this)
        val filesWithNone = arrayOfNulls<File>((files?.size ?: 0) + 1)
        files?.forEachIndexed { i, f -> filesWithNone[i + 1] = f }

        val adapter = StickerAdapter(
            this, filesWithNone,
            object : ImageEditSelectionListener {
                override fun onItemSelected(position: Int, file: File?) {
                    if (position == 0) {
                        stickerView.setOverlay(null)
                    } else if (file != null && file.exists()) {
                        MediaUtils.loadDrawable(file.absolutePath)?.let {
                            stickerView.setOverlay(it)
                        }
                    }
                    collapseSheet()
                }
            }
        )
        adapter.setTintEnabled(true)
        binding.rvOverlays.adapter = adapter
    }

    /**
     * Unlike frames and overlays there is no none slot, so the position indexes the file list
     * directly. The list is fetched again on each tap, so it must come back in the same order as
     * the adapter's copy.
     */
    private fun setupStickers() {
        binding.rvStickers.adapter = StickerAdapter(
            this,
            EditFiles.getStickerFiles(this),
            object : ImageEditSelectionListener {
                override fun onItemSelected(position: Int, file: File?) {
                    EditFiles.getStickerFiles(this@ImageEditingActivity)?.get(position)
                        ?.let { addImageSticker(it) }
                    collapseSheet()
                }
            }
        )
    }

    /**
     * Hides the keyboard, drops a new sticker whose text is empty, and clears textSticker so the
     * watcher and seek bars stop editing it, then restores the done button and sticker tab.
     */
    private fun finishTextEditing() {
        MediaUtils.hideKeyboard(this, binding.mainSeekBarView.edtText)
        binding.mainSeekBarView.edtText.clearFocus()

        // The EditText is checked, not the sticker, because the watcher shows placeholder text on
        // the sticker while the EditText is empty. An existing sticker cleared this way keeps the
        // placeholder.
        if (isNewText && TextUtils.isEmpty(binding.mainSeekBarView.edtText.text)) {
            stickerView.stickers.remove(textSticker)
        }
        textSticker = null
        stickerView.invalidate()

        showDoneButton()
        showStickerTab()
    }

    private fun showStickerTab() {
        resetTabs()
        selectTab(binding.tvAddSticker, R.drawable.ic_stickers, binding.rvStickers)
        binding.rvStickers.visibility = View.VISIBLE
    }

    /**
     * With isNew true, a sticker is created from the current default font, color, shadow, opacity
     * and alignment; with false, the editor is filled from the sticker already in textSticker.
     */
    private fun showTextEditor(isNew: Boolean) {
        System.gc()
        isNewText = isNew

        hideDoneButton()
        resetTabs()
        selectTab(binding.tvAddText, R.drawable.ic_text, binding.llTextOptions)

        // Detached first so both setText calls below do not reach the sticker.
        binding.mainSeekBarView.edtText.removeTextChangedListener(textWatcher)

        // The EditText is filled before the watcher is added again, so the watcher does not react
        // to the prefill.
        if (isNew) {
            binding.mainSeekBarView.edtText.setText("")
            addTextWatcher()
            val sampleText = getString(R.string.add_text_here)
            // addTextSticker sets textSticker, so the watcher, which is already attached, updates
            // this new sticker from then on.
            addTextSticker(sampleText, fontName, textColor, shadow, opacity, textAlignment)
        } else {
            binding.mainSeekBarView.edtText.setText(textSticker?.getText())
            binding.mainSeekBarView.edtText.setSelection(textSticker?.getText()!!.length)
            addTextWatcher()
            // Setting progress in code calls the seek bar listeners, which write the value back
            // into the sticker and into the opacity and shadow defaults. The opacity listener
            // raises anything from 0 to 10 up to 10.
            textSticker?.let { setOpacityProgress(it.alpha) }
            // The Float radius is cut to an Int for the seek bar, so 4.7 shows as 4.
            textSticker?.let { setShadowProgress(it.getShadowRadius()) }
            binding.mainSeekBarView.edtText.setTextColor(Color.parseColor(textSticker?.getTextColorHex()))
        }

        MediaUtils.showKeyboard(this, binding.mainSeekBarView.edtText)
        binding.mainSeekBarView.edtText.requestFocus()
    }

    /**
     * Opens a color picker without an alpha bar. Selecting stores the color in textColor for later
     * stickers, updates the EditText and swatch, and gives the current sticker "#" plus the
     * envelope's hex code.
     */
    private fun showColorPicker() {
        val builder = ColorPickerDialog.Builder(this, R.style.AlertDialogCustom)
            .setPreferenceName("Test")
            .attachAlphaSlideBar(false)
            .setPositiveButton(
                getString(R.string.select),
                ColorEnvelopeListener { envelope, _ ->
                    textColor = envelope.color
                    binding.mainSeekBarView.edtText.setTextColor(textColor)
                    setTextColorPreview(ColorDrawable(textColor))
                    textSticker?.setTextColor("#" + envelope.hexCode)
                    stickerView.invalidate()
                }
            )
            .setNegativeButton(
                getString(R.string.cancel)
            ) { dialogInterface, _ -> dialogInterface.dismiss() }

        val flagView = ColorFlagView(this, R.layout.layout_flag)
        builder.colorPickerView.flagView = flagView
        builder.show()
    }

    /**
     * Only gallery sources get the choice; each choice ends in saveResult.
     */
    private fun onDoneClicked() {
        Log.e("TAG", "getIntentData: image check-->" + imagePath)
        // For a gallery source the user confirms first. Mirror and camera sources save at once.
        // Save as new keeps the source; replace deletes it and then saves.
        if (!fromMirror && !fromCamera) {
            Log.e("TAG", "getIntentData: image check-->" + imagePath)
            showSaveConfirmationDialog(
                this,
                {
                    saveResult()
                },
                {
                    deleteSourceFile()
                    saveResult()
                }
            )
        } else {
            // deleteSourceFile returns at once for a mirror source, so on this branch only a
            // camera capture loses its file.
            deleteSourceFile()
            saveResult()
        }
    }

    /**
     * Blocks closing the editor on a new, empty sticker by showing an error; an existing sticker
     * can be closed with empty text.
     */
    private fun onTextDoneClicked() {
        if (isNewText && TextUtils.isEmpty(binding.mainSeekBarView.edtText.text)) {
            binding.mainSeekBarView.edtText.error = getString(R.string.add_text_here)
            binding.mainSeekBarView.edtText.requestFocus()
        } else {
            finishTextEditing()
        }
    }

    private fun showFilterTab() {
        resetTabs()
        selectTab(binding.tvFilter, R.drawable.ic_filter, binding.rvFilters)
    }

    private fun showFrameTab() {
        resetTabs()
        selectTab(binding.tvFrame, R.drawable.ic_frame, binding.rvFrames)
    }

    /**
     * Code 2; the selected button gets a gray tint and the others white. resizeText is called
     * after every alignment change, and the view is redrawn.
     */
    private fun setTextAlignCenter() {
        textAlignment = 2
        binding.mainSeekBarView.edtText.gravity = Gravity.CENTER
        setAlignColors(
            ContextCompat.getColor(this, R.color.white),
            ContextCompat.getColor(this, R.color.gray_light),
            ContextCompat.getColor(this, R.color.white)
        )
        textSticker?.setAlignment(textAlignment)
        textSticker?.resizeText(false)
        stickerView.invalidate()
    }

    /**
     * Code 1, mapped to Gravity.START on the EditText; the left button is tinted gray.
     */
    private fun setTextAlignLeft() {
        textAlignment = 1
        binding.mainSeekBarView.edtText.gravity = Gravity.START
        setAlignColors(
            ContextCompat.getColor(this, R.color.gray),
            ContextCompat.getColor(this, R.color.white),
            ContextCompat.getColor(this, R.color.white)
        )
        textSticker?.setAlignment(textAlignment)
        textSticker?.resizeText(false)
        stickerView.invalidate()
    }

    /**
     * Code 3, mapped to Gravity.END; the right button is tinted gray_light.
     */
    private fun setTextAlignRight() {
        textAlignment = 3
        binding.mainSeekBarView.edtText.gravity = Gravity.END
        setAlignColors(
            ContextCompat.getColor(this, R.color.white),
            ContextCompat.getColor(this, R.color.white),
            ContextCompat.getColor(this, R.color.gray_light)
        )
        textSticker?.setAlignment(textAlignment)
        textSticker?.resizeText(false)
        stickerView.invalidate()
    }

    private fun showOverlayTab() {
        resetTabs()
        selectTab(binding.tvOverlay, R.drawable.ic_overlay, binding.rvOverlays)
    }

    /**
     * Renders the edited canvas and ends the screen in one of three ways. Mirror: the render
     * replaces Constants.cachedBitmap and RESULT_OK is returned with an empty intent. Camera: the
     * file is saved, queued in Constants.pendingFiles and the preview opens at position 0 with the
     * back stack cleared. Otherwise the file is saved, RESULT_OK is returned and an interstitial
     * is shown before finishing.
     */
    private fun saveResult() {
        if (fromMirror) {
            System.gc()
            val resultIntent = Intent()
            Constants.cachedBitmap =
                stickerView.createBitmap(canvasWidth, canvasHeight)
            setResult(Activity.RESULT_OK, resultIntent)
            finish()
        } else {
            val resultBitmap = stickerView.createBitmap(canvasWidth, canvasHeight)

            val path = FileUtils.saveBitmap(this, resultBitmap, true)
            if (fromCamera) {
                System.gc()

                Constants.pendingFiles.add(File(path))

                // Cleared before the preview opens, so the preview does not start with the flag
                // left over from an earlier visit.
                ImagePreviewActivity.hasDeletedImage = false
                val previewIntent = Intent(this, ImagePreviewActivity::class.java).apply {
                    putExtra("from",ImageEditingActivity::class.java.simpleName)
                    putExtra("position", 0)
                    putExtra("isImage", true)
                }
                navigateToDifferentScreen(
                    previewIntent,
                    shouldClearStacks = true
                )

            } else {
                setResult(Activity.RESULT_OK, Intent())
                System.gc()
                BannerAdHelper.showInterstitialAd(this)
                finish()
            }
        }
    }

    /**
     * Applies a tint to each align button, one argument per button in left, center, right order.
     */
    private fun setAlignColors(left: Int, center: Int, right: Int) {
        binding.mainSeekBarView.ivAlignLeft.setColorFilter(left)
        binding.mainSeekBarView.ivAlignCenter.setColorFilter(center)
        binding.mainSeekBarView.ivAlignRight.setColorFilter(right)
    }

    /**
     * Only collapses from an expanded or half-expanded state, so a tap in a collapsed sheet leaves
     * it where it is.
     */
    private fun collapseSheet() {
        if (isSheetExpanded) {
            sheetBehavior.state = BottomSheetBehavior.STATE_COLLAPSED
        }
    }

    /**
     * Every listener here is this activity; onClick dispatches by view id.
     */
    private fun setClickListeners() {
        binding.ivBack.setOnClickListener(this)
        binding.tvAddText.setOnClickListener(this)
        binding.tvAddSticker.setOnClickListener(this)
        binding.ivDone.setOnClickListener(this)
        binding.tvFilter.setOnClickListener(this)
        binding.tvFrame.setOnClickListener(this)
        binding.tvOverlay.setOnClickListener(this)
        binding.mainSeekBarView.ivDoneTextEditing.setOnClickListener(this)
        binding.mainSeekBarView.ivAlignLeft.setOnClickListener(this)
        binding.mainSeekBarView.ivAlignCenter.setOnClickListener(this)
        binding.mainSeekBarView.ivAlignRight.setOnClickListener(this)
        binding.mainSeekBarView.cvColor.setOnClickListener(this)
    }

    /**
     * Adds a full-size, centered PhotoStickerView to the image container. The one-shot layout
     * listener waits until the view has been measured before loading the base image, and removes
     * itself so the image loads only once.
     */
    private fun setupStickerView() {
        stickerView = PhotoStickerView(
            this,
            canvasWidth,
            canvasHeight
        )
        stickerView.setShowIcons(true)
        stickerView.setShowBorder(true)
        val lp = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        lp.gravity = Gravity.CENTER
        stickerView.layoutParams = lp
        binding.flImageContainer.addView(stickerView)

        stickerView.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                stickerView.viewTreeObserver.removeOnGlobalLayoutListener(this)
                loadImageIntoStickerView()
            }
        })
    }

    /**
     * Restores each tab's icon without the underline drawable, dims every tab to 0.6 and hides
     * every content pane while keeping the sheet visible; selectTab then highlights one tab.
     */
    private fun resetTabs() {
        binding.tvAddSticker.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.ic_stickers,
            0,
            0
        )
        binding.tvFrame.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_frame, 0, 0)
        binding.tvOverlay.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_overlay, 0, 0)
        binding.tvFilter.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_filter, 0, 0)
        binding.tvAddText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_text, 0, 0)

        binding.tvAddSticker.alpha = 0.6f
        binding.tvFrame.alpha = 0.6f
        binding.tvOverlay.alpha = 0.6f
        binding.tvFilter.alpha = 0.6f
        binding.tvAddText.alpha = 0.6f

        binding.rlOptionsContent.visibility = View.VISIBLE
        binding.rvStickers.visibility = View.GONE
        binding.rvFrames.visibility = View.GONE
        binding.rvOverlays.visibility = View.GONE
        binding.rvFilters.visibility = View.GONE
        binding.llTextOptions.visibility = View.GONE
    }

    /**
     * Paired with removeTextChangedListener in showTextEditor, so the single watcher instance is
     * never attached twice.
     */
    private fun addTextWatcher() {
        binding.mainSeekBarView.edtText.addTextChangedListener(textWatcher)
    }

    /**
     * Copies the EditText into textSticker on every change. If the sticker is no longer in the
     * view it is added back first; an empty text shows the placeholder string on the sticker; the
     * sticker is then resized and redrawn.
     */
    private val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                if (textSticker == null) return
                if (!stickerView.stickers.contains(textSticker)) {
                    textSticker?.let { stickerView.addSticker(it) }
                }
                if (s == null || s.isEmpty()) {
                    textSticker?.setText(getString(R.string.add_text_here))
                } else {
                    textSticker?.setText(s.toString())
                }
                textSticker?.resizeText(false)
                stickerView.invalidate()
            }
    }

    /**
     * Gives every sticker a zoom handle and a delete handle; only the zoom icon gets the
     * icon-radius size. The view is left unlocked and constrained.
     */
    private fun addStickerIcons(stickerView: StickerView) {
        val size = resources.getDimension(R.dimen.dimen_icon_radius)
        val zoomIcon = StickerIcon(
            ContextCompat.getDrawable(
                this, R.drawable.sticker_ic_scale_white_18dp
            ), 3, "sticker_ic_scale_white_18dp"
        ).apply { iconEvent = ZoomIconEvent(); iconSize = size }

        val deleteIcon = StickerIcon(
            ContextCompat.getDrawable(
                this, R.drawable.sticker_ic_close_white_18dp
            ), 0, "sticker_ic_close_white_18dp"
        ).apply { iconEvent = DeleteIconEvent() }

        stickerView.setIcons(listOf(zoomIcon, deleteIcon))
        stickerView.isLocked = false
        stickerView.isConstrained = true
    }

    private fun setTextColorPreview(drawable: ColorDrawable) {
        binding.mainSeekBarView.ivSelectedColor.setImageDrawable(drawable)
    }

    private fun setOpacityProgress(opacity: Int) {
        binding.mainSeekBarView.sbOpacity.progress = opacity
    }

    /**
     * Adds drawable_selected_option as the bottom drawable under the tab icon, restores full alpha
     * and shows the matching pane when one is given.
     */
    private fun selectTab(
        tvSelectedOptions: AppCompatTextView,
        @DrawableRes drawable: Int,
        viewContent: View?
    ) {
        tvSelectedOptions.setCompoundDrawablesWithIntrinsicBounds(
            0, drawable, 0,
            R.drawable.drawable_selected_option
        )
        tvSelectedOptions.alpha = 1.0f
        viewContent?.let { it.visibility = View.VISIBLE }
    }

    /**
     * The Float progress is truncated, so 3.9 becomes 3.
     */
    private fun setShadowProgress(progress: Float) {
        binding.mainSeekBarView.sbShadow.progress = progress.toInt()
    }

    /**
     * Pads each list's bottom by half the screen height and sets the peek height once the image
     * container has been measured: screen height minus toolbar, container and padding. Example:
     * 2000 minus (150 + 1080 + 40) gives a peek of 730 px. isFitToContents false lets
     * expandedOffset apply, here half the screen minus a margin, e.g. 1000 minus 100 gives 900 px.
     */
    private fun setupBottomSheet() {
        setListPadding(CommonUtils.SCREEN_HEIGHT / 2)
        binding.flImageContainer.viewTreeObserver.addOnGlobalLayoutListener(object :
            ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                binding.flImageContainer.viewTreeObserver.removeOnGlobalLayoutListener(this)
                sheetBehavior.peekHeight =
                    CommonUtils.SCREEN_HEIGHT - (binding.rlToolbar.measuredHeight + binding.flImageContainer.measuredHeight + resources.getDimensionPixelSize(
                        R.dimen.xlargerPadding
                    ))
            }
        })
        sheetBehavior.isFitToContents = false
        sheetBehavior.expandedOffset =
            (CommonUtils.SCREEN_HEIGHT / 2 - resources.getDimensionPixelSize(R.dimen.marging_xxxxlargest))
        sheetBehavior.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                when (newState) {
                    BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_HALF_EXPANDED -> isSheetExpanded =
                        true

                    BottomSheetBehavior.STATE_COLLAPSED, BottomSheetBehavior.STATE_HIDDEN -> isSheetExpanded =
                        false
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {}
        })
    }

    /**
     * Order matters: sheetBehavior must exist before setupBottomSheet, and readIntentExtras must
     * run before setupStickerView and setupFilters, which both branch on fromMirror and imagePath.
     * If readIntentExtras calls finish, the rest of this setup still runs.
     */
    private fun initialize() {
        val container = binding.colMain

        applyFullScreenLayout(container)

        setClickListeners()
        BannerAdHelper.loadInterstitialAd(this)
        sheetBehavior = BottomSheetBehavior.from(binding.rlOptionsContent)

        readIntentExtras()
        setupBottomSheet()
        setupSeekBars()
        setupStickerView()

        resetTabs()
        selectTab(binding.tvAddSticker, R.drawable.ic_stickers, binding.rvStickers)

        setupStickers()
        setupFrames()
        setupOverlays()
        setupFilters()
        loadFonts()
    }

    /**
     * Applies the same bottom padding to all four lists; only the bottom edge is padded.
     */
    private fun setListPadding(padding: Int) {
        binding.rvStickers.setPadding(0, 0, 0, padding)
        binding.rvFrames.setPadding(0, 0, 0, padding)
        binding.rvOverlays.setPadding(0, 0, 0, padding)
        binding.rvFilters.setPadding(0, 0, 0, padding)
    }

    /**
     * Both listeners update the shared defaults used for the next new sticker, the EditText
     * preview, the value label and the sticker being edited, if any.
     */
    private fun setupSeekBars() {
        binding.mainSeekBarView.sbShadow.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                shadow = progress
                MediaUtils.setTextShadow(binding.mainSeekBarView.edtText, shadow, Color.BLACK)
                binding.mainSeekBarView.tvShadow.text = shadow.toString()
                textSticker?.setShadow(shadow, Color.BLACK)
                stickerView.invalidate()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        binding.mainSeekBarView.sbOpacity.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {

                // The lowest opacity is 10. Example: progress 5 becomes 10 and an EditText alpha
                // of 10/255, about 0.04; progress 255 gives 1.0.
                opacity = if (progress <= 10) 10 else progress
                binding.mainSeekBarView.edtText.alpha = opacity / 255f
                binding.mainSeekBarView.tvOpacity.text = opacity.toString()
                textSticker?.setOpacity(opacity)
                stickerView.invalidate()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })
    }

    private fun showDoneButton() {
        binding.ivDone.visibility = View.VISIBLE
    }

    /**
     * Adds a centered drawable sticker at the image's own size; a missing file or null drawable
     * adds nothing.
     */
    private fun addImageSticker(file: File?) {
        if (file != null && file.exists()) {
            val drawable = MediaUtils.loadDrawable(file.getPath()) ?: return
            val sticker = DrawableSticker(
                drawable, "s", file.getName(), 2,
                drawable.intrinsicWidth, drawable.intrinsicHeight
            )
            // Both kinds of sticker take their id as lastGeneratedStickerId minus one before being
            // added.
            sticker.setId(stickerView.lastGeneratedStickerId - 1)
            stickerView.addSticker(sticker, StickerView.CENTER)
        }
    }

    /**
     * Builds a text sticker from the given style, with the color turned into a hex string, a
     * maximum text size from resources and wrap-content sizing. After adding, textSticker is read
     * back from stickerView.currentSticker rather than from the local value.
     */
    private fun addTextSticker(
        text: String, font: String, textColor: Int,
        shadow: Int, opacity: Int, alignment: Int
    ) {
        val sticker: Sticker = TextSticker(applicationContext)
            .setText(text)
            .setTypeface(MediaUtils.loadFont(assets, font), font)
            .setTextColor(MediaUtils.colorToHex(textColor))
            .setShadow(shadow, Color.BLACK)
            .setAlignment(alignment)
            .setOpacity(opacity)
            .setMaxTextSize(this, resources.getDimension(R.dimen.xxLargeSize))
            .setWrapContent(true)
            .resizeText(false)
        sticker.setId(stickerView.lastGeneratedStickerId - 1)
        stickerView.addSticker(sticker)
        textSticker = stickerView.currentSticker as TextSticker?
    }

    /**
     * Does nothing for a mirror source or when the file is already gone; the result of delete is
     * not checked.
     */
    private fun deleteSourceFile() {
        if(fromMirror) return
        Log.e("TAG", "getIntentData: image delete-->" + imagePath)
        imagePath?.let {
            val file = File(it)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * Sets the base bitmap from the mirror cache or by decoding imagePath. With neither source it
     * returns before refresh and before registering this activity as the sticker listener, so no
     * sticker callbacks arrive.
     */
    private fun loadImageIntoStickerView() {
        System.gc()
        addStickerIcons(stickerView)
        if (fromMirror) {
            stickerView.setBitmap(Constants.cachedBitmap)
        } else if (imagePath != null) {
            val bitmap = MediaUtils.decodeScaledBitmap(
                this,
                imagePath, 0, 0
            )
            stickerView.setBitmap(bitmap)
        } else {
            return
        }
        stickerView.refresh()
        stickerView.isLocked = false
        stickerView.isConstrained = true
        stickerView.requestLayout()
        stickerView.setOnStickerOperationListener(this)
    }

    /**
     * Finishes, then shows an interstitial only when a "from" extra exists and names a screen
     * other than the mirror screen. A mirror source returns before recycling, because
     * originalBitmap is then the shared cached bitmap.
     */
    private fun exitScreen() {
        finish()
        if (this.intent.hasExtra("from") && this.intent.getStringExtra("from") != MirrorEditingActivity::class.java.simpleName) {
            BannerAdHelper.showInterstitialAd(this)
        }
        if (fromMirror) return
        originalBitmap?.recycle()
        originalBitmap = null
        stickerView.release()
    }

    /**
     * The "from" extra is matched against class simple names. For any source other than the mirror
     * screen, a missing or empty "videoPath" finishes the activity, though initialize keeps
     * running.
     */
    private fun readIntentExtras() {
        if (this.intent.hasExtra("from") && this.intent.getStringExtra("from") == MirrorEditingActivity::class.java.simpleName) {
            fromMirror = true
        } else {
            if (this.intent.hasExtra("from") &&  this.intent.getStringExtra("from") == CameraActivity::class.java.simpleName) {
                fromCamera = true
            }
            if (this.intent.hasExtra("videoPath")) {
                imagePath = this.intent.getStringExtra("videoPath")
            }
            Log.e("TAG", "getIntentData: image path-->" + imagePath)
            if (imagePath.isNullOrEmpty()) {
                finish()
            }
        }
    }

    private fun hideDoneButton() {
        binding.ivDone.visibility = View.GONE
    }

    /**
     * Builds 320 by 320 previews, stretched if the source is not square, with the splash image as
     * fallback. ThumbnailsManager holds a shared list, so it is cleared before the Original entry
     * and one entry per pack filter are added.
     */
    private fun setupFilters() {
        if (originalBitmap == null) {
            originalBitmap = if (fromMirror) {
                Constants.cachedBitmap
            } else {
                MediaUtils.decodeScaledBitmap(this, imagePath, 0, 0)
            }
        }

        val preview = if (originalBitmap != null) {
            Bitmap.createScaledBitmap(originalBitmap!!, 320, 320, false)
        } else {
            val splashDrawable = ContextCompat.getDrawable(this, R.drawable.img_splash)
            Bitmap.createScaledBitmap(
                (splashDrawable as BitmapDrawable).bitmap,
                320, 320, false
            )
        }

        ThumbnailsManager.clearThumbs()

        val filters: MutableList<Filter> = FilterPack.getFilterPack(this)
        val defaultThumbnail = ThumbnailItem()
        defaultThumbnail.image = preview
        defaultThumbnail.filter = Filter()
        defaultThumbnail.filterName = getString(R.string.original)
        ThumbnailsManager.addThumb(defaultThumbnail)

        for (filter in filters) {
            val thumbnail = ThumbnailItem()
            thumbnail.image = preview
            thumbnail.filter = filter
            thumbnail.filterName = filter.name
            ThumbnailsManager.addThumb(thumbnail)
        }
        // Shifts the filters so the indexes match the thumbnails. Example: pack [A, B] gives
        // thumbnails [Original, A, B] and filters [empty, A, B], so position 2 applies B.
        filters.add(0, Filter())
        val items: List<ThumbnailItem> =
            ThumbnailsManager.processThumbs(this)

        imageFiltersAdapter = ThumbnailAdapter(
            this,
            items, preview,
            object : ImageEditSelectionListener {
                override fun onItemSelected(position: Int, file: File?) {
                    // Position 0 is the Original entry, so it clears the filter instead of
                    // applying the empty Filter.
                    if (position > 0) {
                        stickerView.setFilter(filters[position])
                    } else {
                        stickerView.setFilter(null)
                    }
                    collapseSheet()
                }
            }
        )
        imageFiltersAdapter.setSelectedPosition(0)
        binding.rvFilters.adapter = imageFiltersAdapter
    }

    override fun onStickerAdded(sticker: Sticker) {}
    /**
     * Deleting the sticker being edited also closes the editor, so textSticker does not keep a
     * removed sticker.
     */
    override fun onStickerDeleted(sticker: Sticker) {
        if (textSticker == sticker) {
            finishTextEditing()
        }
    }

    override fun onStickerFlipped(sticker: Sticker) {}

    override fun onEmptyAreaTouched() {
        if (textSticker != null) finishTextEditing()
    }

    /**
     * Releasing a touch on any sticker other than the one being edited ends text editing.
     */
    override fun onStickerTouchUp(sticker: Sticker) {
        if (textSticker != null && sticker != textSticker) finishTextEditing()
    }

    /**
     * While editing, selecting a different sticker only closes the editor and does not open the
     * new one. Otherwise an unlocked text sticker becomes textSticker and opens in the editor;
     * image stickers do nothing.
     */
    override fun onStickerSelected(sticker: Sticker) {
        if (textSticker != null && sticker != textSticker) {
            finishTextEditing()
        } else if (sticker is TextSticker && !sticker.isLocked()) {
            textSticker = sticker
            showTextEditor(false)
        }
    }

    override fun onStickerZoomed(sticker: Sticker) {}
    override fun onStickerRotated(sticker: Sticker) {}

    override fun onBackPressed() {
        System.gc()
        // The open text editor is closed first. Otherwise the discard dialog either saves through
        // onDoneClicked or leaves, deleting the source only when it is a camera capture.
        if (binding.llTextOptions.visibility == View.VISIBLE) {
            finishTextEditing()
        } else {
            showDiscardConfirmationDialog(this, { onDoneClicked() }, {
                if (fromCamera) deleteSourceFile()
                exitScreen()
            })
        }
    }

    /**
     * A null view or an unknown id matches no branch and is ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivBack -> onBackPressed()
            R.id.ivDone -> onDoneClicked()
            R.id.tvAddSticker -> showStickerTab()
            R.id.tvFrame -> showFrameTab()
            R.id.tvOverlay -> showOverlayTab()
            R.id.tvFilter -> showFilterTab()
            R.id.tvAddText -> showTextEditor(true)
            R.id.ivDoneTextEditing -> onTextDoneClicked()
            R.id.ivAlignLeft -> setTextAlignLeft()
            R.id.ivAlignCenter -> setTextAlignCenter()
            R.id.ivAlignRight -> setTextAlignRight()
            R.id.cvColor -> showColorPicker()
        }
    }

    /**
     * Returns this activity, so onComplete is the method invoked, and it loads a new interstitial.
     */
    override val completionListener: ActivityCallback
        get() = this

    override fun onComplete() {
        BannerAdHelper.loadInterstitialAd(this)
    }

    /**
     * All setup runs from initialize; no saved state is read back here.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initialize()
    }
}
