/*
 * Common type for menu rows; getType says which concrete kind a row is.
 */
package com.sollador.androidcommons.domain;

public interface AppMenuRow {

    AppMenuItemType getType();
}
