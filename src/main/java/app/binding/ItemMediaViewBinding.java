/*
 * Binds item_media_view, a FrameLayout root holding one required ImageView, ivMedia, which is
 * exposed as mediaView. inflate creates the tree, adds it to the parent only when asked, and
 * passes the root to bind. bind returns the binding or throws NullPointerException naming the
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.splitcamera.R;

/**
 * Binds item_media_view, one thumbnail cell of the picker's grid.
 */
public final class ItemMediaViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView mediaView;

    private ItemMediaViewBinding(@NonNull FrameLayout rootView, @NonNull ImageView mediaView) {
        this.rootView = rootView;
        this.mediaView = mediaView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMediaViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only. When attachToParent is false, the root is
        // returned unattached.
        View root = inflater.inflate(R.layout.item_media_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemMediaViewBinding bind(@NonNull View rootView) {
        int id = R.id.ivMedia;
        ImageView mediaView = ViewBindings.findChildViewById(rootView, id);
        if (mediaView != null) {
            // Throws ClassCastException if the layout root is not a FrameLayout. This cast runs
            // only once ivMedia has been found.
            return new ItemMediaViewBinding((FrameLayout) rootView, mediaView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
