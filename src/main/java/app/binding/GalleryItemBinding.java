/*
 * Binds item_gallery, a RelativeLayout cell with three image views. bind finds ivExpand, ivImage
 * and ivSelected in that order and stops with a NullPointerException that names the first absent
 * id. Only after all three are found does it cast the root, which serves as both rootView and
 * container.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.splitcamera.R;

public final class GalleryItemBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Not looked up by id; bind sets it to the root itself.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final AppCompatImageView expandImage;

    @NonNull
    public final AppCompatImageView image;

    @NonNull
    public final AppCompatImageView selectedImage;

    /**
     * Three AppCompatImageView parameters come in a row, so swapping two of them in the call in
     * bind would still compile; keep the order expandImage, image, selectedImage.
     */
    private GalleryItemBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView expandImage,
                               @NonNull AppCompatImageView image, @NonNull AppCompatImageView selectedImage,
                               @NonNull RelativeLayout container) {
        this.rootView = rootView;
        this.expandImage = expandImage;
        this.image = image;
        this.selectedImage = selectedImage;
        this.container = container;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GalleryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the item root; parent, if given, only
        // shapes its layout params until addView is called for attachToParent.
        View root = inflater.inflate(R.layout.item_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleryItemBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            // Example: with ivExpand present and ivImage absent, id stays R.id.ivImage and
            // ivSelected is never searched.
            id = R.id.ivExpand;
            AppCompatImageView expandImage = ViewBindings.findChildViewById(rootView, id);
            if (expandImage != null) {
                id = R.id.ivImage;
                AppCompatImageView image = ViewBindings.findChildViewById(rootView, id);
                if (image != null) {
                    id = R.id.ivSelected;
                    AppCompatImageView selectedImage = ViewBindings.findChildViewById(rootView, id);
                    if (selectedImage != null) {
                        RelativeLayout container = (RelativeLayout) rootView;

                        return new GalleryItemBinding((RelativeLayout) rootView, expandImage, image,
                                selectedImage, container);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
