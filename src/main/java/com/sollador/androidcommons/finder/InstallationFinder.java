/*
 * Loads installations for display by running the named query installationsQuery through a new
 * DatabaseHelper, which uses InstallationBuilder, passed by its canonical class name, to turn the
 * rows into DisplayRows; an IOException reaches the caller unchanged.
 */
package com.sollador.androidcommons.finder;

import android.content.Context;

import com.sollador.androidcommons.builder.InstallationBuilder;
import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.util.DatabaseHelper;

import java.io.IOException;
import java.util.List;

/**
 * Reads the installations from the downloaded content database.
 */
public class InstallationFinder {

    private final Context context;

    public InstallationFinder(Context context) {
        this.context = context;
    }

    public List<DisplayRow> findInstallations() throws IOException {
        DatabaseHelper helper = new DatabaseHelper(context);
        return helper.query("installationsQuery", InstallationBuilder.class.getCanonicalName());
    }
}
