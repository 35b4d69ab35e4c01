package com.drabetro.cloud;

import com.drabetro.cloud.base.AppConfig;
import com.drabetro.cmsserver.CmsServer;
import java.io.File;
import java.io.IOException;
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

  @Override
  protected void before() throws IOException {
    server = start();
  }

  @Override
  protected void after() {
    server.stop();
  }
}
