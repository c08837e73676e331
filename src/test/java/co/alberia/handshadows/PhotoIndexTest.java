/*
 * These Robolectric tests cover the launcher screen: its title and grid, background thumbnail
 * loading through the ImageLoader cache, a view rebound during a load, and the long-press share
 * menu with the asset provider behind it. startIndex clears the ImageLoader singleton by
 * reflection and sends AsyncTask work to a paused executor, so thumbnails decode only when a test
 * calls runLoads. The static helpers build asset paths and decode assets apart from the app's
 * code, and PhotoContentTest reuses them as its reference.
 */
package co.alberia.handshadows;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.lang.reflect.Field;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The photo index: start, thumbnails, long-press menu and sharing. */
@RunWith(RobolectricTestRunner.class)
public class PhotoIndexTest {

   /**
    * The asset folder of the index photos, to which photo() and the tag checks append file names.
    */
   static final String FOLDER = "Gallery43543/gallery_377851_315473_43543/";

   /**
    * Queues AsyncTask work instead of running it, so each test decides when thumbnails are
    * decoded.
    */
   private final PausedExecutorService loads = new PausedExecutorService();
   private Gallery43543 index;
   private RecyclerView recycler;

   /** Starts the launcher screen with an empty thumbnail cache; loads wait for runLoads(). */
   @Before
   public void startIndex() throws Exception {
      // Resets the private static singleton so each test starts with an empty cache. Otherwise
      // thumbnails cached by an earlier test would show at once and change the counts that
      // runLoads returns.
      Field loader = ImageLoader.class.getDeclaredField("instance");
      loader.setAccessible(true);
      loader.set(null, null);
      // This has to come before the activity is built, because binding the grid already starts
      // thumbnail tasks.
      ShadowPausedAsyncTask.overrideExecutor(loads);
      Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
         .getLaunchIntentForPackage("co.alberia.handshadows");
      // Checks that the manifest's launcher entry is the index screen.
      assertEquals(Gallery43543.class.getName(), launch.getComponent().getClassName());
      index = Robolectric.buildActivity(Gallery43543.class, launch).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      recycler = index.findViewById(R.id.recycler);
   }

   /**
    * Runs the queued decodes, then idles the main looper so their onPostExecute calls run, and
    * returns how many tasks ran.
    */
   private int runLoads() {
      int ran = loads.runAll();
      shadowOf(Looper.getMainLooper()).idle();
      return ran;
   }

