package co.alberia.handshadows;

import android.content.Context;

/**
 * Theme look-ups.
 */
public final class ThemeHelper {

   private ThemeHelper() { }

   /** @return The resource id of the app's theme, which the screens use */
   public static int getThemeId(Context context) {
      return context.getApplicationInfo().theme;
   }
}
