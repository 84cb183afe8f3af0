/*
 * Row kinds that AppMenuRow.getType returns to tell menu rows apart.
 */
package com.sollador.androidcommons.domain;

public enum AppMenuItemType {
    ITEM,
    SECTION_HEADER,
    LOGO
}
