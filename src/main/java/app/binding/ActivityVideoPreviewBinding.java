/*
 * Gives typed, non-null references to every view the video-preview screen uses, so callers read
 * fields instead of looking views up by id. The static inflate methods build the
 * activity_video_preview layout and pass its root to bind. bind looks up each required child by id
 * in a fixed order and stops at the first one it cannot find. Only when every lookup succeeds does
 * bind call the private constructor, so a constructed binding always has every field set. The root
 * must be a RelativeLayout, and it also serves as the container field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.splitcamera.R;
import com.jalsavan.splitcamera.utils.view.VideoPlayView;

/**
 * Immutable once built; the only way to get an instance is through bind, either directly or
 * through one of the inflate methods.
 */
public final class ActivityVideoPreviewBinding implements ViewBinding {
    /**
     * The layout's top-level view, returned by getRoot; it is the same object that container
     * refers to.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * A nested binding built by AdContainerBinding.bind from the view with id rlAds, so the ad
     * views are reached as fields of ads rather than looked up here.
     */
    @NonNull
    public final AdContainerBinding ads;

    @NonNull
    public final AppCompatImageView backButton;

    /**
     * Not found by id: bind casts the root itself, so container and getRoot() return the same
     * object.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final View clicker;

    @NonNull
    public final AppCompatImageView facebookButton;

    @NonNull
    public final AppCompatImageView instaButton;

    /**
     * Bound from tvEndTime; bind checks it before tvStartTime, so if both are absent the error
     * names tvEndTime.
     */
    @NonNull
    public final AppCompatTextView endTime;

    @NonNull
    public final AppCompatImageView moreButton;

    @NonNull
    public final AppCompatImageView playPauseButton;

    /**
     * Bound from sbVideo; like every public view field it is non-null once bind returns, because
     * bind throws rather than store a null.
     */
    @NonNull
    public final SeekBar seekBar;

    @NonNull
    public final AppCompatTextView startTime;

    @NonNull
    public final AppCompatImageView whatsAppButton;

    @NonNull
    public final LinearLayout timeLayout;

    @NonNull
    public final RelativeLayout toolbar;

    /**
     * Bound from clVideo, the second id bind checks, right after clTop.
     */
    @NonNull
    public final ConstraintLayout videoContainer;

    /**
     * Bound from vpvSavedVideo, the last id bind checks, so its absence is only reported after all
     * other views were found.
     */
    @NonNull
    public final VideoPlayView videoView;

    @NonNull
    public final LinearLayout videoDataLayout;

    /**
     * Bound from clTop, the first id bind checks; if it is missing no other lookup runs.
     */
    @NonNull
    public final ConstraintLayout topBar;

