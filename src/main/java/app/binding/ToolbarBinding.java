/*
 * Wraps the shared toolbar layout, exposing its Toolbar root, the title text and two end icons.
 * inflate builds the view and delegates to bind. bind resolves the three children in a fixed order
 * and either returns a binding holding all of them or throws naming the id that was not found.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.splitcamera.R;

/**
 * Binds layout_toolbar, included by the screens as tbMain: a title and two end icons.
 */
public final class ToolbarBinding implements ViewBinding {
    @NonNull
    private final Toolbar rootView;

    @NonNull
    public final AppCompatImageView ivEnd;

    @NonNull
    public final AppCompatImageView ivRateApp;

    @NonNull
    public final AppCompatTextView tvTitle;

    private ToolbarBinding(@NonNull Toolbar rootView, @NonNull AppCompatImageView ivEnd,
                           @NonNull AppCompatImageView ivRateApp, @NonNull AppCompatTextView tvTitle) {
        this.rootView = rootView;
        this.ivEnd = ivEnd;
        this.ivRateApp = ivRateApp;
        this.tvTitle = tvTitle;
    }

    @Override
    @NonNull
    public Toolbar getRoot() {
        return rootView;
    }

    @NonNull
    public static ToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // As in the other bindings, the view is inflated unattached so parent only supplies layout
        // params; attachToParent adds it afterwards and then needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_toolbar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ToolbarBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first view that is missing.
        int id;
        missingId: {
            // id is assigned before each lookup so that a break leaves it holding the id that
            // failed. For example, if ivEnd is found but ivRateApp is not, the exception names
            // ivRateApp and tvTitle is never looked up.
            id = R.id.ivEnd;
            AppCompatImageView ivEnd = ViewBindings.findChildViewById(rootView, id);
            if (ivEnd == null) {
                break missingId;
            }

            id = R.id.ivRateApp;
            AppCompatImageView ivRateApp = ViewBindings.findChildViewById(rootView, id);
            if (ivRateApp == null) {
                break missingId;
            }

            id = R.id.tvTitle;
            AppCompatTextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            // This is reached only when all three lookups succeed; the cast throws if the root is
            // not a Toolbar.
            return new ToolbarBinding((Toolbar) rootView, ivEnd, ivRateApp, tvTitle);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
