/*
 * Builds a one-page in-app browser from intent extras. subSetControles reads the extras, falls
 * back to the policy address when none or a blank one is given, then either shows the toolbar with
 * its title and subtitle or hides it. Last it configures and loads the WebView. A progress bar
 * follows the loading, and onBackPressed walks the page history before it closes the screen.
 */
package com.fenlero.client.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.fenlero.client.R;

import pe.com.selnelia.actividad.SDCompactActivity;
import pe.com.selnelia.binder.SDBindView;
import pe.com.renlerel.util.ExtraKeys;
import pe.com.renlerel.util.UtilClient;

/**
 * Shows the privacy policy page (opened from ActTerminosPoliticas). Extras: the title
 * (KEY_EXTRA_WEB_VIEW_TITLE), the toolbar switch (KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR, the string
 * "with_toolbar" shows it), and optionally a subtitle, another address (KEY_EXTRA_WEB_VIEW_URL)
 * and DOM storage ("DomStorageEnabled"). Without an address the policy address of the settings
 * (string mp_web_view_politicas_url) is loaded.
 */
public class ActWebViewPoliticas extends SDCompactActivity {

    /**
     * Exact value the toolbar extra must hold; any other value, or no value, hides the toolbar.
     */
    private static final String WITH_TOOLBAR = "with_toolbar";

    @SDBindView(R.id.act_wvp_toolbar)
    Toolbar toolbar;
    @SDBindView(R.id.act_wvp_progress)
    ProgressBar progressBar;
    @SDBindView(R.id.act_wvp_web_view)
    WebView webView;

    @Override
    protected void subSetControles() {
        setContentView(R.layout.activity_web_view_politicas);
        setStatusBarDark(UtilClient.fnIfClientStatusBarDark(this));

        // Every extra is optional; with no bundle at all, each default below is used.
        Bundle extras = getIntent().getExtras();
        String titulo = null;
        String subtitulo = null;
        String url = null;
        boolean conToolbar = false;
        boolean domStorage = false;
        if (extras != null) {
            titulo = extras.getString(ExtraKeys.KEY_EXTRA_WEB_VIEW_TITLE);
            subtitulo = extras.getString(ExtraKeys.KEY_EXTRA_WEB_VIEW_SUBTITLE);
            url = extras.getString(ExtraKeys.KEY_EXTRA_WEB_VIEW_URL);
            // equals is called on the constant, so a missing extra (null) just gives false.
            conToolbar = WITH_TOOLBAR.equals(extras.getString(ExtraKeys.KEY_EXTRA_WEB_VIEW_WITH_TOOLBAR));
            domStorage = extras.getBoolean(ExtraKeys.KEY_EXTRA_WEB_VIEW_SET_DOM_STORAGE_ENABLED, false);
        }
        // An address of only spaces, such as "  ", counts as missing after trim.
        if (url == null || url.trim().isEmpty()) {
            url = getString(R.string.mp_web_view_politicas_url);
        }

        if (conToolbar) {
            setCompactToolbar(toolbar, true);
            // Title and subtitle are applied only when given; otherwise the toolbar keeps the
            // activity's default title.
            if (titulo != null) {
                setTitle(titulo);
            }
            if (subtitulo != null) {
                setSubtitle(subtitulo);
            }
        } else {
            // GONE rather than INVISIBLE, so the web view also takes the toolbar's space.
            toolbar.setVisibility(View.GONE);
        }

        WebSettings settings = webView.getSettings();
        // JavaScript is always on; DOM storage is on only when the caller asked for it, and false
        // otherwise.
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(domStorage);
        // Links of the page open here, not in an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress runs from 0 to 100; at 100 the bar hides, and it shows again when a new
                // page starts loading.
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }
        });
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the pages opened inside the web view; only on the first page
        // does it close the screen.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
