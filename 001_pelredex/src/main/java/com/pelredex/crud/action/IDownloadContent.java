/*
 * Gives a project-owned type for PrimeFaces StreamedContent, adding no members.
 */
package com.pelredex.crud.action;

import org.primefaces.model.StreamedContent;

public interface IDownloadContent extends StreamedContent {
}
