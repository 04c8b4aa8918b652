/*
 * A smoke run meant for reading its output by hand: it prints to standard out and fails only if
 * setup throws or a cast below fails.
 */
package com.brinonex.biggerdot;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Starts the app as the launcher would, and prints what its WebView loaded. Asserts nothing. */
@RunWith(RobolectricTestRunner.class)
public class TYTActivityLauncher {
    @Test
    public void start() {
        TYTActivity activity = Robolectric.buildActivity(TYTActivity.class).setup().get();
        // The WebView is taken to be the main layout's first child; any other view there makes
        // this cast throw ClassCastException.
        WebView webView = (WebView) activity.TYTLibGetMainLayout().getChildAt(0);
        System.out.println("TYTActivity started, page loaded: " + shadowOf(webView).getLastLoadedUrl());
        System.out.println("bridge window.tytandroidfunction: "
                + shadowOf(webView).getJavascriptInterface("tytandroidfunction"));
    }
}
