/*
 * Holds typed references to every view of the photo editor's text panel, so callers reach them
 * without repeated lookups. bind wraps a root that is already inflated, and the constructor
 * resolves each child through find. find throws a NullPointerException naming the first id it
 * cannot find, so a binding is either complete or never created. getRoot returns the same root
 * view it was given.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.splitcamera.R;

/**
 * Binds seek_bar, the photo editor's text panel (included as mainSeekBarView): text field, fonts,
 * colour, alignment, shadow and opacity.
 */
public final class SeekBarBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView rvFonts;
    @NonNull
    public final AppCompatEditText edtText;
    @NonNull
    public final AppCompatImageView ivAlignLeft;
    @NonNull
    public final AppCompatImageView ivAlignCenter;
    @NonNull
    public final AppCompatImageView ivAlignRight;
    @NonNull
    public final CardView cvColor;
    @NonNull
    public final AppCompatImageView ivDoneTextEditing;
    @NonNull
    public final AppCompatImageView ivSelectedColor;
    @NonNull
    public final SeekBar sbOpacity;
    @NonNull
    public final SeekBar sbShadow;
    @NonNull
    public final AppCompatTextView tvShadow;
    @NonNull
    public final AppCompatTextView tvOpacity;

    /**
     * The root must be a LinearLayout or the cast throws before any lookup. Lookups run in field
     * order, so a layout missing several ids reports only the earliest one in this list.
     */
    private SeekBarBinding(@NonNull View rootView) {
        this.rootView = (LinearLayout) rootView;
        rvFonts = find(rootView, R.id.rvFonts);
        edtText = find(rootView, R.id.edtText);
        ivAlignLeft = find(rootView, R.id.ivAlignLeft);
        ivAlignCenter = find(rootView, R.id.ivAlignCenter);
        ivAlignRight = find(rootView, R.id.ivAlignRight);
        cvColor = find(rootView, R.id.cvColor);
        ivDoneTextEditing = find(rootView, R.id.ivDoneTextEditing);
        ivSelectedColor = find(rootView, R.id.ivSelectedColor);
        sbOpacity = find(rootView, R.id.sbOpacity);
        sbShadow = find(rootView, R.id.sbShadow);
        tvShadow = find(rootView, R.id.tvShadow);
        tvOpacity = find(rootView, R.id.tvOpacity);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * There is no inflate form here; the caller must pass a root that is already inflated.
     */
    @NonNull
    public static SeekBarBinding bind(@NonNull View rootView) {
        return new SeekBarBinding(rootView);
    }

    /**
     * The result is cast unchecked to the field's type, so a view of another class under the same
     * id fails with a ClassCastException at the assignment, not here. getResourceName turns the
     * numeric id into its readable name for the message.
     */
    private static <T extends View> T find(View rootView, int id) {
        T view = ViewBindings.findChildViewById(rootView, id);
        if (view == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        return view;
    }
}
