/*
 * getJobs fetches a single job detail: it GETs serviceURL/job/ plus the Uri-encoded jobId, parses
 * the body into a JobDetailDTO with Simple XML, and throws whatever handleException returns for
 * any failure.
 */
package com.sollador.androidcommons.finder;

import android.net.Uri;

import com.sollador.androidcommons.dto.JobDetailDTO;
import com.sollador.androidcommons.rest.BaseRestHandler;
import com.sollador.androidcommons.rest.ConnHelper;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class JobDetailFinder extends BaseRestHandler {
    public JobDetailDTO getJobs(final String serviceURL, final String jobId) {
        final Serializer simpleXml = new Persister();

        try {
            final String xmlResponse = ConnHelper.get(serviceURL + "/job/" + Uri.encode(jobId));
            return simpleXml.read(JobDetailDTO.class, xmlResponse);
        } catch (final Exception exception) {
            throw handleException(exception);
        }
    }
}
