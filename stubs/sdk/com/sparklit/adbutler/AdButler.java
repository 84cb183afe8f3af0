/*
 * Stand-in for the AdButler SDK's placement request (com.sparklit.adbutler), which no registry serves.
 * It serves no paid ad: every request is answered at once with no placement, unless a test has handed
 * it one with setPlacement.
 */
package com.sparklit.adbutler;

public class AdButler {

    public interface PlacementListener {
        /** @param placement the ad to show, or null when the zone has none */
        void onResponse(Placement placement);
    }

    private static Placement placement;

    /** For tests: the placement that every following request receives (null: none). */
    public static void setPlacement(Placement placement) {
        AdButler.placement = placement;
    }

    public static void requestPlacement(int zoneId, PlacementListener listener) {
        listener.onResponse(placement);
    }
}
