/*
 * Node in a tree of display rows. Each row has a label, image and source names, an optional
 * Module, flags, a Bundle of typed extras and a list of child rows. Each new row gets a random
 * UUID as its identifier, which has no setter, and toString falls back to it.
 */
package com.sollador.androidcommons.domain;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * POJO to hold our generated menu structure.
 * 
 * 
 */
public class DisplayRow {

	private String extra;
	private String identifier;
	private String imageName;
	private String label;
	private Module module;
	/**
	 * Starts empty. setNodes swaps in the given list object, and addNode then appends to that
	 * list.
	 */
	private List<DisplayRow> nodes = new ArrayList<DisplayRow>();
	private String rowDescription;
	private String source;
	private String topNavTypeCode;
	private boolean isDisplaySetting;
	private boolean enabled;


	/**
	 * All addExtra overloads write into the single Bundle that getExtras returns, so reusing a key
	 * replaces the earlier value, even when the type differs.
	 */
	public void addExtra(String key, String value) {
		extras.putString(key, value);
	}

	public void addExtra(String key, int value) {
		extras.putInt(key, value);
	}

	public void addExtra(String key, String[] value) {
		extras.putStringArray(key, value);
	}

	private boolean hasSublistButtons;
	/**
	 * Created once per row and never reassigned; getExtras hands out this same Bundle.
	 */
	private final Bundle extras = new Bundle();

	public void addNode(DisplayRow node) {
		nodes.add(node);
	}

	public String getExtra() {
		return extra;
	}

	public Bundle getExtras() {
		return extras;
	}

	public String getIdentifier() {
		return identifier;
	}

	public String getImageName() {
		return imageName;
	}

	public String getLabel() {
		return label;
	}

	public Module getModule() {
		return module;
	}

	public List<DisplayRow> getNodes() {
		return nodes;
	}

	public String getRowDescription() {
		return rowDescription;
	}

	public String getSource() {
		return source;
	}

	public String getTopNavTypeCode() {
		return topNavTypeCode;
	}

	public boolean hasSublistButtons() {
		return hasSublistButtons;
	}

	public boolean isDisplaySetting() {
		return isDisplaySetting;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void setDisplaySetting(boolean isDisplaySetting) {
		this.isDisplaySetting = isDisplaySetting;
	}

	public void setExtra(String extra) {
		this.extra = extra;
	}

	public void setHasSublistButtons(boolean hasSublistButtons) {
		this.hasSublistButtons = hasSublistButtons;
	}


	public void setImageName(String imageName) {
		this.imageName = imageName;
	}


	public void setLabel(String label) {
		this.label = label;
	}

	public void setModule(Module module) {
		this.module = module;
	}

	public void setNodes(List<DisplayRow> nodes) {
		this.nodes = nodes;
	}

	public void setRowDescription(String rowDescription) {
		this.rowDescription = rowDescription;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setTopNavTypeCode(String topNavTypeCode) {
		this.topNavTypeCode = topNavTypeCode;
	}

	public DisplayRow() {
		identifier = UUID.randomUUID().toString();
	}

	@Override
	public String toString() {
		// moduleName is null when there is no module, empty when the module has no name, and
		// otherwise "name - ". A module named Find with label Parks gives "Find - Parks"; with no
		// label, the identifier is returned.
		String moduleName = module != null ? (module.getName() != null ? module.getName() + " - " : "") : null;
		if(moduleName != null && label != null) {
			return moduleName + label;
		} else if(label != null) {
			return label;
		}
		
		return identifier;
	}
}
