/*
 * Reads the base service URL from a string resource once, at construction, and appends fixed paths
 * for the theater list and the three movie lists. Only the movie detail URL takes input.
 */
package com.sollador.androidcommons.finder;

import android.content.Context;
import android.net.Uri;

import com.sollador.androidcommons.R;

/**
 * Builds the URLs of the theater and movie feeds.
 */
public class ServiceURLFinder {
    private final String serviceURL;

    public ServiceURLFinder(final Context context) {
        // Every path below starts with "/", so a resource ending in "/" would give a double slash.
        serviceURL = context.getString(R.string.serviceURL);
    }

    public String getTheaterListURL() {
        return serviceURL + "/theaters";
    }

    public String getMovieFeaturedURL() {
        return serviceURL + "/movies/featured";
    }

    public String getMovieInTheatersURL() {
        return serviceURL + "/movies/in_theaters";
    }

    public String getMovieComingSoonURL() {
        return serviceURL + "/movies/coming_soon";
    }

    public String getMovieDetailURL(final String id) {
        // The id is percent-encoded so it stays one path segment: "a b/c" becomes
        // "/movie/a%20b%2Fc".
        return serviceURL + "/movie/" + Uri.encode(id);
    }
}
