/*
 * When a page fails to load, logs the failing URL and description and sends the About WebView back
 * to its bundled page.
 */
package app.web;

import android.util.Log;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallenex.siilavanta.pbd_beta.About;

public class AboutWebViewClient extends WebViewClient {
    public final About about;

    public AboutWebViewClient(About about) {
        this.about = about;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Handle the error
        String TAG = null;
        Log.e(TAG, " Error occured while loading the web page at Url" + failingUrl + "." + description);
        // Loads About.pageUrl from the app's assets folder, which needs no network.
        about.webView.loadUrl("file:///android_asset/" + About.pageUrl);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
