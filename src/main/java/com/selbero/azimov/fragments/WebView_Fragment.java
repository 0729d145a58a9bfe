/*
 * Builds a WebView and loads the nav's url parameter or, when that is empty, its html parameter;
 * with neither, the view stays blank.
 */
package com.selbero.azimov.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.selbero.azimov.pojo.Nav;

/**
 * Shows the nav's "url" parameter, or its "html" parameter, in a WebView.
 */
public class WebView_Fragment extends AzimovFragmentImpl {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(getActivity());
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());

        Nav nav = getNavFromArgs();
        String url = nav == null ? null : nav.getParam("url");
        String html = nav == null ? null : nav.getParam("html");
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else if (!TextUtils.isEmpty(html)) {
            // With a null base URL, relative links in the markup have no page to resolve against.
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
        }
        return webView;
    }
}
