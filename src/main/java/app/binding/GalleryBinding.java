/*
 * Binds fragment_gallery, a FrameLayout holding a recycler list and an included empty-state
 * layout. bind resolves layoutEmpty and hands it to LayoutRecyclerEmptyviewBinding.bind to get the
 * nested binding. It then finds rvGallery, throwing a NullPointerException that names the first
 * missing id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.common.module.databinding.LayoutRecyclerEmptyviewBinding;
import com.common.module.view.CustomRecyclerView;
import com.jalsavan.splitcamera.R;

public final class GalleryBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * A nested binding rather than a view; reach its views through its own fields and its root
     * through its getRoot.
     */
    @NonNull
    public final LayoutRecyclerEmptyviewBinding emptyLayout;

    @NonNull
    public final CustomRecyclerView recyclerView;

    private GalleryBinding(@NonNull FrameLayout rootView, @NonNull LayoutRecyclerEmptyviewBinding emptyLayout,
                          @NonNull CustomRecyclerView recyclerView) {
        this.rootView = rootView;
        this.emptyLayout = emptyLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * parent must be non-null when attachToParent is true; the inflater itself never attaches the
     * view.
     */
    @NonNull
    public static GalleryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_gallery, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static GalleryBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.layoutEmpty;
            View emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout != null) {
                // The nested bind runs before rvGallery is searched, so a problem inside the empty
                // layout surfaces first, even if rvGallery is also missing.
                LayoutRecyclerEmptyviewBinding layoutRecyclerEmptyviewBinding = LayoutRecyclerEmptyviewBinding.bind(emptyLayout);
                id = R.id.rvGallery;
                CustomRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    return new GalleryBinding((FrameLayout) rootView, layoutRecyclerEmptyviewBinding, recyclerView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
