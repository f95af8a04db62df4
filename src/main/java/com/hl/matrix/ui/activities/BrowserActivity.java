/*
 * Shows one web page in an in-app WebView, its address taken from the launching intent, with back,
 * forward, share and close controls. Links tapped inside the page open in the same WebView, and at
 * each page start and finish the back and forward icons are tinted by whether history allows that
 * move. The WebView is paused, with loading stopped, when the activity pauses and resumed when it
 * resumes.
 */
package com.hl.matrix.ui.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hl.matrix.R;
import com.hl.matrix.ui.widgets.IconFontTextView;

public class BrowserActivity extends BaseActivity {

    @Bind(R.id.browser_view) WebView webView;
    @Bind(R.id.forward_btn) IconFontTextView forwardBtn;
    @Bind(R.id.back_btn) IconFontTextView backBtn;

    /**
     * Does nothing when there is no forward history, which matches the disabled tint set by the
     * client.
     */
    @OnClick(R.id.forward_btn) void onForwardClick(){
        if(webView.canGoForward()) {
            webView.goForward();
        }
    }

    @OnClick(R.id.back_btn) void onBackClick(){
        if(webView.canGoBack()) {
            webView.goBack();
        }
    }

    @OnClick(R.id.share_btn) void onShareClick(){
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        // Shares the address and title of whatever page is showing at the moment of the tap.
        sendIntent.putExtra(Intent.EXTRA_TEXT, webView.getUrl());
        sendIntent.putExtra(Intent.EXTRA_TITLE, webView.getTitle());
        sendIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The chooser's heading is the app name.
        startActivity(Intent.createChooser(sendIntent, getResources().getText(R.string.app_name)));
    }

    @OnClick(R.id.close_btn) void onCloseClick(){
        // Leaves through normal back handling, not through WebView history as the back button
        // does.
        onBackPressed();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called ahead of super.onCreate, so the base class already sees it disabled while it
        // creates the screen.
        setStatusBarColorEnabled(false);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.browser_layout);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // With no intent, the WebView keeps its default settings and loads nothing.
        if (intent != null) {
            String url = intent.getStringExtra("url_extra");

            WebSettings s = webView.getSettings();
            // JavaScript and DOM storage are on and file access is off for every page this view
            // loads.
            s.setJavaScriptEnabled(true);
            s.setSupportZoom(false);
            s.setDomStorageEnabled(true);
            s.setAppCacheEnabled(true);
            s.setAllowFileAccess(false);
            s.setCacheMode(WebSettings.LOAD_DEFAULT);
            s.setLoadWithOverviewMode(false);
            s.setRenderPriority(WebSettings.RenderPriority.HIGH);
            s.setPluginState(WebSettings.PluginState.ON);
            webView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);

            // Set before loadUrl so the first page's start and finish already update the buttons.
            webView.setWebViewClient(new BrowserWebViewClient());
            webView.loadUrl(url);
        }


    }

    @Override
    protected void onResume() {
        resumeWebView();
        super.onResume();
    }

    @Override
    protected void onPause() {
        // Runs before the superclass pause, so loading stops as soon as the screen leaves view.
        pauseWebView();
        super.onPause();
    }

    public void pauseWebView() {
        if (webView != null) {
            webView.onPause();
            // A half-loaded page is stopped here; resumeWebView does not reload it.
            webView.stopLoading();
        }
    }

    public void resumeWebView() {
        if (webView != null) {
            webView.onResume();
        }
    }

    private class BrowserWebViewClient extends WebViewClient {


        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the url here and returning true keeps every link inside this WebView instead
            // of handing it to another app.
            if (view != null) {
                view.loadUrl(url);
            }
            return true;
        }

        @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Reads the activity's webView rather than the callback's view; this client is only
            // set on that one WebView.
            if(webView.canGoBack()){
                backBtn.setTextColor(app.getThemeColor(R.attr.normal_text_color));
            }else {
                backBtn.setTextColor(app.getThemeColor(R.attr.disable_color));
            }

            if (webView.canGoForward()) {
                forwardBtn.setTextColor(app.getThemeColor(R.attr.normal_text_color));
            }else {
                forwardBtn.setTextColor(app.getThemeColor(R.attr.disable_color));
            }

            super.onPageStarted(view, url, favicon);
        }

        @Override public void onPageFinished(WebView view, String url) {
            // Repeated on finish so the tint reflects history as it stands once the page has
            // loaded.
            if(webView.canGoBack()){
                backBtn.setTextColor(app.getThemeColor(R.attr.normal_text_color));
            }else {
                backBtn.setTextColor(app.getThemeColor(R.attr.disable_color));
            }

            if (webView.canGoForward()) {
                forwardBtn.setTextColor(app.getThemeColor(R.attr.normal_text_color));
            }else {
                forwardBtn.setTextColor(app.getThemeColor(R.attr.disable_color));
            }

            super.onPageFinished(view, url);
        }
    }

}
