/*
 * Binds item_date_title_media, a LinearLayout with a single title text view; bind does one lookup
 * and either returns the binding or throws naming tvTitle.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.splitcamera.R;

public final class ItemDateTitleMediaBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Found by id tvTitle among the root's children; never null once bind returns.
     */
    @NonNull
    public final AppCompatTextView titleText;

    private ItemDateTitleMediaBinding(@NonNull LinearLayout rootView, @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemDateTitleMediaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_date_title_media, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemDateTitleMediaBinding bind(@NonNull View rootView) {
        // With only one lookup no label block is needed: id is assigned once, and it is what the
        // error reports.
        int id = R.id.tvTitle;
        AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            // The root is cast to LinearLayout only after tvTitle has been found.
            return new ItemDateTitleMediaBinding((LinearLayout) rootView, titleText);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

}
