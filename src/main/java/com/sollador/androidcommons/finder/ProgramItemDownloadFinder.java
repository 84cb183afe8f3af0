/*
 * Streams one item's file from the download URL, which the item builds from the service URL, into
 * a cache file named by the item's filename, and returns that file. Any error while connecting,
 * reading or writing goes through the inherited handleException and is thrown.
 */
package com.sollador.androidcommons.finder;

import android.content.Context;

import com.sollador.androidcommons.domain.ProgramItemDownload;
import com.sollador.androidcommons.rest.BaseRestHandler;
import com.sollador.androidcommons.rest.ConnHelper;

import java.io.File;
import java.io.InputStream;

import okio.BufferedSink;
import okio.Okio;

/**
 * Downloads the document of a program item into the cache directory (served by the app's FileProvider).
 */
public class ProgramItemDownloadFinder extends BaseRestHandler {
    public File findDownloadItem(final Context context, final String serviceURL, final ProgramItemDownload download) {
        // A file already there under the same name is overwritten, because Okio.sink opens it for
        // writing without appending.
        final File target = new File(context.getCacheDir(), download.getFilename());

        // Both resources are closed before the return completes, so the sink's buffered bytes are
        // flushed to the file that the caller receives.
        try (InputStream inputStream = ConnHelper.getWithStream(download.getDownloadURL(serviceURL));
             BufferedSink sink = Okio.buffer(Okio.sink(target))) {
            sink.writeAll(Okio.source(inputStream));
            return target;
        } catch (final Exception exception) {
            throw handleException(exception);
        }
    }
}
