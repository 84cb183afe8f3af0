/*
 * Describes a module by name, fragment class name, intent string and a nullable flag saying
 * whether it needs network access.
 */
package com.sollador.androidcommons.domain;

public class Module {

	private Boolean isNetworkRequired;
	private String fragmentClass;
	private String intent;
	private String name;

	public String getFragmentClass() {
		return fragmentClass;
	}

	public String getIntent() {
		return intent;
	}

	public Boolean getIsNetworkRequired() {
		return isNetworkRequired;
	}

	public String getName() {
		return name;
	}

	/**
	 * Treats a null flag as false, while getIsNetworkRequired returns the raw Boolean, which may
	 * be null.
	 */
	public boolean isNetworkRequired() {
		return Boolean.TRUE.equals(isNetworkRequired);
	}

	public void setFragmentClass(String fragmentClass) {
		this.fragmentClass = fragmentClass;
	}

	public void setIntent(String intent) {
		this.intent = intent;
	}

	public void setIsNetworkRequired(Boolean isNetworkRequired) {
		this.isNetworkRequired = isNetworkRequired;
	}

	public void setName(String name) {
		this.name = name;
	}


}
