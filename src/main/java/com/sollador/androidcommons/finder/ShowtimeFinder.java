/*
 * Fetches a theater's showtimes as XML from the service, parses them with Simple XML into a
 * response object and returns its list of dated showtimes. An empty result is padded with one
 * blank day that holds one blank movie, so a successful call never returns an empty list. Any
 * failure, including a parse error or a missing list, goes to handleException, and whatever that
 * returns is thrown.
 */
package com.sollador.androidcommons.finder;

import com.sollador.androidcommons.dto.ShowtimeDateDTO;
import com.sollador.androidcommons.dto.ShowtimeMovieDTO;
import com.sollador.androidcommons.dto.ShowtimeResponseDTO;
import com.sollador.androidcommons.rest.BaseRestHandler;
import com.sollador.androidcommons.rest.ConnHelper;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class ShowtimeFinder extends BaseRestHandler {
    public List<ShowtimeDateDTO> findShowtimes(final String serviceURL, final String theaterId) {
        final Serializer simpleXml = new Persister();

        try {
            // The address is built by plain concatenation, so theaterId is inserted exactly as
            // given and a trailing slash on serviceURL produces a double slash.
            final String xmlResponse = ConnHelper.get(serviceURL + "/theater/showtimes/" + theaterId);
            final ShowtimeResponseDTO response = simpleXml.read(ShowtimeResponseDTO.class, xmlResponse);

            final List<ShowtimeDateDTO> frontEndDayList = response.getShowtimeDates();

            // The padding is added to the parsed list itself, so that list must accept add.
            if (frontEndDayList.isEmpty()) {
                final ShowtimeDateDTO placeholder = new ShowtimeDateDTO();
                final List<ShowtimeMovieDTO> placeholderMoviesList = new ArrayList<>();
                final ShowtimeMovieDTO placeholderMovie = new ShowtimeMovieDTO();

                placeholderMovie.setTitle("");
                placeholderMovie.setDescription("");
                placeholderMovie.setRating("");

                placeholderMoviesList.add(placeholderMovie);
                placeholder.setMovies(placeholderMoviesList);
                placeholder.setTitle("");

                frontEndDayList.add(placeholder);
            }

            return frontEndDayList;
        } catch (final Exception exception) {
            throw handleException(exception);
        }
    }
}
