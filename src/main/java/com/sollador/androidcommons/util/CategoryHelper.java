/*
 * Caches category rows per query in two parallel static lists. queryList holds resolved query
 * resource ids, and rows holds the list built for the id at the same position. Each public call
 * first reloads its query from the database through DatabaseHelper and CategoriesBuilder, so reads
 * see the current data. reset empties both lists.
 */
package com.sollador.androidcommons.util;

import android.content.Context;

import com.sollador.androidcommons.builder.CategoriesBuilder;
import com.sollador.androidcommons.domain.DisplayRow;

import java.util.ArrayList;
import java.util.List;

public class CategoryHelper {

	private final static List<Integer> queryList = new ArrayList<Integer>();

	private final static List<List<DisplayRow>> rows = new ArrayList<List<DisplayRow>>();

	private static String installation ="";

	public static boolean categoriesExist(Context context, int queryName, boolean ignoreDisabled) {
		createCategoryList(context, queryName);

		// If loading failed, no entry exists, so getIndex gives -1 and rows.get throws.
		for (DisplayRow row : rows.get(getIndex(context, queryName))) {
			if (ignoreDisabled || row.isEnabled()) {
				return true;
			}
		}

		return false;
	}

	public static void reset() {
		queryList.clear();
		rows.clear();
	}

	public static DisplayRow getCategoryRow(Context context, int queryName, String source) {
		createCategoryList(context, queryName);

		for (DisplayRow row : rows.get(getIndex(context, queryName))) {
			if (source.equals(row.getSource())) {
				return row;
			}
		}

		// Returns an empty row, not null, when no source matches.
		return new DisplayRow();
	}

	public static List<DisplayRow> retrieveCategories(Context context, int queryName) {
		createCategoryList(context, queryName);
		return rows.get(getIndex(context, queryName));
	}

	private static int getIndex(Context context, int queryName) {
		int queryId = QueryHelper.resolveQueryResourceId(context, queryName);
		return queryList.indexOf(queryId);
	}

	private static void createCategoryList(Context context, int queryName) {

		int queryId = QueryHelper.resolveQueryResourceId(context, queryName);

	    // drop the cached categories of this query, of this or an earlier installation, before reloading them
		if (queryList.contains(queryId)) {
			// rows is removed from first while queryList is still unchanged, so getIndex returns
			// the same position for both removals. The int argument removes by position, not by
			// value.
			rows.remove(getIndex(context, queryName));
			queryList.remove(getIndex(context, queryName));
		}

		installation = InstallationHelper.getInstallationDescription();

		try {
			DatabaseHelper dbObj = new DatabaseHelper(context);

			rows.add(dbObj.query(QueryHelper.resolveQueryResourceName(context, queryName), CategoriesBuilder.class
					.getCanonicalName(), QueryHelper.createArguments()));

			queryList.add(queryId);

		} catch (Exception e) {
			Logger.e("", "", e);
		}
	}

}
