/*
 * Shows one photo as a live mirror collage and saves it as a larger image. onCreate takes the
 * bitmap from the shared Constants.cachedBitmap slot, measures the screen and adds a MirrorView.
 * The mode buttons go through setMirrorMode, which makes the view rebuild its layout and
 * highlights the matching button. MirrorView computes tile rects for side-by-side, stacked and
 * grid layouts, each with a cropped source rect, and builds MirrorMode entries from them and the
 * activity's shared flip matrices; onDraw draws the chosen entry and dragging pans its source
 * rect. Saving redraws the same mode into a scaled-up bitmap, writes it through FileUtils and
 * opens ImagePreviewActivity, while the filter button sends the bitmap out through the same
 * Constants slot and reloads it when the editor returns.
 */
package com.jalsavan.splitcamera.activities

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Point
import android.graphics.RectF
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import callbacks.ActivityCallback
import com.jalsavan.splitcamera.R
import com.jalsavan.splitcamera.datalayers.model.MirrorMode
import com.zomato.photofilters.imageprocessors.Filter
import app.binding.ActivityMirrorEditingBinding
import logging.Logger
import app.ads.banner.BannerAdHelper
import app.ads.banner.Constants
import app.ads.banner.FileUtils
import app.ads.banner.MediaUtils
import app.ads.banner.showDiscardConfirmationDialog
import java.io.File
import kotlin.math.roundToInt

/**
 * The activity is its own click listener and its own ActivityCallback: completionListener returns
 * this, and onComplete has an empty body.
 */
