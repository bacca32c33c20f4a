/*
 * Puts a WebView, set up by its Builder, into a container and loads pages into it. The owner
 * passes its onResume, onPause and onDestroy on.
 */
package com.soldaro.minshbusinessvisitor.webview;

import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WebLoader {

    private final ViewGroup container;

    private final WebView webView;

    private WebLoader(Builder builder) {
        container = builder.container;
        webView = new WebView(container.getContext());
        WebSettings settings = webView.getSettings();
        settings.setAllowFileAccess(builder.allowFileAccess);
        settings.setJavaScriptEnabled(builder.javaScriptEnabled);
        settings.setCacheMode(builder.cacheMode);
        // Links open in this view, not in a browser.
        webView.setWebViewClient(new WebViewClient());
        container.addView(webView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Shows the given HTML text. */
    public void loadHtmlValue(String html) {
        webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    /** Takes the view out of its container and frees it. */
    public void onDestroy() {
        container.removeView(webView);
        webView.destroy();
    }

    public static class Builder {

        private ViewGroup container;
        private boolean allowFileAccess;
        private boolean javaScriptEnabled;
        private int cacheMode = WebSettings.LOAD_DEFAULT;

        public Builder container(ViewGroup container) {
            this.container = container;
            return this;
        }

        public Builder allowFileAccess(boolean allowFileAccess) {
            this.allowFileAccess = allowFileAccess;
            return this;
        }

        public Builder javaScriptEnabled(boolean javaScriptEnabled) {
            this.javaScriptEnabled = javaScriptEnabled;
            return this;
        }

        public Builder cacheMode(int cacheMode) {
            this.cacheMode = cacheMode;
            return this;
        }

        public WebLoader build() {
            return new WebLoader(this);
        }
    }
}
