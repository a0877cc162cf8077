/*
 * Robolectric tests that check the generated resources and the launcher setup against the packaged
 * app. Each R field's id is checked against what the resource table returns for its name.
 * Drawables copied from node_modules must decode as bitmaps. Every font file under target/npm must
 * match its raw resource byte for byte. The launcher activity must start with the splash theme
 * from the manifest and then run under AppTheme.
 */
package com.ie.controlgeotecnia;

import static org.junit.Assert.*;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.util.TypedValue;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
  Resources res = RuntimeEnvironment.getApplication().getResources();
  String p = "com.ie.controlgeotecnia";

  @Test
  public void everyIdResolves() throws Exception {
    for (Class<?> c : R.class.getClasses())
      for (var f : c.getFields()) {
        // R style fields use underscores where resource names use dots, so Theme_App_SplashScreen
        // is looked up as Theme.App.SplashScreen.
        String n = c == R.style.class ? f.getName().replace('_', '.') : f.getName();
        assertEquals(n, f.getInt(null), res.getIdentifier(n, c.getSimpleName(), p));
      }
  }

  @Test
  public void devServerIsThisMachine() {
    assertEquals("localhost", res.getString(R.string.react_native_dev_server_ip));
    assertEquals(8081, res.getInteger(R.integer.react_native_dev_server_port));
  }

  @Test
  public void bundledAssetsLoad() throws Exception {
    for (var f : R.drawable.class.getFields())
      if (f.getName().startsWith("node_modules")) assertNotNull(BitmapFactory.decodeResource(res, f.getInt(null)));
    String d = "node_modules/@expo/vector-icons/build/vendor/react-native-vector-icons/Fonts/";
    for (var f : new File("target/npm/" + d).listFiles()) {
      // For example, a file named FontAwesome.ttf becomes
      // node_modules_expo_vectoricons_build_vendor_reactnativevectoricons_fonts_fontawesome.
      String n = (d + f.getName()).replace(".ttf", "").toLowerCase().replace('/', '_').replaceAll("[^a-z0-9_]", "");
      assertArrayEquals(n, Files.readAllBytes(f.toPath()), res.openRawResource(res.getIdentifier(n, "raw", p)).readAllBytes());
    }
  }

  @Test
  public void launcherStartsUnderAppTheme() throws Exception {
    // setup() runs the lifecycle through onCreate, so MainActivity's setTheme call has already
    // taken effect.
    var a = Robolectric.buildActivity(MainActivity.class).setup().get();
    var pm = a.getPackageManager();
    var i = a.getApplicationInfo();
    assertEquals("controlgeotecnia", i.loadLabel(pm).toString());
    assertTrue(i.loadIcon(pm) instanceof AdaptiveIconDrawable);
    assertTrue(res.getDrawable(i.roundIconRes, null) instanceof AdaptiveIconDrawable);
    assertEquals(R.style.Theme_App_SplashScreen, pm.getActivityInfo(a.getComponentName(), 0).theme);
    var v = new TypedValue();
    a.getTheme().resolveAttribute(android.R.attr.windowBackground, v, true);
    // A window background still set to the splash colour would mean the theme switch in onCreate
    // did not happen.
    assertNotEquals(R.color.splashscreen_background, v.resourceId);
  }
}
