/*
 * Picks query string resources and their bind arguments depending on whether InstallationHelper
 * reports many installations. In that mode each query resource is swapped for a sibling whose
 * entry name ends in "WithSettings", and the argument arrays gain a trailing value that wraps the
 * installation description in % wildcards. Otherwise resources and arguments pass through
 * unchanged. The resolve methods and createArguments each read the flag separately, so a swapped
 * query and its arguments match only if the flag does not change between the calls.
 */
package com.sollador.androidcommons.util;

import android.content.Context;

public class QueryHelper {

    private static final String QUERY_SUFFIX = "WithSettings";

    private static final String WILDCARD = "%";

    private static final String RESOURCE_TYPE = "string";

    private static boolean alterQuery() {
        return InstallationHelper.hasManyInstallations();
    }

    public static int resolveQueryResourceId(Context context, int resource) {

        if (alterQuery()) {
            String resourceName = context.getResources().getResourceEntryName(resource);
            resourceName += QUERY_SUFFIX;
            // For a resource named "foo", this looks up "fooWithSettings". getIdentifier returns 0
            // when no such string exists in the package, and that 0 is returned as is.
            int resourceID = context.getResources().getIdentifier(resourceName, RESOURCE_TYPE,
                    context.getPackageName());
            return resourceID;
        }

        return resource;
    }

    public static String resolveQueryResourceName(Context context, int resource) {
        int resourceId = resolveQueryResourceId(context, resource);

        String resourceName = context.getResources().getResourceEntryName(resourceId);

        return resourceName;
    }

    public static String resolveQueryByName(Context context, String resourceName) {
        String queryName = resourceName;
        if (QueryHelper.alterQuery()) {
            queryName += QUERY_SUFFIX;
        }
        int id = context.getResources().getIdentifier(queryName, RESOURCE_TYPE,
                context.getPackageName());

        return context.getString(id);
    }

    public static String[] createArguments() {
        String[] result;
        if (alterQuery()) {
            result = new String[] { WILDCARD + InstallationHelper.getInstallationDescription()
                    + WILDCARD };
        } else {
            result = new String[0];
        }

        return result;
    }

    public static String[] createArguments(String arg) {
        String[] result;
        if (alterQuery()) {
            result = new String[] { arg,
                    WILDCARD + InstallationHelper.getInstallationDescription() + WILDCARD };
        } else {
            result = new String[] { arg };
        }

        return result;
    }
}
