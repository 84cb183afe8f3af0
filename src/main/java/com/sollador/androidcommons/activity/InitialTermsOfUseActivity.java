/*
 * Shows the bundled terms of use in a WebView on a screen that back cannot leave. Pressing
 * continue starts the configured main activity and finishes this one. The HTML is read from app
 * assets, and its relative image and stylesheet paths are rewritten to asset URLs before loading.
 */
package com.sollador.androidcommons.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

@SuppressLint("MissingRegistered,Registered")
public class InitialTermsOfUseActivity extends AppCompatActivity implements View.OnClickListener {

	/**
	 * On API 21 to 24 the night-mode bits are cleared from the override configuration, forcing the
	 * non-night UI mode there.
	 */
	@Override
	public void applyOverrideConfiguration(Configuration overrideConfiguration) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1)
			overrideConfiguration.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
		super.applyOverrideConfiguration(overrideConfiguration);
	}

	private static Context getFixedContext(Context context) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)
			return context.createConfigurationContext(new Configuration());
		return context;
	}

	/**
	 * Reads the asset named by the relative path "name" fully into memory and returns it as a
	 * string. If the asset cannot be read, a short error message is returned in its place and the
	 * error is logged.
	 */
	private String loadData(Resources resources, String name) {
		String data;
		try {
			ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
			InputStream inputStream = resources.getAssets().open(name);
			// Copies one byte at a time until read returns -1 at end of stream.
			int i = inputStream.read();
			while(i != -1) {
				outputStream.write(i);
				i = inputStream.read();
			}
			inputStream.close();
			// Decodes with the platform default charset.
			data = outputStream.toString();
		} catch(IOException e) {
			data = "Unable to retrieve page "+name+".";
			Logger.e("", "Unable to retrieve html page "+name+".", e);
		}
		data = data.replaceAll("../images/", "file:///android_asset/location_images/");
		data = data.replaceAll("../style.css", "file:///android_asset/html/webview.css");
		return data;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.initial_terms_of_use);
		ActionBar actionBar = getSupportActionBar();
		// Assumes the theme supplies an action bar; without one getSupportActionBar returns null
		// and this throws.
		actionBar.hide();

		Button buttonContinue = (Button)findViewById(R.id.btnContinue);
		buttonContinue.setOnClickListener(this);

		WebView webView = (WebView) findViewById(R.id.webView);
		WebSettings settings = webView.getSettings();
		// The page is static HTML, so JavaScript and the app cache stay off.
		settings.setJavaScriptEnabled(false);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		settings.setAppCacheEnabled(false);
		webView.loadData(loadData(getResources(), "html/terms_of_use.htm"), "text/html", "UTF-8");
	}

	/**
	 * Looks up the main activity by the configured class name, as the notification service does,
	 * and falls back to MainActivity.
	 */
	@Override
	public void onClick(View view) {
		String mainActivityName = getString(R.string.mainActivityName);
		Class mainActivityClass;
		try {
			mainActivityClass = Class.forName(mainActivityName);
		} catch (ClassNotFoundException e) {
			mainActivityClass = MainActivity.class;
		}
		Intent intent = new Intent(this, mainActivityClass);
		startActivity(intent);
		// Finishing removes this screen from the task, so back from the main activity cannot
		// return here.
		finish();
	}

	/**
	 * Left empty so back does nothing; the continue button is the only way forward.
	 */
	@Override
	public void onBackPressed() {
	}
}
