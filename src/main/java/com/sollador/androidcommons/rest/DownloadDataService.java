/*
 * Downloads a database file and a set of image files into the app's cache directory, following a
 * list fetched from the service's checkDate endpoint. onStartCommand stores the intent extras and
 * posts a message to a private HandlerThread, whose handler calls downloadData. downloadData
 * parses the list and fans the downloads out on RxJava's io scheduler. A synchronized
 * mDataDownloading flag is shared by all downloads: any failure clears it, the remaining items are
 * then skipped, and the completion step either saves the date and builds the database, or clears
 * the date and reports an error. A bound client receives progress and results through the
 * listener.
 */
package com.sollador.androidcommons.rest;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.preference.PreferenceManager;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.util.DatabaseHelper;
import com.sollador.androidcommons.util.Logger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Use this to download data from a service and save it to the internal cache.
 */
public class DownloadDataService extends Service {

    /**
     * Intent extra; when it is false or absent, downloadData downloads nothing.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String EXTRA_NEW_DATABASE = "com.sollador.androidcommons.rest.DownloadDataService.EXTRA_NEW_DATABASE";
    /**
     * Intent extra whose value is saved under CURRENT_DATABASE_DATE once a download completes.
     */
    @SuppressWarnings("WeakerAccess")
    public static final String EXTRA_DATABASE_DATE = "com.sollador.androidcommons.rest.DownloadDataService.EXTRA_DATABASE_DATE";
    private static final String TAG = "downloadService";
    /**
     * Sent by onStartCommand and matched by the handler.
     */
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    private static final int MSG_DOWNLOAD_DATA = 127;

    private final Handler mHandler;
    private final IBinder mBinder = new DownloadDataServiceBinder();
    /**
     * The last counter value published; the first finished file reports 0.
     */
    private int mCurrentProgress;
    /**
     * 100 in database-only mode, otherwise the number of listed items.
     */
    private int mMaxProgress;
    private boolean newDatabase;
    private String newDatabaseDate;
    private DownloadDataServiceListener mListener;
    /**
     * Read and written through the synchronized getter and setter, because io-scheduler threads
     * and the handler thread both change it.
     */
    private boolean mDataDownloading;
    /**
     * True when a database date is already stored; then only the database file is fetched and the
     * images are skipped.
     */
    private boolean mDatabaseDownloadOnly;

    private OkHttpClient client;

    /**
     * Starts a dedicated HandlerThread so that downloadData runs off the main thread, and takes
     * the shared client from ConnHelper.
     */
    public DownloadDataService() {
        super();
        HandlerThread thread = new HandlerThread("DownloadDataService");
        thread.start();
        mHandler = new DownloadDataServiceHandler(thread.getLooper(), this);

        client = ConnHelper.getClient();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // A null intent starts nothing.
        if (intent == null) return Service.START_NOT_STICKY;
        this.newDatabase = intent.getBooleanExtra(EXTRA_NEW_DATABASE, false);
        this.newDatabaseDate = intent.getStringExtra(EXTRA_DATABASE_DATE);

        // The work runs on the handler thread, not on the thread that delivers the command.
        mHandler.sendEmptyMessage(MSG_DOWNLOAD_DATA);

        return Service.START_NOT_STICKY;
    }

    @SuppressWarnings("SameParameterValue")
    public void setListener(DownloadDataServiceListener listener) {
        this.mListener = listener;
    }

    public int getMaxProgress() {
        return mMaxProgress;
    }

    public int getCurrentProgress() {
        return this.mCurrentProgress;
    }

    public synchronized boolean isDataDownloading() {
        return mDataDownloading;
    }

