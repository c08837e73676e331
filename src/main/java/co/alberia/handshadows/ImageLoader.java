package co.alberia.handshadows;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads the thumbnails, and keeps those already decoded for the whole process.
 */
public final class ImageLoader {

   private static ImageLoader instance;

   // Thumbnails by asset path. Only used on the main thread.
   private final Map<String, BitmapDrawable> cache = new HashMap<>();

   private ImageLoader() { }

   public static synchronized ImageLoader getInstance(Context context) {
      if (null == instance) instance = new ImageLoader();
      return instance;
   }

   /**
    * @param assetPath The asset path of the image
    * @param task The task that decodes the image when it is not cached yet
    * @return The cached image, or null when the task was started to load it
    */
   public BitmapDrawable loadImage(String assetPath, ThumbnailLoadTask task) {
      final BitmapDrawable image = cache.get(assetPath);
      if (null == image) {
         task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
      return image;
   }

   void put(String assetPath, BitmapDrawable image) {
      cache.put(assetPath, image);
   }
}
