/*
 * Builds the app's navigation tree once and keeps it for the life of the process. The constructor
 * loads the default modules from the "modules" raw resource, then the modules from
 * navigationResource, keyed by name so a later entry replaces an earlier one with the same name.
 * It passes the merged map to NavigationParser, which builds the root DisplayRow. Lookups search
 * that tree by identifier depth-first, or by top-nav type among the root's direct children.
 * getInstance with arguments must run before the no-argument form, which throws until then.
 */
package com.sollador.androidcommons.navigation;

import android.content.Context;
import android.content.res.Resources;

import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.domain.Module;
import com.sollador.androidcommons.type.TopMenuType;
import com.sollador.androidcommons.util.ApplicationContext;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NavigationGenerator {
	private final Map<String, Module> moduleMap = new HashMap<String, Module>();
	private final DisplayRow rootRow;
	/**
	 * Static singleton: once it is set, later getInstance calls with arguments return it and
	 * ignore their arguments.
	 */
	private static NavigationGenerator navControl;

	private NavigationGenerator(Context context, Resources resources,
			final int navigationResource) {
		ModuleParser moduleParser = new ModuleParser(resources);
		// Add module defaults
		for (Module module : moduleParser.getModules(resources.getIdentifier(
				"modules", "raw", ApplicationContext.getPackageName()))) {
			// Duplicate names overwrite, so within one file the last definition of a name wins.
			moduleMap.put(module.getName(), module);
		}

		// Add application overrides - Allow application to supersede defaults
		for (Module module : moduleParser.getModules(navigationResource)) {
			moduleMap.put(module.getName(), module);
		}

		NavigationParser navigationParser = new NavigationParser(context,
				resources, moduleMap);
		rootRow = navigationParser.getDisplayRows();
	}

	public Module getModule(String name) {
		return moduleMap.get(name);
	}

	public static NavigationGenerator getInstance(Context context,
			Resources resources, final int navigationResource) {
		if (navControl == null) {
			navControl = new NavigationGenerator(context, resources,
					navigationResource);
		}
		return navControl;
	}

	public static NavigationGenerator getInstance() {
		if (navControl == null) {
			throw new IllegalStateException("not initialized.");
		}
		return navControl;
	}

	public DisplayRow forIdentifier(final String key) {
		// Searches below the root; returns null when no row has that identifier.
		return searchChildNodes(key, rootRow.getNodes());
	}

	private DisplayRow searchChildNodes(final String key,
			final List<DisplayRow> childNodes) {
		DisplayRow result = null;
		// Depth-first in document order; the first row whose identifier matches is returned, and
		// deeper rows are searched only when a row's own identifier differs.
		for (DisplayRow displayRow : childNodes) {
			if (key.equals(displayRow.getIdentifier())) {
				result = displayRow;
				break;
			} else if (!displayRow.getNodes().isEmpty()) {
				result = searchChildNodes(key, displayRow.getNodes());
				if (result != null) {
					break;
				}
			}
		}
		return result;
	}

	/**
	 * Checks only the root's direct children and compares codes case-insensitively; throws
	 * IllegalStateException when no child carries the code.
	 */
	public DisplayRow forContentCode(final TopMenuType topMenuType) {
		DisplayRow result = null;
		for (DisplayRow displayRow : rootRow.getNodes()) {
			if (topMenuType.getCode().equalsIgnoreCase(
					displayRow.getTopNavTypeCode())) {
				result = displayRow;
				break;
			}
		}

		if (result == null) {
			throw new IllegalStateException(topMenuType.getCode()
					+ " not found.");
		}
		return result;
	}

}
