package com.drabetro.cloud;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.drabetro.cloud.base.AccountUtils;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cloud.entities.AccountEntity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app under Robolectric and prints what a person would see. Not a test (no *Test name):
 *   mvn -q test -Dtest=Launch [-Dactivity=.activities.LiveActivity] [-Dextras=title=Hello,count:int=3]
 *       [-Daccount=1001:Name] [-Dpictures=a.png,b.jpg] [-Dclicks=id1,id2=text] [-Dscreenshot=target/screen.png] [-Dwait=2000]
 * Without -Dactivity the manifest's LAUNCHER activity is started. -Daccount hands in a signed-in member
 * (sign-in is a service this app does not hold); -Dpictures copies files into the device's pictures folder; the
 * permissions the manifest asks for are granted. Each id of -Dclicks (or shown text: a tab, a list row) is clicked in
 * turn (id=text types the text), in the topmost dialog, else the screen, the tree printed after each; a screen the click opens is followed,
 * and a screen that finishes goes back to the one below, handing it its result; pullup / pulldown load the list's
 * next page / refresh it.
 * The CMS stand-in is started on a free port with the data of -Dcms.data (default stubs/cms), unless -Dcms.baseUrl names a server.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

  @Test
  public void launch() throws Exception {
    RuntimeEnvironment.setQualifiers(System.getProperty("qualifiers", "w360dp-h640dp-xhdpi"));
    Context ctx = RuntimeEnvironment.getApplication();
    // the video decoder is a device: Robolectric's own MediaPlayer plays each video as a minute long
    ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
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
    for (String picture : System.getProperty("pictures", "").split(",")) { // files on the device's pictures folder
      if (picture.isEmpty()) continue;
      File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
      folder.mkdirs();
      Files.copy(Paths.get(picture), new File(folder, new File(picture).getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
    }
    String[] permissions = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
    if (permissions != null) shadowOf((Application) ctx).grantPermissions(permissions); // the user accepts them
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
    settle(activity);
    View root = activity.getWindow().getDecorView();
    System.out.println("== visible view tree of " + cls.getName());
    dump(root, "");
    Deque<Activity> below = new ArrayDeque<>(); // the screens to go back to
    Map<Activity, Integer> requestCodes = new HashMap<>(); // the request code each followed screen was started for
    Map<Activity, ActivityController<? extends Activity>> controllers = new HashMap<>();
    for (String step : System.getProperty("clicks", "").split(",")) {
      if (step.isEmpty()) continue;
      Activity current = activity;
      if (pull(activity, step)) { settle(activity); dump(activity.getWindow().getDecorView(), ""); continue; }
      if (step.equals("back") || step.startsWith("wait:")) { // the device's back key; wait:<s>: time passes (a video plays on)
        System.out.println("== " + step);
        if (step.equals("back")) {
          activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
          activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        } else {
          shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(Long.parseLong(step.substring(5))));
        }
        settle(activity);
      } else if (step.startsWith("swipe:")) { // swipe:<list id>: a finger's swipe on to the list's next page
        System.out.println("== " + step);
        RecyclerView list = (RecyclerView) find(activity, step.substring(6));
        list.smoothScrollToPosition(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition() + 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        settle(activity);
      } else {
        String id = step.contains("=") ? step.substring(0, step.indexOf('=')) : step;
        View target = find(activity, id);
        if (target == null) throw new IllegalArgumentException("no visible view #" + id);
        if (step.contains("=")) { // type into the view
          System.out.println("== type #" + step);
          target.requestFocus();
          ((TextView) target).setText(step.substring(step.indexOf('=') + 1));
        } else {
          System.out.println("== click #" + id);
          click(target);
        }
        settle(activity);
      }
      List<ShadowActivity.IntentForResult> forResult = new ArrayList<>();
      for (ShadowActivity.IntentForResult r; (r = shadowOf(current).getNextStartedActivityForResult()) != null; ) forResult.add(r);
      Intent next = shadowOf(current).getNextStartedActivity();
      if (next == null && !forResult.isEmpty()) next = forResult.get(forResult.size() - 1).intent;
      if (next != null && next.getComponent() != null) { // follow the screen the click opened
        System.out.println("== started " + next);
        int requestCode = -1;
        for (ShadowActivity.IntentForResult r : forResult) if (r.intent.filterEquals(next)) requestCode = r.requestCode;
        if (!current.isFinishing()) below.push(current);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> nextCls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(nextCls, next).setup();
        activity = controller.get();
        controllers.put(activity, controller);
        requestCodes.put(activity, requestCode);
        settle(activity);
      }
      while (activity.isFinishing() && !below.isEmpty()) { // back to the screen below, with the result it waits for
        Activity done = activity;
        if (controllers.containsKey(done)) controllers.get(done).pause().stop().destroy(); // it leaves: onStop etc. run
        activity = below.pop();
        System.out.println("== back to " + activity.getClass().getName());
        Integer requestCode = requestCodes.get(done);
        if (requestCode != null && requestCode >= 0) shadowOf(activity).callOnActivityResult(requestCode, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        settle(activity);
      }
      root = activity.getWindow().getDecorView();
      System.out.println("== visible view tree of " + activity.getClass().getName() + (activity.isFinishing() ? " (finishing)" : ""));
      dump(root, "");
      for (Dialog dialog : ShadowDialog.getShownDialogs()) {
        if (dialog.isShowing()) {
          System.out.println("== dialog");
          dump(dialog.getWindow().getDecorView(), "  ");
        }
      }
      if (ShadowToast.getTextOfLatestToast() != null) System.out.println("== toast \"" + ShadowToast.getTextOfLatestToast() + "\"");
      ShadowToast.reset();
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
  private static boolean pull(Activity activity, String step) {
    if (!step.equals("pullup") && !step.equals("pulldown")) return false;
    System.out.println("== " + step);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the end of the last one's animation
    SmartRefreshLayout layout = (SmartRefreshLayout) find(activity, "smart_refresh_layout");
    if (step.equals("pullup")) layout.autoLoadMore(); else layout.autoRefresh();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // its drag animation
    return true;
  }

  private static void settle(Activity activity) throws InterruptedException {
    View root = activity.getWindow().getDecorView();
    Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
    for (int i = 0; i < 40; i++) { // frames drawn, as on a device: a pager's smooth scroll runs to its end
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
      root.draw(canvas);
    }
    long end = System.currentTimeMillis() + Long.getLong("wait", 2000);
    while (System.currentTimeMillis() < end) { // let background work (network, Glide, Rx) post back
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(20);
    }
  }

  /** The view with this id (name, or package:id/name), else the view showing this text, in the topmost shown dialog, else in the screen. */
  private static View find(Activity activity, String id) {
    int resId = id.contains(":") ? activity.getResources().getIdentifier(id, null, null)
        : activity.getResources().getIdentifier(id, "id", activity.getPackageName());
    List<View> roots = new ArrayList<>();
    for (Dialog dialog : ShadowDialog.getShownDialogs()) if (dialog.isShowing()) roots.add(0, dialog.getWindow().getDecorView());
    roots.add(activity.getWindow().getDecorView());
    for (View root : roots) {
      View view = shown(root, resId, id);
      if (view != null) return view;
    }
    return null;
  }

  /** The first shown view on the screen (not a laid-out page beside it) with the id, or else the text. */
  private static View shown(View v, int resId, String text) {
    if (!v.isShown() || !v.getGlobalVisibleRect(new Rect())) return null;
    if (resId != 0 ? v.getId() == resId : v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
      View found = shown(((ViewGroup) v).getChildAt(i), resId, text);
      if (found != null) return found;
    }
    return null;
  }

  /** Clicks the view, or its clickable holder, or the list row it is in. */
  private static void click(View v) {
    while (!v.isClickable() && v.getParent() instanceof View && !(v.getParent() instanceof AdapterView)) v = (View) v.getParent();
    if (!v.isClickable() && v.getParent() instanceof AdapterView) {
      AdapterView<?> list = (AdapterView<?>) v.getParent();
      int position = list.getPositionForView(v);
      list.performItemClick(v, position, list.getItemIdAtPosition(position));
    } else {
      v.performClick();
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
