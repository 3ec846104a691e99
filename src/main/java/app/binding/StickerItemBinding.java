/*
 * Gives typed access to the sticker thumbnail layout. inflate builds the view and hands it to
 * bind, which finds the image child and throws if it is absent. clickArea and the root are the
 * same FrameLayout object, so a listener set on either one acts on the whole item.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.splitcamera.R;

/**
 * Binds sticker_item: a sticker, frame or overlay thumbnail; the root is the click area.
 */
public final class StickerItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout clickArea;
    @NonNull
    public final AppCompatImageView stickerImage;

    private StickerItemBinding(@NonNull FrameLayout rootView, @NonNull AppCompatImageView stickerImage) {
        this.rootView = rootView;
        this.clickArea = rootView;
        this.stickerImage = stickerImage;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StickerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated with attach false, so parent only supplies layout params. It is
        // added by hand only when asked, and then parent must not be null or addView throws.
        View root = inflater.inflate(R.layout.sticker_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StickerItemBinding bind(@NonNull View rootView) {
        AppCompatImageView stickerImage = ViewBindings.findChildViewById(rootView, R.id.stickerImage);
        if (stickerImage == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.stickerImage)));
        }
        // The cast throws if the layout's root is anything other than a FrameLayout.
        return new StickerItemBinding((FrameLayout) rootView, stickerImage);
    }
}
