package com.example.hc101.musicarc;

import android.view.ViewGroup;

import hei.permission.PermissionActivity;

/**
 * Base of the app's screens: permission requests come from PermissionActivity.
 */
public class BaseActivity extends PermissionActivity {

    /**
     * The view that holds a banner ad; a screen without one returns null.
     */
    protected ViewGroup getBannerViewContainer() {
        return null;
    }
}
