package co.alberia.handshadows;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

/**
 * Base of the app's screens.
 *
 * Sets the screen's layout, shows the action bar and takes the up button to the parent screen.
 */
public abstract class AndromoActivity extends AppCompatActivity {

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView();
      final ActionBar actionBar = getSupportActionBar();
      if (null != actionBar) {
         if (isToolbarEnabled()) {
            actionBar.show();
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
         } else {
            actionBar.hide();
         }
      }
   }

   /**
    * Up leaves a detail screen for the screen that opened it, and any other screen for the first
    * reachable parent that getParentClassNamesArray names.
    */
   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      if (item.getItemId() == android.R.id.home && isParentReachable()) {
         final Class<?> parent = isDetailActivity() ? null : NavigationHelper.getReachableParent(this);
         if (null != parent) {
            startActivity(new Intent(this, parent).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
         }
         finish();
         return true;
      }
      return super.onOptionsItemSelected(item);
   }

   /** Sets the layout of the screen. */
   protected abstract void setContentView();

   /** Whether the screen shows a photo or item of its parent screen, so up returns to the opener */
   protected abstract boolean isDetailActivity();

   protected abstract String getActivityTypeForAnalytics();

   protected abstract String getActivityTitleForAnalytics();

   protected boolean getHandleCustomWindowColor() { return false; }

   protected boolean isToolbarEnabled() { return true; }

   protected boolean isParentReachable() { return isDetailActivity(); }

   /** The class names of the screens that are parents of this one, nearest first. */
   public String[] getParentClassNamesArray() { return new String[0]; }

   /** Called when the ads that were held back may be loaded. */
   public void onDelayedAdLoad() { }

   protected void setToolbarTitle(int titleId) {
      setTitle(titleId);
   }

   /**
    * Finds the parent screen that up leads to.
    */
   public static class NavigationHelper {

      /**
       * @param activity The screen
       * @param themeType The theme family of the screen
       * @return Whether one of the screen's parents is an activity that can be started
       */
      public boolean isParentReachable(AndromoActivity activity, String themeType) {
         return null != getReachableParent(activity);
      }

      static Class<?> getReachableParent(AndromoActivity activity) {
         for (String className : activity.getParentClassNamesArray()) {
            try {
               final Class<?> parent = Class.forName(className);
               if (Activity.class.isAssignableFrom(parent)
                  && null != new Intent(activity, parent).resolveActivity(activity.getPackageManager())) {
                  return parent;
               }
            } catch (ClassNotFoundException e) {
               // Not part of this build: try the next one
            }
         }
         return null;
      }
   }
}
