/*
 * Loads images into ImageViews off the main thread, with an in-memory cache keyed by address.
 * loadImage tags the view with the address, then either shows a cached bitmap at once or queues a
 * task. Worker threads take tasks from the deque, download or decode the bitmap, cache it, and
 * post it to the main thread. The view's tag is checked at that point, so a recycled list row
 * shows only the last image requested for it. One instance is shared across the process.
 */
package com.pelrovio.gamesdk.net.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.util.concurrent.LinkedBlockingDeque;

/**
 * 图片加载：后台线程取图，主线程设置，内存里按地址缓存
 */
public class ImageLoader {

    /** 排队任务的取法：FIFO 先进先出，LIFO 后进先出（列表滑动时先加载最新的一行） */
    public enum Type {
        FIFO, LIFO
    }

    private static volatile ImageLoader mInstance;

    private final LruCache<String, Bitmap> mLruCache;
    private final LinkedBlockingDeque<Runnable> mTaskQueue = new LinkedBlockingDeque<Runnable>();
    private final Type mType;
    private final Handler mUIHandler = new Handler(Looper.getMainLooper());

    private ImageLoader(int threadCount, Type type) {
        mType = type;
        // 缓存占可用内存的 1/8
        int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        // maxMemory and sizeOf are both in bytes, so a 256 MB heap gives a 32 MB cache cap.
        mLruCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                // Row bytes times height is the bitmap's pixel memory. For example, a 100x100
                // ARGB_8888 bitmap counts as 400 x 100 = 40000 bytes.
                return value.getRowBytes() * value.getHeight();
            }
        };
        for (int i = 0; i < threadCount; i++) {
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each worker blocks until a task is queued, and exits only when interrupted.
                    while (true) {
                        Runnable task;
                        try {
                            // add always appends to the tail, so FIFO serves the oldest request
                            // first and LIFO serves the newest first.
                            task = mType == Type.FIFO ? mTaskQueue.takeFirst() : mTaskQueue.takeLast();
                        } catch (InterruptedException e) {
                            return;
                        }
                        task.run();
                    }
                }
            }, "pelrovio-image-" + i);
            // Daemon threads do not keep the process alive.
            worker.setDaemon(true);
            worker.start();
        }
    }

    /**
     * 单例；线程数和取法只在第一次调用时生效
     */
    public static ImageLoader getInstance(int threadCount, Type type) {
        // Double-checked locking; the volatile field makes the fully built instance visible to
        // other threads.
        if (mInstance == null) {
            synchronized (ImageLoader.class) {
                if (mInstance == null) {
                    mInstance = new ImageLoader(threadCount, type);
                }
            }
        }
        return mInstance;
    }

    /**
     * 把图片显示到 imageView
     *
     * @param path      图片地址：网络图片为 url，否则为本地文件路径
     * @param imageView 显示的控件；列表复用时只显示它最后一次请求的图片
     * @param isFromNet 是否网络图片
     */
    public void loadImage(final String path, final ImageView imageView, final boolean isFromNet) {
        // The tag is set before any early return, so an older queued task for this view sees a
        // mismatch and does not overwrite the image.
        imageView.setTag(path);
        Bitmap cached = mLruCache.get(path);
        if (cached != null) {
            imageView.setImageBitmap(cached);
            return;
        }
        mTaskQueue.add(new Runnable() {
            @Override
            public void run() {
                // The cache is checked again, because another task for the same address may have
                // filled it while this one was waiting.
                Bitmap bitmap = mLruCache.get(path);
                if (bitmap == null) {
                    if (isFromNet) {
                        bitmap = DownloadImgUtils.downloadImgByUrl(path, imageView);
                    } else {
                        bitmap = decodeSampledBitmapFromPath(path, imageView);
                    }
                    if (bitmap != null) {
                        mLruCache.put(path, bitmap);
                    }
                }
                final Bitmap result = bitmap;
                mUIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A failed load, or a view now tagged with another address, leaves the
                        // image unchanged.
                        if (result != null && path.equals(imageView.getTag())) {
                            imageView.setImageBitmap(result);
                        }
                    }
                });
            }
        });
    }

    /**
     * 按控件大小压缩解码本地图片
     */
    private Bitmap decodeSampledBitmapFromPath(String path, ImageView imageView) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass only reads the image's width and height into options; no pixels are
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        ImageSizeUtil.ImageSize imageSize = ImageSizeUtil.getImageViewSize(imageView);
        options.inSampleSize = ImageSizeUtil.caculateInSampleSize(options, imageSize.width, imageSize.height);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(path, options);
    }
}
