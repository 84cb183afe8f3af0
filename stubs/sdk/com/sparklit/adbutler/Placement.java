/*
 * Stand-in for the AdButler SDK's Placement (com.sparklit.adbutler), which no registry here serves.
 * One ad placement: its image, its redirect, and the impression and click it records.
 */
package com.sparklit.adbutler;

public class Placement {

    private final String imageUrl;
    private final String redirectUrl;
    private int impressions;
    private int clicks;

    public Placement(String imageUrl, String redirectUrl) {
        this.imageUrl = imageUrl;
        this.redirectUrl = redirectUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getRedirectUrl() {
        return redirectUrl;
    }

    public void recordImpression() {
        impressions++;
    }

    public void recordClick() {
        clicks++;
    }
}
