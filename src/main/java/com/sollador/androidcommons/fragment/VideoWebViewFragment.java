/*
 * Plays a video URL inside a WebView by wrapping it in a small HTML page with a 320 by 180 embed
 * element. createInstance stores the URL in the arguments; onCreateView only inflates the layout
 * and keeps the WebView; onResume builds the page and loads it each time the fragment resumes.
 */
package com.sollador.androidcommons.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sollador.androidcommons.R;

public class VideoWebViewFragment extends BaseFragment {
    private static final String KEY_URL = "RSS_WEB_PAGE";
    private WebView mWebView;

    /**
     * Factory that stores the URL under the private KEY_URL, the only key onResume reads.
     */
    public static VideoWebViewFragment createInstance(String url) {
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        VideoWebViewFragment videoWebViewFragment = new VideoWebViewFragment();
        videoWebViewFragment.setArguments(bundle);
        return videoWebViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.activity_view_web_view, container, false);

        mWebView = (WebView) v.findViewById(R.id.web_view);
        return v;
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onResume() {
        super.onResume();

        // The URL is HTML-escaped before it goes into the src attribute, so quotes or angle
        // brackets in it cannot end the attribute.
        String url = getArguments().getString(KEY_URL);
        String html = String.format("<html><body style=\"margin:0\"><embed id=\"yt\" src=\"%s\" type=\"application/x-shockwave-flash\" width=\"320\" height=\"180\"></embed></body></html>",
                url == null ? null : TextUtils.htmlEncode(url));

        WebSettings webSettings = mWebView.getSettings();
        // JavaScript is turned on before loading, since it has to be set before the page runs.
        webSettings.setJavaScriptEnabled(true);

        // Setting any WebViewClient keeps link navigation inside this WebView instead of handing
        // it to an external browser.
        mWebView.setWebViewClient(new WebViewClient() {

        });

        // A null base URL loads the generated page without a base location.
        mWebView.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);
    }
}
