/*
 * Gives typed access to the three views of the dialog_buy_adfree_pending layout, whose root is a
 * LinearLayout. inflate builds that layout and hands its root to bind. bind looks up llapp, tvBuy
 * and tvDesc in that order, throws on the first one missing, and otherwise passes them all to the
 * private constructor, so every field is non-null.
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

public final class BuyAdfreeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout appLayout;

    @NonNull
    public final AppCompatTextView buyText;

    @NonNull
    public final AppCompatTextView descText;

    /**
     * Private: only bind creates instances, after its null checks.
     */
    private BuyAdfreeBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout appLayout,
                             @NonNull AppCompatTextView buyText, @NonNull AppCompatTextView descText) {
        this.rootView = rootView;
        this.appLayout = appLayout;
        this.buyText = buyText;
        this.descText = descText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BuyAdfreeBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true, parent must be non-null; the inflater is told not to attach so
     * that it returns the layout root, which is then added by hand.
     */
    @NonNull
    public static BuyAdfreeBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_buy_adfree_pending, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BuyAdfreeBinding bind(@NonNull View rootView) {
        // id keeps the last id tried, so if tvBuy is missing the message names tvBuy and tvDesc is
        // never searched.
        int id;
        missingId:
        {
            id = R.id.llapp;
            LinearLayout appLayout = ViewBindings.findChildViewById(rootView, id);
            if (appLayout != null) {
                id = R.id.tvBuy;
                AppCompatTextView buyText = ViewBindings.findChildViewById(rootView, id);
                if (buyText != null) {
                    id = R.id.tvDesc;
                    AppCompatTextView descText = ViewBindings.findChildViewById(rootView, id);
                    if (descText != null) {
                        // The root is cast to LinearLayout; a layout with a different root type
                        // fails here with ClassCastException.
                        return new BuyAdfreeBinding((LinearLayout) rootView, appLayout, buyText, descText);
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
