/*
 * Reads module definitions from an XML raw resource into a list of Module objects. getModules
 * parses the resource into a DOM and takes the package attribute from the document's first child.
 * It then hands the document's children to parseNodes, which walks the tree recursively and builds
 * one Module for each element named "module" at any depth. Parse and read failures are logged and
 * rethrown as IllegalStateException, so a caller gets either the full list or an exception.
 */
package com.sollador.androidcommons.navigation;

import android.content.res.Resources;

import com.sollador.androidcommons.domain.Module;
import com.sollador.androidcommons.util.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ModuleParser {
	private final Resources resources;

	public ModuleParser(final Resources resources) {
		this.resources = resources;
	}

	/**
	 * Returns modules in document order, with a module listed before any modules nested inside it.
	 */
	public List<Module> getModules(final int moduleResource) {
		List<Module> rows = new ArrayList<Module>();
		try {
			NodeList nodeResources = null;
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			DocumentBuilder db = dbf.newDocumentBuilder();
			Document doc;
			try (InputStream input = resources.openRawResource(moduleResource)) {
				doc = db.parse(input);
			}
			nodeResources = doc.getChildNodes();
			// Assumes the document's first child is the root element; its package attribute
			// becomes the prefix of every fragmentClass below.
			String packageName = ((Element) nodeResources.item(0))
					.getAttribute("package");
			rows = parseNodes(nodeResources, packageName);
		} catch (ParserConfigurationException | IOException | SAXException e) {
			Logger.e("", "Parse Error",e);
			throw new IllegalStateException(e);
		}
		return rows;
	}

	/**
	 * Depth-first walk: a matching element is added before its descendants, and non-module
	 * elements are still descended into, so wrapper elements may group modules.
	 */
	private List<Module> parseNodes(NodeList nodes, String packageName) {
		List<Module> rows = new ArrayList<Module>();
		for (int i = 0; i < nodes.getLength(); ++i) {
			if (nodes.item(i) instanceof Element) {
				Element el = (Element) nodes.item(i);
				if ("module".equalsIgnoreCase(el.getNodeName())) {
					Module row = new Module();
					// Attribute names match case-insensitively and unknown attributes are ignored;
					// for example package "com.example" with fragmentClass "ui.ListFragment"
					// yields "com.example.ui.ListFragment".
					for (int j = 0; j < el.getAttributes().getLength(); ++j) {
						Node node = el.getAttributes().item(j);
						String key = node.getNodeName();
						String val = node.getNodeValue();
						if ("name".equalsIgnoreCase(key)) {
							row.setName(val);
						} else if ("fragmentClass".equalsIgnoreCase(key)) {
							row.setFragmentClass(packageName + "." + val);
						} else if ("isNetworkRequired"
								.equalsIgnoreCase(key)) {
							// Boolean.valueOf yields true only for "true" in any case; any other
							// value gives false.
							row.setIsNetworkRequired(Boolean.valueOf(val));
						} else if ("intent".equalsIgnoreCase(key)) {
							row.setIntent(val);
						}
					}
					rows.add(row);
				}
				if (el.hasChildNodes()) {
					rows.addAll(parseNodes(el.getChildNodes(), packageName));
				}
			}
		}
		return rows;
	}

}
