/*
 * Turns DOM node lists into movie domain objects by reading the attributes of each element.
 * parseFeed builds one MovieItem per element, and parseMovieDetail folds every element into a
 * single MovieDetailItem. Both methods stop at the first node that fails, log the failure and
 * return what they had built so far, so callers never receive an exception from here.
 */
package com.sollador.androidcommons.parser;

import com.sollador.androidcommons.domain.MovieDetailItem;
import com.sollador.androidcommons.domain.MovieItem;
import com.sollador.androidcommons.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class MovieListParser {

    public List<MovieItem> parseFeed(NodeList nodeList) {

        List<MovieItem> items = new ArrayList<>();

        try {
            // A node that is not an Element throws ClassCastException on the cast below, which
            // ends the loop; items added before it are still returned.
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element entry = (Element) nodeList.item(i);
                MovieItem feedItem = new MovieItem();
                // getAttribute yields an empty string for a missing attribute, so an absent id,
                // title or image comes through as "" rather than null.
                feedItem.setId(entry.getAttribute("id"));
                feedItem.setTitle(entry.getAttribute("title"));
                feedItem.setLabel("Movies");
                feedItem.setImageName(entry.getAttribute("image"));
                // The id attribute is used again as the source.
                feedItem.setSource(entry.getAttribute("id"));
                // from and to are set only when present, so otherwise the item keeps whatever
                // MovieItem starts with.
                if (entry.hasAttribute("from")) {
                    feedItem.setFrom(entry.getAttribute("from"));
                }
                if (entry.hasAttribute("to")) {
                    feedItem.setTo(entry.getAttribute("to"));
                }

                items.add(feedItem);
            }

        } catch (Exception e) {
            Logger.e("RSSPARSER", "Unable to process XML nodes.", e);
        }

        return items;
    }

    public MovieDetailItem parseMovieDetail(NodeList nodeList) {

        MovieDetailItem movieDetailItem = new MovieDetailItem();

        try {
            // Each element overwrites the same fields, so with several elements the last one's
            // values remain; an empty list returns a MovieDetailItem with nothing set.
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element entry = (Element) nodeList.item(i);

                movieDetailItem.setSource(entry.getAttribute("id"));
                // The title attribute fills both the label and the title.
                movieDetailItem.setLabel(entry.getAttribute("title"));
                movieDetailItem.setTitle(entry.getAttribute("title"));
                movieDetailItem.setImageName(entry.getAttribute("image"));
                movieDetailItem.setRating(entry.getAttribute("rating"));
                movieDetailItem.setRatingDescription(entry.getAttribute("ratingDescription"));
                movieDetailItem.setReleaseDate(entry.getAttribute("releaseDate"));
                movieDetailItem.setRunningTime(entry.getAttribute("runningTime"));
                movieDetailItem.setGenre(entry.getAttribute("genre"));
                movieDetailItem.setStudio(entry.getAttribute("studio"));
                movieDetailItem.setSynopsis(entry.getAttribute("synopsis"));
                movieDetailItem.setCast(entry.getAttribute("cast"));
            }
        } catch (Exception e) {
            Logger.e("RSSPARSER", "Unable to process XML nodes.", e);
        }

        return movieDetailItem;
    }
}
