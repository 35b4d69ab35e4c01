package com.drabetro.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.AccountEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app under Robolectric and prints what a person would see. Not a test (no *Test name):
 *   mvn -q test -Dtest=Launch [-Dactivity=.activities.LiveActivity] [-Dextras=title=Hello,count:int=3]
 *       [-Daccount=1001:Name] [-Dclicks=id1,id2] [-Dscreenshot=target/screen.png] [-Dwait=2000]
 * Without -Dactivity the manifest's LAUNCHER activity is started. -Daccount hands in a signed-in member
 * (sign-in is a service this app does not hold). Each id of -Dclicks is clicked in turn, the tree printed after each;
 * pullup / pulldown load the list's next page / refresh it.
 * The CMS stand-in is started on a free port with the data of -Dcms.data (default stubs/cms), unless -Dcms.baseUrl names a server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

  @Test
  public void launch() throws Exception {
    RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w360dp-h640dp-xhdpi"));
    Context ctx = RuntimeEnvironment.getApplication();
    if (System.getProperty(AppConfig.CMS_BASE_URL_PROPERTY) == null) {
      System.out.println("== CMS stand-in at " + TestCms.start().getBaseUrl());
    }
    String account = System.getProperty("account", "");
    if (!account.isEmpty()) {
      AccountEntity entity = new AccountEntity();
      entity.setMemberid(account.split(":")[0]);
      entity.setName(account.contains(":") ? account.substring(account.indexOf(':') + 1) : "");
      AccountUtils.setAccountEntity(ctx, entity);
    }
    String name = System.getProperty("activity", "");
    Intent intent = name.isEmpty()
        ? ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName())
        : new Intent().setClassName(ctx, name.startsWith(".") ? "com.drabetro.cloud" + name : name);
    for (String kv : System.getProperty("extras", "").split(",")) {
      if (kv.isEmpty()) continue;
      String key = kv.substring(0, kv.indexOf('=')), value = kv.substring(kv.indexOf('=') + 1);
      if (key.endsWith(":int")) intent.putExtra(key.substring(0, key.length() - 4), Integer.parseInt(value));
      else if (key.endsWith(":long")) intent.putExtra(key.substring(0, key.length() - 5), Long.parseLong(value));
      else if (key.endsWith(":bool")) intent.putExtra(key.substring(0, key.length() - 5), Boolean.parseBoolean(value));
      else intent.putExtra(key, value);
    }
    @SuppressWarnings("unchecked")
    Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    System.out.println("== starting " + intent);
    Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
    settle();
    View root = activity.getWindow().getDecorView();
    System.out.println("== visible view tree of " + cls.getName());
    dump(root, "");
    for (String id : System.getProperty("clicks", "").split(",")) {
      if (id.isEmpty()) continue;
      Activity current = activity;
      if (pull(root, id)) { settle(); dump(root, ""); continue; }
      View target = root.findViewById(ctx.getResources().getIdentifier(id, "id", ctx.getPackageName()));
      if (target == null) throw new IllegalArgumentException("no visible view #" + id);
      System.out.println("== click #" + id);
      target.performClick();
      settle();
      Intent next = shadowOf(current).getNextStartedActivity();
      if (next != null && next.getComponent() != null) { // follow the screen the click opened
        System.out.println("== started " + next);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        activity = Robolectric.buildActivity(nextCls, next).setup().get();
        settle();
        root = activity.getWindow().getDecorView();
      }
      System.out.println("== visible view tree of " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
      dump(root, "");
    }
    String shot = System.getProperty("screenshot", "");
    if (!shot.isEmpty()) {
      Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
      root.draw(new Canvas(bitmap));
      try (OutputStream out = new FileOutputStream(shot)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("== screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + shot);
    }
  }

  /** pullup / pulldown: loads the screen list's next page / refreshes it, as a drag would. */
  private static boolean pull(View root, String step) {
    if (!step.equals("pullup") && !step.equals("pulldown")) return false;
    System.out.println("== " + step);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the end of the last one's animation
    SmartRefreshLayout layout = root.findViewById(root.getResources().getIdentifier("smart_refresh_layout", "id", root.getContext().getPackageName()));
    if (step.equals("pullup")) layout.autoLoadMore(); else layout.autoRefresh();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // its drag animation
    return true;
  }

  private static void settle() throws InterruptedException {
    long end = System.currentTimeMillis() + Long.getLong("wait", 2000);
    while (System.currentTimeMillis() < end) { // let background work (network, Glide, Rx) post back
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  private static void dump(View v, String indent) {
    if (!v.isShown()) return;
    String id = v.getId() > 0 ? safeName(v) : "";
    String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
    System.out.println(indent + v.getClass().getSimpleName() + id + text);
    if (v instanceof ViewGroup) {
      ViewGroup g = (ViewGroup) v;
      for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
    }
  }

  private static String safeName(View v) {
    try { return " #" + v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return ""; }
  }
}
