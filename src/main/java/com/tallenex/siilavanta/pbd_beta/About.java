/*
 * Shows one help page from a fixed remote base address in a WebView, with the path taken from the
 * "url" extra of the launching Intent. onCreate stores that extra in the static pageUrl and then
 * waits 100 ms on the main thread before setting up the WebView. The delayed Runnable loads the
 * page, applies the settings, and attaches AboutJsBridge under the JavaScript name "Android" along
 * with the web and chrome clients. Page script uses the bridge to close the activity, show toasts
 * or store a confirm result in this activity's fields. The back key steps through WebView history
 * before it leaves the activity.
 */
package com.tallenex.siilavanta.pbd_beta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import app.web.AboutChromeClient;
import app.web.AboutWebViewClient;

public class About extends AppCompatActivity {

    /**
     * These three fields are written only by AboutJsBridge.confirm from page script, and they keep
     * these defaults until a page calls it.
     */
    public boolean confirmed = false;
    public String confirmMessage = "";
    public String confirmButton = "Ok";

    /**
     * The field is static, so every About instance shares it and each new launch overwrites it.
     */
    public static String pageUrl;
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        Intent extraIntent = getIntent();

        //Get the Extras on the Activity
        pageUrl = extraIntent.getStringExtra("url");

        String titleText = extraIntent.getStringExtra("title");

        //Set up the Webview after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

        //About Webview
        String homeUrl = "https://docs.example/pbdbeta/";

        //Initialize the Webview
        webView = findViewById(R.id.webviewid);
        // The path is appended as given; for example "about.html" becomes the base followed by
        // "about.html". If the extra is missing, string concatenation appends the text "null".
        webView.loadUrl(homeUrl + pageUrl);
        WebSettings webViewSettings = webView.getSettings();

        webViewSettings.setLoadWithOverviewMode(true);
        webViewSettings.setUseWideViewPort(true);
        webViewSettings.setDatabaseEnabled(true);
        webViewSettings.setAllowFileAccessFromFileURLs(true);
        webViewSettings.setDomStorageEnabled(true);
        webViewSettings.setAllowFileAccess(true);
        webViewSettings.setJavaScriptEnabled(true);
        webViewSettings.setBuiltInZoomControls(true);
        webViewSettings.setDisplayZoomControls(false);
        webViewSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webViewSettings.setGeolocationEnabled(true);
        webViewSettings.supportMultipleWindows();

        // Finish calls go through this activity, and toasts use the application context.
        webView.addJavascriptInterface(new AboutJsBridge(About.this, getApplicationContext()), "Android");
        webView.setWebViewClient(new AboutWebViewClient(About.this));
        webView.setWebChromeClient(new AboutChromeClient(About.this));
            }
        }, 100);
    }

    /**
     * Its methods run when page script calls window.Android, on a WebView thread rather than the
     * UI thread.
     */
    public class AboutJsBridge {
        public Context mContext;
        public Activity mActivity;

        public AboutJsBridge(Activity activity, Context context) {
            mActivity = activity;
            mContext = context;
        }

        @JavascriptInterface
        public void finish() {
            mActivity.finish();
        }

        @JavascriptInterface
        public void toast(String text) {
            Toast.makeText(mContext, text, Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void confirm(boolean result, String message, String button) {
            // The inner class writes the enclosing About's fields directly.
            confirmed = result;
            confirmMessage = message;
            confirmButton = button;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the down event of the back key is handled here, and returning true consumes it so
        // the default back handling does not also run.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {

            // webView is still null if back is pressed before the delayed setup has run, so the
            // activity goes straight to onBackPressed.
            if (webView != null && webView.canGoBack()) {
                webView.goBack();

            } else {
                About.this.onBackPressed();
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
