package com.sollador.androidcommons.fragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.gcm.DeviceNameHelper;
import com.sollador.androidcommons.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class HtmlFragment extends AbstractFragment {

	private String  content;
	private DeviceNameHelper deviceNameHelper;
	
	/**
	 * Load as data the html contained in the given path. Fix paths in the html to 
	 * ensure it looks ok.
	 */	
	public void loadData(Resources resources, String path) {
		// Read html data from path.
		String html;
		try {
		    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			InputStream in = resources.getAssets().open(path);
			int read = in.read();
			while (read != -1) {
				bytes.write(read);
				read = in.read();
			}
			in.close();
			// Decoded with the platform default charset.
			html = bytes.toString();
		} catch (IOException e) {
			// On failure this message becomes the page content, so the view still has something to
			// show.
			html = "Unable to retrieve page " + path + ".";
			Logger.e("", "Unable to retrieve html page " + path + ".", e);
		}
		// Replace paths to images so that images will render in html.
		html = html.replaceAll("../images/", "file:///android_asset/location_images/");
		// Replace path to stylesheet that defines style of html.
		html = html.replaceAll("../style.css", "file:///android_asset/html/webview.css");
		this.content = html;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View v = inflater.inflate(R.layout.html, container, false);
		WebView w = (WebView) v.findViewById(R.id.webView);
		w.getSettings().setJavaScriptEnabled(false);
        w.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// If the content of the WebView is a URL then load the URL, otherwise
        // load a 'page' from the content.
        if (content.toLowerCase().startsWith("http")) {
			w.loadUrl(this.content);            
        } else {
            w.loadData(content, "text/html", "UTF-8");
        }
		// Disable the application cache.
        w.getSettings().setAppCacheEnabled(false);

		deviceNameHelper = new DeviceNameHelper(getActivity());
		// Forward touch-up events on the WebView to the DeviceNameHelper.
		w.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent motionEvent) {
				if(motionEvent.getAction() == MotionEvent.ACTION_UP) {
					deviceNameHelper.onClick();
					// Only touch-up is consumed. Other events return false so the WebView still
					// handles them.
					return true;
				}
				return false;
			}
		});
		return v;
	}
	
	public void setContent(String content) {
	    this.content = content;
	}
}
