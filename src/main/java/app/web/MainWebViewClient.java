/*
 * When a main-page load fails, logs the failing URL and description and replaces the WebView
 * content with a short inline error page.
 */
package app.web;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallenex.siilavanta.pbd_beta.MainActivity;

public class MainWebViewClient extends WebViewClient {

    public final MainActivity activity;

    public MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        String TAG = null;
        Log.e(TAG, " Error occured while loading the web page at Url" + failingUrl + "." + description);
        // The page is built from a string, so it shows even without network or assets. A viewport
        // meta tag scales it to the device width.
        activity.webView.loadData("<!DOCTYPE html><html> <meta name=\"viewport\"content=\"width=device-width\"><body>"
                + "দুঃখিত কিছু সমস্যা হচ্ছে"
                + "</body></html>", "text/html", "UTF-8");
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

}
