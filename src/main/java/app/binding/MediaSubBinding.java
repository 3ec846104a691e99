/*
 * Binds fragment_media_sub, a FrameLayout with a recycler list and an included empty-state layout.
 * It has the same shape as the gallery binding but looks up the list under rvAllFiles. bind builds
 * the nested empty-layout binding from layoutEmpty first, then finds the list, and throws naming
 * the first missing id.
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

public final class MediaSubBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LayoutRecyclerEmptyviewBinding emptyLayout;

    /**
     * Bound from id rvAllFiles; non-null once bind returns.
     */
    @NonNull
    public final CustomRecyclerView recyclerView;

    private MediaSubBinding(@NonNull FrameLayout rootView, @NonNull LayoutRecyclerEmptyviewBinding emptyLayout,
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
     * parent must be non-null when attachToParent is true, since addView is called on it.
     */
    @NonNull
    public static MediaSubBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_media_sub, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MediaSubBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.layoutEmpty;
            View emptyLayout = ViewBindings.findChildViewById(rootView, id);
            if (emptyLayout != null) {
                // Built before rvAllFiles is searched, so anything raised while binding the empty
                // layout comes first.
                LayoutRecyclerEmptyviewBinding layoutRecyclerEmptyviewBinding = LayoutRecyclerEmptyviewBinding.bind(emptyLayout);
                id = R.id.rvAllFiles;
                CustomRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
                if (recyclerView != null) {
                    // The root is cast to FrameLayout; a different root type fails here, after
                    // both lookups have succeeded.
                    return new MediaSubBinding((FrameLayout) rootView, layoutRecyclerEmptyviewBinding, recyclerView);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
