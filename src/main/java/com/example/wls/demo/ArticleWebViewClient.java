/*
 * WebView client for the article detail page. Links open inside the same view. When a page
 * finishes, it turns on JavaScript and network images, hides the loading view, schedules a reveal
 * task and calls the activity's clickImage.
 */
package com.example.wls.demo;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class ArticleWebViewClient extends WebViewClient {
    ArticleWebViewClient(ArticalDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Returning true after loadUrl tells the WebView that the app handled the link, so every link
     * loads in this same view.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // The default implementation cancels the load on certificate errors
        super.onReceivedSslError(view, handler, error);
    }

    public void onPageFinished(WebView view, String url) {
        view.getSettings().setJavaScriptEnabled(true);
        view.getSettings().setBlockNetworkImage(false);
        super.onPageFinished(view, url);
        activity.loading_layout.setVisibility(View.GONE);
        // DetailRevealTask runs 500 ms after the page finishes, on the thread of the activity's
        // handler.
        activity.handler.postDelayed(new DetailRevealTask(this), 500L);
        activity.clickImage();
        if (!view.getSettings().getLoadsImagesAutomatically())
            view.getSettings().setLoadsImagesAutomatically(true);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        view.getSettings().setJavaScriptEnabled(true);
        super.onPageStarted(view, url, favicon);
    }

    final ArticalDetailActivity activity;
}
