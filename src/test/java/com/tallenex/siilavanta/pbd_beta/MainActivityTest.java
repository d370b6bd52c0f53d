/*
 * Tests MainActivity through its WebView. launch builds the activity before each test and keeps
 * its recording shadow and the bridge registered as Android. The tests check the startup page,
 * settings, bridge names and clients, and the progress bar. They also check the native alert,
 * back-key handling with its exit prompt, the inline error page, the intents the bridge starts,
 * and the bridge's toasts.
 */
package com.tallenex.siilavanta.pbd_beta;

import android.content.Intent;
import android.os.Process;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import app.web.MainChromeClient;
import app.web.MainWebViewClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class MainActivityTest {
    private MainActivity activity;
    private RecordingWebView web;
    private MainActivity.MainJsBridge page;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        web = Shadow.extract(activity.webView);
        // page is the MainJsBridge the page reaches as Android; tests call its methods directly,
        // in place of page JavaScript.
        page = (MainActivity.MainJsBridge) web.getJavascriptInterface("Android");
    }

    @Test
    public void opensTheDictionaryPageWithItsProgressBar() {
        assertEquals("file:///android_asset/app.html", web.getLastLoadedUrl());
        assertTrue(activity.webView.getSettings().getJavaScriptEnabled());
        assertTrue(activity.webView.getSettings().getDomStorageEnabled());
        // Each of these names must be bound to a MainJsBridge, so the page can reach bridge
        // methods under any of them.
        for (String name : new String[]{"Android", "Share", "Rate", "OurApp", "About", "WordShare", "Help"}) {
            assertTrue(name, web.getJavascriptInterface(name) instanceof MainActivity.MainJsBridge);
        }
        assertTrue(web.getWebViewClient() instanceof MainWebViewClient);

        ProgressBar bar = activity.findViewById(R.id.progressBar);
        assertEquals(View.GONE, bar.getVisibility());
        // Progress 40 shows the bar with value 40; progress 100 hides it again.
        web.getWebChromeClient().onProgressChanged(activity.webView, 40);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(40, bar.getProgress());
        web.getWebChromeClient().onProgressChanged(activity.webView, 100);
        assertEquals(View.GONE, bar.getVisibility());
    }

    @Test
    public void pageAlertShowsTheNativeDialog() {
        boolean[] confirmed = {false};
        JsResult result = new JsResult(r -> confirmed[0] = true);
        // Returning true tells the WebView that the app handles the alert with its own dialog.
        assertTrue(((MainChromeClient) web.getWebChromeClient()).onJsAlert(activity.webView, "", "hello", result));

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The title and button text come from string resources, while the message is the page's
        // own text.
        assertEquals(activity.getString(R.string.appSay), ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("hello", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(activity.getString(R.string.okey), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The JsResult is already confirmed while the dialog is showing, before any button is
        // pressed.
        assertTrue(confirmed[0]);
    }

    @Test
    public void backGoesBackInThePageOrAsksBeforeExit() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // With page history, back calls goBack once and also runs androidback() in the page.
        web.setCanGoBack(true);
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        assertEquals(1, web.getGoBackInvocations());
        assertEquals("androidback()", web.getLastEvaluatedJavascript());

        web.setCanGoBack(false);
        // Trace without history: the first press shows the exit toast. After two seconds a press
        // counts as a first press again and shows a second toast. An immediate next press ends the
        // process.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        assertEquals(2, ShadowToast.shownToastCount());

        activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void loadErrorShowsTheInlineErrorPage() {
        // The error page is shown from an inline HTML string with UTF-8 encoding, not from a URL.
        web.getWebViewClient().onReceivedError(activity.webView, -2, "offline", "file:///android_asset/app.html");
        assertTrue(web.getLastLoadData().data.contains("দুঃখিত কিছু সমস্যা হচ্ছে"));
        assertEquals("UTF-8", web.getLastLoadData().encoding);
    }

    @Test
    public void outsideLinksStartTheirIntents() {
        page.shareWord("ধম্ম", "ধম্ম: ধর্ম");
        // Share intents are wrapped: the started intent carries the ACTION_SEND intent in
        // EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The second argument of shareWord becomes EXTRA_TEXT.
        assertEquals("ধম্ম: ধর্ম", send.getStringExtra(Intent.EXTRA_TEXT));

        page.shareApp();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // The shared text ends with an id query holding this package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("?id=" + activity.getPackageName()));

        page.rate();
        // rate opens the web store page for this package name.
        assertEquals("https://play.google.com/store/apps/details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
        page.ourapp();
        assertEquals("market://developer?id=", shadowOf(activity).getNextStartedActivity().getDataString());
        // help opens the given URL unchanged with ACTION_VIEW.
        page.help("https://example.org/help");
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.org/help", view.getDataString());
    }

    @Test
    public void bridgeToastsShowTheirText() {
        // Both toast and showToast display their argument as a toast.
        page.toast("one");
        page.showToast("two");
        assertTrue(ShadowToast.showedToast("one"));
        assertTrue(ShadowToast.showedToast("two"));
    }
}
