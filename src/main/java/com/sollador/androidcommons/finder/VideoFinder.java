/*
 * Downloads the XML video listing from serviceURL exactly as given, with no path appended, and
 * returns the parsed videos. Unlike the theater finders, the caller supplies the full address.
 * Failures are passed to handleException, and its result is thrown.
 */
package com.sollador.androidcommons.finder;

import com.sollador.androidcommons.dto.VideoDTO;
import com.sollador.androidcommons.dto.VideoListResponseDTO;
import com.sollador.androidcommons.rest.BaseRestHandler;
import com.sollador.androidcommons.rest.ConnHelper;

import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class VideoFinder extends BaseRestHandler {
    public List<VideoDTO> findVideos(final String serviceURL) {
        final Serializer simpleXml = new Persister();

        try {
            String xmlResponse = ConnHelper.get(serviceURL);

            final VideoListResponseDTO response = simpleXml.read(VideoListResponseDTO.class, xmlResponse);
            return response.getVideos();
        } catch (final Exception exception) {
            throw handleException(exception);
        }
    }
}
