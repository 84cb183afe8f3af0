/*
 * Runs the launch sequence: it shows the splash screen, confirms network access, binds to
 * DownloadDataService, and then either downloads new data or opens the main screen. The chain is
 * driven by callbacks. onResume starts the connectivity check, and its result binds the service.
 * onServiceConnected either restores an in-progress download or posts a delayed
 * CheckDatabaseAsyncTask. The check's result starts the download or calls startMainActivity. The
 * service reports progress, completion or errors through the listener methods. onPause cancels the
 * pending check and unbinds, so every resume repeats the chain from the connectivity check.
 */
package com.sollador.androidcommons.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.crashlytics.android.Crashlytics;
import com.sollador.androidcommons.App;
import com.sollador.androidcommons.R;
import com.sollador.androidcommons.rest.DownloadDataService;
import com.sollador.androidcommons.sync.CheckDatabaseAsyncTask;
import com.sollador.androidcommons.util.DatabaseHelper;
import com.sollador.androidcommons.util.InstallationHelper;
import com.sollador.androidcommons.util.InternetHelper;
import com.sollador.androidcommons.util.Logger;
import com.sollador.androidcommons.util.RemoteConfigHelper;

import io.fabric.sdk.android.Fabric;

/**
 * Show the splash screen, check the database and download new data if needed.
 *
 */
@SuppressLint("MissingRegistered,Registered")
public class SplashScreenActivity extends AppCompatActivity implements DownloadDataService.DownloadDataServiceListener, InternetHelper.InternetHelperTaskDelegate {

    /**
     * Milliseconds between the service connecting and the start of the database check, so on that
     * path the splash stays up for about two seconds.
     */
    private static final long DELAY_SPLASH_SCREEN = 2000;

    // Services Related
    private boolean mBound;
    /**
     * Set in onServiceConnected. mBound tracks whether onPause still has a binding to release.
     */
    private DownloadDataService mService;

    // Dates.
    private String mDatabaseDate;
    /**
     * Results of CheckDatabaseAsyncTask, forwarded unchanged as extras when the download service
     * is started.
     */
    private boolean mNewDatabase;

    // For downloading data.
    private ProgressDialog downloadProgressDialog;
    private Handler mHandler;// To send a short delay for the splash screen.

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Fabric.with(this, new Crashlytics());
        RemoteConfigHelper.init(this);
        setContentView(R.layout.splash);
        ((App) this.getApplication()).initAnalytics();

        // One dialog is built here and reused, both for a new download and for a download already
        // running when the service reconnects.
        downloadProgressDialog = new ProgressDialog(this);
        downloadProgressDialog.setTitle("Updating Content");
        downloadProgressDialog.setIndeterminate(false);
        downloadProgressDialog.setCancelable(false);
        downloadProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // A null number format hides the "current/max" text, so only the bar and its percentage
        // are shown.
        downloadProgressDialog.setProgressNumberFormat(null);

        mHandler = new Handler();

        getSupportActionBar().hide();

        // Fix the stretching of the splash screen.
        ImageView background = findViewById(R.id.background);
        background.setAdjustViewBounds(true);
        background.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Download various data.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Check to see if we're online. If not, show a toast and quit.
        InternetHelper connectivity = new InternetHelper();
        // The result arrives in internetConnectivityCheckCompleted, which either binds the
        // download service or closes the activity.
        connectivity.isNetworkConnected(getApplicationContext(), this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling handler messages drops a delayed database check that has not run yet, so
        // leaving within the delay stops it. The next onResume posts it again.
        mHandler.removeCallbacksAndMessages(null);
        if (mBound) {
            unbindService(mConnection);
            // Clearing the flag keeps a second onPause from unbinding a connection that is already
            // released.
            mBound = false;
        }
    }

