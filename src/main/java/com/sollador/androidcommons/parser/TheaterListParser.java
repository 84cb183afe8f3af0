/*
 * Maps each DOM element in a node list to a TheaterItem holding only its id and title attributes;
 * if a node fails, for example one that is not an Element, it logs the failure and returns the
 * items built so far.
 */
package com.sollador.androidcommons.parser;

import com.sollador.androidcommons.domain.TheaterItem;
import com.sollador.androidcommons.util.Logger;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class TheaterListParser {

    public List<TheaterItem> parseFeed(NodeList nodeList) {
        List<TheaterItem> items = new ArrayList<>();

        try {
            for (int i = 0; i < nodeList.getLength(); i++) {
                Element entry = (Element) nodeList.item(i);
                TheaterItem feedItem = new TheaterItem();
                feedItem.setId(entry.getAttribute("id"));
                feedItem.setTitle(entry.getAttribute("title"));

                items.add(feedItem);
            }

        } catch (Exception e) {
            Logger.e("RSSPARSER", "Unable to process XML nodes.", e);
        }

        return items;
    }
}
