package com.tallenex.siilavanta.pbd_beta;

import android.widget.Toast;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app in its host, Robolectric: launches MainActivity, plays the web engine's part of
 * the first page load finishing, then the page's look-up of each word id given as an argument,
 * and prints what the app did. Run: mvn -q test-compile exec:exec -Dids="1 2 3"
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RecordingWebView.class)
public class Start {

    public static void main(String[] args) {
        System.setProperty("pbd.ids", String.join(" ", args));
        Result result = new JUnitCore().run(Request.method(Start.class, "run"));
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecordingWebView web = Shadow.extract(activity.webView);
        System.out.println("page: " + web.getLastLoadedUrl());

        web.getWebChromeClient().onProgressChanged(activity.webView, 100);
        for (String script : web.scripts) {
            System.out.println("script: " + script);
        }
        System.out.println("reloads: " + web.getReloadInvocations());
        for (Toast toast : shadowOf(activity.getApplication()).getShownToasts()) {
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }

        MainActivity.MainJsBridge page = (MainActivity.MainJsBridge) web.getJavascriptInterface("Android");
        for (String id : System.getProperty("pbd.ids").trim().split("\\s+")) {
            System.out.println(id + ": " + page.getWord(id) + " | " + page.getGram(id) + " | " + page.getMeaning(id));
        }
    }
}
