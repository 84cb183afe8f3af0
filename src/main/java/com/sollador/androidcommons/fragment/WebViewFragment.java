/*
 * Shows an HTML fragment passed under the "html" argument in a transparent, software-rendered
 * WebView. The fragment is wrapped in a page that links webview.css from the app's assets, and the
 * base URL points at the assets html folder so relative references in the content resolve there. A
 * page-load callback applies the same layer and background settings again once loading finishes,
 * then an analytics event is sent.
 */
package com.sollador.androidcommons.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollador.androidcommons.App;
import com.sollador.androidcommons.R;

public class WebViewFragment extends AbstractFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        String html = getArguments().getString("html");

        View root = inflater.inflate(R.layout.fragment_web_view, container, false);
        WebView webView = (WebView) root.findViewById(R.id.webView);
        // The asset base URL lets relative images and styles in the content load from the html
        // assets folder.
        webView.loadDataWithBaseURL("file:///android_asset/html/", buildHtmlPage(html), "text/html", "utf-8", "");
        // Software rendering is only set on API levels that have setLayerType (Honeycomb and
        // above), and it lets the transparent background show through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setBackgroundColor(Color.TRANSPARENT);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                    // The layer type and transparent background are applied again after the page
                    // finishes loading.
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                view.setBackgroundColor(Color.TRANSPARENT);
            }
        });

        ((App) getActivity().getApplication()).sendAnalytics(this, "html_page");
        return root;
    }

    /**
     * Adds the content unchanged between the body tags, after a head that links the shared
     * stylesheet.
     */
    private String buildHtmlPage(String content) {
        return "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/html/webview.css\" /></head><body>"
                + content + "</body></html>";
    }
}
