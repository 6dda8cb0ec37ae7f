package com.pelredex.crud.action;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import org.primefaces.model.DefaultStreamedContent;

/**
 * Each byte[] constructor matches the InputStream constructor with the same extra arguments and
 * wraps the array in a ByteArrayInputStream.
 */
public class DownloadContent extends DefaultStreamedContent implements IDownloadContent {

    public DownloadContent() {
        super();
    }

    /**
     * Constructs a StreamedContent using given stream.
     * @param stream InputStream representing file content
     */
    public DownloadContent(InputStream stream) {
        super(stream);
    }

    /**
     * @param content bytes representing file content
     */
    public DownloadContent(byte[] content) {
        // ByteArrayInputStream reads the array in place without copying it, so changes made to the
        // array before the download is streamed show up in the output. A null array throws
        // NullPointerException here.
        super(new ByteArrayInputStream(content));
    }

    /**
     * Constructs a StreamedContent using given stream and contentType.
     * @param stream InputStream representing file content
     * @param contentType ContentType of the file
     */
    public DownloadContent(InputStream stream, String contentType) {
        super(stream, contentType);
    }

    /**
     * @param content bytes representing file content
     * @param contentType ContentType of the file
     */
    public DownloadContent(byte[] content, String contentType) {
        // This wraps the array the same way as the single-argument byte[] constructor, and null
        // content fails the same way.
        super(new ByteArrayInputStream(content), contentType);
    }

    /**
     * Constructs a StreamedContent using given stream, contentType and name.
     * @param stream InputStream representing file content
     * @param contentType ContentType of the file
     * @param name Name of the file
     */
    public DownloadContent(InputStream stream, String contentType, String name) {
        super(stream, contentType, name);
    }

    public DownloadContent(byte[] content, String contentType, String name) {
        super(new ByteArrayInputStream(content), contentType, name);
    }

    /**
     * Constructs a StremedContent using given stream, contentType, name and contentEncoding.
     *
     * @param stream    InputStream representing file content
     * @param contentType   ContentType of the file
     * @param name         Name of the file
     * @param contentEncoding   Encoding of the content
     */
    public DownloadContent(InputStream stream, String contentType, String name, String contentEncoding) {
        super(stream, contentType, name, contentEncoding);
    }

    public DownloadContent(byte[] content, String contentType, String name, String contentEncoding) {
        super(new ByteArrayInputStream(content), contentType, name, contentEncoding);
    }

}
