/*
 * Tests WrongActivity, opened through the main page bridge's wrongActivity call; setup checks that
 * the started intent names this screen and builds the screen from it. alert raises a page alert
 * and returns the dialog it produced, and confirm sets up the next alert to have two buttons. The
 * tests cover the form page and its error fallback, both confirmed buttons, the plain one-button
 * alert, and back with no history.
 */
package com.tallenex.siilavanta.pbd_beta;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsResult;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class WrongActivityTest {
    private WrongActivity activity;
    private RecordingWebView web;

    @Before
    public void openFromTheMainPage() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((MainActivity.MainJsBridge) ((RecordingWebView) Shadow.extract(main.webView)).getJavascriptInterface("Android")).wrongActivity();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // This fails early if the bridge started some other screen.
        assertEquals(WrongActivity.class.getName(), intent.getComponent().getClassName());
        activity = Robolectric.buildActivity(WrongActivity.class, intent).setup().get();
        web = Shadow.extract(activity.webView);
    }

    private AlertDialog alert() {
        web.getWebChromeClient().onJsAlert(activity.webView, "", "ধন্যবাদ", new JsResult(r -> { }));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Call this before alert; it makes the next alert non-cancelable, with labels for its close
     * and clear buttons.
     */
    private void confirm() {
        ((WrongActivity.WrongJsBridge) web.getJavascriptInterface("Android")).confirm(true, "বন্ধ", "নতুন");
    }

    @Test
    public void loadsTheReportFormAndShowsTheErrorPageOnFailure() {
        assertEquals("file:///android_asset/wrong.html", web.getLastLoadedUrl());
        // A load error replaces the form with the inline error page, as on the main screen.
        web.getWebViewClient().onReceivedError(activity.webView, -2, "offline", web.getLastLoadedUrl());
        assertTrue(web.getLastLoadData().data.contains("দুঃখিত কিছু সমস্যা হচ্ছে"));
    }

    @Test
    public void confirmedAlertClearsTheFormOrCloses() {
        confirm();
        AlertDialog dialog = alert();
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("নতুন", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        // The positive button keeps the screen open and blanks the three form fields through one
        // script.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("commenId.value = ''; correctId.value = ''; wrongId.value = ''", web.getLastEvaluatedJavascript());
        assertFalse(activity.isFinishing());

        confirm();
        // confirm is called again before the second alert; that alert's negative button finishes
        // the screen.
        alert().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unconfirmedAlertHasOneButtonAndCanBeCancelled() {
        AlertDialog dialog = alert();
        assertTrue(shadowOf(dialog).isCancelable());
        // Without confirm, the dialog shows only an Ok button, hides the negative one and can be
        // cancelled; clicking Ok runs no script.
        assertEquals("Ok", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(web.scripts.isEmpty());
    }

    @Test
    public void backWithNoHistoryClosesTheDatabaseAndTheScreen() {
        // With no page history, back runs killDb() in the page and finishes the screen.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("killDb()", web.getLastEvaluatedJavascript());
        assertTrue(activity.isFinishing());
    }
}
