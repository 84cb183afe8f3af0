/*
 * Fetches the events of one installation by GETting serviceURL/events/ plus the encoded
 * installation through ConnHelper, parsing the body into an EventsResponseDTO with a fresh Simple
 * XML Persister, and throwing whatever handleException returns for any failure.
 */
package com.sollador.androidcommons.finder;

import android.net.Uri;

import com.sollador.androidcommons.dto.EventsResponseDTO;
import com.sollador.androidcommons.rest.BaseRestHandler;
import com.sollador.androidcommons.rest.ConnHelper;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class EventsFinder extends BaseRestHandler {
    public EventsResponseDTO getEvents(final String serviceURL, final String installation) {
        final Serializer simpleXml = new Persister();

        try {
            final String xmlResponse = ConnHelper.get(serviceURL + "/events/" + Uri.encode(installation));
            return simpleXml.read(EventsResponseDTO.class, xmlResponse);
        } catch (final Exception exception) {
            throw handleException(exception);
        }
    }
}
