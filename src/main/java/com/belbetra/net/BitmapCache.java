/*
 * Keeps decoded bitmaps in memory for Volley's ImageLoader, keyed by the URL string the loader
 * passes in. One shared instance wraps an LruCache that drops the least recently used bitmaps once
 * their total byte size passes four megabytes.
 */
package com.belbetra.net;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

public class BitmapCache implements ImageLoader.ImageCache
{
    private static BitmapCache instance;

    private LruCache<String, Bitmap> cache; // 基于lru(Least Recently Used)算法-最近最少使用

    // 单例模式
    private BitmapCache()
    {
        // 缓存上限4M
        cache = new LruCache<String, Bitmap>(4 * 1024 * 1024)
        {
            @Override
            protected int sizeOf(String key, Bitmap value)
            {
                // Counts bytes rather than entries: a 480-pixel-wide ARGB_4444 bitmap has 960 row
                // bytes, so 360 rows count as 345600 bytes against the limit.
                return value.getRowBytes() * value.getHeight();
            }
        };
    }

    // 单例
    public static BitmapCache getInstance()
    {
        if (instance == null)
        {
            instance = new BitmapCache();
        }
        return instance;
    }

    /**
     * @Title: clean
     * @Description: 清内存缓存
     */
    public void clean()
    {
        if (cache != null)
        {
            cache.evictAll();
        }
    }

    @Override
    public Bitmap getBitmap(String url)
    {
        return cache.get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap)
    {
        cache.put(url, bitmap);
    }
}
