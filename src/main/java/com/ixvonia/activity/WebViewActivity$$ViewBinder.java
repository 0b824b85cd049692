/*
 * Looks up the web view and progress bar by id through the ButterKnife Finder, casts them onto the
 * activity's fields, and clears both in unbind; no click listeners are set.
 */
package com.ixvonia.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.nnccom.opendoor.R;

public class WebViewActivity$$ViewBinder<T extends WebViewActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.webView, "field 'webView'");
        target.webView = (WebView) finder.castView(view, R.id.webView, "field 'webView'");
        view = (View) finder.findRequiredView(source, R.id.progressBar, "field 'progressBar'");
        target.progressBar = (ProgressBar) finder.castView(view, R.id.progressBar, "field 'progressBar'");
    }

    @Override
    public void unbind(T target) {
        target.webView = null;
        target.progressBar = null;
    }
}
