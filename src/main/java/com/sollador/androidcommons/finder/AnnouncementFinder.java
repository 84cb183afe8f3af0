/*
 * Talks to the announcements service. Three GETs, keyed by an encoded installation or id, read the
 * announcement groups, one announcement's detail and the notification categories; one POST
 * registers a device token with notifications switched on or off. Reads parse the XML with a new
 * Simple XML Persister per call, and every failure, network or parsing, goes through
 * handleException and is thrown.
 */
package com.sollador.androidcommons.finder;

import android.net.Uri;

import com.sollador.androidcommons.dto.AnnouncementDetailDTO;
import com.sollador.androidcommons.dto.AnnouncementGroupDTO;
import com.sollador.androidcommons.dto.AnnouncementNotificationSettingsCategoryDTO;
import com.sollador.androidcommons.dto.AnnouncementNotificationSettingsCategoryResponseDTO;
import com.sollador.androidcommons.dto.AnnouncementResponseDTO;
import com.sollador.androidcommons.rest.BaseRestHandler;
import com.sollador.androidcommons.rest.ConnHelper;

import java.util.List;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class AnnouncementFinder extends BaseRestHandler {
    public List<AnnouncementGroupDTO> findGroups(final String serviceURL, final String installation) {
        final Serializer simpleXml = new Persister();

        try {
            final String xmlResponse = ConnHelper.get(serviceURL + "/announcements/" + Uri.encode(installation));
            final AnnouncementResponseDTO response = simpleXml.read(AnnouncementResponseDTO.class, xmlResponse);

            // Only the group list is returned; the rest of the parsed response is dropped.
            return response.getAnnouncementGroups();
        } catch (final Exception exception) {
            throw handleException(exception);
        }
    }

    public AnnouncementDetailDTO getDetail(final String serviceURL, final String id) {
        final Serializer simpleXml = new Persister();

        try {
            final String xmlResponse = ConnHelper.get(serviceURL + "/announcement/" + Uri.encode(id));
            return simpleXml.read(AnnouncementDetailDTO.class, xmlResponse);
        } catch (final Exception exception) {
            throw handleException(exception);
        }
    }

    public List<AnnouncementNotificationSettingsCategoryDTO> findAnnouncementSettings(final String serviceURL, final String installation) {
        final Serializer simpleXml = new Persister();

        try {
            final String xmlResponse = ConnHelper.get(serviceURL + "/announcement_categories/" + Uri.encode(installation));
            final AnnouncementNotificationSettingsCategoryResponseDTO response =
                    simpleXml.read(AnnouncementNotificationSettingsCategoryResponseDTO.class, xmlResponse);

            return response.getCategorySettingList();
        } catch (final Exception exception) {
            throw handleException(exception);
        }
    }

    public void registerAnnouncements(final String serviceURL, final String registrationID, final boolean enableNotifications) {
        try {
            // The flag becomes plain text, e.g. true gives notifications='on' and false gives
            // 'off'.
            final String on = enableNotifications ? "on" : "off";
            // The body is built by string concatenation with single-quoted attributes and
            // registrationID inserted unescaped, so the token must hold no quote or angle bracket
            // for the XML to stay well formed; the reply is not read.
            ConnHelper.post(serviceURL + "/announcement_registration",
                    "<registration token='" + registrationID + "' notifications='" + on + "'/>");
        } catch (final Exception exception) {
            throw handleException(exception);
        }
    }
}
