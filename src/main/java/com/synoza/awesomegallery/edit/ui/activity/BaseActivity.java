/*
 * Sets up every activity in the edit screens by choosing a theme from the app-wide theme name
 * during onCreate, wrapping the base context for Calligraphy fonts, and keeping a flag that is
 * true only between onCreate and onDestroy. The theme is applied in onCreate, so a subclass has to
 * inflate its layout after calling super.onCreate for the theme to take effect.
 */
package com.synoza.awesomegallery.edit.ui.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.synoza.awesomegallery.R;
import com.synoza.awesomegallery.app.GalleryApp;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

abstract class BaseActivity extends AppCompatActivity {
  /**
   * Set true in onCreate and false before super.onDestroy, so it tells whether the activity is
   * between those two callbacks.
   */
  public boolean runnable = false;

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    runnable = true;
    // Names are compared ignoring case, so "purple" matches too; a name matching no branch, such
    // as "Orange", leaves the theme declared for the activity in place.
    String strTheme = GalleryApp.getInstance().getThemeName();
    if (strTheme.equalsIgnoreCase("Black")) {
      setTheme(R.style.AppTheme);
    } else if (strTheme.equalsIgnoreCase("Purple")) {
      setTheme(R.style.AppThemePurple);
    } else if (strTheme.equalsIgnoreCase("Red")) {
      setTheme(R.style.AppThemeRed);
    } else if (strTheme.equalsIgnoreCase("White")) {
      setTheme(R.style.AppThemeWhite);
    } else if (strTheme.equalsIgnoreCase("Indigo")) {
      setTheme(R.style.AppThemeIndigo);
    } else if (strTheme.equalsIgnoreCase("Green")) {
      setTheme(R.style.AppThemeGreen);
    } else if (strTheme.equalsIgnoreCase("Blue")) {
      setTheme(R.style.AppThemeBlue);
    }
  }

  @Override protected void onResume() {
    super.onResume();
  }

  @Override protected void attachBaseContext(Context newBase) {
    // Wrapping here lets Calligraphy apply custom fonts to every view inflated through this
    // activity.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  @Override protected void onDestroy() {
    runnable = false;
    super.onDestroy();
  }

  protected void askPermissions(int REQUEST_CODE_PERMISSION_ALL, String... permissions) {
  }

  protected void showMessage(int res) {
    // Resolves the string resource before showing a long toast.
    Toast.makeText(this, getString(res), Toast.LENGTH_LONG).show();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
      @NonNull int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
  }

}
