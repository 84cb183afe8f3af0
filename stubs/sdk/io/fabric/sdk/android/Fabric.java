/*
 * Stand-in for Fabric (io.fabric.sdk.android:fabric), which no registry here serves. Keeps the kits it is
 * started with; nothing leaves the device.
 */
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    private static Fabric singleton;

    private final Kit[] kits;

    private Fabric(Kit[] kits) {
        this.kits = kits;
    }

    /**
     * Unlike Fabric, kits are stored but never initialized.
     */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null)
            singleton = new Fabric(kits);
        return singleton;
    }
}
