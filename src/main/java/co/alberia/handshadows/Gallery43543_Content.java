/*
 * Shows one full-size photo: the intent's index_position extra picks a name from the photo file
 * array, and that asset is decoded into the photo view. As a detail screen, up only finishes it,
 * which returns to the screen that opened it.
 */
package co.alberia.handshadows;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Photo content activity.
 *
 * Shows the full-size photo at the index position that the photo index passes in.
 */
public class Gallery43543_Content extends AndromoActivity {

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setToolbarTitle(R.string.Gallery43543_activity_title);

      // A missing extra gives 0, the first photo, and the value must lie within the photo file
      // array.
      final int index = getIntent().getIntExtra("index_position", 0);
      final String photoPath = "Gallery43543/gallery_377851_315473_43543/"
         + getResources().getStringArray(R.array.Gallery43543_photo_files)[index];
      // The try block closes the asset stream, and a failed open is only printed, so this code
      // sets no image.
      try (InputStream in = getAssets().open(photoPath)) {
         ((ImageView) findViewById(R.id.photo)).setImageBitmap(BitmapFactory.decodeStream(in));
      } catch (IOException e) {
         e.printStackTrace();
      }
   }

   @Override protected void setContentView() {
      setContentView(R.layout.photo_content_main);
   }

   @Override
   protected boolean isDetailActivity() {
      return true;
   }

   @Override
   protected String getActivityTypeForAnalytics() { return "Photo Content"; }

   @Override
   protected String getActivityTitleForAnalytics() { return getString(R.string.Gallery43543_activity_title); }
}
