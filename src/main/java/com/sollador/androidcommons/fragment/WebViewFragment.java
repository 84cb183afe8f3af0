package com.sollador.androidcommons.fragment;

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
        webView.loadDataWithBaseURL("file:///android_asset/html/", buildHtmlPage(html), "text/html", "utf-8", "");
        if (Build.VERSION.SDK_INT >= 11){
            webView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        webView.setBackgroundColor(0);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                if (Build.VERSION.SDK_INT >= 11){
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                }
                view.setBackgroundColor(0);
            }
        });

        ((App) getActivity().getApplication()).sendAnalytics(this, "html_page");
        return root;
    }

    private String buildHtmlPage(String content) {
        return "<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/html/webview.css\" /></head><body>"
                + content + "</body></html>";
    }
}
