package com.drabetro.cloud;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cmsserver.CmsServer;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.rules.ExternalResource;

/**
 * A fresh CMS stand-in on a free port with the app pointed at it: {@code @Rule public TestCms cms = new TestCms();}
 * (stopped after the test), or {@link #start()} e.g. in {@code @Before}. Seed data: -Dcms.data, default stubs/cms.
 */
public class TestCms extends ExternalResource {
  public CmsServer server;

  public static CmsServer start() throws IOException {
    CmsServer server = new CmsServer(0, new File(System.getProperty("cms.data", "stubs/cms")));
    server.start();
    AppConfig.setCmsBaseUrl(server.getBaseUrl());
    return server;
  }

  /** Lets the clock run in 50 ms steps until done holds (at most 5 s), then 10 steps more for what is still on its way; done must hold. */
  public static void waitUntilSettled(BooleanSupplier done) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 5000, more = 10; more > 0 && System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
      Thread.sleep(10);
      if (done.getAsBoolean()) more--;
    }
    assertTrue(done.getAsBoolean());
  }

  /** Runs the main looper until done holds (at most 5 s), so that answers of the stand-in are shown. */
  public static void waitFor(BooleanSupplier done) throws InterruptedException {
    for (long end = System.currentTimeMillis() + 5000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
      shadowOf(Looper.getMainLooper()).idle();
      Thread.sleep(10);
    }
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Override
  protected void before() throws IOException {
    server = start();
  }

  @Override
  protected void after() {
    server.stop();
  }
}
