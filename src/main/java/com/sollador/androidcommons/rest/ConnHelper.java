/*
 * Static helpers for HTTP over one shared OkHttp client: a connectivity check, an XML POST, and
 * GETs that return the body as text or as a stream. Every request goes through getClient. A
 * non-2xx status becomes an InvalidServerResponseException carrying the code and message, and
 * every other failure is wrapped in a RuntimeException, so none of these methods throws a checked
 * exception.
 */
package com.sollador.androidcommons.rest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.sollador.androidcommons.exception.InvalidServerResponseException;
import com.sollador.androidcommons.util.Logger;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.ConnectionSpec;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

@SuppressWarnings("WeakerAccess")
public class ConnHelper {
    private static final int CONN_TIMEOUT_SECONDS = 20;
    private static final MediaType XML = MediaType.parse("application/xml; charset=utf-8");
    private static OkHttpClient client;

    /**
     * True when an active network is connected or still connecting, and false when there is no
     * active network.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        @SuppressWarnings("ConstantConditions") NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        return (networkInfo != null && networkInfo.isConnectedOrConnecting());
    }

    public static String post(String url, String postContents) {
        try {

            RequestBody body = RequestBody.create(XML, postContents);
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();

            Response response = getClient().newCall(request).execute();

            Logger.w("", "Response Code:" + response.code());


            // isSuccessful covers statuses 200 through 299. The unchecked
            // InvalidServerResponseException thrown here is logged by the catch below and rethrown
            // unchanged.
            if (!response.isSuccessful()) {
                throw new InvalidServerResponseException(response.code(), response.message());
            }

            //noinspection ConstantConditions
            return response.body().string();
        } catch (InvalidServerResponseException e) {
            Logger.e("", "Unable to download data for " + url, e);
            throw e;
        } catch (Throwable e) {
            // Everything else, including an IOException from the call, reaches the caller wrapped
            // in a RuntimeException.
            throw new RuntimeException(e);
        }
    }

    /**
     * GET HTTP call that returns the contents of the supplied url as a String.
     */
    @SuppressWarnings("UnusedReturnValue")
    public static String get(String url) {
        try {
            // Failures from getResponse, InvalidServerResponseException included, are caught again
            // and wrapped, so callers see a RuntimeException whose cause is the original.
            return getResponse(url).string();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static InputStream getWithStream(String url) {
        try {
            // The body is not closed here; the caller owns the stream and must close it to release
            // the connection.
            return getResponse(url).byteStream();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static ResponseBody getResponse(String url) {
        try {
            Request request = new Request.Builder()
                    .url(url)
                    .get()
                    .build();

            Response response = getClient().newCall(request).execute();
            Logger.w("", "Response Code:" + response.code());


            if (!response.isSuccessful())
                throw new InvalidServerResponseException(response.code(), response.message());
            // Returns the open body without reading it, and the calling method chooses to read it
            // as a string or as a stream.
            return response.body();
        } catch (InvalidServerResponseException e) {
            Logger.e("", "Unable to download data for " + url, e);
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static OkHttpClient getClient() {
        // Built on first use and then reused by every caller, DownloadDataService included.
        if (client != null) return client;

        List<ConnectionSpec> specs = new ArrayList<>();
        // MODERN_TLS together with CLEARTEXT allows both HTTPS and plain HTTP URLs.
        specs.add(ConnectionSpec.MODERN_TLS);
        specs.add(ConnectionSpec.CLEARTEXT);

        // Keeps at most 3 idle connections, each for 2 seconds.
        ConnectionPool connectionPool = new ConnectionPool(3, 2, TimeUnit.SECONDS);
        client = new OkHttpClient.Builder()
                .retryOnConnectionFailure(true)
                .connectionSpecs(specs)
                .connectionPool(connectionPool)
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .build();
        return client;
    }
}
