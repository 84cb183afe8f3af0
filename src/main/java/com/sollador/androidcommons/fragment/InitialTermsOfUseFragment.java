/*
 * Shows a terms-of-use HTML page from the app assets in a WebView, with a continue button that
 * moves the user on. loadData reads the asset into a string and rewrites its relative image and
 * stylesheet paths to asset URLs. While the page is shown, onCreateView hides the action bar and
 * disables back navigation. onClick shows the action bar again, then replaces this screen with one
 * chosen from the first-time-use flag and boolean resources.
 */
package com.sollador.androidcommons.fragment;

import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.activity.MainActivity;
import com.sollador.androidcommons.util.InstallationHelper;
import com.sollador.androidcommons.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class InitialTermsOfUseFragment extends AbstractFragment implements View.OnClickListener {
	/**
	 * Reads the whole asset one byte at a time and decodes it with the platform default charset.
	 * On IOException the returned text is a short error message, so the WebView still has
	 * something to display.
	 */
	private String loadData(final Resources resources, final String htmlPageName) {
		String html;
		try {
			ByteArrayOutputStream ba = new ByteArrayOutputStream();
			InputStream is = resources.getAssets().open(htmlPageName);

			for (int ch = is.read(); ch != -1; ch = is.read()) {
				ba.write(ch);
			}

			is.close();
			html = ba.toString();
		} catch (IOException e) {
			html = "Unable to retrieve page " + htmlPageName + ".";
			Logger.e("", "Unable to retrieve html page " + htmlPageName + ".", e);
		}

		// Rewrites the relative paths the asset pages use so that images and the stylesheet
		// resolve to files under the app assets, because the HTML is loaded with loadData and has
		// no page URL to resolve against.
		html = html.replaceAll("../images/", "file:///android_asset/location_images/");
		html = html.replaceAll("../style.css", "file:///android_asset/html/webview.css");

		return html;
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		final View view = inflater.inflate(R.layout.initial_terms_of_use, container, false);
		view.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_default)));

		final MainActivity activity = (MainActivity) getActivity();
        activity.setEnableBackButton(false);
        activity.getSupportActionBar().setHomeButtonEnabled(false);
        activity.getSupportActionBar().hide();
        
		final Button continueBtn = (Button) view.findViewById(R.id.btnContinue);
		continueBtn.setOnClickListener(this);
		
		//WebView
		final WebView wv = (WebView) view.findViewById(R.id.webView);
		wv.getSettings().setJavaScriptEnabled(false);
		wv.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		wv.getSettings().setAppCacheEnabled(false); // disable cache
		wv.loadData(loadData(getResources(), "html/terms_of_use.htm"), "text/html", "UTF-8");
		
		return view;
	}
	
	@Override
    public void onClick(View view) {
        
		MainActivity activity = (MainActivity) getActivity();
        activity.getSupportActionBar().show();
		
        // Routing order: a first-time user goes to settings. Otherwise the user goes to movies if
        // both movie flags are true, else to activities if that menu is enabled, else to events.
        // Only the activities screen is added with switchContent rather than the no-backstack
        // variant.
        if (InstallationHelper.isFirstTimeUse(getActivity()))
            activity.switchContentNoBackstack("Settings", new SettingsFragment());
        else {
            
            if (getActivity().getResources().getBoolean(R.bool.enableMovieMenu) && getResources().getBoolean(R.bool.showMoviesFirst)) {
                activity.switchContentNoBackstack("Movies",new MovieListFragment());
            } else {
                
                if  (getResources().getBoolean(R.bool.enableActivityMenu)) {
                    activity.switchContent(getResources().getString(R.string.activities),new ActivitiesFragment());
                }
                else {
                    activity.switchContentNoBackstack(getResources().getString(R.string.events), new EventsFragment());
                }
            }
        }
	}
}
