/*
 * Fetches a theater's ticket prices as XML from the service path /theater/prices/ followed by the
 * theater id, parses them with Simple XML and returns the parsed price list unchanged, which may
 * be empty. Every exception, whether from the connection, the parse or a missing response, is
 * passed to handleException, and its result is thrown.
 */
package com.sollador.androidcommons.finder;

import com.sollador.androidcommons.dto.TicketPriceDTO;
import com.sollador.androidcommons.dto.TicketPricesResponseDTO;
import com.sollador.androidcommons.rest.BaseRestHandler;
import com.sollador.androidcommons.rest.ConnHelper;

import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class TicketPriceFinder extends BaseRestHandler {
    public List<TicketPriceDTO> findPrices(final String serviceURL, final String theaterId) {
        final Serializer simpleXml = new Persister();

        try {
            final String xmlResponse = ConnHelper.get(serviceURL + "/theater/prices/" + theaterId);
            final TicketPricesResponseDTO response = simpleXml.read(TicketPricesResponseDTO.class, xmlResponse);

            return response.getTicketPrices();
        } catch (final Exception exception) {
            throw handleException(exception);
        }
    }
}
