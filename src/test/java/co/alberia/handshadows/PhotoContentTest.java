/*
 * These Robolectric tests cover moving between the photo index and a photo. Tapping cells 1 and 2
 * must start the content screen with that index and CLEAR_TOP, and the content screen must show
 * the same decoded asset with the title and an up arrow. Up there only finishes. Up from a screen
 * whose parent list starts with an unloadable name skips that name and starts the index.
 */
package co.alberia.handshadows;

import static co.alberia.handshadows.PhotoIndexTest.decodeAsset;
import static co.alberia.handshadows.PhotoIndexTest.photo;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

/** Opening a photo from the index, and up navigation. */
@RunWith(RobolectricTestRunner.class)
public class PhotoContentTest {

   /** A screen below the index, whose parents name a missing class first. */
   public static class ChildScreen extends Gallery43543 {
      /**
       * The first name makes Class.forName throw ClassNotFoundException, so getReachableParent has
       * to go on to the index class.
       */
      @Override public String[] getParentClassNamesArray() {
         return new String[] {"co.alberia.handshadows.Missing", Gallery43543.class.getName()};
      }
   }

   @Test
   public void aTapOpensThatPhotoAndUpReturns() throws Exception {
      Gallery43543 index = Robolectric.buildActivity(Gallery43543.class).setup().get();
      // Runs the main looper's pending work before the grid's view holders are looked up.
      shadowOf(Looper.getMainLooper()).idle();
      RecyclerView recycler = index.findViewById(R.id.recycler);
      for (int position : new int[] {1, 2}) {
         recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
         Intent open = shadowOf(index).getNextStartedActivity();
         assertEquals(Gallery43543_Content.class.getName(), open.getComponent().getClassName());
         assertEquals(position, open.getIntExtra("index_position", -1));
         assertNotEquals(0, open.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);

         Gallery43543_Content content = Robolectric.buildActivity(Gallery43543_Content.class, open).setup().get();
         ImageView photo = content.findViewById(R.id.photo);
         // Compares pixels with an independent decode of the same asset, using PhotoIndexTest's
         // helpers.
         assertTrue(decodeAsset(photo(position)).sameAs(((BitmapDrawable) photo.getDrawable()).getBitmap()));
         ActionBar bar = content.getSupportActionBar();
         assertEquals(content.getString(R.string.Gallery43543_activity_title), bar.getTitle().toString());
         assertNotEquals(0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

         assertTrue(content.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
         assertTrue(content.isFinishing());
         // isDetailActivity is true, so onOptionsItemSelected skips the parent look-up and only
         // calls finish.
         assertNull("up on a detail screen returns to its opener", shadowOf(content).getNextStartedActivity());
      }
   }

   @Test
   public void upGoesToTheFirstReachableParent() {
      ChildScreen child = Robolectric.buildActivity(ChildScreen.class).setup().get();
      assertNotEquals(0, child.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
      assertTrue(child.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
      Intent up = shadowOf(child).getNextStartedActivity();
      assertEquals(Gallery43543.class.getName(), up.getComponent().getClassName());
      assertNotEquals(0, up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP);
      assertTrue(child.isFinishing());

      Gallery43543 index = Robolectric.buildActivity(Gallery43543.class).setup().get();
      // With no reachable parent, up is not handled here and the call returns false.
      assertFalse("up does nothing without a parent", index.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
   }
}
