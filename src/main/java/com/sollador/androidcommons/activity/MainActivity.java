/*
 * Hosts the app's navigation drawer, content fragments and one-time help overlays. realOnCreate
 * sets up the action bar and drawer toggle and loads the menu fragment into the drawer. It then
 * chooses the first content screen: settings on first use; otherwise a notification target or a
 * default list chosen by boolean resources. Content changes go through switchContent or
 * switchContentNoBackstack, which set the title and delegate to FragmentHelper. Back presses go
 * first to the content fragment. The overlay's "already shown" state lives in default shared
 * preferences, one key per OverlayType.
 */
package com.sollador.androidcommons.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.sollador.androidcommons.ApplicationGCMListnerService;
import com.sollador.androidcommons.R;
import com.sollador.androidcommons.fragment.ActivitiesFragment;
import com.sollador.androidcommons.fragment.ActivityDetailFragment;
import com.sollador.androidcommons.fragment.AnnouncementDetailFragment;
import com.sollador.androidcommons.fragment.BaseFragment;
import com.sollador.androidcommons.fragment.EventsFragment;
import com.sollador.androidcommons.fragment.FragmentHelper;
import com.sollador.androidcommons.fragment.MenuFragment;
import com.sollador.androidcommons.fragment.MovieListFragment;
import com.sollador.androidcommons.fragment.SettingsFragment;
import com.sollador.androidcommons.gcm.NotificationActivator;
import com.sollador.androidcommons.util.InstallationHelper;
import com.sollador.androidcommons.util.Logger;

@SuppressLint("MissingRegistered,Registered")
public class MainActivity extends AppCompatActivity implements MenuFragment.MenuFragmentListener {

	/**
	 * Intent actions set by the notification service; realOnCreate compares the launch intent's
	 * action against them.
	 */
	public static final String ACTION_ANNOUNCEMENT = "com.sollador.androidcommons.activity.ACTION_ANNOUNCEMENT";
	public static final String ACTION_ACTIVITY = "com.sollador.androidcommons.activity.ACTION_ACTIVITY";

	/**
	 * CENTER has no case in showOverlay, so it adds no alignment rule and no padding.
	 */
	private enum OverlayAlign {
		LEFT, CENTER, RIGHT
	}

	/**
	 * Each overlay type carries its shared-preferences key, its help image and the side it is
	 * drawn on.
	 */
	public enum OverlayType {
		MENU("overlay_slide_menu", R.drawable.overlay_slide_menu, OverlayAlign.LEFT),
		SHOWTIMES("overlay_showtimes", R.drawable.overlay_showtimes, OverlayAlign.RIGHT);

		private String preferenceName;
		private int imageResourceID;
		private OverlayAlign align;

		OverlayType(String preferenceName, int imageResourceID, OverlayAlign align) {
			this.preferenceName = preferenceName;
			this.imageResourceID = imageResourceID;
			this.align = align;
		}
	}
	
	protected DrawerLayout drawerLayout;
	protected ActionBarDrawerToggle drawerToggle;
	protected MenuFragment menuFragment;
	/**
	 * When false, back presses are swallowed entirely, including the fragment callback.
	 */
	private boolean enableBackButton = true;

