package com.jwt.calpol.data;

import java.io.InputStream;

/**
 * The answer to a download: the Last-Modified value, the body and the status code.
 */
public final class DownloadResult
{
    public String lastModified;
    public String body;
    /**
     * The download helpers in Utils never set this. They fill body instead.
     */
    public InputStream stream;
    public int statusCode;
}