    private void downloadData() {
        //noinspection deprecation
        final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Evaluated on every run, so clearing the stored date after a failure makes the next run
        // fetch the images again.
        mDatabaseDownloadOnly = sharedPreferences.getString(DatabaseHelper.CURRENT_DATABASE_DATE, null) != null;
        // When newDatabase is false this clears the flag, and the method ends without downloading.
        setDataDownloading(newDatabase);
        final DatabaseHelper databaseHelper = new DatabaseHelper(this);
        if (newDatabase) {
            try {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                try {
                    factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                } catch (ParserConfigurationException ignored) {
                    // not every parser supports this feature
                }
                factory.setExpandEntityReferences(false);
                final NodeList nodeList;
                // Each item element in the checkDate response must carry filename and url
                // attributes; a missing one raises a NullPointerException below, which the last
                // catch reports as a download error.
                try (InputStream checkDate = new URL(getString(R.string.serviceURL) + "/checkDate").openStream()) {
                    nodeList = factory.newDocumentBuilder().parse(checkDate).getElementsByTagName("item");
                }

                //noinspection ResultOfMethodCallIgnored
                new File(getCacheDir() + "/location_images/").mkdir();

                // Example: 10 listed items give a maximum of 10 for a full download, but 100 when
                // only the database is fetched.
                mMaxProgress = mDatabaseDownloadOnly ? 100 : nodeList.getLength();
                if (mListener != null)
                    mListener.onMaxChanged(mMaxProgress);

                final List<DownloadItem> downloadItems = new ArrayList<>(nodeList.getLength());

                for (int x = 0; x < nodeList.getLength(); x++) {
                    Node node = nodeList.item(x);
                    String filename = node.getAttributes().getNamedItem("filename").getNodeValue();
                    String url = node.getAttributes().getNamedItem("url").getNodeValue();
                    downloadItems.add(new DownloadItem(filename, url));
                }

                // Shared by all parallel downloads; getAndIncrement hands out 0, 1, 2 and so on,
                // in the order the files finish.
                final AtomicInteger atomicInteger = new AtomicInteger(0);
                Observable.from(downloadItems).flatMap(new Func1<DownloadItem, Observable<?>>() {
                    @Override
                    public Observable<?> call(DownloadItem downloadItem) {
                        // Each item gets its own observable subscribed on the io scheduler, so
                        // downloads can run in parallel and finish in any order.
                        return Observable.just(downloadItem).doOnNext(new Action1<DownloadItem>() {
                            @Override
                            public void call(DownloadItem downloadItem) {
                                try {
                                    Logger.d(TAG, "Starting download: " + downloadItem.fileName);
                                    // Once any download has cleared the flag, the remaining items
                                    // are skipped but are still logged as finished.
                                    if (isDataDownloading()) {
                                        downloadItem(downloadItem.getFileName(), downloadItem.getPath(), atomicInteger);
                                    }
                                    Logger.d(TAG, "Finished download: " + downloadItem.fileName);
                                } catch (Throwable t) {
                                    Logger.e(TAG, "Download item " + downloadItem.getFileName() + " (" + downloadItem.getPath() + ")  Failed", t);
                                    // Clearing the flag here sends the completion step down the
                                    // error path.
                                    setDataDownloading(false);
                                }
                            }
                        }).retry(1).window(3).subscribeOn(Schedulers.io());
                    }
                }).doOnCompleted(new Action0() {
                    @Override
                    public void call() {
                        // Runs after every item's observable has completed; if the flag is still
                        // true, no download failed.
                        if (!isDataDownloading()) {
                            setErrorState();
                        } else {
                            Logger.d(TAG, "download completed.");
                            SharedPreferences.Editor editor = sharedPreferences.edit();
                            // The date is saved before the database is built; if createDatabase
                            // throws, setErrorState removes it again.
                            editor.putString(DatabaseHelper.CURRENT_DATABASE_DATE, newDatabaseDate);
                            editor.apply();
                            boolean success = true;
                            try {
                                //noinspection ConstantConditions
                                databaseHelper.createDatabase(true);
                            } catch (Throwable e) {
                                setErrorState();
                                success = false;
                            }

                            if (success) {
                                if (mListener != null)
                                    mListener.onDownloadDataComplete();
                            }
                        }
                        // Cleared on both paths, so isDataDownloading reports false after success
                        // or failure.
                        setDataDownloading(false);
                    }

                    // Removing the stored date makes the next run a full download, images
                    // included.
                    private void setErrorState() {
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.remove(DatabaseHelper.CURRENT_DATABASE_DATE);
                        editor.apply();
                        if (mListener != null)
                            mListener.onDownloadError("Download failed.");
                    }
                }).subscribe();
            } catch (IOException e) {
                // I/O failures while fetching or reading the checkDate list are logged at debug
                // level; both catches clear the flag and send the same message to the listener.
                Logger.d(TAG, e.getMessage());
                setDataDownloading(false);
                if (mListener != null)
                    mListener.onDownloadError("Error downloading data.  Please restart the application and try again.");
            } catch (Throwable e) {
                Logger.e(TAG, "", e);
                setDataDownloading(false);
                if (mListener != null)
                    mListener.onDownloadError("Error downloading data.  Please restart the application and try again.");
            }
        }
    }

    public synchronized void setDataDownloading(boolean mDataDownloading) {
        this.mDataDownloading = mDataDownloading;
    }