	/**
	 * Same night-mode clearing as the terms screen: on API 21 to 24 the override's night bits are
	 * removed.
	 */
	@Override
	public void applyOverrideConfiguration(Configuration overrideConfiguration) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1)
			overrideConfiguration.uiMode &= ~Configuration.UI_MODE_NIGHT_MASK;
		super.applyOverrideConfiguration(overrideConfiguration);
	}

	/**
	 * Only hides the keyboard when the focused view is an EditText.
	 */
	private void hideSoftKeyboard(){
		if(getCurrentFocus()!=null && getCurrentFocus() instanceof EditText){
			InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			inputMethodManager.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
		}
	}		

	/**
	 * The fragment in content_frame handles back first: a true return from backPressed stops
	 * default handling. A fragment that is not a BaseFragment throws ClassCastException, which is
	 * ignored, so the default back behavior runs.
	 */
	@Override
	public void onBackPressed() {
		if (enableBackButton) {
			boolean stopBackPropagation = false;
			try {
				BaseFragment baseFragment = (BaseFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
				if (baseFragment != null)
					stopBackPropagation = baseFragment.backPressed();
			} catch (ClassCastException e) {
				// We ignore this.
			}

			if (!stopBackPropagation)
				super.onBackPressed();
		}
	}

	public MainActivity() {
		super();
	}

	/**
	 * Setup is kept in the overridable realOnCreate, which runs after super.onCreate has
	 * completed.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		realOnCreate();

	}

	protected void realOnCreate() {
		ActionBar actionBar = getSupportActionBar();
		// The home button acts as the drawer toggle; the transparent icon keeps only the title and
		// indicator visible.
		actionBar.setDisplayHomeAsUpEnabled(true);
		actionBar.setHomeButtonEnabled(true);
		actionBar.setIcon(android.R.color.transparent);
		actionBar.setDisplayShowTitleEnabled(true);

		setContentView(R.layout.main);

		drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
		// set a custom shadow that overlays the main content when the drawer opens
		drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
		// Invalidating the options menu on open and close makes onPrepareOptionsMenu hide or
		// restore the items. Opening the drawer also hides the menu help overlay.
		drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close) {

			public void onDrawerClosed(View view) {
				super.onDrawerClosed(view);
				supportInvalidateOptionsMenu();
			}

			public void onDrawerOpened(View drawerView) {
				super.onDrawerOpened(drawerView);
				supportInvalidateOptionsMenu();
				showOverlay(OverlayType.MENU, false);
			}
		};
		drawerLayout.setDrawerListener(drawerToggle);
		
		// Obtained through the overridable getMenuFragment. commitAllowingStateLoss lets the
		// replace run even after state is saved; an IllegalStateException is only logged.
		menuFragment = getMenuFragment();
		try {
		    // Load Menu Fragment
		    getSupportFragmentManager().beginTransaction().replace(R.id.left_drawer, menuFragment).commitAllowingStateLoss();
		} catch (IllegalStateException e) {
			Logger.e("", "Cannot load fragment.", e);
		}

		// InstallationHelper is initialised before isFirstTimeUse is queried.
		InstallationHelper.init(getApplicationContext());

		// On first use, settings are shown without a back stack entry, and notifications are not
		// activated on this path.
		if (InstallationHelper.isFirstTimeUse(this)) {
			switchContentNoBackstack("Settings", new SettingsFragment());
			showSlideMenuOverlay(OverlayType.MENU);
		} else {
			showSlideMenuOverlay(OverlayType.MENU);
			activateNotifications();

			// Order of choice: announcement intent, activity intent, movies when both movie flags
			// are true, activities when enabled, otherwise events. The notification branches
			// assume the intent has extras.
			Intent intent = getIntent();
			if (intent != null && ACTION_ANNOUNCEMENT.equals(intent.getAction()))
				switchContentNoBackstack("Announcement", AnnouncementDetailFragment.newInstance(getIntent().getExtras().getString(ApplicationGCMListnerService.NOTIFICATION_RECORD_ID), null));
			else if (intent != null && ACTION_ACTIVITY.equals(intent.getAction()))
				switchContentNoBackstack("Activity", ActivityDetailFragment.newInstance(getIntent().getExtras().getString(ApplicationGCMListnerService.NOTIFICATION_RECORD_ID)));
			else if (getResources().getBoolean(R.bool.enableMovieMenu) && getResources().getBoolean(R.bool.showMoviesFirst))
				switchContentNoBackstack(getResources().getString(R.string.movies), new MovieListFragment());
			else if (getResources().getBoolean(R.bool.enableActivityMenu))
				switchContentNoBackstack(getResources().getString(R.string.activities), new ActivitiesFragment());
			else
				switchContentNoBackstack(getResources().getString(R.string.events), new EventsFragment());
		}
	}

	/**
	 * The first call for a type finds its preference false, shows the overlay and stores true.
	 * Each later call hides the overlay. For example, MENU is visible only on the first launch.
	 */
	public void showSlideMenuOverlay(OverlayType overlayType) {
		boolean isFirstTime = !PreferenceManager.getDefaultSharedPreferences(getBaseContext()).getBoolean(overlayType.preferenceName, false);
		if (isFirstTime) {
			showOverlay(overlayType, true);
			PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putBoolean(overlayType.preferenceName, true).apply();
		} else {
			showOverlay(overlayType, false);
		}
	}

	/**
	 * Marks the overlay as seen without showing it, so showSlideMenuOverlay will only hide it
	 * afterwards.
	 */
	public void setHideOverlayFlag(OverlayType overlayType) {
		PreferenceManager.getDefaultSharedPreferences(getBaseContext()).edit().putBoolean(overlayType.preferenceName, true).apply();
	}

	@SuppressWarnings("deprecation")
	public void showOverlay(OverlayType overlayType, boolean isVisible) {

		// One overlay container and image are shared by every type. Each call resets the image,
		// alignment and visibility.
		final ViewGroup layout = (ViewGroup) findViewById(R.id.overlay);
		ImageView overlayImage = (ImageView) findViewById(R.id.overlay_help);
		overlayImage.setImageResource(overlayType.imageResourceID);
		RelativeLayout.LayoutParams imageLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The 40 padding is in raw pixels, not density-independent units.
		switch (overlayType.align) {
			case LEFT:
				imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
				overlayImage.setPadding(40, 0, 0, 0);
				break;
			case RIGHT:
				imageLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
				overlayImage.setPadding(0, 0, 40, 0);
				break;
			default:
				break;
		}
		overlayImage.setLayoutParams(imageLayoutParams);

		// A visible overlay hides itself when tapped anywhere on the container.
		if (isVisible) {
			layout.setVisibility(View.VISIBLE);
			layout.setOnClickListener(
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							layout.setVisibility(View.GONE);
						}
					}
			);
		}
		else
			layout.setVisibility(View.GONE);
	}

	/**
	 * Syncs the drawer indicator after onRestoreInstanceState, so a drawer restored open shows the
	 * matching icon.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// Sync the toggle state after onRestoreInstanceState has occurred.
		drawerToggle.syncState();
	}

	/**
	 * The drawer toggle must receive configuration changes to keep its indicator correct.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		drawerToggle.onConfigurationChanged(newConfig);
	}

	/**
	 * Every options item is hidden while the start drawer is open and shown again once it closes.
	 */
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		boolean drawerOpen = drawerLayout.isDrawerOpen(GravityCompat.START);
		toggleMenuItems(menu, !drawerOpen);
		return super.onPrepareOptionsMenu(menu);
	}

	protected MenuFragment getMenuFragment() {
		return new MenuFragment();
	}

	private void toggleMenuItems(Menu menu, boolean enabled) {
		for (int i = 0; i < menu.size(); i++)
			menu.getItem(i).setVisible(enabled);
	}

	protected void activateNotifications() {
		new NotificationActivator(this).activateNotifications();
	}

	/**
	 * Registers this activity for menu selections on each resume; menuFragment is always set by
	 * realOnCreate before then.
	 */
	@Override
	public void onResume() {
		super.onResume();
		menuFragment.setMenuFragmentListener(this);
	}

	/**
	 * The keyboard is hidden before any item is handled. The home item opens or closes the drawer;
	 * other items go to the default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		hideSoftKeyboard();
		if (item.getItemId() == android.R.id.home) {
			if (drawerToggle.onOptionsItemSelected(item))
				return true;
		}
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Disabling hides the drawer indicator and home button and locks the drawer closed, so it
	 * cannot be swiped open.
	 */
	public void enableNavigationDrawer(boolean enable) {
		drawerToggle.setDrawerIndicatorEnabled(enable);
		getSupportActionBar().setHomeButtonEnabled(enable);
		getSupportActionBar().setDisplayHomeAsUpEnabled(enable);
		if (enable)
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
		else
			drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
	}

	public void setEnableBackButton(boolean enableBackButton) {
		this.enableBackButton = enableBackButton;
	}

	/**
	 * Sets the action bar title, then delegates the fragment change to FragmentHelper.navigate;
	 * switchContentNoBackstack differs only by calling navigateNoBackstack.
	 */
	public void switchContent(String heading, Fragment fragment) {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(heading);
		FragmentHelper.navigate(this, fragment);
	}

	public void switchContentNoBackstack(String heading, Fragment fragment) {
		ActionBar actionBar = getSupportActionBar();
		actionBar.setTitle(heading);
		FragmentHelper.navigateNoBackstack(this, fragment);
	}

	/**
	 * Draws the drawable into a fixed 100x88 bitmap marked at default density. When count is above
	 * zero, a badge with the number is added. With count 3, a white circle of radius 23 and a red
	 * circle of radius 20 are centered at (75, 25). The white bold "3", size 25, is centered
	 * horizontally at x 75 with its baseline at y 33.
	 */
	public Drawable writeOnDrawable(int drawableId, int count) {

		Bitmap bm = BitmapFactory.decodeResource(getResources(), drawableId);

		Paint paint = new Paint();
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(Color.WHITE);
		paint.setTextSize(25f);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

		Paint circlePaint = new Paint();
		circlePaint.setStyle(Paint.Style.FILL);
		circlePaint.setColor(Color.RED);

		Paint whitePaint = new Paint();
		whitePaint.setStyle(Paint.Style.FILL);
		whitePaint.setColor(Color.WHITE);

		Bitmap canvasBitmap = Bitmap.createBitmap(100, 88, Bitmap.Config.ARGB_8888);
		canvasBitmap.setDensity(DisplayMetrics.DENSITY_DEFAULT);

		Canvas canvas = new Canvas(canvasBitmap);

		Paint bitmapPaint = new Paint();
		// The source image is drawn 15 pixels down, leaving room above for the badge.
		canvas.drawBitmap(bm, 0f, 15f, bitmapPaint);
		if (count > 0) {
			canvas.drawCircle(75f, 25f, 23f, whitePaint);
			canvas.drawCircle(75f, 25f, 20f, circlePaint);
			canvas.drawText(String.valueOf(count), 75f, 33f, paint);
		}
		return new BitmapDrawable(getResources(), canvasBitmap);
	}

	/**
	 * Called from the menu fragment after an item is chosen, so the drawer closes once the
	 * selection is made.
	 */
	@Override
	public void onMenuItemSelected() {
		drawerLayout.closeDrawer(GravityCompat.START);
	}
}
