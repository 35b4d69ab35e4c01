/*
 * Checks BaseActivity's permission helper through a minimal Screen subclass. checkPerms returns
 * false and requests the permissions that are missing. Each onRequestPermissionsResult passes the
 * denied permissions to the callback, or an empty list when all were granted. Once the permission
 * is granted, checkPerms returns true.
 */
package com.drabetro.cloud.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import com.wondertek.cj_yun.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentActivityTest {

  /**
   * Fills the hooks BaseActivity asks for with empty bodies and reuses an existing layout, so only
   * the base class's behaviour is exercised.
   */
  public static class Screen extends BaseActivity {
    @Override protected int getLayoutId() { return R.layout.special_component_item_view; }
    @Override protected void initData(Bundle savedInstanceState) {}
    @Override protected void initView() {}
    @Override protected void afterViewInit() {}
    @Override public void onClick(View v) {}
  }

  @Test
  public void checkPermsAsksForMissingOnesAndReportsTheDeniedOrNone() {
    Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
    List<List<String>> reports = new ArrayList<>();
    screen.setPermissionCallback(reports::add);
    String[] camera = {Manifest.permission.CAMERA};
    assertFalse(screen.checkPerms(camera));
    // The request code is read back from the shadow, so the results below arrive under the code
    // that checkPerms chose.
    int code = shadowOf(screen).getLastRequestedPermission().requestCode;
    screen.onRequestPermissionsResult(code, camera, new int[] {PackageManager.PERMISSION_DENIED});
    // A second result for the same code still reaches the callback, this time with no denied
    // permissions.
    screen.onRequestPermissionsResult(code, camera, new int[] {PackageManager.PERMISSION_GRANTED});
    assertEquals(Arrays.asList(Arrays.asList(Manifest.permission.CAMERA), Arrays.asList()), reports);
    shadowOf(screen).grantPermissions(Manifest.permission.CAMERA);
    assertTrue(screen.checkPerms(camera));
  }
}
