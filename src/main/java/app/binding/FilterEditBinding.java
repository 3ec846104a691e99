/*
 * Binds the item_filters_edit layout, a RelativeLayout root holding a filter image and a filter
 * label. bind finds ivFilter and then tvFilter, and throws naming the first one that is absent;
 * otherwise it builds the binding, whose container field is the root itself.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.splitcamera.R;

public final class FilterEditBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same object as rootView, taken by casting the root rather than by an id lookup.
     */
    @NonNull
    public final RelativeLayout container;

    @NonNull
    public final AppCompatImageView filterImage;

    @NonNull
    public final AppCompatTextView filterText;

    /**
     * Private; instances come only from bind once both lookups have succeeded.
     */
    private FilterEditBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView filterImage,
                              @NonNull RelativeLayout container, @NonNull AppCompatTextView filterText) {
        this.rootView = rootView;
        this.filterImage = filterImage;
        this.container = container;
        this.filterText = filterText;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * No parentless overload exists here; with attachToParent true, parent must be non-null
     * because it receives addView.
     */
    @NonNull
    public static FilterEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_filters_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterEditBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.ivFilter;
            AppCompatImageView filterImage = ViewBindings.findChildViewById(rootView, id);
            if (filterImage != null) {
                // The cast happens only after ivFilter was found, so a missing ivFilter is
                // reported before any ClassCastException from a root of the wrong type.
                RelativeLayout container = (RelativeLayout) rootView;
                id = R.id.tvFilter;
                AppCompatTextView filterText = ViewBindings.findChildViewById(rootView, id);
                if (filterText != null) {
                    return new FilterEditBinding((RelativeLayout) rootView, filterImage, container, filterText);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
