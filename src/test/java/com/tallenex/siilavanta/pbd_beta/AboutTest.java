/*
 * Tests the About screen as the main page's bridge opens it. start runs one bridge call and builds
 * About from the intent that call started. open also lets About's delayed setup run, so its
 * WebView exists. The tests cover which page About loads and its fallback after a load error, back
 * before the WebView exists, and the dialog that a prior confirm call shapes.
 */
package com.tallenex.siilavanta.pbd_beta;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * RecordingWebView backs every WebView here, giving the tests the loaded URLs, bridges and
 * clients.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class AboutTest {

    private MainActivity.MainJsBridge mainPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Bridges are looked up by the name they were registered under; the main page's bridge is
        // under Android.
        return (MainActivity.MainJsBridge) ((RecordingWebView) Shadow.extract(main.webView)).getJavascriptInterface("Android");
    }

    /** Opens About as the main page's bridge asks for it, before its 100 ms delay passes. */
    private About start(Runnable fromMainPage) {
        fromMainPage.run();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        About about = Robolectric.buildActivity(About.class, intent).setup().get();
        // About creates its WebView only after the delay, so right after setup it is still null.
        assertNull(about.webView);
        return about;
    }

    /** Opens About and lets its 100 ms delay pass. */
    private About open(Runnable fromMainPage) {
        About about = start(fromMainPage);
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return about;
    }

    @Test
    public void loadsTheNamedPageFromTheDocsAndFallsBackToTheBundledOne() {
        MainActivity.MainJsBridge page = mainPage();
        // The first argument is the page's file name; the online URL ends in it, as the next
        // assertion shows for about.html.
        About about = open(() -> page.activityRun("about.html", "পরিচিতি"));
        RecordingWebView web = Shadow.extract(about.webView);
        assertEquals("https://docs.example/pbdbeta/about.html", web.getLastLoadedUrl());

        // After a load error the client loads the same file name from the bundled assets.
        web.getWebViewClient().onReceivedError(about.webView, -2, "offline", web.getLastLoadedUrl());
        assertEquals("file:///android_asset/about.html", web.getLastLoadedUrl());
    }

    @Test
    public void aboutOpensTheAboutPage() {
        MainActivity.MainJsBridge page = mainPage();
        About about = open(page::about);
        assertEquals("https://docs.example/pbdbeta/about.html",
                ((RecordingWebView) Shadow.extract(about.webView)).getLastLoadedUrl());
    }

    @Test
    public void backBeforeThePageIsSetUpLeavesTheScreen() {
        // start skips the delay, so back is pressed while webView is still null.
        About about = start(mainPage()::about);
        assertTrue(about.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(about.isFinishing());
    }

    @Test
    public void confirmedAlertShowsBothButtonsAndTheSecondCloses() {
        MainActivity.MainJsBridge page = mainPage();
        About about = open(() -> page.activityRun("about.html", ""));
        RecordingWebView web = Shadow.extract(about.webView);
        ((About.AboutJsBridge) web.getJavascriptInterface("Android")).confirm(true, "বন্ধ", "আবার");
        // confirm(true, a, b) shapes the next alert: b labels the positive button and a the
        // negative one, as checked below.
        web.getWebChromeClient().onJsAlert(about.webView, "", "ধন্যবাদ", new JsResult(r -> { }));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("আবার", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals("বন্ধ", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText().toString());
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        assertFalse(shadowOf(dialog).isCancelable());
        assertFalse(about.isFinishing());
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // The click's effect runs on the main looper, so the looper is idled before checking
        // isFinishing.
        ShadowLooper.idleMainLooper();
        assertTrue(about.isFinishing());
    }
}
