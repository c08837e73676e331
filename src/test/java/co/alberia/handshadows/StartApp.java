/*
 * Launches whatever activity the package's launch intent names, lets its thumbnail tasks finish
 * and draws the window into target/screen.png. Background tasks go to a paused executor and run
 * only at runAll, between two looper idles. The first idle lets the screen bind and start its
 * loads, and the second delivers the results to the views before drawing.
 */
package co.alberia.handshadows;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** The start: opens the launcher screen, as a device does, and saves it to target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

   @Test
   public void start() throws Exception {
      PausedExecutorService loads = new PausedExecutorService();
      ShadowPausedAsyncTask.overrideExecutor(loads);
      Context context = RuntimeEnvironment.getApplication();
      Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
      // The class is loaded by name, so the test follows the manifest instead of naming a screen.
      Activity activity = Robolectric.buildActivity(
         Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
      shadowOf(Looper.getMainLooper()).idle();
      loads.runAll();
      shadowOf(Looper.getMainLooper()).idle();

      View decor = activity.getWindow().getDecorView();
      // Native graphics mode makes drawing produce real pixels, at the size the decor view was
      // laid out with.
      Bitmap screen = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
      decor.draw(new Canvas(screen));
      try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
         // PNG is lossless, so the quality argument of 100 has no effect.
         screen.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
   }
}
