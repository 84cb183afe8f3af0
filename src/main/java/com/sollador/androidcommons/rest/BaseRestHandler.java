/*
 * Converts errors from remote calls into unchecked exceptions, and logs only those that are not
 * expected network or server-response failures.
 */
package com.sollador.androidcommons.rest;

import com.sollador.androidcommons.exception.InvalidServerResponseException;
import com.sollador.androidcommons.util.Logger;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

@SuppressWarnings("WeakerAccess")
public class BaseRestHandler {

    /**
     * A RuntimeException is rethrown as it is, and an IOException becomes an IllegalStateException
     * with a fixed message. Any other Throwable is logged and wrapped, and the result is returned
     * for the caller to throw.
     */
    protected RuntimeException handleException(Throwable error) {
        if (isReportError(error)) {
            Logger.e("", "", error);
        }

        if (error instanceof RuntimeException) {
            throw (RuntimeException) error;
        } else if (error instanceof IOException) {
            return new IllegalStateException("Unable to retrieve data.");
        }
        Logger.e("", "Soap error", error);
        return new IllegalStateException(error);
    }

    private boolean isReportError(Throwable error) {
        return !(error instanceof UnknownHostException)
                && !(error instanceof SocketException)
                && !(error instanceof IOException)
                && !(error instanceof InvalidServerResponseException);
    }
}
