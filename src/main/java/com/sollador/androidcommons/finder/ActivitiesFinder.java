/*
 * Fetches activities over HTTP and maps the XML onto DTOs. Each method builds a URL from the
 * service base and one encoded path segment, gets the body through ConnHelper, parses it with a
 * new Simple XML Persister, and throws whatever handleException returns for any failure, network
 * or parsing.
 */
package com.sollador.androidcommons.finder;

import android.net.Uri;

import com.sollador.androidcommons.dto.ActivitiesResponseDTO;
import com.sollador.androidcommons.dto.ActivityDTO;
import com.sollador.androidcommons.rest.BaseRestHandler;
import com.sollador.androidcommons.rest.ConnHelper;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ActivitiesFinder extends BaseRestHandler {
    public ActivitiesResponseDTO getActivities(final String serviceURL, final String installation) {
        final Serializer simpleXml = new Persister();

        try {
            // Uri.encode escapes spaces and slashes, so an installation "A B/C" stays one path
            // segment, "A%20B%2FC".
            final String xmlResponse = ConnHelper.get(serviceURL + "/activities/" + Uri.encode(installation));
            return simpleXml.read(ActivitiesResponseDTO.class, xmlResponse);
        } catch (final Exception exception) {
            throw handleException(exception);
        }
    }

    public ActivityDTO getDetail(final String serviceURL, final String id) {
        final Serializer simpleXml = new Persister();

        try {
            final String xmlResponse = ConnHelper.get(serviceURL + "/activity/" + Uri.encode(id));
            return simpleXml.read(ActivityDTO.class, xmlResponse);
        } catch (final Exception exception) {
            throw handleException(exception);
        }
    }
}