    /**
     * Service Connection.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // We've bound to the download service, cast the IBinder and get the service instance
            DownloadDataService.DownloadDataServiceBinder binder = (DownloadDataService.DownloadDataServiceBinder) service;
            mService = binder.getService();
            mService.setListener(SplashScreenActivity.this);
            mBound = true;

            // When the service is already downloading, the dialog is rebuilt from its max and
            // current progress, and no new database check is posted.
            if (mService.isDataDownloading()) {
                downloadProgressDialog.setMax(mService.getMaxProgress());
                downloadProgressDialog.setProgress(mService.getCurrentProgress());
                if (!isFinishing()) {
                    downloadProgressDialog.show();
                }
            } else {
                // Delay for the splash screen.
                sendCheckDatabaseDelayed();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            // Only the flag is cleared here; mService keeps its last value.
            mBound = false;
        }
    };

    /**
     * Check the database after a short delay.
     */
    private void sendCheckDatabaseDelayed() {
        // Once the delay passes, the check reports whether the database is new. A new database
        // starts the download unless the activity is finishing; otherwise the main screen opens
        // directly.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Check if we have a new database if so download, Otherwise,
                // start main activity.
                new CheckDatabaseAsyncTask(SplashScreenActivity.this, new CheckDatabaseAsyncTask.CheckDatabaseListener() {
                    @Override
                    public void onCheckedDatabase(boolean newDatabase, String databaseDate) {
                        mDatabaseDate = databaseDate;
                        mNewDatabase = newDatabase;
                        if (mNewDatabase) {
                            if (!isFinishing()) {
                                downloadDatabase();
                            }
                        } else {
                            startMainActivity();
                        }
                    }
                }).execute();
            }
        }, DELAY_SPLASH_SCREEN);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A finishing activity that is not yet marked destroyed leaves the dialog in place. In
        // every other case, a showing dialog is dismissed here.
        if (isFinishing() && !isDestroyed()) {
            // this is ok, next screen comes and dismisses if needed
        } else {
            if (downloadProgressDialog != null && downloadProgressDialog.isShowing()) {
                downloadProgressDialog.dismiss();
            }
        }
    }

    /**
     * Download the latest database in a background service.
     */
    private void downloadDatabase() {
        // Show the download progress.
        if (!isFinishing() && !isDestroyed()) {
            // The isFinishing and isDestroyed checks keep show() from running against a window
            // that is closing.
            downloadProgressDialog.show();
        }

        // Start the downloading in the background service.
        Intent intent = new Intent(SplashScreenActivity.this, DownloadDataService.class);
        intent.putExtra(DownloadDataService.EXTRA_NEW_DATABASE, mNewDatabase);
        intent.putExtra(DownloadDataService.EXTRA_DATABASE_DATE, mDatabaseDate);
        // The service is started as well as bound, so the download does not depend on the binding
        // that onPause releases.
        startService(intent);
    }

    @Override
    public void onMaxChanged(int newMax) {
        downloadProgressDialog.setMax(newMax);
    }

    @Override
    public void onProgressUpdate(int progress) {
        // Progress is dropped while the dialog is null.
        if (downloadProgressDialog != null) {
            downloadProgressDialog.setProgress(progress);
        }
    }

    @Override
    public void onDownloadDataComplete() {
        if (downloadProgressDialog != null && downloadProgressDialog.isShowing() &&
                !isFinishing()) {
            downloadProgressDialog.dismiss();
        }

        // A finishing activity does not open the next screen, so a late completion after the user
        // has left starts nothing.
        if (!isFinishing()) {
            startMainActivity();
        }
    }

    @Override
    public void onDownloadError(String errorMessage) {
        if (downloadProgressDialog != null && downloadProgressDialog.isShowing() && !isFinishing()) {
            downloadProgressDialog.dismiss();
        }
        // The error text is wrapped in an exception so the logger records it with a stack trace.
        Logger.e("", "Unable to download data", new IllegalStateException(errorMessage));

        // Start alert dialog on the UI Thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Show a message and quit app.
                Toast.makeText(getBaseContext(), "Unable to download data.", Toast.LENGTH_LONG).show();
                // The toast and finish() are posted with runOnUiThread, so they run on the main
                // thread whichever thread delivered the error.
                finish();
            }
        });
    }

    /**
     * Start MainActivity
     */
    private void startMainActivity() {
        DatabaseHelper db = new DatabaseHelper(getApplicationContext());
        // The next screen opens only when the database passes both checks. Otherwise the stored
        // database date is removed and the activity closes with a toast.
        if (db.checkDatabase() && db.isDatabaseIntegrity()) {

            String mainActivity = getString(R.string.mainActivityName);
            // On first use, the terms-of-use activity replaces the class name configured in
            // resources.
            mainActivity = InstallationHelper.isFirstTimeUse(this) ?
                    "com.sollador.androidcommons.activity.InitialTermsOfUseActivity"
                    : mainActivity;

            Class<?> activity;
            try {
                // Try reflection to get the correct activity.
                activity = Class.forName(mainActivity);

            } catch (ClassNotFoundException e) {
                // Catch Exception and use main activity.
                activity = MainActivity.class;
            }

            Intent intent = new Intent(SplashScreenActivity.this, activity);
            startActivity(intent);
            // Finishing removes the splash screen from the back stack.
            finish();
        } else {
            SharedPreferences settings = PreferenceManager
                    .getDefaultSharedPreferences(this);
            SharedPreferences.Editor editor = settings.edit();
            editor.remove(DatabaseHelper.CURRENT_DATABASE_DATE);
            editor.apply();

            Logger.e("", "Unable to download data", new IllegalStateException("Check database or db integrity check failed"));

            // Start alert dialog on the UI Thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Show a message and quit app.
                    Toast.makeText(getBaseContext(), "Unable to download data.", Toast.LENGTH_LONG).show();
                    finish();
                }
            });
        }
    }

    @Override
    public void internetConnectivityCheckCompleted(boolean status) {
        if (status) {
            // BIND_AUTO_CREATE creates the service if it is not running. The return value seeds
            // mBound so onPause can unbind even before onServiceConnected fires.
            mBound = bindService(new Intent(SplashScreenActivity.this, DownloadDataService.class), mConnection, Context.BIND_AUTO_CREATE);
        } else {
            Toast.makeText(getApplicationContext(), "No internet connectivity.", Toast.LENGTH_LONG).show();
            // Without a connection, the activity shows a toast and closes, and nothing is bound.
            finish();
        }
    }
}