    private void downloadItem(String filename, String url, AtomicInteger counter) throws Exception {
        // Names ending in db are treated as the database. Example: in full mode a.png goes into
        // location_images and counts toward progress, and data.db is downloaded and counted too;
        // in database-only mode a.png is skipped and data.db is downloaded but not counted.
        if (!filename.endsWith("db") && !mDatabaseDownloadOnly) {
            Logger.d(TAG, "Downloading file:" + filename);
            downloadFile(url, "location_images/", filename);
            publishProgress(counter.getAndIncrement());
        } else if (filename.endsWith("db")) {
            downloadDatabase(url);
            if (!mDatabaseDownloadOnly) {
                publishProgress(counter.getAndIncrement());
            }
        }
    }

    private void downloadDatabase(String databaseURL) throws Exception {
        // The database is stored in the cache root under the name from R.string.database, whatever
        // the listed filename is.
        downloadFile(databaseURL, "", this.getString(R.string.database));
    }

    private void downloadFile(String urlPath, String directory, String fileName) throws Exception {

        URL url = new URL(urlPath);
        // The directory is relative to the cache dir; images go under location_images, which
        // downloadData creates.
        File downloadLocation = new File(getCacheDir() + "/" + directory, fileName);

        Request request = new Request.Builder()
                .url(url)
                .build();

        // try-with-resources closes the response and the file sink even when the copy fails.
        try (Response response = client.newCall(request).execute();
             BufferedSink sink = Okio.buffer(Okio.sink(downloadLocation))) {
            if (!response.isSuccessful())
                throw new IOException("HTTP " + response.code());
            //noinspection ConstantConditions
            ResponseBody body = response.body();
            long contentLength = body.contentLength();
            BufferedSource source = body.source();

            Buffer sinkBuffer = sink.buffer();

            long totalBytesRead = 0;
            int bufferSize = 8 * 1024;
            // Copies in reads of up to 8 KiB straight into the sink's buffer, and emits after each
            // read so the bytes are written to the file as they arrive.
            for (long bytesRead; (bytesRead = source.read(sinkBuffer, bufferSize)) != -1; ) {
                sink.emit();
                totalBytesRead += bytesRead;
                long progress = (100 * totalBytesRead) / contentLength;
            }

            sink.flush();
            sink.close();
            source.close();
        } catch (Throwable e) {
            // A failed file does not throw to the caller; it clears the shared flag, which the
            // item loop and the completion step then act on.
            Logger.w(TAG, "File " + urlPath + " Download failed. " + e.getMessage());
            e.printStackTrace();
            setDataDownloading(false);
        }

        // Once the flag is false, whether this or another download cleared it, the file just
        // written is deleted so no partial file remains.
        if (!mDataDownloading) {
            //noinspection ResultOfMethodCallIgnored
            downloadLocation.delete();
        }
    }

    /**
     * Updates the field and notifies the listener on whichever io thread finished the file.
     */
    private void publishProgress(int counter) {
        mCurrentProgress = counter;
        if (mListener != null) {
            mListener.onProgressUpdate(counter);
        }
    }

    public interface DownloadDataServiceListener {

        @SuppressWarnings("UnusedDeclaration")
        void onDownloadDataComplete();

        void onDownloadError(@SuppressWarnings("SameParameterValue") String message);

        void onProgressUpdate(int counter);

        @SuppressWarnings("SameParameterValue")
        void onMaxChanged(int maxProgress);
    }

    private static class DownloadDataServiceHandler extends Handler {
        /**
         * A weak reference, so the handler does not keep the service reachable; if the service has
         * been collected, the message is skipped.
         */
        final WeakReference<DownloadDataService> downloadDataServiceWeakReference;

        DownloadDataServiceHandler(Looper looper, DownloadDataService downloadDataService) {
            super(looper);
            downloadDataServiceWeakReference = new WeakReference<>(downloadDataService);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_DOWNLOAD_DATA) {
                DownloadDataService downloadDataService = downloadDataServiceWeakReference.get();
                if (downloadDataService != null) {
                    downloadDataService.downloadData();
                }
            }
        }
    }

    /**
     * Returned from onBind so that bound clients reach the service instance and can set a listener
     * or poll progress.
     */
    public class DownloadDataServiceBinder extends Binder {
        @SuppressWarnings("WeakerAccess")
        public DownloadDataService getService() {
            // Return this instance of DownloadDataService so clients can call public methods
            return DownloadDataService.this;
        }
    }

    /**
     * One listed file: the filename attribute and the URL it is fetched from.
     */
    private static class DownloadItem {
        private final String fileName;
        private final String path;

        DownloadItem(String fileName, String path) {
            this.fileName = fileName;
            this.path = path;
        }

        String getFileName() {
            return fileName;
        }

        String getPath() {
            return path;
        }
    }
}
