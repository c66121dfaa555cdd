package com.jwt.calpol.data;

import java.io.InputStream;

/**
 * Holds an open asset stream with its name, path and size.
 */
public final class AssetStream
{
    public String name;
    public String path;
    public InputStream stream;
    public int size;
}
