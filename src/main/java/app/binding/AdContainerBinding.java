/*
 * Binds layout_ad_container, whose single required child is adContainer under a RelativeLayout
 * root. inflate builds the tree and optionally attaches it, then bind either finds the child or
 * throws NullPointerException naming its id.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.splitcamera.R;

/**
 * Binds layout_ad_container, included by the screens as rlAds; adContainer holds the banner.
 */
public final class AdContainerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final RelativeLayout adContainer;

    private AdContainerBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout adContainer) {
        this.rootView = rootView;
        this.adContainer = adContainer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AdContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so the parent only supplies layout params. A true attachToParent with a
        // null parent throws NullPointerException at addView.
        View root = inflater.inflate(R.layout.layout_ad_container, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AdContainerBinding bind(@NonNull View rootView) {
        int id = R.id.adContainer;
        RelativeLayout adContainer = ViewBindings.findChildViewById(rootView, id);
        if (adContainer != null) {
            // The root is cast only after the child is found, so a missing child is reported
            // before a wrong root type could raise ClassCastException.
            return new AdContainerBinding((RelativeLayout) rootView, adContainer);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