   private ImageView thumbnail(int position) {
      return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.thumbnail);
   }

   /**
    * The path of the full photo at a position, built from the same array and folder that
    * Gallery43543_Content uses.
    */
   static String photo(int position) {
      return FOLDER + RuntimeEnvironment.getApplication().getResources()
         .getStringArray(R.array.Gallery43543_photo_files)[position];
   }

   static byte[] assetBytes(String path) throws Exception {
      try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(path)) {
         return in.readAllBytes();
      }
   }

   static Bitmap decodeAsset(String path) throws Exception {
      byte[] bytes = assetBytes(path);
      return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
   }

   /**
    * Gives null when the view shows no bitmap drawable, for example before its thumbnail has
    * loaded.
    */
   static Bitmap shown(ImageView view) {
      return (view.getDrawable() instanceof BitmapDrawable) ? ((BitmapDrawable) view.getDrawable()).getBitmap() : null;
   }

   @Test
   public void startsOnTheGridOfAllIndexPhotos() {
      ActionBar bar = index.getSupportActionBar();
      assertEquals(index.getString(R.string.Gallery43543_activity_title), bar.getTitle().toString());
      assertEquals("the index has no parent", 0, bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);

      String[] files = index.getResources().getStringArray(R.array.Gallery43543_photo_index_files);
      assertArrayEquals(index.getResources().getStringArray(R.array.Gallery43543_photo_files), files);
      assertEquals(files.length, recycler.getAdapter().getItemCount());
      // Every cell is laid out as a child, so all the index photos fit on the test screen.
      assertEquals(files.length, recycler.getChildCount());
      // 320 px wide, 470 high: a third of the shorter side is 106, 320 / 106 leaves a remainder,
      // so 4 columns of 80 px
      assertEquals(4, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
      assertEquals(80, thumbnail(0).getLayoutParams().width);
      assertEquals(1, recycler.getItemDecorationCount());
      assertTrue(recycler.getItemDecorationAt(0) instanceof GridSpacingDecoration);
   }

   @Test
   public void thumbnailsAreDecodedInTheBackgroundThenServedFromTheCache() throws Exception {
      for (int i = 0; i < 4; i++) {
         // Binding only starts the task, so nothing is drawn until the paused executor runs it.
         assertNull("not decoded on the main thread", thumbnail(i).getDrawable());
         // The tag is the thumbnail's asset path, which ThumbnailLoadTask checks before it sets
         // the drawable.
         assertEquals(FOLDER + index.getResources().getStringArray(R.array.Gallery43543_photo_index_files)[i],
            thumbnail(i).getTag());
      }
      // One task runs for each of the four thumbnails.
      assertEquals(4, runLoads());
      for (int i = 0; i < 4; i++) {
         assertTrue(decodeAsset(photo(i)).sameAs(shown(thumbnail(i))));
      }

      recycler.getAdapter().notifyDataSetChanged();
      shadowOf(Looper.getMainLooper()).idle();
      // A rebind finds every path in the cache, so loadImage starts no task.
      assertEquals("a second bind decodes nothing", 0, runLoads());
      assertTrue(decodeAsset(photo(2)).sameAs(shown(thumbnail(2))));
      // A cache hit leaves the tag null, so assetPath.equals(null) stops any late task from
      // replacing the image.
      assertNull(thumbnail(2).getTag());
   }

   @Test
   public void aViewReboundMeanwhileKeepsItsNewPhoto() throws Exception {
      RecyclerView.Adapter adapter = recycler.getAdapter();
      // This holder lives outside the recycler, so the test alone controls its binds.
      RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(recycler, 0);
      adapter.onBindViewHolder(holder, 0);
      // Decodes position 0 without idling the looper, so its onPostExecute is still queued when
      // the view is rebound to position 1.
      loads.runAll();
      adapter.onBindViewHolder(holder, 1);
      ImageView view = holder.itemView.findViewById(R.id.thumbnail);
      shadowOf(Looper.getMainLooper()).idle();
      // Position 0's result arrives after the tag has changed, so it is cached but not shown.
      assertNull("the photo of position 0 came too late", view.getDrawable());
      // Runs the load that the second bind started.
      runLoads();
      assertTrue(decodeAsset(photo(1)).sameAs(shown(view)));
   }

   @Test
   public void longPressSharesThatPhotoThroughTheAssetProvider() throws Exception {
      for (int position : new int[] {1, 3}) {
         recycler.findViewHolderForAdapterPosition(position).itemView.performLongClick();
         AlertDialog menu = ShadowAlertDialog.getLatestAlertDialog();
         assertEquals(index.getString(R.string.photo_context_menu_title), shadowOf(menu).getTitle().toString());
         assertEquals("no wallpaper item", 1, shadowOf(menu).getAdapter().getCount());
         MenuItem share = (MenuItem) shadowOf(menu).getAdapter().getItem(0);
         assertEquals(index.getString(R.string.photo_context_menu_share), share.getTitle().toString());
         assertEquals(3, share.getGroupId());
         // The item id carries the photo's position, checked here for two different cells.
         assertEquals(position, share.getItemId());
         shadowOf(menu).clickOnItem(0);
         shadowOf(Looper.getMainLooper()).idle();

         Intent chooser = shadowOf(index).getNextStartedActivity();
         assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
         assertEquals(index.getString(R.string.share_using), chooser.getStringExtra(Intent.EXTRA_TITLE));
         Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
         assertEquals(Intent.ACTION_SEND, send.getAction());
         assertEquals("image/jpeg", send.getType());
         Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
         // The provider's type, guessed from the .jpg name, matches the type that the send intent
         // declares.
         assertEquals("image/jpeg", index.getContentResolver().getType(stream));
         try (InputStream in = index.getContentResolver().openInputStream(stream)) {
            // The bytes read through the content URI equal the asset's bytes exactly.
            assertArrayEquals(assetBytes(photo(position)), in.readAllBytes());
         }
      }
   }

   @Test(expected = FileNotFoundException.class)
   public void aMissingAssetIsNotServed() throws Exception {
      // openFd fails for the absent file, and FileAssetProvider turns that into the
      // FileNotFoundException this test expects.
      index.getContentResolver().openInputStream(
         Uri.parse("content://co.alberia.handshadows.provider.FileAssetProvider/" + FOLDER + "none.jpg"));
   }
}
