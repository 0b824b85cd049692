/*
 * Builds a WebView for one banner passed in the fragment's arguments as a Parcelable and loads its
 * clickUrl; the view stays blank when the banner or its address is missing.
 */
package com.calnovia.ehome.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calnovia.ehome.entity.BannerBo;

/**
 * Shows the page of a banner (its clickUrl) inside the app.
 */
public class WebFragment extends Fragment {
    private static final String BANNER = "bo";

    /**
     * Keeping the banner in the arguments lets the system restore it when it recreates the
     * fragment; a fragment created any other way has getArguments() null.
     */
    public static WebFragment newInstance(BannerBo banner) {
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        args.putParcelable(BANNER, banner);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        webView.getSettings().setJavaScriptEnabled(true);
        // Setting a client keeps followed links inside this WebView instead of handing them to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        BannerBo banner = getArguments().getParcelable(BANNER);
        if (banner != null && banner.clickUrl != null) {
            webView.loadUrl(banner.clickUrl);
        }
        return webView;
    }
}
