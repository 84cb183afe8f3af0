/*
 * Fetches the activity filters for one installation: it GETs serviceURL/activity_filters/ plus the
 * encoded installation, parses the XML with Simple XML, and throws whatever handleException
 * returns for any failure, parse errors included.
 */
package com.sollador.androidcommons.finder;

import android.net.Uri;

import com.sollador.androidcommons.dto.ActivityFiltersResponseDTO;
import com.sollador.androidcommons.rest.BaseRestHandler;
import com.sollador.androidcommons.rest.ConnHelper;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ActivityFiltersFinder extends BaseRestHandler {
    public ActivityFiltersResponseDTO getActivityFilters(final String serviceURL, final String installation) {
        final Serializer simpleXml = new Persister();

        try {
            final String xmlResponse = ConnHelper.get(serviceURL + "/activity_filters/" + Uri.encode(installation));
            return simpleXml.read(ActivityFiltersResponseDTO.class, xmlResponse);
        } catch (final Exception exception) {
            // handleException returns the exception to throw, so the method never ends without
            // either a value or a throw.
            throw handleException(exception);
        }
    }
}
