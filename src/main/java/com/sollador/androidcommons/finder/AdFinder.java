/*
 * Looks up the zone id and the ads switch in RemoteConfigHelper, asks AdButler for a placement in
 * that zone, then downloads the banner into the view, records an impression and makes a tap record
 * a click and open the redirect URL. When ads are off, no zone id is set or no placement comes
 * back, the view is hidden instead.
 */
package com.sollador.androidcommons.finder;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.sollador.androidcommons.dto.AdDTO;
import com.sollador.androidcommons.util.RemoteConfigHelper;
import com.sollador.androidcommons.util.RemoteConfigHelper.RemoteConfigKey;
import com.sollador.androidcommons.webservice.DownloadNetworkImagesTask;
import com.sparklit.adbutler.AdButler;
import com.sparklit.adbutler.Placement;

/**
 * Fills an ad banner from AdButler when ads are enabled in the remote config.
 */
public final class AdFinder {

    private AdFinder() {
    }

    /**
     * Shows the ad of the configured zone in the image view, or hides the view when there is none.
     */
    public static void populateAd(final Context context, final ImageView imageView) {
        final Integer zoneID = RemoteConfigHelper.getInteger(RemoteConfigKey.adButlerZoneID);
        // Both checks run before any network request; if either fails the view goes GONE, so it
        // takes no layout space.
        if (!RemoteConfigHelper.getBoolean(RemoteConfigKey.enableNavyAds) || zoneID == null) {
            imageView.setVisibility(View.GONE);
            return;
        }
        AdButler.requestPlacement(zoneID, new AdButler.PlacementListener() {
            @Override
            public void onResponse(Placement placement) {
                if (placement == null) {
                    imageView.setVisibility(View.GONE);
                    return;
                }
                final AdDTO ad = new AdDTO(placement);
                new DownloadNetworkImagesTask(imageView, ad.getImageURL(), null, true).execute();
                // The impression is recorded right after the download task starts, not once the
                // image has loaded.
                ad.recordImpression();
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ad.recordClick();
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getRedirectURL())));
                    }
                });
            }
        });
    }
}
