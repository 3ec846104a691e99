/*
 * Binds item_font_type_list, whose root view is itself the text view, so no child lookup is needed
 * and bind only checks for null and casts.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.jalsavan.splitcamera.R;

public final class FontTypeItemBinding implements ViewBinding {
    @NonNull
    private final AppCompatTextView rootView;

    /**
     * Refers to the same AppCompatTextView as rootView.
     */
    @NonNull
    public final AppCompatTextView text;

    private FontTypeItemBinding(@NonNull AppCompatTextView rootView, @NonNull AppCompatTextView text) {
        this.rootView = rootView;
        this.text = text;
    }

    @Override
    @NonNull
    public AppCompatTextView getRoot() {
        return rootView;
    }

    @NonNull
    public static FontTypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_font_type_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FontTypeItemBinding bind(@NonNull View rootView) {
        // An explicit check makes a null argument fail with the message rootView; a non-null root
        // of another type fails at the cast below with ClassCastException instead.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        AppCompatTextView text = (AppCompatTextView) rootView;

        return new FontTypeItemBinding((AppCompatTextView) rootView, text);
    }

}