@Suppress("DEPRECATION")
class MirrorEditingActivity :
    ActivityLifecycleState<ActivityMirrorEditingBinding>(ActivityMirrorEditingBinding::inflate),
    View.OnClickListener,
    ActivityCallback {
    /**
     * initMirrorView replaces this each time it runs. setMirrorMode dereferences it with !!, so
     * initMirrorView has to run before any mode is set.
     */
    var mirrorView: MirrorView? = null
        private set
    /**
     * Holds the sixteen highlight layouts behind the mode buttons, indexed by mode index.
     * initMirrorViews fills it before setMirrorMode can read it.
     */
    lateinit var arrMirrorViews: Array<RelativeLayout?>
    /**
     * Matches the number of mode buttons and highlight layouts, and bounds the highlight loop in
     * setMirrorMode, while MirrorView keeps 21 mode slots.
     */
    private val mirrorCount = 16

    private var smallSize = 0f
    private var largeSize = 0f

    /**
     * Last mode chosen through setMirrorMode, starting at 1 like MirrorView.currentModeIndex.
     * loadEditedBitmap applies it again to the rebuilt view.
     */
    private var currentMode = 1

    /**
     * The layout and fit code add this to every top edge, and the fit code also subtracts it from
     * the usable height.
     */
    val topOffset = 0

    /**
     * The bitmap taken from Constants.cachedBitmap in onCreate or loadEditedBitmap. MirrorView
     * reads its size once, in its init block.
     */
    var originalBitmap: Bitmap? = null
        private set
    /**
     * A mutable copy, made again every time originalBitmap is replaced.
     */
    var bitmapCopy: Bitmap? = null
        private set
    /**
     * initMirrorView sets these, and the MirrorView is built with the same size. saveMirrorImage
     * passes them as the size to restore after saving, and onTouchEvent splits touches at their
     * halves.
     */
    var screenWidth = 0
        private set
    var screenHeight = 0
        private set

    /**
     * onEditResult passes this value in, and onEditImageResult compares it against itself.
     */
    private val requestCode = 1039
    /**
     * Drawing and saving use bitmapCopy when this filter's name equals R.string.original, and
     * originalBitmap otherwise. onCreate names it R.string.original.
     */
    private val filter = Filter()

    // matrikse om properly te spiegeln
    val matrixHorizontalFlip = Matrix()
    val matrixVerticalFlip = Matrix()
    /**
     * With aspectWidth and aspectHeight both 16, every output box is square, the half tiles come
     * out 1:2 or 2:1, and the quarter strips come out 1:4.
     */
    val aspectWidth = 16f
    val matrixBothFlip = Matrix()
    val aspectHeight = 16f
    /**
     * Nothing in this file changes identityMatrix, so it stays the identity.
     */
    val identityMatrix = Matrix()

    /**
     * Reloads the edited image that ImageEditingActivity leaves in Constants.cachedBitmap. A null
     * data Intent skips the reload even when the slot holds a bitmap. The Intent's contents are
     * never read.
     */
    private fun loadEditedBitmap(data: Intent?) {
        if (data != null) {
            val bitmapData = Constants.cachedBitmap
            if (bitmapData != null) {
                originalBitmap = bitmapData
                // Bitmap.createBitmap(source) gives an immutable bitmap, and copy(..., true) turns
                // it into a mutable one. The !! on config throws if the bitmap reports no config.
                bitmapCopy = Bitmap.createBitmap(bitmapData).copy(originalBitmap!!.config!!, true)

                // Clearing the shared slot stops a later reader from picking up this bitmap again.
                Constants.cachedBitmap = null
                // The old view holds the previous bitmap's size and crops, so it is removed and
                // initMirrorView builds a new one that reads the new originalBitmap.
                binding.mirrorContainer.removeAllViews()
                initMirrorView()
                // Applies the previous mode to the new view, which lays out its rects and
                // highlights the button again.
                setMirrorMode(currentMode)
            }
        }
    }

    /**
     * registerForActivityResult has to be called before the activity reaches STARTED, so the
     * launcher is created during construction as a property initializer.
     */
    private val editImageLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(
            ActivityResultContracts.StartActivityForResult(),
        ) { result ->
            onEditResult(result)
        }

    /**
     * Maps each mode index to its highlight layout, so setMirrorMode can clear all sixteen and
     * mark one.
     */
    private fun initMirrorViews() {
        arrMirrorViews = arrayOfNulls(mirrorCount)
        arrMirrorViews[0] = binding.mirrorLayout0
        arrMirrorViews[1] = binding.mirrorLayout1
        arrMirrorViews[2] = binding.mirrorLayout2
        arrMirrorViews[3] = binding.mirrorLayout3
        arrMirrorViews[4] = binding.mirrorLayout4
        arrMirrorViews[5] = binding.mirrorLayout5
        arrMirrorViews[6] = binding.mirrorLayout6
        arrMirrorViews[7] = binding.mirrorLayout7
        arrMirrorViews[8] = binding.mirrorLayout8
        arrMirrorViews[9] = binding.mirrorLayout9
        arrMirrorViews[10] = binding.mirrorLayout10
        arrMirrorViews[11] = binding.mirrorLayout11
        arrMirrorViews[12] = binding.mirrorLayout12
        arrMirrorViews[13] = binding.mirrorLayout13
        arrMirrorViews[14] = binding.mirrorLayout14
        arrMirrorViews[15] = binding.mirrorLayout15
    }

    companion object {
        private val TAG = MirrorEditingActivity::class.java.simpleName

        /**
         * Returns the tag used for logging.
         */
        fun getTag(): String = TAG
    }

    /**
     * Hands this activity to the base class as its ActivityCallback.
     */
    override val completionListener: ActivityCallback
        get() = this

    /**
     * Handles the editor's result. Only RESULT_OK with an Intent leads to a reload; a cancelled or
     * null result only releases the navigation lock.
     */
    private fun onEditImageResult(
        requestCode: Int,
        result: ActivityResult?,
    ) {
        val resultCode = result?.resultCode
        val data = result?.data
        // Released on every result, cancel included, before any checks.
        navigationLock.isLocked = false
        // onEditResult always passes this.requestCode, so this comparison matches every time.
        if (requestCode == this.requestCode) {
            if (resultCode != null) {
                if (resultCode == RESULT_OK) {
                    loadEditedBitmap(data)
                }
            }
        }
    }

    /**
     * Asks before leaving. Save runs the same path as the save button. Discard runs the default
     * back handling first and then asks BannerAdHelper for an interstitial.
     */
    override fun onBackPressed() {
        showDiscardConfirmationDialog(
            context = this,
            onSave = { saveMirrorImage() },
            onDiscard = {
                super.onBackPressed()
                BannerAdHelper.showInterstitialAd(this)
            },
        )
    }

    override fun onComplete() {}

    /**
     * Routes the toolbar buttons and the sixteen mode buttons. A null view or an unknown id does
     * nothing.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivBack -> {
                onBackPressed()
            }

            R.id.ivSaveMirror -> {
                saveMirrorImage()
            }

            R.id.ivFilter -> {
                openImageEditor()
            }

            // Button N selects mode index N-1. Index 0 draws the whole fitted bitmap rather than a
            // mirror layout.
            R.id.btnMirror01 -> {
                setMirrorMode(0)
            }

            R.id.btnMirror02 -> {
                setMirrorMode(1)
            }

            R.id.btnMirror03 -> {
                setMirrorMode(2)
            }

            R.id.btnMirror04 -> {
                setMirrorMode(3)
            }

            R.id.btnMirror05 -> {
                setMirrorMode(4)
            }

            R.id.btnMirror06 -> {
                setMirrorMode(5)
            }

            R.id.btnMirror07 -> {
                setMirrorMode(6)
            }

            R.id.btnMirror08 -> {
                setMirrorMode(7)
            }

            R.id.btnMirror09 -> {
                setMirrorMode(8)
            }

            R.id.btnMirror10 -> {
                setMirrorMode(9)
            }

            R.id.btnMirror11 -> {
                setMirrorMode(10)
            }

            R.id.btnMirror12 -> {
                setMirrorMode(11)
            }

            R.id.btnMirror13 -> {
                setMirrorMode(12)
            }

            R.id.btnMirror14 -> {
                setMirrorMode(13)
            }

            R.id.btnMirror15 -> {
                setMirrorMode(14)
            }

            R.id.btnMirror16 -> {
                setMirrorMode(15)
            }
        }
    }

    /**
     * Passes originalBitmap through the shared Constants slot, not through the Intent. The edited
     * result comes back the same way and is read in loadEditedBitmap.
     */
    private fun openImageEditor() {
        val intent = Intent(this, ImageEditingActivity::class.java)
        intent.putExtra("from", MirrorEditingActivity::class.java.simpleName)
        Constants.cachedBitmap = originalBitmap
        editImageLauncher.launch(intent)
    }

    /**
     * Renders the current mode at export size and writes it. On success it queues the file, opens
     * the preview and finishes this screen; a null path shows an error toast and stays here.
     */
    private fun saveMirrorImage() {
        // The path is null when mirrorView is null or when FileUtils.saveBitmap returns null.
        val path =
            mirrorView?.saveMirrorBitmap(
                shouldSave = true,
                width = screenWidth,
                height = screenHeight,
            )
        if (path != null) {
            // Requests a collection after the large export bitmap is no longer needed; the runtime
            // may ignore the request.
            System.gc()
            // Adds the saved file to the shared pending list that ImagePreviewActivity is opened
            // against, at position 0.
            Constants.pendingFiles.add(File(path))
            ImagePreviewActivity.hasDeletedImage = false
            val previewIntent = Intent(this@MirrorEditingActivity, ImagePreviewActivity::class.java)
            previewIntent.putExtra("from", MirrorEditingActivity::class.java.simpleName)
            previewIntent.putExtra("position", 0)
            previewIntent.putExtra("isImage", true)
            navigateToDifferentScreen(
                intent = previewIntent,
                shouldFinish = true,
            )
        } else {
            showToast(getString(R.string.error_saving_image_msg), showInReleaseBuild = true)
        }
    }

    private fun onEditResult(result: ActivityResult) {
        onEditImageResult(requestCode, result)
    }

    /**
     * Every clickable control goes through onClick, which switches on the view id.
     */
    private fun setClickListeners() {
        binding.ivBack.setOnClickListener(this)
        binding.ivSaveMirror.setOnClickListener(this)
        binding.ivFilter.setOnClickListener(this)
        binding.btnMirror01.setOnClickListener(this)
        binding.btnMirror02.setOnClickListener(this)
        binding.btnMirror03.setOnClickListener(this)
        binding.btnMirror04.setOnClickListener(this)
        binding.btnMirror05.setOnClickListener(this)
        binding.btnMirror06.setOnClickListener(this)
        binding.btnMirror07.setOnClickListener(this)
        binding.btnMirror08.setOnClickListener(this)
        binding.btnMirror09.setOnClickListener(this)
        binding.btnMirror10.setOnClickListener(this)
        binding.btnMirror11.setOnClickListener(this)
        binding.btnMirror12.setOnClickListener(this)
        binding.btnMirror13.setOnClickListener(this)
        binding.btnMirror14.setOnClickListener(this)
        binding.btnMirror15.setOnClickListener(this)
        binding.btnMirror16.setOnClickListener(this)
    }

    /**
     * Records the mode, turns off the drawBitmap overlay and rebuilds the layout with a redraw.
     * Because updateLayout creates new MirrorMode objects, switching modes drops any pan done in
     * the previous mode.
     */
    private fun setMirrorMode(modeIndex: Int) {
        currentMode = modeIndex
        mirrorView!!.setCurrentMode(modeIndex)
        mirrorView!!.setDrawBitmap(false)
        mirrorView!!.updateLayout(screenWidth, screenHeight, true)

        // Clears every highlight first, so only the chosen button stays marked.
        for (i in 0 until mirrorCount) {
            arrMirrorViews[i]!!.background = null
        }

        // An index outside 0..15 still reaches the view, but no button gets highlighted.
        if (modeIndex >= 0 && modeIndex < mirrorCount) {
            arrMirrorViews[modeIndex]!!.setBackgroundResource(R.color.color1)
        }
    }

    /**
     * Measures the screen, subtracts the toolbar height, and creates and adds a MirrorView of that
     * size. It also reads originalBitmap, so a bitmap must be present.
     */
    private fun initMirrorView() {
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // If either metric comes back 0, the Display.getSize value below is used instead.
        screenHeight = dm.heightPixels
        screenWidth = dm.widthPixels

        val wm = getSystemService(WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val size = Point()
        display.getSize(size)

        smallSize = 92f * dm.density
        largeSize = dm.density * 140f

        var height = 0
        if (screenWidth > 0) {
            height = screenWidth
        } else {
            height = size.x
        }
        screenWidth = height
        height = 0
        if (screenHeight > 0) {
            height = screenHeight
        } else {
            height = size.y
        }
        screenHeight = height
        val typedValue = TypedValue()
        // When the theme has no actionBarSize, neither the bar height nor the extra 90 px is
        // subtracted.
        if (theme.resolveAttribute(
                android.R.attr.actionBarSize,
                typedValue,
                true,
            )
        ) {
            // For example, a 1080x2340 display with a 154 px action bar gives 2340 - 154 - 90 =
            // 2096, so the view is 1080x2096.
            screenHeight = screenHeight -
                TypedValue.complexToDimensionPixelSize(typedValue.data, resources.displayMetrics) - 90
        }

        // MirrorView's init block reads originalBitmap and the shared flip matrices, so
        // originalBitmap has to be set before this line.
        mirrorView = MirrorView(screenWidth, screenHeight)
        binding.mirrorContainer.addView(mirrorView)
        // Moves topBar to the end of its parent's drawing order, so it is drawn above the view
        // that was just added.
        binding.topBar.bringToFront()
    }

    /**
     * Setup order matters. The bitmap fields are filled before initMirrorView, whose MirrorView
     * reads them, and the filter name is set before the first onDraw compares it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Constants.cachedBitmap must hold a bitmap when this activity starts; the !! on the next
        // line throws otherwise.
        originalBitmap = Constants.cachedBitmap
        Constants.cachedBitmap = null
        bitmapCopy = Bitmap.createBitmap(originalBitmap!!).copy(originalBitmap!!.config!!, true)
        filter.name = getString(R.string.original)
        initMirrorViews()
        initMirrorView()
        setClickListeners()
    }

    /**
     * Recycles originalBitmap after the base teardown, and ignores any exception the recycle call
     * raises.
     */
    override fun onDestroy() {
        super.onDestroy()
        try {
            originalBitmap?.recycle()
        } catch (e: Exception) {
        }
        originalBitmap = null
    }

    /**
     * Draws and pans the mirror layouts and renders them for export. It uses the activity's
     * bitmaps, flip matrices, aspect values and filter directly. Its layout state is rebuilt as a
     * whole by updateLayout.
     */
    inner class MirrorView(
        width: Int,
        height: Int,
    ) : View(this@MirrorEditingActivity) {
        /**
         * Indexed by currentModeIndex. initMirrorModes fills all 21 slots, and some indices share
         * the same MirrorMode object.
         */
        var arrMirrorModes = arrayOfNulls<MirrorMode>(21)
        var currentModeIndex = 1
        /**
         * Stays the identity. resetFlipMatrices resets it, onDraw uses it as the base canvas
         * matrix, and some modes pass it as their no-flip matrix.
         */
        val matrixInMirrorView = Matrix()
        /**
         * Scratch matrices that drawMirror overwrites on every call, so drawing does not allocate
         * new ones.
         */
        var matrixInMirrorView1 = Matrix()
        var matrixInMirrorView2 = Matrix()
        var matrixInMirrorView3 = Matrix()
        /**
         * Used only in mode 0. The init block builds it once from widthPxMirror and
         * heightPxMirror, and updateLayout does not rebuild it.
         */
        var fitMatrix: Matrix? = null
        var paintInMirrorView = Paint()
        var paint1InMirrorView = Paint(Paint.ANTI_ALIAS_FLAG)
        /**
         * setMirrorMode sets this to false. When it is true and bmpDraw is set, bmpDraw is drawn
         * over the mode's box, both on screen and in the export.
         */
        private var drawBitmap = false
        /**
         * When set and not recycled, onDraw and saveMirrorBitmap draw this over the fitted image
         * in mode 0, or over the box rect in other modes.
         */
        var bmpTempInMirrorView: Bitmap? = null
        var bmpDraw: Bitmap? = null
        var colorInMirrorView = -2236963
        /**
         * Position of the previous touch event. ACTION_MOVE measures its pan delta from here.
         */
        var lastTouchX = 0f
        var lastTouchY = 0f
        /**
         * Set only in the init block, so mode 0 fitting always uses the size the view was built
         * with.
         */
        var widthPxMirror = 0
        var heightPxMirror = 0
        /**
         * Set from originalBitmap at construction. moveRect keeps panned source rects within these
         * bounds.
         */
        var bmpWidth = 0
        var bmpHeight = 0

        /**
         * Tile rects in view coordinates. The three layout functions replace them on every layout
         * pass.
         */
        var rightHalfRect: RectF? = null
        var bottomHalfRect: RectF? = null
        var bottomLeftRect: RectF? = null
        var bottomRightRect: RectF? = null
        var quarterRect1: RectF? = null
        var quarterRect2: RectF? = null
        var quarterRect3: RectF? = null
        var quarterRect4: RectF? = null
        /**
         * Reused by onDraw to map the whole bitmap through fitMatrix without allocating.
         */
        var fittedImageRect = RectF()
        /**
         * Crop rects in bitmap pixels, one per layout, each shaped like that layout's tile.
         */
        var sideBySideSrcRect: RectF? = null
        var stackedSrcRect: RectF? = null
        var gridSrcRect: RectF? = null
        var quarterSrcRect: RectF? = null
        /**
         * Outer frame of each layout in view coordinates. Overlays are drawn into it, and the
         * export crops to it.
         */
        var sideBySideBoxRect: RectF? = null
        var stackedBoxRect: RectF? = null
        var gridBoxRect: RectF? = null

        // MirrorMode
        var mirrorMode1InMirrorView: MirrorMode? = null
        var mirrorMode2InMirrorView: MirrorMode? = null
        var mirrorMode3InMirrorView: MirrorMode? = null
        var mirrorMode4InMirrorView: MirrorMode? = null
        var mirrorMode5InMirrorView: MirrorMode? = null
        var mirrorMode6InMirrorView: MirrorMode? = null
        var mirrorMode7InMirrorView: MirrorMode? = null
        var mirrorMode8InMirrorView: MirrorMode? = null
        var mirrorMode9InMirrorView: MirrorMode? = null
        var mirrorMode10InMirrorView: MirrorMode? = null
        var mirrorMode11InMirrorView: MirrorMode? = null
        var mirrorMode12InMirrorView: MirrorMode? = null
        var mirrorMode13InMirrorView: MirrorMode? = null
        var mirrorMode14InMirrorView: MirrorMode? = null
        var mirrorMode15InMirrorView: MirrorMode? = null
        var mirrorMode16InMirrorView: MirrorMode? = null
        var mirrorMode17InMirrorView: MirrorMode? = null
        var mirrorMode18InMirrorView: MirrorMode? = null
        var mirrorMode19InMirrorView: MirrorMode? = null
        var mirrorMode20InMirrorView: MirrorMode? = null

        /**
         * Set on ACTION_DOWN. moveRect uses them to reverse the drag direction for touches on the
         * left or top half.
         */
        var touchInLeftHalf = false
        var touchInTopHalf = false
        /**
         * Pan axis codes chosen by the layout functions from the bitmap's shape. initMirrorModes
         * passes them, or values derived from them, to each MirrorMode.
         */
        var gridPanMode = 0
        var sideBySidePanMode = 0
        var stackedPanMode = 0

        var topRightRect: RectF? = null
        var leftHalfRect: RectF? = null
        var topLeftRect: RectF? = null
        var topHalfRect: RectF? = null

        /**
         * Order matters. The flip matrices and rects come before the modes, because the layout
         * functions set sideBySidePanMode, stackedPanMode and gridPanMode, which
         * initMirrorModes reads. originalBitmap must be non-null here.
         */
        init {
            // A bitmap recycled or replaced later does not update these sizes. loadEditedBitmap
            // builds a new view instead.
            bmpWidth = originalBitmap!!.width
            bmpHeight = originalBitmap!!.height
            widthPxMirror = width
            heightPxMirror = height
            // eerste flipped matrikse initializen
            resetFlipMatrices(width, height)

            // rects initializen
            layoutSideBySideRects(widthPxMirror, heightPxMirror)
            layoutStackedRects(widthPxMirror, heightPxMirror)
            layoutGridRects(widthPxMirror, heightPxMirror)

            // mirror modes initializen
            initMirrorModes()

            paintInMirrorView.isAntiAlias = true
            paintInMirrorView.isFilterBitmap = true
            paintInMirrorView.isDither = true

            paint1InMirrorView.color = colorInMirrorView

            // Fit matrix for mode 0. topOffset serves as a height deduction and a top offset. For
            // a 1080x2096 view and a 3000x4000 bitmap: th is 2096 and s = min(0.36, 0.524) = 0.36,
            // so the image is 1080x1440 at x 0, y 328.
            val tw = widthPxMirror.toFloat()
            val th = heightPxMirror - topOffset.toFloat()
            val s = kotlin.math.min(tw / bmpWidth, th / bmpHeight)
            if (fitMatrix == null) {
                fitMatrix = Matrix()
            }
            fitMatrix!!.reset()
            fitMatrix!!.postScale(s, s)
            fitMatrix!!.postTranslate((tw - bmpWidth * s) / 2f, topOffset + (th - bmpHeight * s) / 2f)
        }

        /**
         * matrixHorizontalFlip maps x to w - x, matrixVerticalFlip maps y to h - y, and matrixBothFlip
         * does both. These matrices belong to the activity, so each resize overwrites them for
         * every MirrorView.
         */
        private fun resetFlipMatrices(
            w: Int,
            h: Int,
        ) {
            // eerste flipped matrikse initializen
            matrixInMirrorView.reset()

            // horizontale flip matriks resette en met w
            matrixHorizontalFlip.reset()
            // Scaling comes first, then the translation: with w = 1080, x = 100 becomes -100 and
            // then 980.
            matrixHorizontalFlip.postScale(-1f, 1f)
            matrixHorizontalFlip.postTranslate(w.toFloat(), 0f)

            // verticale flip matriks resette en met h
            matrixVerticalFlip.reset()
            matrixVerticalFlip.postScale(1f, -1f)
            matrixVerticalFlip.postTranslate(0f, h.toFloat())

            // om zowel horizontaal en verticaal te spiegelen
            matrixBothFlip.reset()
            matrixBothFlip.postScale(-1f, -1f)
            matrixBothFlip.postTranslate(w.toFloat(), h.toFloat())
        }

        /**
         * Builds every MirrorMode from the current rects, flip matrices and pan codes. The flips
         * reflect about the view's centre lines. These are also the box's centre lines because
         * each layout centres its box in w by h with topOffset at 0; a non-zero topOffset would
         * move the box off the vertical midpoint.
         */
        private fun initMirrorModes() {
            // mirror mode type 1
            mirrorMode1InMirrorView =
                MirrorMode(
                    4,
                    gridSrcRect,
                    topLeftRect,
                    topLeftRect,
                    bottomLeftRect,
                    bottomLeftRect,
                    matrixHorizontalFlip,
                    matrixInMirrorView,
                    matrixHorizontalFlip,
                    gridPanMode,
                    gridBoxRect,
                )

            // mirror mode type 2
            mirrorMode2InMirrorView =
                MirrorMode(
                    4,
                    gridSrcRect,
                    topLeftRect,
                    bottomRightRect,
                    topLeftRect,
                    bottomRightRect,
                    matrixHorizontalFlip,
                    matrixHorizontalFlip,
                    matrixInMirrorView,
                    gridPanMode,
                    gridBoxRect,
                )

            // mirror mode type 3
            mirrorMode3InMirrorView =
                MirrorMode(
                    4,
                    gridSrcRect,
                    bottomLeftRect,
                    topRightRect,
                    bottomLeftRect,
                    topRightRect,
                    matrixHorizontalFlip,
                    matrixHorizontalFlip,
                    matrixInMirrorView,
                    gridPanMode,
                    gridBoxRect,
                )

            // All four tile arguments are topLeftRect, together with the horizontal, vertical and
            // both-axis flips. Those flips carry topLeftRect onto topRightRect, bottomLeftRect and
            // bottomRightRect.
            mirrorMode4InMirrorView =
                MirrorMode(
                    4,
                    gridSrcRect,
                    topLeftRect,
                    topLeftRect,
                    topLeftRect,
                    topLeftRect,
                    matrixHorizontalFlip,
                    matrixVerticalFlip,
                    matrixBothFlip,
                    gridPanMode,
                    gridBoxRect,
                )

            // The last number picks the pan axis in moveRect. With gridPanMode at 0 or 1,
            // this gives 0 or 4.
            mirrorMode5InMirrorView =
                MirrorMode(
                    4,
                    gridSrcRect,
                    topRightRect,
                    topRightRect,
                    topRightRect,
                    topRightRect,
                    matrixHorizontalFlip,
                    matrixVerticalFlip,
                    matrixBothFlip,
                    if (gridPanMode == 0) 0 else 4,
                    gridBoxRect,
                )

            // With gridPanMode at 1 this gives 1, otherwise 3.
            mirrorMode6InMirrorView =
                MirrorMode(
                    4,
                    gridSrcRect,
                    bottomLeftRect,
                    bottomLeftRect,
                    bottomLeftRect,
                    bottomLeftRect,
                    matrixHorizontalFlip,
                    matrixVerticalFlip,
                    matrixBothFlip,
                    if (gridPanMode == 1) 1 else 3,
                    gridBoxRect,
                )

            // With gridPanMode at 0 this gives 3, otherwise 4.
            mirrorMode7InMirrorView =
                MirrorMode(
                    4,
                    gridSrcRect,
                    bottomRightRect,
                    bottomRightRect,
                    bottomRightRect,
                    bottomRightRect,
                    matrixHorizontalFlip,
                    matrixVerticalFlip,
                    matrixBothFlip,
                    if (gridPanMode == 0) 3 else 4,
                    gridBoxRect,
                )

            // Both tile arguments are leftHalfRect, with the horizontal flip. That flip maps
            // leftHalfRect exactly onto rightHalfRect because the box is centred across the view.
            mirrorMode8InMirrorView =
                MirrorMode(
                    2,
                    sideBySideSrcRect,
                    leftHalfRect,
                    leftHalfRect,
                    matrixHorizontalFlip,
                    sideBySidePanMode,
                    sideBySideBoxRect,
                )

            // Both tile arguments are rightHalfRect, so the horizontal flip carries the right half
            // of the crop onto the left tile.
            mirrorMode9InMirrorView =
                MirrorMode(
                    2,
                    sideBySideSrcRect,
                    rightHalfRect,
                    rightHalfRect,
                    matrixHorizontalFlip,
                    when (sideBySidePanMode) {
                        // sideBySidePanMode is 1 or 5 once layoutSideBySideRects has run, so this yields 4
                        // (horizontal, reversed drag) or 5.
                        0 -> 0
                        5 -> 5
                        else -> 4
                    },
                    sideBySideBoxRect,
                )

            // Both tile arguments are topHalfRect, with the vertical flip. That flip maps
            // topHalfRect onto bottomHalfRect.
            mirrorMode10InMirrorView =
                MirrorMode(
                    2,
                    stackedSrcRect,
                    topHalfRect,
                    topHalfRect,
                    matrixVerticalFlip,
                    stackedPanMode,
                    stackedBoxRect,
                )

            // Both tile arguments are bottomHalfRect, with the vertical flip, so the flip lands on
            // topHalfRect.
            mirrorMode11InMirrorView =
                MirrorMode(
                    2,
                    stackedSrcRect,
                    bottomHalfRect,
                    bottomHalfRect,
                    matrixVerticalFlip,
                    when (stackedPanMode) {
                        // stackedPanMode is 0 or 6 once layoutStackedRects has run, so this yields 3
                        // (vertical, reversed drag) or 6.
                        1 -> 1
                        6 -> 6
                        else -> 3
                    },
                    stackedBoxRect,
                )

            // identityMatrix stays the identity in this file, so this mode's second copy is not flipped.
            mirrorMode12InMirrorView =
                MirrorMode(
                    2,
                    sideBySideSrcRect,
                    leftHalfRect,
                    rightHalfRect,
                    identityMatrix,
                    sideBySidePanMode,
                    sideBySideBoxRect,
                )

            // The two tile arguments are the top and bottom halves with identityMatrix, so the
            // crop is repeated with no reflection.
            mirrorMode13InMirrorView =
                MirrorMode(
                    2,
                    stackedSrcRect,
                    topHalfRect,
                    bottomHalfRect,
                    identityMatrix,
                    stackedPanMode,
                    stackedBoxRect,
                )

            // The both-axis flip carries leftHalfRect onto rightHalfRect and also turns it upside
            // down.
            mirrorMode14InMirrorView =
                MirrorMode(
                    2,
                    sideBySideSrcRect,
                    leftHalfRect,
                    leftHalfRect,
                    matrixBothFlip,
                    sideBySidePanMode,
                    sideBySideBoxRect,
                )

            // The both-axis flip carries topHalfRect onto bottomHalfRect and also reverses it left
            // to right.
            mirrorMode15InMirrorView =
                MirrorMode(
                    2,
                    stackedSrcRect,
                    topHalfRect,
                    topHalfRect,
                    matrixBothFlip,
                    stackedPanMode,
                    stackedBoxRect,
                )

            // Modes 16 to 20 use the four 1:4 strips with quarterSrcRect, but borrow the
            // side-by-side pan code and box.
            mirrorMode16InMirrorView =
                MirrorMode(
                    4,
                    quarterSrcRect,
                    quarterRect1,
                    quarterRect2,
                    quarterRect3,
                    quarterRect4,
                    matrixHorizontalFlip,
                    matrixHorizontalFlip,
                    matrixInMirrorView,
                    sideBySidePanMode,
                    sideBySideBoxRect,
                )

            mirrorMode17InMirrorView =
                MirrorMode(
                    4,
                    quarterSrcRect,
                    quarterRect1,
                    quarterRect3,
                    quarterRect3,
                    quarterRect1,
                    matrixInMirrorView,
                    matrixHorizontalFlip,
                    matrixHorizontalFlip,
                    sideBySidePanMode,
                    sideBySideBoxRect,
                )

            mirrorMode18InMirrorView =
                MirrorMode(
                    4,
                    quarterSrcRect,
                    quarterRect2,
                    quarterRect4,
                    quarterRect2,
                    quarterRect4,
                    matrixInMirrorView,
                    matrixHorizontalFlip,
                    matrixHorizontalFlip,
                    sideBySidePanMode,
                    sideBySideBoxRect,
                )

            mirrorMode19InMirrorView =
                MirrorMode(
                    4,
                    quarterSrcRect,
                    quarterRect1,
                    quarterRect2,
                    quarterRect2,
                    quarterRect1,
                    matrixInMirrorView,
                    matrixHorizontalFlip,
                    matrixHorizontalFlip,
                    sideBySidePanMode,
                    sideBySideBoxRect,
                )

            mirrorMode20InMirrorView =
                MirrorMode(
                    4,
                    quarterSrcRect,
                    quarterRect4,
                    quarterRect3,
                    quarterRect3,
                    quarterRect4,
                    matrixInMirrorView,
                    matrixHorizontalFlip,
                    matrixHorizontalFlip,
                    sideBySidePanMode,
                    sideBySideBoxRect,
                )

            // The index is the mode index set by the buttons. Index 0 also holds mode 8, so
            // moveRect has a panMode to read while mode 0 is shown, and indices 4 and 16 both hold
            // mode 11.
            arrMirrorModes[0] = mirrorMode8InMirrorView!!
            arrMirrorModes[1] = mirrorMode8InMirrorView
            arrMirrorModes[2] = mirrorMode9InMirrorView
            arrMirrorModes[3] = mirrorMode10InMirrorView
            arrMirrorModes[4] = mirrorMode11InMirrorView!!
            arrMirrorModes[5] = mirrorMode4InMirrorView
            arrMirrorModes[6] = mirrorMode5InMirrorView
            arrMirrorModes[7] = mirrorMode6InMirrorView
            arrMirrorModes[8] = mirrorMode7InMirrorView
            arrMirrorModes[9] = mirrorMode12InMirrorView
            arrMirrorModes[10] = mirrorMode13InMirrorView
            arrMirrorModes[11] = mirrorMode14InMirrorView
            arrMirrorModes[12] = mirrorMode15InMirrorView
            arrMirrorModes[13] = mirrorMode1InMirrorView
            arrMirrorModes[14] = mirrorMode2InMirrorView
            arrMirrorModes[15] = mirrorMode3InMirrorView
            arrMirrorModes[16] = mirrorMode11InMirrorView
            arrMirrorModes[17] = mirrorMode17InMirrorView
            arrMirrorModes[18] = mirrorMode18InMirrorView
            arrMirrorModes[19] = mirrorMode19InMirrorView
            arrMirrorModes[20] = mirrorMode20InMirrorView
        }

        // Side-by-side layout: two halves and four quarters in the view, plus the matching source rects
        private fun layoutSideBySideRects(
            w: Int,
            h: Int,
        ) {
            // Example for a 1080x2096 view: boxHeight 1080 fits, so left is 0 and top is 508. The
            // halves are (0,508,540,1588) and (540,508,1080,1588).
            val viewWidth = w.toFloat()
            var boxHeight = aspectHeight / aspectWidth * viewWidth
            var halfWidth = viewWidth / 2f
            val viewHeight = h.toFloat()
            var srcLeft = 0f
            val left: Float
            // When the square box is taller than the view, it shrinks to the view height and is
            // centred. A 2000x1000 view gives fittedHalfWidth 500, left 500, and a box of
            // (500,0,1500,1000).
            if (boxHeight > viewHeight) {
                val fittedHalfWidth = aspectWidth / aspectHeight * viewHeight / 2f
                boxHeight = viewHeight
                left = halfWidth - fittedHalfWidth
                halfWidth = fittedHalfWidth
            } else {
                left = 0f
            }
            val top = topOffset + (viewHeight - boxHeight) / 2f
            var srcBottom = bmpHeight.toFloat()
            val middleX = halfWidth + left
            val bottom = boxHeight + top
            leftHalfRect = RectF(left, top, middleX, bottom)

            val right = halfWidth + middleX
            rightHalfRect = RectF(middleX, top, right, bottom)

            sideBySideBoxRect = RectF(left, top, right, bottom)

            sideBySidePanMode = 1

            val srcRight: Float
            val srcTop: Float
            // Crop the bitmap to the half-tile shape, 1:2 here. A 3000x4000 bitmap is cropped
            // sideways to 500..2500 over its full height, and sideBySidePanMode 1 makes it pan
            // horizontally. A bitmap more than twice as tall as it is wide is cropped vertically
            // instead and gets 5.
            if (bmpHeight * aspectWidth <= aspectHeight * 2f * bmpWidth) {
                srcLeft = (bmpWidth - aspectWidth / aspectHeight * bmpHeight / 2f) / 2f
                srcRight = aspectWidth / aspectHeight * bmpHeight / 2f + srcLeft
                srcTop = 0f
            } else {
                srcTop = (bmpHeight - bmpWidth * 2 * (aspectHeight / aspectWidth)) / 2f
                srcBottom = bmpWidth * 2 * (aspectHeight / aspectWidth) + srcTop
                sideBySidePanMode = 5
                srcRight = bmpWidth.toFloat()
            }

            // for bitmap
            sideBySideSrcRect = RectF(srcLeft, srcTop, srcRight, srcBottom)

            // The left half of the crop. For a 3000x4000 bitmap cropped to 500..2500, this is
            // 500..1500 by 4000, which is 1:4 like each strip.
            quarterSrcRect = RectF(srcLeft, srcTop, (srcRight - srcLeft) / 2f + srcLeft, srcBottom)

            // With halfWidth 540, each strip is 270 wide, so the strips start at 0, 270, 540 and
            // 810.
            val quarterWidth = halfWidth / 2f
            val firstX = quarterWidth + left
            quarterRect1 = RectF(left, top, firstX, bottom)

            val secondX = quarterWidth + firstX
            quarterRect2 = RectF(firstX, top, secondX, bottom)

            val thirdX = quarterWidth + secondX
            quarterRect3 = RectF(secondX, top, thirdX, bottom)

            quarterRect4 = RectF(thirdX, top, quarterWidth + thirdX, bottom)
        }

        // Two by two grid layout in the view, plus the matching source rect
        private fun layoutGridRects(
            w: Int,
            h: Int,
        ) {
            // Example for a 1080x2096 view: halfHeight 540 and top 508. The centre is at
            // (540,1048), and the box is (0,508,1080,1588).
            val viewWidth = w.toFloat()
            var halfHeight = aspectHeight / aspectWidth * viewWidth / 2f
            var halfWidth = viewWidth / 2f
            val viewHeight = h.toFloat()
            var srcLeft = 0f
            val left: Float
            if (halfHeight > viewHeight) {
                val fittedHalfWidth = aspectWidth / aspectHeight * viewHeight / 2f
                halfHeight = viewHeight
                left = halfWidth - fittedHalfWidth
                halfWidth = fittedHalfWidth
            } else {
                left = 0f
            }
            val top = topOffset + (viewHeight - halfHeight * 2f) / 2f
            var srcRight = bmpWidth.toFloat()
            var srcBottom = bmpHeight.toFloat()
            val middleX = halfWidth + left
            val middleY = halfHeight + top
            topLeftRect = RectF(left, top, middleX, middleY)

            val right = halfWidth + middleX
            topRightRect = RectF(middleX, top, right, middleY)

            val bottom = halfHeight + middleY
            bottomLeftRect = RectF(left, middleY, middleX, bottom)

            bottomRightRect = RectF(middleX, middleY, right, bottom)

            gridBoxRect = RectF(left, top, right, bottom)

            val srcTop: Float
            // The grid crop is square. A landscape or square bitmap is trimmed sideways and pans
            // horizontally (gridPanMode 1); a portrait bitmap is trimmed top and bottom.
            if (bmpHeight * aspectWidth <= bmpWidth * aspectHeight) {
                srcLeft = (bmpWidth - aspectWidth / aspectHeight * bmpHeight) / 2f
                srcRight = aspectWidth / aspectHeight * bmpHeight + srcLeft
                gridPanMode = 1
                srcTop = 0f
            } else {
                // A 3000x4000 bitmap keeps rows 500..3500, a 3000x3000 square, and gridPanMode is
                // set to 0 for vertical pan.
                srcTop = (bmpHeight - bmpWidth * (aspectHeight / aspectWidth)) / 2f
                srcBottom = srcTop + bmpWidth * (aspectHeight / aspectWidth)
                gridPanMode = 0
            }

            // for bitmap
            gridSrcRect = RectF(srcLeft, srcTop, srcRight, srcBottom)
        }

        // Stacked layout: top and bottom halves in the view, plus the matching source rect
        private fun layoutStackedRects(
            w: Int,
            h: Int,
        ) {
            // Example for a 1080x2096 view: halfHeight 540 and top 508. That gives topHalfRect
            // (0,508,1080,1048) and bottomHalfRect (0,1048,1080,1588).
            var boxWidth = w.toFloat()
            var halfHeight = aspectHeight / aspectWidth * boxWidth / 2f
            val viewHeight = h.toFloat()
            var srcLeft = 0f
            val left: Float
            if (halfHeight > viewHeight) {
                val fittedHalfWidth = aspectWidth / aspectHeight * viewHeight / 2f
                halfHeight = viewHeight
                left = boxWidth / 2f - fittedHalfWidth
                boxWidth = fittedHalfWidth
            } else {
                left = 0f
            }
            val top = topOffset + (viewHeight - halfHeight * 2f) / 2f
            val right = boxWidth + left
            val middleY = halfHeight + top
            topHalfRect = RectF(left, top, right, middleY)

            val bottom = halfHeight + middleY
            bottomHalfRect = RectF(left, middleY, right, bottom)

            stackedBoxRect = RectF(left, top, right, bottom)

            var srcRight = bmpWidth.toFloat()
            var srcBottom = bmpHeight.toFloat()
            stackedPanMode = 0
            val srcTop: Float
            // Crop to the half-box shape, 2:1 here. A 3000x4000 bitmap becomes rows 1250..2750,
            // with stackedPanMode 0 for vertical pan. A bitmap more than twice as wide as it is
            // tall is cropped sideways instead and gets 6.
            if (aspectWidth * 2f * bmpHeight > bmpWidth * aspectHeight) {
                val ratio = aspectHeight / aspectWidth
                srcTop = (bmpHeight - bmpWidth * ratio / 2f) / 2f
                srcBottom = srcTop + ratio * bmpWidth / 2f
            } else {
                val ratio = aspectWidth / aspectHeight
                srcLeft = (bmpWidth - bmpHeight * 2 * ratio) / 2f
                // Example: a 5000x2000 bitmap keeps columns 500..4500, a 4000x2000 strip.
                stackedPanMode = 6
                srcRight = bmpHeight * 2 * ratio + srcLeft
                srcTop = 0f
            }

            // bitmap
            stackedSrcRect = RectF(srcLeft, srcTop, srcRight, srcBottom)
        }

        /**
         * Draws one mode onto the canvas, with matrixImgMirrorView as the outer transform: the
         * identity on screen, or the export crop shift when saving. Every tile samples the same
         * drawBitmapSrc.
         */
        private fun drawMirror(
            canvas: Canvas,
            bitmap: Bitmap?,
            mirrorMode: MirrorMode?,
            matrixImgMirrorView: Matrix,
        ) {
            // The first tile gets only the outer transform, with no flip.
            canvas.setMatrix(matrixImgMirrorView)
            // Mode 0 ignores the MirrorMode and draws the whole bitmap fitted by
            // fitMatrix. A null or recycled bitmap is skipped, but the canvas matrix is
            // still replaced.
            if (currentModeIndex == 0) {
                if (bitmap != null && !bitmap.isRecycled) {
                    val baseMatrixVal = fitMatrix ?: return
                    canvas.drawBitmap(bitmap, baseMatrixVal, paintInMirrorView)
                }
            } else {
                if (bitmap != null && !bitmap.isRecycled) {
                    canvas.drawBitmap(bitmap, mirrorMode!!.drawBitmapSrc, mirrorMode.rect1, paintInMirrorView)
                }

                // The mode's flip is applied first, in layout coordinates, and the outer transform
                // after it. In an export, the left half (0..1024 of 2048) is flipped to 1024..2048
                // and only then shifted up by 963.5; in the reverse order the shift would be
                // flipped as well.
                matrixInMirrorView1.set(mirrorMode!!.matrix1)
                matrixInMirrorView1.postConcat(matrixImgMirrorView)
                canvas.setMatrix(matrixInMirrorView1)

                if (bitmap != null && !bitmap.isRecycled) {
                    canvas.drawBitmap(bitmap, mirrorMode.drawBitmapSrc, mirrorMode.rect2, paintInMirrorView)
                }

                // Only modes whose tileCount is 4 draw the third and fourth tiles. Other modes stop
                // after rect2.
                if (mirrorMode.tileCount == 4) {
                    matrixInMirrorView2.set(mirrorMode.matrix2)
                    matrixInMirrorView2.postConcat(matrixImgMirrorView)
                    canvas.setMatrix(matrixInMirrorView2)

                    if (bitmap != null && !bitmap.isRecycled) {
                        canvas.drawBitmap(bitmap, mirrorMode.drawBitmapSrc, mirrorMode.rect3, paintInMirrorView)
                    }

                    matrixInMirrorView3.set(mirrorMode.matrix3)
                    matrixInMirrorView3.postConcat(matrixImgMirrorView)
                    canvas.setMatrix(matrixInMirrorView3)

                    if (bitmap != null && !bitmap.isRecycled) {
                        canvas.drawBitmap(bitmap, mirrorMode.drawBitmapSrc, mirrorMode.rect4, paintInMirrorView)
                    }
                }
            }
        }

        /**
         * Recomputes the flip matrices and all rects for the given size, then replaces every
         * MirrorMode. Pans held in the old modes are lost unless the caller copies srcRect back.
         * The layout functions run before initMirrorModes because they set the pan codes it reads.
         */
        fun updateLayout(
            newWidth: Int,
            newHeight: Int,
            invalidate: Boolean,
        ) {
            // reset flip matrices for new size
            resetFlipMatrices(newWidth, newHeight)
            layoutSideBySideRects(newWidth, newHeight)
            layoutStackedRects(newWidth, newHeight)
            layoutGridRects(newWidth, newHeight)
            initMirrorModes()
            if (invalidate) {
                postInvalidate()
            }
        }

        /**
         * Looks up the slot for currentModeIndex. An index outside 0..20 throws.
         */
        val currentMirrorMode: MirrorMode?
            get() = arrMirrorModes[this.currentModeIndex]

        /**
         * Renders the current mode off screen at export size and returns the saved path, or an
         * empty string when shouldSave is false. It ends by laying out again at width by height,
         * so these must be the view's on-screen size.
         */
        fun saveMirrorBitmap(
            shouldSave: Boolean,
            width: Int,
            height: Int,
        ): String? {
            val matrix = Matrix()
            val bitmap: Bitmap
            val canvas: Canvas
            if (currentModeIndex == 0) {
                val srcScreenWidth = widthPxMirror.toFloat()
                val srcScreenHeight = (heightPxMirror - topOffset).toFloat()
                // The same fit as the init block: for a 1080x2096 view and a 3000x4000 bitmap,
                // this draws 1080x1440 at (0,328).
                val scale = kotlin.math.min(srcScreenWidth / bmpWidth, srcScreenHeight / bmpHeight)
                val drawX = (srcScreenWidth - (bmpWidth * scale)) / 2f
                val drawY = topOffset + (srcScreenHeight - (bmpHeight * scale)) / 2f
                val drawWidth = (bmpWidth * scale).toInt()
                val drawHeight = (bmpHeight * scale).toInt()
                val maxSize = MediaUtils.getMaxImageSize()
                val maxDimension = kotlin.math.max(drawHeight, drawWidth)
                // Scales the fitted image so its longer side reaches the maximum size. With a
                // maximum of 2048, 2048/1440 is about 1.42, which gives an output of about
                // 1536x2048.
                val resizeRatio = maxSize.toFloat() / maxDimension

                Logger.log(MirrorEditingActivity.getTag(), "btmScale $resizeRatio")

                // Calculate new dimensions based on the resize ratio
                val newBtmWidth = (drawWidth * resizeRatio).toInt()
                val newBtmHeight = (drawHeight * resizeRatio).toInt()

                // If the scaled size truncates to 0 or less, the on-screen size is used for that
                // side instead.
                val resultWidth =
                    if (newBtmWidth > 0) {
                        newBtmWidth
                    } else {
                        Logger.log(MirrorEditingActivity.getTag(), "newBtmWidth")
                        drawWidth
                    }
                val resultHeight =
                    if (newBtmHeight > 0) {
                        newBtmHeight
                    } else {
                        Logger.log(MirrorEditingActivity.getTag(), "newBtmHeight")
                        drawHeight
                    }

                // Create the output bitmap
                bitmap = Bitmap.createBitmap(resultWidth, resultHeight, Bitmap.Config.ARGB_8888)
                canvas = Canvas(bitmap)
                matrix.reset()
                // Moves the fitted image's top-left corner to the origin first, then enlarges it,
                // so (0,328)-(1080,1768) fills the output.
                matrix.postTranslate(-drawX, -drawY)
                matrix.postScale(resizeRatio, resizeRatio)
                canvas.setMatrix(matrix)

                val mirrorMode = arrMirrorModes[currentModeIndex]
                if (filter.name == getString(R.string.original)) {
                    drawMirror(canvas, bitmapCopy, mirrorMode, matrix)
                } else {
                    drawMirror(canvas, originalBitmap, mirrorMode, matrix)
                }
            } else {
                // Scales the shorter view side up to the maximum size. With a maximum of 2048 and
                // a 1080x2096 view, the scale is about 1.896, which lays out at 2048x3975.
                var requestedScale = MediaUtils.getMaxImageSize().toFloat() / kotlin.math.min(width, height)
                // With both aspects at 16 this condition is false, so the scale is left as it is.
                if (aspectHeight > aspectWidth) requestedScale = (aspectWidth * requestedScale) / aspectHeight
                // Falls back to 1 when the maximum size is 0 or less.
                if (requestedScale <= 0f) requestedScale = 1f

                val imgWidth = (width * requestedScale).roundToInt()
                val imgHeight = (height * requestedScale).roundToInt()

                val mirrorMode = arrMirrorModes[currentModeIndex]
                // Saved before updateLayout, because that call replaces this mode and its panned
                // crop.
                val srcRect = mirrorMode!!.srcRect
                // Lay out at the enlarged size without invalidating, so that boxRect gives the
                // output frame. At 2048x3975, the side-by-side box is 2048x2048.
                updateLayout(imgWidth, imgHeight, false)

                // Reads through the activity's mirrorView, which matches this view only while it
                // is the current one.
                var outputWidth = mirrorView!!.currentMirrorMode!!.boxRect.width().roundToInt()
                var outputHeight = mirrorView!!.currentMirrorMode!!.boxRect.height().roundToInt()

                // An odd size is trimmed by one pixel, so 2049 becomes 2048.
                if (outputWidth % 2 == 1) outputWidth--
                if (outputHeight % 2 == 1) outputHeight--

                // Create the output bitmap
                bitmap = Bitmap.createBitmap(outputWidth, outputHeight, Bitmap.Config.ARGB_8888)
                canvas = Canvas(bitmap)
                matrix.reset()
                // Shifts the centred box to the origin. At 2048x3975 with a 2048x2048 box, the
                // shift is (0, -963.5).
                matrix.postTranslate((-(imgWidth - outputWidth) / 2f), (-(imgHeight - outputHeight) / 2f))

                val rebuiltMirrorMode = arrMirrorModes[currentModeIndex]
                // Puts the user's pan back on the freshly built mode before drawing.
                rebuiltMirrorMode!!.srcRect = srcRect
                rebuiltMirrorMode.updateBitmapSrc()

                if (filter.name.equals(getString(R.string.original))) {
                    drawMirror(canvas, bitmapCopy, rebuiltMirrorMode, matrix)
                } else {
                    drawMirror(canvas, originalBitmap, rebuiltMirrorMode, matrix)
                }

                // Draws the optional bmpDraw overlay with the same crop shift, into the mode's box
                // at export size.
                if (drawBitmap && bmpDraw != null && !bmpDraw!!.isRecycled) {
                    canvas.setMatrix(matrix)
                    val currentMirrorMode = arrMirrorModes[currentModeIndex]
                    canvas.drawBitmap(bmpDraw!!, null, currentMirrorMode!!.boxRect, paintInMirrorView)
                }
            }

            // The overlay goes over the fitted image area in mode 0, and over the box rect in
            // other modes, using the export matrix.
            if (bmpTempInMirrorView != null && !bmpTempInMirrorView!!.isRecycled) {
                if (currentModeIndex == 0) {
                    val overlayRect = RectF()
                    overlayRect.set(0f, 0f, bmpWidth.toFloat(), bmpHeight.toFloat())
                    fitMatrix!!.mapRect(overlayRect)
                    canvas.setMatrix(matrix)
                    canvas.drawBitmap(bmpTempInMirrorView!!, null, overlayRect, paintInMirrorView)
                } else {
                    val overlayRect = RectF()
                    val mirrorMode = arrMirrorModes[currentModeIndex]
                    overlayRect.set(mirrorMode!!.boxRect)
                    canvas.setMatrix(matrix)
                    canvas.drawBitmap(bmpTempInMirrorView!!, null, overlayRect, paintInMirrorView)
                }
            }
            // When shouldSave is false, nothing is written and an empty string is returned.
            val resultedPath = if (shouldSave) FileUtils.saveBitmap(this@MirrorEditingActivity, bitmap, true) else ""
            // Restore original layout after saving, keeping the panned source rect
            val originalMirrorMode = arrMirrorModes[currentModeIndex]
            updateLayout(width, height, false)

            val restoredMirrorMode = arrMirrorModes[currentModeIndex]
            restoredMirrorMode!!.srcRect = originalMirrorMode!!.srcRect
            restoredMirrorMode.updateBitmapSrc()

            return resultedPath
        }

        /**
         * Pans rectF in place by the drag deltas, clamped so it stays inside the bitmap. It
         * changes only one axis, picked by the current mode's panMode.
         */
        fun moveRect(
            rectF: RectF,
            deltaX: Float,
            deltaY: Float,
        ) {
            var deltaX = deltaX
            var deltaY = deltaY
            // The mode's panMode picks the pan axis. 1, 4 and 6 slide the source rect
            // sideways, and 0, 3 and 5 slide it up and down. Any other value leaves it where it
            // is. Drag deltas are in view pixels and are applied to the bitmap-space rect
            // unchanged.
            if ((arrMirrorModes[currentModeIndex]!!.panMode == 1) ||
                (arrMirrorModes[currentModeIndex]!!.panMode == 4) ||
                (arrMirrorModes[currentModeIndex]!!.panMode == 6)
            ) {
                // For panMode 4 with a touch on the left half, the delta is negated twice. A 30 px
                // drag then moves the crop +30; on the right half it moves -30.
                if (arrMirrorModes[currentModeIndex]!!.panMode == 4) deltaX *= -1f
                if (touchInLeftHalf &&
                    arrMirrorModes[currentModeIndex]!!.panMode !=
                    6
                ) {
                    deltaX *= -1f
                }
                // Clamps against the bitmap edges. With left at 500, a -600 drag is cut to -500,
                // giving 0..2000. With right at 2500 on a 3000-wide bitmap, +600 is cut to +500.
                val left = rectF.left
                if (left + deltaX < 0f) {
                    deltaX = -left
                }
                val right = rectF.right
                if (right + deltaX >= bmpWidth) {
                    deltaX = bmpWidth - right
                }
                rectF.left = left + deltaX
                rectF.right = right + deltaX
            } else if ((arrMirrorModes[currentModeIndex]!!.panMode == 0) ||
                (arrMirrorModes[currentModeIndex]!!.panMode == 3) ||
                (arrMirrorModes[currentModeIndex]!!.panMode == 5)
            ) {
                if (arrMirrorModes[currentModeIndex]!!.panMode == 3) deltaY *= -1f
                if (touchInTopHalf &&
                    arrMirrorModes[currentModeIndex]!!.panMode != 5
                ) {
                    deltaY *= -1f
                }
                // The same clamp vertically. With the crop at 1250..2750 on a 4000-high bitmap, a
                // -2000 drag is cut to -1250, giving 0..1500.
                val top = rectF.top
                if (top + deltaY < 0f) {
                    deltaY = -top
                }
                val bottom = rectF.bottom
                if (bottom + deltaY >= bmpHeight) {
                    deltaY = bmpHeight - bottom
                }
                rectF.top = top + deltaY
                rectF.bottom = bottom + deltaY
            }
        }

        /**
         * Draws the mode with the identity base matrix, then any bmpDraw and bmpTempInMirrorView
         * overlays on top, and finally the default View drawing.
         */
        override fun onDraw(canvas: Canvas) {
            if (filter.name.equals(getString(R.string.original))) {
                val currentMode = arrMirrorModes[currentModeIndex]
                drawMirror(canvas, bitmapCopy, currentMode, matrixInMirrorView)
            } else {
                val currentMode = arrMirrorModes[currentModeIndex]
                drawMirror(canvas, originalBitmap, currentMode, matrixInMirrorView)
            }
            if (drawBitmap && bmpDraw != null && !bmpDraw!!.isRecycled) {
                canvas.setMatrix(matrixInMirrorView)
                val currentMirrorMode = arrMirrorModes[currentModeIndex]
                canvas.drawBitmap(bmpDraw!!, null, currentMirrorMode!!.boxRect, paintInMirrorView)
            }
            if (bmpTempInMirrorView != null && !bmpTempInMirrorView!!.isRecycled) {
                if (currentModeIndex == 0) {
                    fittedImageRect.set(0f, 0f, bmpWidth.toFloat(), bmpHeight.toFloat())
                    fitMatrix!!.mapRect(fittedImageRect)
                    canvas.setMatrix(matrixInMirrorView)
                    canvas.drawBitmap(bmpTempInMirrorView!!, null, fittedImageRect, paintInMirrorView)
                } else {
                    canvas.setMatrix(matrixInMirrorView)
                    val currentMirrorMode =
                        arrMirrorModes[currentModeIndex]
                    canvas.drawBitmap(bmpTempInMirrorView!!, null, currentMirrorMode!!.boxRect, paintInMirrorView)
                }
            }
            super.onDraw(canvas)
        }

        /**
         * Records which half the touch started in and pans on moves. The halves are split at the
         * activity's screenWidth and screenHeight, which equal this view's size when it was built.
         */
        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(motionEvent: MotionEvent): Boolean {
            val touchX = motionEvent.x
            val touchY = motionEvent.y
            when (motionEvent.action) {
                MotionEvent.ACTION_DOWN -> {
                    touchInLeftHalf = touchX < (screenWidth / 2)
                    touchInTopHalf = touchY < (screenHeight / 2)
                    lastTouchX = touchX
                    lastTouchY = touchY
                }

                // Each move pans the current mode's source rect by the distance since the last
                // event. drawMirror draws from drawBitmapSrc, not srcRect, so the moved rect has to
                // go through updateBitmapSrc before the redraw.
                MotionEvent.ACTION_MOVE -> {
                    val mirrorMode = arrMirrorModes[currentModeIndex]
                    moveRect(mirrorMode!!.srcRect, touchX - lastTouchX, touchY - lastTouchY)
                    mirrorMode.updateBitmapSrc()
                    lastTouchX = touchX
                    lastTouchY = touchY
                }
            }

            // Redraws after every event, including the initial touch and the release.
            postInvalidate()

            // Returning true claims the whole gesture, so this view keeps receiving the move
            // events.
            return true
        }

        /**
         * No range check; an index above 20 throws at the next arrMirrorModes lookup.
         */
        fun setCurrentMode(mode: Int) {
            currentModeIndex = mode
        }

        fun setDrawBitmap(drawBitmap: Boolean) {
            this.drawBitmap = drawBitmap
        }
    }
}
