/*
 * Fetches the job departments of one installation: it GETs serviceURL/job_departments/ plus the
 * Uri-encoded installation, parses the XML into a JobDepartmentResponseDTO with a new Simple XML
 * Persister, and throws whatever handleException returns for any failure.
 */
package com.sollador.androidcommons.finder;

import android.net.Uri;

import com.sollador.androidcommons.dto.JobDepartmentResponseDTO;
import com.sollador.androidcommons.rest.BaseRestHandler;
import com.sollador.androidcommons.rest.ConnHelper;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

public class JobDepartmentFinder extends BaseRestHandler {
    public JobDepartmentResponseDTO getDepartments(final String serviceURL, final String installation) {
        final Serializer simpleXml = new Persister();

        try {
            final String xmlResponse = ConnHelper.get(serviceURL + "/job_departments/" + Uri.encode(installation));
            return simpleXml.read(JobDepartmentResponseDTO.class, xmlResponse);
        } catch (final Exception exception) {
            throw handleException(exception);
        }
    }
}
