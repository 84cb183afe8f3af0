/*
 * Contract for menu entries that expose a string code.
 */
package com.sollador.androidcommons.type;

public interface TopMenuType {

    String getCode();

}
