/*
 * Sets an activity's support action bar background to a solid platform color, chosen by comparing
 * an int against ThemeColor values with one branch per theme. The class keeps no state beyond a
 * TAG marked unused.
 */
package ultron.vidmte.tubemate.theme;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatActivity;

import ultron.vidmte.tubemate.ui.activity.ThemeColor;

public class ThemeHelper {

  @SuppressWarnings("unused")
  private static final String TAG = ThemeHelper.class.getSimpleName();


  /**
   * The branches test actionBarTheme against each ThemeColor getValue() in order, and a value that
   * matches none leaves the bar unchanged. The activity must have a support action bar, because
   * getSupportActionBar() is dereferenced directly.
   */
  public static void applyActionBarColor(AppCompatActivity activityBase, int actionBarTheme) {
    if (actionBarTheme == ThemeColor.BLUE.getValue()) {
      activityBase.getSupportActionBar()
          .setBackgroundDrawable(
              new ColorDrawable(activityBase.getResources().getColor(android.R.color.holo_blue_light)));
    } else if (actionBarTheme == ThemeColor.RED_LIGHT.getValue()) {
      activityBase.getSupportActionBar()
          .setBackgroundDrawable(
              new ColorDrawable(activityBase.getResources().getColor(android.R.color.holo_red_light)));
    } else if (actionBarTheme == ThemeColor.RED_DARK.getValue()) {
      activityBase.getSupportActionBar()
          .setBackgroundDrawable(
              new ColorDrawable(activityBase.getResources().getColor(android.R.color.holo_red_dark)));
    } else if (actionBarTheme == ThemeColor.GREEN.getValue()) {
      // GREEN takes the dark holo green, while BLUE takes the light holo blue.
      activityBase.getSupportActionBar()
          .setBackgroundDrawable(
              new ColorDrawable(activityBase.getResources().getColor(android.R.color.holo_green_dark)));
    } else if (actionBarTheme == ThemeColor.PURPLE.getValue()) {
      activityBase.getSupportActionBar()
          .setBackgroundDrawable(
              new ColorDrawable(activityBase.getResources().getColor(android.R.color.holo_purple)));
    } else if (actionBarTheme == ThemeColor.BLACK.getValue()) {
      // BLACK takes the plain platform black rather than a holo shade.
      activityBase.getSupportActionBar()
          .setBackgroundDrawable(
              new ColorDrawable(activityBase.getResources().getColor(android.R.color.black)));
    }
  }


}
