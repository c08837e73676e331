/*
 * Gives screens one static way to start another activity from a prepared intent.
 */
package co.alberia.handshadows;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts the app's screens.
 */
public final class ActivityNavigator {

   private ActivityNavigator() { }

   public static void launch(Activity activity, Intent intent) {
      activity.startActivity(intent);
   }
}
