/*
 * Fetches the jobs of one department at one installation. Both values are Uri-encoded as separate
 * path segments, e.g. installation "A B" and department "IT" give /jobs/A%20B/IT; the XML is then
 * parsed into a JobsResponseDTO, and any failure is thrown via handleException.
 */
package com.sollador.androidcommons.finder;

import android.net.Uri;

import com.sollador.androidcommons.dto.JobsResponseDTO;
import com.sollador.androidcommons.rest.BaseRestHandler;
import com.sollador.androidcommons.rest.ConnHelper;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class JobsFinder extends BaseRestHandler {
    public JobsResponseDTO getJobs(final String serviceURL, final String installation, final String department) {
        final Serializer simpleXml = new Persister();

        try {
            final String xmlResponse = ConnHelper.get(serviceURL + "/jobs/" + Uri.encode(installation) + "/" + Uri.encode(department));
            return simpleXml.read(JobsResponseDTO.class, xmlResponse);
        } catch (final Exception exception) {
            throw handleException(exception);
        }
    }
}
