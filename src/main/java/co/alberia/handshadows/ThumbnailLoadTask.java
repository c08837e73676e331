package co.alberia.handshadows;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes an image asset off the main thread, caches it in the ImageLoader and shows it in the
 * ImageView, unless the view was bound to another path meanwhile.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {

   private final ImageView imageView;
   private final String assetPath;

   public ThumbnailLoadTask(ImageView imageView, String assetPath) {
      this.imageView = imageView;
      this.assetPath = assetPath;
   }

   @Override
   protected BitmapDrawable doInBackground(Void... params) {
      try (InputStream in = imageView.getContext().getAssets().open(assetPath)) {
         final Bitmap bitmap = BitmapFactory.decodeStream(in);
         return (null == bitmap) ? null : new BitmapDrawable(imageView.getResources(), bitmap);
      } catch (IOException e) {
         e.printStackTrace();
         return null;
      }
   }

   @Override
   protected void onPostExecute(BitmapDrawable image) {
      if (null == image) return;
      ImageLoader.getInstance(imageView.getContext()).put(assetPath, image);
      // The tag names the path that the view waits for
      if (assetPath.equals(imageView.getTag())) {
         imageView.setImageDrawable(image);
      }
   }
}
