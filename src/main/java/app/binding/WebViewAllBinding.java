/*
 * Binds activity_webview_all, a RelativeLayout root with a settings icon, a toolbar, its title
 * text and a WebView. inflate builds the layout and passes its root to bind. bind looks up
 * ivSettings from this app's R, then tbMain, tvToolbarTitle and wvAll from com.module.R, and
 * throws on the first missing one. A successful bind fills every field.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.jalsavan.splitcamera.R;

public final class WebViewAllBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final AppCompatImageView settingsButton;

    /**
     * Typed as the AndroidX Toolbar; the view with id tbMain must be that class or a subclass, or
     * the assignment from findChildViewById fails with ClassCastException.
     */
    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final AppCompatTextView titleText;

    @NonNull
    public final WebView webView;

    private WebViewAllBinding(@NonNull RelativeLayout rootView, @NonNull AppCompatImageView settingsButton,
                              @NonNull Toolbar toolbar, @NonNull AppCompatTextView titleText, @NonNull WebView webView) {
        this.rootView = rootView;
        this.settingsButton = settingsButton;
        this.toolbar = toolbar;
        this.titleText = titleText;
        this.webView = webView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Parentless form: nothing is attached and no parent layout params are applied.
     */
    @NonNull
    public static WebViewAllBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToParent true requires a non-null parent.
     */
    @NonNull
    public static WebViewAllBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_webview_all, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static WebViewAllBinding bind(@NonNull View rootView) {
        int id;
        missingId:
        {
            id = R.id.ivSettings;
            AppCompatImageView settingsButton = ViewBindings.findChildViewById(rootView, id);
            if (settingsButton != null) {
                // The remaining ids come from another module's R class; resource ids from library
                // modules are merged into the app, so getResourceName in the error path can still
                // resolve them.
                id = com.module.R.id.tbMain;
                Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
                if (toolbar != null) {
                    id = com.module.R.id.tvToolbarTitle;
                    AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
                    if (titleText != null) {
                        id = com.module.R.id.wvAll;
                        WebView webView = ViewBindings.findChildViewById(rootView, id);
                        if (webView != null) {
                            // All four lookups have succeeded; the root is cast to RelativeLayout
                            // only now.
                            return new WebViewAllBinding((RelativeLayout) rootView, settingsButton, toolbar,
                                    titleText, webView);
                        }
                    }
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
