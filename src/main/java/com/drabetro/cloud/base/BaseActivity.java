package com.drabetro.cloud.base;

/**
 * The base of the plain screens; everything is in BaseFragmentActivity.
 */
public abstract class BaseActivity extends BaseFragmentActivity {
}
