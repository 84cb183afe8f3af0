/*
 * Fetches an XML document from the given URL with ConnHelper.get, parses it with Simple XML into
 * an OtherAppsResponseDTO and returns that response's category list. Any failure while fetching or
 * parsing is passed to the inherited handleException, and what it returns is thrown.
 */
package com.sollador.androidcommons.finder;

import com.sollador.androidcommons.dto.OtherAppsCategoryDTO;
import com.sollador.androidcommons.dto.OtherAppsResponseDTO;
import com.sollador.androidcommons.rest.BaseRestHandler;
import com.sollador.androidcommons.rest.ConnHelper;

import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class OtherAppsFinder extends BaseRestHandler {
    public List<OtherAppsCategoryDTO> findOtherApps(final String url) {
        final Serializer simpleXml = new Persister();

        try {
            final String xmlResponse = ConnHelper.get(url);
            final OtherAppsResponseDTO response = simpleXml.read(OtherAppsResponseDTO.class, xmlResponse);

            return response.getOtherAppsCategories();
        } catch (final Exception exception) {
            throw handleException(exception);
        }
    }
}
