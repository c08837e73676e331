package co.alberia.handshadows;

import android.app.Activity;
import android.widget.LinearLayout;

/**
 * Stand-in for the content ad service, which is outside code and is not rebuilt here. It loads
 * and shows no ad; the ad area stays empty and the screen runs on.
 */
public final class AdLoader {

   private AdLoader() { }

   public static void loadContentAds(Activity activity, LinearLayout contentAdLayout) {
   }
}
