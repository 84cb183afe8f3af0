/*
 * Keeps a process-wide list of filter categories and the ids of those switched on, backed by
 * default shared preferences keyed by section id. initialize must run first: it stores the context
 * that every later preference read or write uses, and it rebuilds both lists. setFilterStatus
 * keeps the stored flag and the in-memory enabled list in step, while showRow and isFilterEnabled
 * read only that list.
 */
package com.sollador.androidcommons.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.sollador.androidcommons.dto.ActivityFilterDTO;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ActivityFiltersHelper {

    private static Context context;

    private static final List<ActivityFilterDTO> filters = new ArrayList<>();

    private static final ArrayList<String> enabledFilters = new ArrayList<>();


    public static void initialize(Context context, List<ActivityFilterDTO> categories) {
        ActivityFiltersHelper.context = context;
        filters.clear();
        enabledFilters.clear();

        for (ActivityFilterDTO category : categories) {
            filters.add(category);

            if (isSelected(category.getSectionId())) {
                enabledFilters.add(category.getSectionId());
            }
        }
    }

    public static List<ActivityFilterDTO> getFilterRows() {
        return filters;
    }


    private static boolean isSelected(String categoryId) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);

        // Categories never toggled count as enabled.
        return settings.getBoolean(categoryId, true);
    }

    public static boolean isFilterEnabled(String source) {
        return enabledFilters.contains(source);
    }

    /**
     * Returns true if categoryId or any id in the comma-separated categoryIds is enabled. For
     * example, with only "a" enabled, showRow("x", "b,a") is true. Ids are not trimmed, so " a"
     * does not match.
     */
    public static boolean showRow(String categoryId, String categoryIds) {
        boolean showRow = enabledFilters.contains(categoryId);

        if ((categoryIds != null) && (categoryIds.length() > 0)) {

            String[] ids = categoryIds.split(",");

            ArrayList<String> idAsList = new ArrayList<>(Arrays.asList(ids));

            for (String id : idAsList) {

                if (enabledFilters.contains(id)) {
                    showRow = true;
                }
            }

        }

        return showRow;
    }


    public static void setFilterStatus(String categoryId, boolean status) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // apply writes the preference asynchronously, while the in-memory list below is updated at
        // once.
        settings.edit().putBoolean(categoryId, status).apply();

        if (status) {
            if (!enabledFilters.contains(categoryId)) {
                enabledFilters.add(categoryId);
            }
        } else {
            enabledFilters.remove(categoryId);
        }
    }


}
