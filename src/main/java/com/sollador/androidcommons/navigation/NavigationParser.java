/*
 * Turns the "navigation" raw XML resource into a tree of DisplayRow objects. getDisplayRows parses
 * the document and passes it to parseNodes, which maps each element recursively to a DisplayRow.
 * Each row's module is looked up by element name in the map given to the constructor; known
 * attributes fill row fields and the rest go into the row's extras. A "query" element replaces the
 * rows of its level with rows from DatabaseHelper. The first top-level row is returned as the
 * root.
 */
package com.sollador.androidcommons.navigation;

import android.content.Context;
import android.content.res.Resources;

import com.sollador.androidcommons.domain.DisplayRow;
import com.sollador.androidcommons.domain.Module;
import com.sollador.androidcommons.util.ApplicationContext;
import com.sollador.androidcommons.util.DatabaseHelper;
import com.sollador.androidcommons.util.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class NavigationParser {
	/**
	 * The constructor replaces this initial map with the caller's map object itself.
	 */
	private Map<String, Module> moduleMap = new HashMap<String, Module>();
	private final Resources resources;
	private final Context context;

	public NavigationParser(final Context context, final Resources resources,
			final Map<String, Module> modules) {
		this.resources = resources;
		this.moduleMap = modules;
		this.context = context;
	}

	public DisplayRow getDisplayRows() {
		List<DisplayRow> rows = null;
		try {
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc = db.parse(resources.openRawResource(resources
					.getIdentifier("navigation", "raw", ApplicationContext
							.getPackageName())));
			NodeList nodeResources = doc.getChildNodes();
			rows = parseNodes(nodeResources);
		} catch (ParserConfigurationException | IOException | SAXException e) {
			Logger.e("", "Parse Error", e);
			throw new IllegalStateException(e);
		}

		// The first row built from the document's children is the root; parse failures are logged
		// and rethrown as IllegalStateException before this line is reached.
		return rows.get(0);
	}

	/**
	 * Passes the element's source and builder attributes to DatabaseHelper.query; an IOException
	 * is rethrown as a RuntimeException that carries only its message.
	 */
	private List<DisplayRow> makeQueryDisplayRows(final Element element) {
		List<DisplayRow> result = null;
		DatabaseHelper databaseHelper = new DatabaseHelper(context);
		try {
			result = databaseHelper.query(element.getAttribute("source"),
					element.getAttribute("builder"));
		} catch (IOException e) {
			throw new RuntimeException(e.getMessage());
		}
		return result;
	}

	private List<DisplayRow> parseNodes(NodeList nodes) {
		List<DisplayRow> rows = new ArrayList<DisplayRow>();
		for (int i = 0; i < nodes.getLength(); ++i) {
			if (nodes.item(i) instanceof Element) {
				Element el = (Element) nodes.item(i);
				String key = el.getNodeName();
				DisplayRow row = new DisplayRow();
				// The element name doubles as the module name, so an element with no module of
				// that name gets a null module.
				row.setModule(this.moduleMap.get(key));
				// A query discards the rows already built at this level and stops reading later
				// siblings; for example a menu with children a, query and b ends up with only the
				// query's rows.
				if ("query".equalsIgnoreCase(key)) {
					// Query results replace the rows of this level
					rows = makeQueryDisplayRows(el);
					break;
				}
				for (int j = 0; j < el.getAttributes().getLength(); ++j) {
					Node node = el.getAttributes().item(j);
					String attribName = node.getNodeName();
					String val = node.getNodeValue();

					if ("title".equalsIgnoreCase(attribName)) {
						row.setLabel(val);
					} else if ("source".equalsIgnoreCase(attribName)) {
						row.setSource(val);
					} else if ("extra".equalsIgnoreCase(attribName)) {
						row.setExtra(val);
					} else if ("topNavType".equalsIgnoreCase(attribName)) {
						row.setTopNavTypeCode(val);
					} else if ("icon".equalsIgnoreCase(attribName)) {
						row.setImageName(val);
					} else if ("settings".equalsIgnoreCase(attribName)) {
						// Only "true" in any case sets the flag; other values leave the row's
						// default.
						if ("true".equalsIgnoreCase(val)) {
							row.setDisplaySetting(true);
						}
					} else if ("has_sublist_buttons"
							.equalsIgnoreCase(attribName)) {
						if ("true".equalsIgnoreCase(val)) {
							row.setHasSublistButtons(true);
						}
					} else {
						// Any other attribute is kept in the row's extras under its own name.
						row.addExtra(attribName, val);
					}
				}
				if (el.hasChildNodes()) {
					// Child elements become this row's sub-rows, built with the same rules.
					row.setNodes(parseNodes(el.getChildNodes()));
				}

				rows.add(row);
			}
		}
		return rows;
	}
}
