/*
 * Loads bitmaps from local file paths into ImageViews, decoding each at a size scaled to the view
 * and caching results in a byte-sized LRU cache. loadImage tags the view with its path and sends
 * cache hits straight to the UI handler; on a miss it queues a decode task. A dedicated looper
 * thread takes one task per message from the queue, in FIFO or LIFO order, and hands it to a fixed
 * thread pool. One semaphore holds back addTask until the looper's handler exists, and another
 * limits how many tasks the looper dispatches before waiting. On the UI side, a tag check drops
 * results for views that have since been bound to another path.
 */
package com.ixmetra.highspeedgo.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

public class ImageLoader2 {

    private static ImageLoader2 instance;
    /**
     * 图片缓存的核心对象
     */
    private android.support.v4.util.LruCache<String, Bitmap> memoryCache;
    /**
     * 线程池
     */
    private ExecutorService threadPool;


    private int threadCount = 1;
    /**
     * 任务队列
     */
    private LinkedList<Runnable> taskQueue;
    /**
     * 后台轮询线程
     */
    private Thread pollThread;
    /**
     * Created on pollThread after Looper.prepare, so it stays null until that thread has started;
     * addTask waits on pollHandlerSemaphore for it.
     */
    private Handler pollHandler;
    /**
     * 任务调度类型，有后进先出，先进先出
     */
    private ImageLoader2.TaskType taskType = ImageLoader2.TaskType.LIFO;
    /**
     * 发送消息到UI
     */
    private Handler uiHandler;

    /**
     * 信号量，确保pollHandler初始化后再添加任务
     */
    private volatile Semaphore pollHandlerSemaphore = new Semaphore(0);
    /**
     * Starts with threadCount permits. The looper takes one after each dispatch, and each task
     * returns one in its finally block. Once none remain, the looper stops reading messages, so
     * the next task is not picked from the queue until a running one ends; that delay is what lets
     * LIFO pick the newest request.
     */
    private volatile Semaphore threadPoolSemaphore;

    /**
     * 发送消息到UI的封装类
     */
    private class ImageHolder {
        Bitmap bitmap;
        ImageView imageView;
        String url;
    }

    ;

    /**
     * FIFO takes the oldest queued task; LIFO takes the newest.
     */
    public enum TaskType {
        FIFO, LIFO;
    }

    private ImageLoader2(int threadCount, ImageLoader2.TaskType type) {
        init(threadCount, type);
    }

    /**
     * 根据宽和高计算采样大小，用来获取图片最适合大小的图片
     */
    private int calculateInSampleSize(
            BitmapFactory.Options options, int reqWidth, int reqHeight) {
        // Scales down only when both dimensions exceed the request, using the larger rounded
        // ratio. Example: 1920x1080 requested at 480x270 gives ratios 4 and 4, so 4. A 1000x200
        // image requested at 500x300 stays at 1 because its height is not larger.
        int width = options.outWidth;
        int height = options.outHeight;
        int inSampleSize = 1;
        if (width > reqWidth && height > reqHeight) {
            int widthRadio = Math.round(width * 1.0f / reqWidth);
            int heightRadio = Math.round(height * 1.0f / reqHeight);
            inSampleSize = Math.max(widthRadio, heightRadio);
        }
        return inSampleSize;
    }


    /**
     * 图片的尺寸
     */
    private class ImageSize {
        int width;
        int height;
    }

    ;

