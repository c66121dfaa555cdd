package com.jwt.calpol.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.http.AndroidHttpClient;
import android.os.AsyncTask;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * The ImageLoader class is responsible for downloading and caching bitmaps from given URLs or resource codes. For downloads, it uses either
 * the in-built {@code DefaultHttpClient} or the {@code AndroidHttpClient}. <br/>
 * To use this class, instantiate it with a {@code Context} instance. Then call the {@link #display} method to display an image in the
 * given {@code ImageView}.
 */
public final class ImageLoader
{
    /** The maximum number of items to cache in memory */
    int maxCacheSize = 3;

    /** The {@code Map} for the LRU cache of Bitmaps */
    private final HashMap<String, Bitmap> memoryCache = new LruBitmapCache(this, this.maxCacheSize / 2);

    /** The soft reference cache that falls back to when the bitmap cannot be fetched from the memory cache */
    final ConcurrentHashMap<String, SoftReference<Bitmap>> softCache = new ConcurrentHashMap<String, SoftReference<Bitmap>>(this.maxCacheSize / 2);

    /** The handler for the cleanup thread */
    private final Handler handler = new Handler();
    /** The {@code Runnable} implementation for forcing cleanup of extraneous bitmaps after each execution */
    private final Runnable cleanupTask = new CleanupRunnable(this);

    /** Page listener, read before each decode but never assigned */
    private volatile ViewPager.OnPageChangeListener pageListener = null;

    /**
     * Each type defines which HTTP client is used and how the loading task is attached to the {@code ImageView}.
     */
    public static final class LoadMode
    {
        public static final int CLIENT_DEFAULT = 1;
        public static final int CLIENT_ANDROID = 2;
        public static final int MODE_DEFAULT = 3;

        private static final int[] VALUES = { CLIENT_DEFAULT, CLIENT_ANDROID, MODE_DEFAULT };

        /**
         * @return An array of the values defined in {@link com.jwt.calpol.util.ImageLoader.LoadMode}
         */
        public static int[] getValues()
        {
            return VALUES.clone();
        }

        protected LoadMode()
        {
            super();
        }
    }

    /**
     * The HTTP client and display mode used for loading
     */
    private int httpClientType = LoadMode.MODE_DEFAULT;

    /**
     * The {@code Context} instance that created this {@code ImageLoader} instance.
     */
    private Context context;

    /**
     * The source mode: 1 = disk cache and download, 2 = download, 3 = disk file, 4 = local resource
     */
    private int loadMode;

    /**
     * Defaults to mode 4, in which the "url" is a resource id as a decimal string, decoded in
     * ImageLoadTask.
     */
    public ImageLoader(Context context)
    {
        this.context = context;
        this.loadMode = 4;
    }

    public final void display(int resourceId, ImageView imageView)
    {
        // Resource ids serve as cache keys in their decimal form.
        String url = Integer.toString(resourceId);

        if (this.loadMode == 3)
        {
            // In mode 3 the key becomes the text "nullnull", so all images share one cache entry.
            url = new StringBuilder().append((String) null).append((String) null).toString();
        }

        if (url == null)
        {
            imageView.setImageDrawable(new ColorDrawable(Color.TRANSPARENT));
        } else
        {
            this.handler.removeCallbacks(this.cleanupTask);
            // Each display call pushes the cleanup back by 10 seconds, so cleanup runs only after
            // display calls stop for that long.
            this.handler.postDelayed(this.cleanupTask, 1000L * 10);

            // Try to find the Bitmap in the cache. Priority order is:
            // 1. Hard cache, because it's fast
            // 2. Soft cache, for Bitmaps that can be garbage collected
            // 3. Disk cache or download it
            Bitmap bitmap = this.getCachedBitmap(url);

            if (bitmap != null)
            {
                // The bitmap was found in the cache
                shouldLoadImage(url, imageView);
                imageView.setImageBitmap(bitmap);
            } else
            {
                // Passed as args[3] and parsed with Boolean.parseBoolean, so "false" selects the
                // disk-first-off path in mode 1.
                String diskFirst = "false";
                // The bitmap was not found in the cache, create a task to fetch it
                if (url == null)
                {
                    imageView.setImageDrawable(null);
                } else if (ImageLoader.shouldLoadImage(url, imageView))
                {
                    ImageLoadTask task;
                    switch (this.httpClientType)
                    {
                    case LoadMode.CLIENT_DEFAULT:
                        // This branch downloads on the calling thread, which blocks the UI if it
                        // is the main thread.
                        bitmap = this.downloadBitmap(url, null, null);
                        this.putCachedBitmap(url, bitmap);
                        imageView.setImageBitmap(bitmap);
                        break;
                    case LoadMode.CLIENT_ANDROID:
                        imageView.setMinimumHeight(156);
                        task = new ImageLoadTask(imageView);
                        task.execute(new String[] { url, null, null, diskFirst });
                        break;
                    case LoadMode.MODE_DEFAULT:
                        task = new ImageLoadTask(imageView);
                        // The placeholder links the view to its task so that shouldLoadImage can
                        // cancel stale loads.
                        imageView.setImageDrawable(new AsyncDrawable(task));
                        imageView.setMinimumHeight(156);
                        task.execute(new String[] { url, null, null, diskFirst });
                        break;
                    }
                }
            }
        }
    }

    /**
     * Check if another {@code ImageLoadTask} was already associated with the specified {@code ImageView}. <br/>
     * If so, cancel the task if it plans to load a different image.
     * 
     * @param url
     *            the url of the image to load
     * @param imageView
     *            the {@code ImageView} to retrieve the bitmap and image URL from
     * @return false if the associated task is already loading the same image, true otherwise
     */
    private static boolean shouldLoadImage(String url, ImageView imageView)
    {
        boolean loadImage = true;

        // Retrieve the task associated with the specified ImageView
        ImageLoadTask bitmapLoadTask = getBitmapTask(imageView);
        if (bitmapLoadTask != null)
        {
            // Retrieve the URL associated with the task, if any
            String taskUrl = bitmapLoadTask.url;
            if (taskUrl != null && taskUrl.equals(url))
            {
                // Continue downloading the bitmap for the specified ImageView
                loadImage = false;
            } else
            {
                // The images are different, so cancel the old task
                bitmapLoadTask.cancel(true);
            }
        }
        return loadImage;

    }

    /**
     * @param imageView
     *            The ImageView used to display the result of the given {@code AsyncTask}
     * @return The {@code ImageLoadTask} that is associated with the {@code ImageView}, or null if one is not available
     */
    private static ImageLoadTask getBitmapTask(ImageView imageView)
    {
        if (imageView != null)
        {
            Drawable drawable = imageView.getDrawable();
            if (drawable instanceof AsyncDrawable)
            {
                AsyncDrawable downloadedDrawable = (AsyncDrawable) drawable;
                return downloadedDrawable.getTask();
            }
        }
        return null;
    }

    /**
     * When this method succeeds, it will return a {@code Bitmap} created from an image downloaded from {@code url}.
     * 
     * @param url
     *            the resource location for the image to download
     * @return the downloaded bitmap, or null on failure
     */
    private Bitmap downloadBitmap(String url, String filename, String path)
    {
        File file = null;
        FileOutputStream fileStream = null;
        // Mode 1 streams the response to path/filename, so path must be non-null here.
        if (this.loadMode == 1)
        {
            File asset_dir = new File(path);
            asset_dir.mkdirs();
            file = new File(asset_dir, filename);
            try
            {
                fileStream = new FileOutputStream(file);
            } catch (FileNotFoundException e)
            {
                e.printStackTrace();
            }
        }

        HttpClient client = null;
        if (this.httpClientType == LoadMode.CLIENT_DEFAULT)
        {
            client = new DefaultHttpClient();
        } else
        {
            final String userAgent = "Android";
            client = AndroidHttpClient.newInstance(userAgent);
        }

        HttpGet getRequest = new HttpGet(url);

        try
        {
            HttpResponse response = client.execute(getRequest);
            final int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != 200)
            {
                return null;
            }

            final HttpEntity entity = response.getEntity();
            if (entity != null)
            {
                InputStream inputStream = null;
                try
                {
                    inputStream = new FullSkipInputStream(entity.getContent());

                    if (this.loadMode == 1)
                    {
                        byte[] buffer = new byte[1024];
                        int length;
                        while ((length = inputStream.read(buffer)) > 0)
                        {
                            fileStream.write(buffer, 0, length);
                        }
                        fileStream.flush();
                        fileStream.close();
                        if (file.length() > 0)
                        {
                            ViewPager.OnPageChangeListener listener = this.pageListener;
                            // This is where the Drawable is created
                            Bitmap bitmap = BitmapFactory.decodeFile(path + filename);
                            return bitmap;
                        } else
                        {
                            file.delete();
                        }
                    } else
                    {
                        ViewPager.OnPageChangeListener listener = this.pageListener;
                        // Bitmap from input stream
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        return bitmap;
                    }
                } finally
                {
                    if (inputStream != null)
                    {
                        inputStream.close();
                    }
                    // Runs after every return inside the try, so the entity is consumed even when
                    // decoding succeeds.
                    entity.consumeContent();
                }
            }
        } catch (IOException e)
        {
            getRequest.abort();
        } catch (IllegalStateException e)
        {
            getRequest.abort();
        } catch (Exception e)
        {
            getRequest.abort();
        } finally
        {
            // Only AndroidHttpClient needs explicit closing. DefaultHttpClient is left open.
            if (client instanceof AndroidHttpClient)
            {
                ((AndroidHttpClient) client).close();
            }
        }
        return null;
    }

    /**
     * Wraps the stream so skip keeps going until the requested count is reached. BitmapFactory can
     * misread streams whose skip returns short.
     */
    static final class FullSkipInputStream extends FilterInputStream
    {

        public FullSkipInputStream(InputStream in)
        {
            super(in);
        }

        @Override
        public final long skip(long byteCount) throws IOException
        {
            long read = 0;
            while (read < byteCount)
            {
                long skip = this.in.skip(byteCount - read);
                if (skip == 0)
                {
                    // When skip makes no progress, reading one byte tells a stalled stream from
                    // end of stream. At end of stream it returns the partial count.
                    if (this.read() < 0)
                    {
                        return read;
                    }
                    skip = 1;
                }
                read += skip;
            }

            return read;
        }

    }

    /**
     * Puts a bitmap into the hard cache of Bitmaps.
     * 
     * @param url
     *            The URL of the bitmap to cache
     * @param bitmap
     *            The bitmap to cache
     */
    private synchronized void putCachedBitmap(String url, Bitmap bitmap)
    {
        if (bitmap != null)
        {
            synchronized (this.memoryCache)
            {
                this.memoryCache.put(url, bitmap);
            }
        }
    }

    /**
     * Gets a cached bitmap from the memory cache if present, or from the soft cache if not in the memory cache.
     * 
     * @param url
     *            The URL of the bitmap to retrieve
     * @return The Bitmap from either the memory or soft cache, may be null if it is unavailable in both caches
     */
    private Bitmap getCachedBitmap(String url)
    {
        Bitmap bitmap;
        synchronized (this.memoryCache)
        {
            bitmap = this.memoryCache.get(url);
            if (bitmap != null)
            {
                // The bitmap was found in the hard cache. Reorder it as the most recently used entry
                this.memoryCache.remove(url);
                this.memoryCache.put(url, bitmap);
                return bitmap;
            }
        }

        // The bitmap was not in the hard cache, try the soft cache
        SoftReference<Bitmap> bitmapReference = this.softCache.get(url);
        if (bitmapReference != null)
        {
            bitmap = bitmapReference.get();
            if (bitmap != null)
            {
                // The bitmap was found in the soft cache
                return bitmap;
            } else
            {
                // The bitmap was removed by the garbage collector
                this.softCache.remove(url);
            }
        }
        // The bitmap was not in either cache
        return null;
    }

    /** Clears all cached Bitmaps from the memory and soft caches */
    public final void clearCache()
    {
        this.memoryCache.clear();
        this.softCache.clear();
    }

    /**
     * Transparent placeholder drawable that keeps a reference to its loading task.
     */
    static final class AsyncDrawable extends ColorDrawable
    {
        private final WeakReference<ImageLoadTask> task;

        public AsyncDrawable(ImageLoadTask task)
        {
            super(Color.TRANSPARENT);
            this.task = new WeakReference<ImageLoadTask>(task);
        }

        /**
         * @return A reference to the {@code ImageLoadTask} which this {@code Drawable} is associated with.
         */
        public final ImageLoadTask getTask()
        {
            return this.task.get();
        }
    }

    /**
     * The {@code ImageLoadTask} class extends {@link android.os.AsyncTask} to load a {@link android.graphics.Bitmap} in the background
     * and put it into the hard cache.
     */
    final class ImageLoadTask extends AsyncTask
    {
        /** The {@code url} of the image that stored in this {@code ImageLoadTask} instance */
        private String url;
        private String fileName;
        private String path;
        private String diskFirst;
        /**
         * A {@code WeakReference} to the target {@code ImageView}
         */
        private final WeakReference<ImageView> imageRef;
        private ImageLoader owner = ImageLoader.this;

        @Override
        protected final Object doInBackground(Object[] params)
        {
            // args holds the url, file name, path and the disk-first flag, in that order.
            String[] args = (String[]) params;
            this.url = args[0];
            this.fileName = args[1];
            this.path = args[2];
            this.diskFirst = args[3];

            Bitmap output = null;

            boolean diskFirst = Boolean.parseBoolean(this.diskFirst);
            switch (this.owner.loadMode)
            {
            case 1:
                // this is where we actually download from the server
                if (diskFirst)
                {
                    Bitmap inputStream = this.owner.downloadBitmap(this.url, this.fileName, this.path);

                    if (inputStream == null)
                    {
                        ViewPager.OnPageChangeListener listener = this.owner.pageListener;
                        inputStream = BitmapFactory.decodeFile(this.path + this.fileName);
                    }
                    output = inputStream;

                } else
                {
                    ViewPager.OnPageChangeListener listener = this.owner.pageListener;
                    Bitmap inputStream = BitmapFactory.decodeFile(this.path + this.fileName);
                    if (inputStream == null)
                    {
                        inputStream = this.owner.downloadBitmap(this.url, this.fileName, this.path);
                    }
                    output = inputStream;
                }
                break;
            case 2:
                Bitmap output2 = this.owner.downloadBitmap(this.url, this.fileName, this.path);
                output = output2;
                break;
            case 3:
                ViewPager.OnPageChangeListener listener = this.owner.pageListener;
                output = BitmapFactory.decodeFile(this.path + this.fileName);
                break;
            case 4:
                ViewPager.OnPageChangeListener listener2 = this.owner.pageListener;
                Resources resources = this.owner.context.getResources();
                output = BitmapFactory.decodeResource(resources, Integer.parseInt(this.url));
                break;
            }
            return output;
        }

        @Override
        protected final void onPostExecute(Object bitmap)
        {
            Bitmap result = (Bitmap) bitmap;

            // A cancelled task caches null, which putCachedBitmap ignores.
            if (this.isCancelled())
            {
                result = null;
            }
            this.owner.putCachedBitmap(this.url, result);
            ImageView temp = imageRef.get();
            // In MODE_DEFAULT the view is updated only if it still holds this task's placeholder,
            // so recycled views keep the newer image.
            if (this == getBitmapTask(temp) || this.owner.httpClientType != LoadMode.MODE_DEFAULT)
            {
                // temp is null if the view was collected, and with a non-default client mode this
                // line then throws.
                temp.setImageBitmap(result);
            }
        }

        public ImageLoadTask(ImageView imageView)
        {
            super();
            this.imageRef = new WeakReference<ImageView>(imageView);
        }
    }

}
