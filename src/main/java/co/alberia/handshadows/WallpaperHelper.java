package co.alberia.handshadows;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

/**
 * What the platform offers for setting the wallpaper.
 */
public final class WallpaperHelper {

   private WallpaperHelper() { }

   /** @return Whether the "set as" chooser takes an ATTACH_DATA image (Android 2.3 and later) */
   public static boolean supportsChooser() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
   }

   /** @return Whether the platform has the wallpaper picker, with live wallpapers (Android 2.1 and later) */
   public static boolean hasWallpaperPicker() {
      return Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR_MR1;
   }

   /** Opens the system's wallpaper picker. */
   public static void showWallpaperPicker(Activity activity) {
      activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
   }
}