    /**
     * 反射获取ImageView的字段值
     */
    private static int getImageViewFieldValue(Object object, String fieldName) {
        int value = 0;
        try {
            // Reads a non-public ImageView field by reflection. Values outside 1 to
            // Integer.MAX_VALUE-1, and any failure, give 0, which the caller treats as unknown.
            Field field = ImageView.class.getDeclaredField(fieldName);
            field.setAccessible(true);
            int fieldValue = (Integer) field.get(object);
            if (fieldValue > 0 && fieldValue < Integer.MAX_VALUE) {
                value = fieldValue;
                LogUtils.d("TAG", value
                        + "");
            }
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 获取ImageView中所需要的高和宽的大小
     */
    private ImageSize getImageViewSize(ImageView imageView) {
        ImageSize imageSize = new ImageSize();
        DisplayMetrics displayMetrics = imageView.getContext().getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();

        // Width falls back through the measured width (skipped for WRAP_CONTENT), the layout
        // width, the mMaxWidth field, then the screen width. Each step runs only while the value
        // is still 0 or less, so a WRAP_CONTENT view with no max width ends at the screen width.
        // Height below follows the same order.
        int parendWidth = lp.width == lp.WRAP_CONTENT ? 0 : imageView.getWidth();
        if (parendWidth <= 0) {
            parendWidth = lp.width;
        }
        if (parendWidth <= 0) {
            parendWidth = getImageViewFieldValue(imageView, "mMaxWidth");
        }
        if (parendWidth <= 0) {
            parendWidth = displayMetrics.widthPixels;
        }
        int parendHeight = lp.height == lp.WRAP_CONTENT ? 0 : imageView.getHeight();
        if (parendHeight <= 0) {
            parendHeight = lp.height;
        }
        if (parendHeight <= 0) {
            parendHeight = getImageViewFieldValue(imageView, "mMaxHeight");
        }
        if (parendHeight <= 0) {
            parendHeight = displayMetrics.heightPixels;
        }
        imageSize.width = parendWidth;
        imageSize.height = parendHeight;
        return imageSize;
    }

    /**
     * Double-checked locking creates the single instance, so the first call's thread count and
     * order are fixed and later arguments have no effect.
     */
    public static ImageLoader2 getInstance(int threadCount, ImageLoader2.TaskType type) {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2(threadCount, type);
                }
            }
        }
        return instance;
    }

    /*
    * 从任务队列取出一个任务
    * */
    private synchronized Runnable getTask() {
        // Called on the looper thread once per 0x110 message, and addTask sends exactly one
        // message per queued task. Synchronized with addTask so queue changes don't interleave.
        if (taskType == ImageLoader2.TaskType.FIFO) {
            return taskQueue.removeFirst();
        } else if (taskType == ImageLoader2.TaskType.LIFO) {
            return taskQueue.removeLast();
        }
        return null;
    }

    /**
     * 添加一个任务
     */
    private synchronized void addTask(Runnable runnable) {
        // The first caller blocks until pollThread has created pollHandler and released its
        // permit. The method is synchronized, so other adders wait behind that caller.
        try {
            if (pollHandler == null)
                pollHandlerSemaphore.acquire();
        } catch (InterruptedException e) {

        }
        // The task is queued before the message is sent, so when getTask runs a task is already
        // there.
        taskQueue.add(runnable);
        pollHandler.sendEmptyMessage(0x110);
    }


    /**
     * 往内存缓存添加一张图片
     */
    private void addBitmapToMemCache(String key, Bitmap bitmap) {
        // Keeps the first bitmap cached for a key and never stores a null decode result.
        if (getBitmapFromMemCache(key) == null) {
            if (bitmap != null)
                memoryCache.put(key, bitmap);

        }
    }

    /**
     * 从缓存中根据key获取图片
     */
    private Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    /**
     * Starts the looper thread first. Its handler only touches threadPool and the queue when a
     * message arrives, which can only happen after addTask, by which time this method has created
     * both.
     */
    private void init(int threadCount, ImageLoader2.TaskType type) {
        pollThread = new Thread() {
            public void run() {
                Looper.prepare();
                pollHandler = new Handler() {
                    public void handleMessage(Message msg) {
                        threadPool.execute(getTask());
                        try {
                            threadPoolSemaphore.acquire();
                        } catch (InterruptedException e) {
                        }
                    }
                };
                pollHandlerSemaphore.release();
                Looper.loop();
            }
        };
        pollThread.start();
        // Capacity is one eighth of the max heap, and sizeOf counts each bitmap as row bytes times
        // height. Example: a 256 MB heap gives a 32 MB cache, enough for about eight 1024x1024
        // ARGB_8888 bitmaps at 4 MB each.
        int maxMemory = (int) Runtime.getRuntime().maxMemory();
        int cacheMemory = maxMemory / 8;
        memoryCache = new android.support.v4.util.LruCache(cacheMemory) {
            protected int bitmapSize(String key, Bitmap bitmap) {
                return bitmap.getRowBytes() * bitmap.getHeight();
            }

            @Override
            protected int sizeOf(Object o, Object o2) {
                return bitmapSize((String) o, (Bitmap) o2);
            }
        };
        threadPool = Executors.newFixedThreadPool(threadCount);
        threadPoolSemaphore = new Semaphore(threadCount);
        taskQueue = new LinkedList<>();
        // A null type falls back to LIFO.
        this.taskType = type == null ? ImageLoader2.TaskType.LIFO : type;

    }

    /*
    * 加载显示一张图片
    * */
    public void loadImage(final String url, final ImageView imageView) {
        // The tag records the latest path requested for this view. uiHandler sets the bitmap only
        // if the tag still matches, so a reused view does not show an older image.
        imageView.setTag(url);
        // Created on the first call with the no-argument Handler constructor, so it binds to that
        // caller's looper. The first call has to come from the UI thread for views to be updated
        // there.
        if (uiHandler == null) {
            uiHandler = new Handler() {
                public void handleMessage(Message msg) {
                    ImageHolder holder = (ImageHolder) msg.obj;
                    ImageView imageView1 = holder.imageView;
                    Bitmap bitmap = holder.bitmap;
                    String url1 = holder.url;
                    if (imageView1.getTag().toString().equals(url1)) {
                        imageView1.setImageBitmap(bitmap);
                    }
                }
            };

        }
        // Cache hits also go through uiHandler instead of setting the bitmap directly.
        Bitmap bitmap = getBitmapFromMemCache(url);
        if (bitmap != null) {
            ImageHolder holder = new ImageHolder();
            holder.bitmap = bitmap;
            holder.imageView = imageView;
            holder.url = url;
            Message message = Message.obtain();
            message.obj = holder;
            uiHandler.sendMessage(message);
        } else {
            addTask(new Runnable() {
                @Override
                public void run() {
                    try {
                    ImageSize imageSize = getImageViewSize(imageView);
                    int reqWidth = imageSize.width;
                    int reqHeight = imageSize.height;
                    Bitmap bitmap = decodeSampledBitmap(url, reqWidth, reqHeight);
                    addBitmapToMemCache(url, bitmap);

                    ImageHolder holder = new ImageHolder();
                    // Reads the bitmap back from the cache, so if another task cached the same
                    // path first, that earlier bitmap is the one shown.
                    holder.bitmap = getBitmapFromMemCache(url);
                    holder.imageView = imageView;
                    holder.url = url;
                    Message message = Message.obtain();
                    message.obj = holder;
                    uiHandler.sendMessage(message);
                    } finally {
                        // Returning the permit in finally keeps the looper from stalling when
                        // decoding throws.
                        threadPoolSemaphore.release();
                    }
                }
            });
        }

    }

    /**
     * 获取压缩后的图片
     */
    private Bitmap decodeSampledBitmap(String filePath, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass with inJustDecodeBounds fills only outWidth and outHeight without
        // allocating pixels. The second pass decodes at the computed sample size.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        return bitmap;
    }


}