    /**
     * Private so that instances come only from bind, which has already null-checked every
     * argument; six parameters share the type AppCompatImageView, so swapping two of them in the
     * call in bind would still compile.
     */
    private ActivityVideoPreviewBinding(@NonNull RelativeLayout rootView, @NonNull AdContainerBinding ads,
                               @NonNull AppCompatImageView backButton, @NonNull RelativeLayout container,
                               @NonNull View clicker, @NonNull AppCompatImageView facebookButton,
                               @NonNull AppCompatImageView instaButton, @NonNull AppCompatTextView endTime,
                               @NonNull AppCompatImageView moreButton, @NonNull AppCompatImageView playPauseButton,
                               @NonNull SeekBar seekBar, @NonNull AppCompatTextView startTime,
                               @NonNull AppCompatImageView whatsAppButton, @NonNull LinearLayout timeLayout,
                               @NonNull RelativeLayout toolbar, @NonNull ConstraintLayout videoContainer,
                               @NonNull VideoPlayView videoView, @NonNull LinearLayout videoDataLayout,
                               @NonNull ConstraintLayout topBar) {
        // Plain assignments with no checks of their own; all validation has already happened in
        // bind.
        this.rootView = rootView;
        this.ads = ads;
        this.backButton = backButton;
        this.container = container;
        this.clicker = clicker;
        this.facebookButton = facebookButton;
        this.instaButton = instaButton;
        this.endTime = endTime;
        this.moreButton = moreButton;
        this.playPauseButton = playPauseButton;
        this.seekBar = seekBar;
        this.startTime = startTime;
        this.whatsAppButton = whatsAppButton;
        this.timeLayout = timeLayout;
        this.toolbar = toolbar;
        this.videoContainer = videoContainer;
        this.videoView = videoView;
        this.videoDataLayout = videoDataLayout;
        this.topBar = topBar;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVideoPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it.
     */
    @NonNull
    public static ActivityVideoPreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false makes the inflater return the layout's own root rather than parent, while
        // a non-null parent still supplies suitable layout params for it.
        View root = inflater.inflate(R.layout.activity_video_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so if a view is missing the exception is thrown
        // with the root already added to parent.
        return bind(root);
    }

    /**
     * Writes each id into id just before its lookup; on the first null the nested ifs fall through
     * to the throw, and id then names that missing view. ViewBindings.findChildViewById searches
     * the children of rootView, not rootView itself, which is why container comes from casting the
     * root.
     */
    @NonNull
    public static ActivityVideoPreviewBinding bind(@NonNull View rootView) {
        // Holds the id currently being looked up; it is the only state that reaches the error
        // message.
        int id;
        missingId:
        {
            // Example: if clTop and clVideo are found but ivBack is not, id is left at R.id.ivBack
            // and the exception names ivBack; ivFacebook and every later id are never tried.
            id = R.id.clTop;
            ConstraintLayout topBar = ViewBindings.findChildViewById(rootView, id);
            if (topBar != null) {
                id = R.id.clVideo;
                ConstraintLayout videoContainer = ViewBindings.findChildViewById(rootView, id);
                if (videoContainer != null) {
                    id = R.id.ivBack;
                    AppCompatImageView backButton = ViewBindings.findChildViewById(rootView, id);
                    if (backButton != null) {
                        id = R.id.ivFacebook;
                        AppCompatImageView facebookButton = ViewBindings.findChildViewById(rootView, id);
                        if (facebookButton != null) {
                            id = R.id.ivInsta;
                            AppCompatImageView instaButton = ViewBindings.findChildViewById(rootView, id);
                            if (instaButton != null) {
                                id = R.id.ivMore;
                                AppCompatImageView moreButton = ViewBindings.findChildViewById(rootView, id);
                                if (moreButton != null) {
                                    id = R.id.ivPlayPause;
                                    AppCompatImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
                                    if (playPauseButton != null) {
                                        id = R.id.ivWhatsApp;
                                        AppCompatImageView whatsAppButton = ViewBindings.findChildViewById(rootView, id);
                                        if (whatsAppButton != null) {
                                            id = R.id.llTime;
                                            LinearLayout timeLayout = ViewBindings.findChildViewById(rootView, id);
                                            if (timeLayout != null) {
                                                id = R.id.llVideoData;
                                                LinearLayout videoDataLayout = ViewBindings.findChildViewById(rootView, id);
                                                if (videoDataLayout != null) {
                                                    id = R.id.rlAds;
                                                    // rlAds is fetched as a plain View because it is the
                                                    // root of an included layout whose children are
                                                    // resolved by AdContainerBinding.bind; that call
                                                    // runs before rlToolbar is checked.
                                                    View ads = ViewBindings.findChildViewById(rootView, id);
                                                    if (ads != null) {
                                                        AdContainerBinding adContainerBinding = AdContainerBinding.bind(ads);
                                                        // The root doubles as container; this cast throws
                                                        // ClassCastException if the layout root is not a
                                                        // RelativeLayout, and it runs before the remaining
                                                        // lookups.
                                                        RelativeLayout container = (RelativeLayout) rootView;
                                                        id = R.id.rlToolbar;
                                                        RelativeLayout toolbar = ViewBindings.findChildViewById(rootView, id);
                                                        if (toolbar != null) {
                                                            id = R.id.sbVideo;
                                                            SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
                                                            if (seekBar != null) {
                                                                id = R.id.tvEndTime;
                                                                AppCompatTextView endTime = ViewBindings.findChildViewById(rootView, id);
                                                                if (endTime != null) {
                                                                    id = R.id.tvStartTime;
                                                                    AppCompatTextView startTime = ViewBindings.findChildViewById(rootView, id);
                                                                    if (startTime != null) {
                                                                        id = R.id.viewClicker;
                                                                        View clicker = ViewBindings.findChildViewById(rootView, id);
                                                                        if (clicker != null) {
                                                                            id = R.id.vpvSavedVideo;
                                                                            VideoPlayView videoView = ViewBindings.findChildViewById(rootView, id);
                                                                            if (videoView != null) {
                                                                                // Reached only when all seventeen lookups returned
                                                                                // non-null; the root is passed twice, once as
                                                                                // rootView and once as container.
                                                                                return new ActivityVideoPreviewBinding((RelativeLayout) rootView, adContainerBinding,
                                                                                        backButton, container, clicker, facebookButton, instaButton, endTime, moreButton,
                                                                                        playPauseButton, seekBar, startTime, whatsAppButton, timeLayout, toolbar, videoContainer,
                                                                                        videoView, videoDataLayout, topBar);
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Produces a message such as "Missing required view with ID:
        // com.jalsavan.splitcamera:id/sbVideo", naming the first view that was absent.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
