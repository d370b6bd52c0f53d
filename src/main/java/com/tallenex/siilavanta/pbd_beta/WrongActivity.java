/*
 * Shows the local asset page wrong.html in a WebView, with a hidden progress bar passed to
 * WrongChromeClient. WrongJsBridge is registered as "Android" so page script can finish the
 * activity, show toasts or store a confirm result in this activity's fields. Setup runs directly
 * in onCreate with no delay, so webView is already set when key events arrive. The back key steps
 * through history. When there is none left, it calls onBackPressed and then asks the page to run
 * killDb().
 */
package com.tallenex.siilavanta.pbd_beta;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.web.WrongChromeClient;
import app.web.WrongWebViewClient;

public class WrongActivity extends AppCompatActivity {

    /**
     * These defaults stay until page script calls WrongJsBridge.confirm, which is the only code
     * here that writes them.
     */
    public boolean confirmed = false;
    public String confirmMessage = "";
    public String confirmButton = "Ok";

    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wrong);

        //Initialize Progress Bar for Using as Preloader
        ProgressBar progressBar = findViewById(R.id.progressBar1);
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        //End of Preloader initialization

        //Initialize the Webview
        webView = findViewById(R.id.wrong);
        //Load local file
        webView.loadUrl("file:///android_asset/wrong.html");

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

        // Toasts use the application context, while finish goes through this activity.
        webView.addJavascriptInterface(new WrongJsBridge(WrongActivity.this, getApplicationContext()), "Android");
        webView.setWebViewClient(new WrongWebViewClient(WrongActivity.this));
        webView.setWebChromeClient(new WrongChromeClient(WrongActivity.this, progressBar));

    }

    public class WrongJsBridge {
        /**
         * The field is typed as WrongActivity rather than Activity, although only finish is called
         * on it here.
         */
        public WrongActivity mActivity;
        public Context mContext;

        public WrongJsBridge(WrongActivity activity, Context context) {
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
            // Runs on the bridge thread and writes the enclosing WrongActivity's fields directly.
            confirmed = result;
            confirmMessage = message;
            confirmButton = button;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key down event, so only this handling runs.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {

            if (webView.canGoBack()) {
                webView.goBack();

            } else {
                // The default onBackPressed finishes the activity, but finishing is not immediate,
                // so the WebView still exists when killDb() is evaluated next. The result of that
                // call is discarded.
                WrongActivity.this.onBackPressed();
                webView.evaluateJavascript("killDb()", null);
            }

            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
