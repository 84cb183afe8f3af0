/*
 * Reads map locations from the local content database. findLocations resolves the query name from
 * a string resource, runs it through DatabaseHelper with a private builder, and closes the helper
 * in a finally block. The builder walks the cursor once, mapping columns 0 to 5 by position to id,
 * title, latitude, longitude, type and link, then closes the cursor.
 */
package com.sollador.androidcommons.finder;

import android.content.Context;
import android.database.Cursor;

import com.sollador.androidcommons.R;
import com.sollador.androidcommons.builder.Builder;
import com.sollador.androidcommons.dto.LocationDTO;
import com.sollador.androidcommons.util.DatabaseHelper;
import com.sollador.androidcommons.util.QueryHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the program items that have coordinates from the downloaded content database, for the map.
 */
public class LocationFinder {

    private final Context context;

    public LocationFinder(Context context) {
        this.context = context;
    }

    @SuppressWarnings("unchecked")
    public List<LocationDTO> findLocations() {
        DatabaseHelper helper = new DatabaseHelper(context);
        try {
            String queryName = QueryHelper.resolveQueryResourceName(context, R.string.locationsQuery);
            return (List<LocationDTO>) helper.query(queryName, new LocationBuilder(), QueryHelper.createArguments());
        } catch (IOException e) {
            // IOException is rethrown unchecked, so callers need no throws clause; the finally
            // block still closes the helper.
            throw new RuntimeException(e);
        } finally {
            helper.close();
        }
    }

    private static class LocationBuilder implements Builder<LocationDTO> {

        @Override
        public List<LocationDTO> build(Context context, Cursor cursor) {
            List<LocationDTO> locations = new ArrayList<>();
            // Column order must match the query's select list. On an empty cursor moveToFirst
            // fails and isAfterLast is true, so the loop runs zero times and an empty list comes
            // back.
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                LocationDTO location = new LocationDTO();
                location.setId(cursor.getString(0));
                location.setTitle(cursor.getString(1));
                location.setLatitude(cursor.getFloat(2));
                location.setLongitude(cursor.getFloat(3));
                location.setLocationType(cursor.getString(4));
                location.setLink(cursor.getString(5));
                locations.add(location);
                cursor.moveToNext();
            }
            cursor.close();
            return locations;
        }
    }
}
