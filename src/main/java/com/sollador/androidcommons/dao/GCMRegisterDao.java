package com.sollador.androidcommons.dao;

import android.content.Context;

import com.sollador.androidcommons.gcm.DeviceNameHelper;
import com.sollador.androidcommons.rest.BaseRestHandler;
import com.sollador.androidcommons.rest.ConnHelper;
import com.sollador.androidcommons.util.Logger;

/**
 * DAO used to make the REST call that binds a registration id to an
 * installation on the server.
 */
public class GCMRegisterDao extends BaseRestHandler {

    private final DeviceNameHelper deviceNameHelper;

    public GCMRegisterDao(Context context) {
        deviceNameHelper = new DeviceNameHelper(context);
    }

    /**
     * Bind the regId temp user to the chosen installation
     *
     * @param regId            the user's registration id
     * @param GCM_DOMAIN       the gcm domain
     * @param installation     the installation id
     * @param enableNotifications switching on/off notifications
     */
    public void register(String regId, String GCM_DOMAIN, String installation, boolean enableNotifications) {

        // Every failure, errors included, is only logged here. The caller gets no sign of whether
        // the server was updated.
        try {
            String on = enableNotifications ? "on" : "off";
            Logger.d("", "Enabling/Disabling notifications....");
            // create the xml with which we tell the server we have a registration id for this device
            String registerXml = "<client type='android' token='" + escapeXml(regId) + "' installation='" + escapeXml(installation) + "' deviceName='" + escapeXml(deviceNameHelper.getDeviceName()) + "' notifications='" + on + "'/>";

            // The success messages below only mean that post returned without throwing.
            ConnHelper.post(GCM_DOMAIN + "/register", registerXml);

            if (enableNotifications) {
                Logger.d("", "Notifications enabled on the server");
            } else {
                Logger.d("", "Notifications disabled on the server");
            }

        } catch (Throwable t) {
            Logger.e("GCM", "", t);
        }
    }

    // escapes a value for use inside a single-quoted xml attribute
    private static String escapeXml(String value) {
        // A null value stays null, and string concatenation then writes the text "null" into the
        // attribute.
        if (value == null) {
            return null;
        }
        // The & must be replaced first, or the ampersands of the entities added after it would be
        // escaped again.
        return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("'", "&apos;").replace("\"", "&quot;");
    }
}
