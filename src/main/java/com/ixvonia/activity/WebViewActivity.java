/*
 * Shows the page named by the "url" extra in a WebView, with a progress bar until the page
 * finishes. onCreate binds the views, sets the title bar and calls initData, which hands off to
 * loadPage. A non-empty "title" extra replaces the app name in the title bar. onDestroy clears the
 * web view, detaches it from its parent and destroys it.
 */
package com.ixvonia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.calnovia.ehome.activity.BaseActivity;
import com.nnccom.opendoor.R;

import lib.common.util.PhoneValidator;

public class WebViewActivity extends BaseActivity {
    @Bind(R.id.webView)
    WebView webView;
    @Bind(R.id.progressBar)
    ProgressBar progressBar;
    private String url;

    /**
     * Shows the progress bar, applies the view settings, starts the load, then sets a client whose
     * onPageFinished hides the bar.
     */
    private void loadPage(WebView mWebView, String url) {
        progressBar.setVisibility(View.VISIBLE);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("UTF -8");
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);//设定支持viewport
        webSettings.setLoadWithOverviewMode(true);//自适应屏幕
        webSettings.setBuiltInZoomControls(false);//设置启用或禁用缩放
        webSettings.setSupportZoom(false);//启用或禁用缩放
        webSettings.setDisplayZoomControls(false);//隐藏原生的缩放控件
        // Colour 0 is fully transparent, so the layout behind shows until the page paints.
        webView.setBackgroundColor(0); // 设置背景色
        mWebView.loadUrl(url);
        // The client is set right after loadUrl starts, on the same thread, and it hides the
        // progress bar when a page finishes.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Defers to the default WebViewClient decision for each link.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    protected void initData() {
        loadPage(webView, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comm_webview);
        ButterKnife.bind(this);

        initTitle(R.drawable.icon_title_back_grey, getString(R.string.app_name), null);
        // The url is stored in a field before initData reads it.
        url = getIntent().getStringExtra("url");
        String title = getIntent().getStringExtra("title");
        if (!PhoneValidator.isEmpty(title)) {
            tvTitle.setText(title);
        }


        initData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        webView.clearHistory();
        webView.clearCache(false);
        // A blank page is loaded and memory freed before the view is taken out of its parent.
        webView.loadUrl("about:blank");
        webView.freeMemory();
        ((ViewGroup) webView.getParent()).removeView(webView);
        // The web view is destroyed only after it has been removed from the view hierarchy.
        webView.destroy();
        System.gc();
    }
}
