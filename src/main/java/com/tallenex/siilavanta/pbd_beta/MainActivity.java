/*
 * Hosts the dictionary interface, a local asset page, in a WebView and gives its script access to
 * native features. onCreate opens WordDatabase and makes sure the database directory exists. It
 * then hides a progress bar that it passes to MainChromeClient, loads the page, applies the
 * settings, and registers nine separate MainJsBridge instances under different JavaScript names.
 * All nine instances share one class, so script can reach any bridge method through any of those
 * names. The bridge methods read word rows by id, start About or WrongActivity, and send share,
 * rate and view intents. The back key moves through WebView history first and then falls back to a
 * two-press exit.
 */
package com.tallenex.siilavanta.pbd_beta;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import app.web.AppState;
import app.web.MainChromeClient;
import app.web.MainWebViewClient;
import app.web.WordDatabase;

import java.io.File;

public class MainActivity extends AppCompatActivity {

    /**
     * This flag is true only during the two seconds after a back press that arrives when the
     * WebView has no history left.
     */
    public boolean exitPending = false;
    /**
     * Pressing back twice exits. For example, presses at 0 s and 1.5 s exit through
     * AppExit.exitApp. With presses at 0 s and 2.5 s, the flag has already been cleared, so the
     * second press starts a new two-second window. super is never called, so the default finish
     * does not run.
     */
    @Override
    public void onBackPressed() {
        // Check if the second press was the time
        if (exitPending) {
            // Do the exit code..
            AppExit.exitApp();
            return;

        } else {
            // Set the flag and let them know they are going to exit
            exitPending = true;
            Toast.makeText(this, "Press again to exit", Toast.LENGTH_SHORT).show();

            // Reset the flag after two seconds even if the second press never happens
            Handler handler = new Handler();
            // The Handler is created on the main thread, where onBackPressed runs, so the reset
            // also runs there.
            handler.postDelayed(new Runnable() {
                public void run() {
                    exitPending = false;
                }
            }, 2000);
            return;
        }
    }

    public WordDatabase database;
    public WebView webView;

    public AppState appState = new AppState();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        //Initialize Database//
        database = new WordDatabase(MainActivity.this);

        //Initialize App Directory//
        String path = getDatabasePath("palibangladic.db").getParent();
        // getDatabasePath gives the path of the database file, and getParent gives its folder.
        // mkdirs creates any missing levels, and its result is ignored, so a folder that already
        // exists is fine.
        File folder = new File(path);
        folder.mkdirs();

        //Initialize Progress Bar for Using as Preloader
        ProgressBar progressBar = findViewById(R.id.progressBar);
        // The maximum of 100 matches the 0–100 scale WebView uses for page progress. The bar
        // starts hidden and is handed to MainChromeClient below.
        progressBar.setMax(100);
        progressBar.setVisibility(View.GONE);
        //End of Preloader initialization


        //Initialize The Webview
        webView = findViewById(R.id.dictionary);
        //Load local file
        webView.loadUrl("file:///android_asset/app.html");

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

        // Each name gets its own instance holding only the activity as context, so the instances
        // share no state of their own.
        webView.addJavascriptInterface(new MainJsBridge(MainActivity.this), "Android");
        webView.addJavascriptInterface(new MainJsBridge(MainActivity.this), "BackPress");
        webView.addJavascriptInterface(new MainJsBridge(MainActivity.this), "UpdateApp");
        webView.addJavascriptInterface(new MainJsBridge(MainActivity.this), "Share");
        webView.addJavascriptInterface(new MainJsBridge(MainActivity.this), "Rate");
        webView.addJavascriptInterface(new MainJsBridge(MainActivity.this), "OurApp");
        webView.addJavascriptInterface(new MainJsBridge(MainActivity.this), "About");
        webView.addJavascriptInterface(new MainJsBridge(MainActivity.this), "WordShare");
        webView.addJavascriptInterface(new MainJsBridge(MainActivity.this), "Help");

        //WebView clients
        webView.setWebViewClient(new MainWebViewClient(MainActivity.this));
        webView.setWebChromeClient(new MainChromeClient(MainActivity.this, progressBar));
        //End of WebView initialization
    }

    public class MainJsBridge {

        /**
         * The context is this activity, so startActivity and Toast calls made through it act for
         * MainActivity.
         */
        public Context context;

        // Instantiate the interface and set the context
        public MainJsBridge(Context c) {
            context = c;
        }

        @JavascriptInterface
        public void showToast(String toast) {
            Toast.makeText(context, toast, Toast.LENGTH_LONG).show();
        }

        /**
         * This does the same as showToast, under a second name that page script can call.
         */
        @JavascriptInterface
        public void toast(String text) {
            Toast.makeText(context, text, Toast.LENGTH_LONG).show();
        }

        @JavascriptInterface
        public void wrongActivity() {
            // NEW_TASK is set here even though context is an activity.
            Intent launcherIntent = new Intent(context, WrongActivity.class);
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(launcherIntent);
        }

        @JavascriptInterface
        public void activityRun(String url, String title) {
            Intent launcherIntent = new Intent(context, About.class);
            launcherIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launcherIntent.putExtra("url", url);
            launcherIntent.putExtra("title", title);
            context.startActivity(launcherIntent);
        }

        @JavascriptInterface
        public String getWord() {
            // Calling getWord with no argument returns this fixed string and does not query the
            // database. The overload that takes an id does the lookup.
            return "dkgvdf";
        }

        @JavascriptInterface
        public void goback (String s) {
        }

        @JavascriptInterface
        public void shareWord(String mWord, String shareText) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");

            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(shareIntent, mWord+" \u09b6\u09ac\u09cd\u09a6\u099f\u09bf \u09b6\u09c7\u09df\u09be\u09b0 \u0995\u09b0\u09c1\u09a8"));
        }

        @JavascriptInterface
        public void onFocus() {
            // Bridge calls arrive on a WebView background thread, and view methods must run on the
            // UI thread, so the change is posted there.
            runOnUiThread(new Runnable() {
                public void run() {
                    MainActivity.this.webView.setFocusableInTouchMode(true);
                }
            });
        }

        /**
         * Reads column 2 of the first row returned for the id. If there is no row, it returns
         * null, which script sees as null. The cursor is closed before returning in both cases.
         */
        @JavascriptInterface
        public String getGram(String id) {
            Cursor c = database.queryById(id);
            String mess = null;
            if (c.moveToFirst()) {
                mess = c.getString(2);
            }
            c.close();
            return mess;
        }

        @JavascriptInterface
        public void help(String MlookUp) {
            Intent myIntent = new Intent(android.content.Intent.ACTION_VIEW);
            myIntent.setData(Uri.parse(MlookUp));
            MainActivity.this.startActivity(myIntent);
        }

        @JavascriptInterface
        public boolean isMeanig(boolean finish) {

            // This returns the argument unchanged: true gives true and false gives false.
            if (finish) {
                return true;
            } else {
                return false;
            }
        }

        @JavascriptInterface
        public String getMeaning(String id) {
            // Same lookup as getGram but reads column 3, so getWord, getGram and getMeaning read
            // columns 1, 2 and 3 of one row.
            Cursor c = database.queryById(id);
            String mess = null;
            if (c.moveToFirst()) {
                mess = c.getString(3);
            }
            c.close();
            return mess;
        }

        @JavascriptInterface
        public String getWord(String id) {
            Cursor c = database.queryById(id);
            String mess = null;
            if (c.moveToFirst()) {
                mess = c.getString(1);
            }
            c.close();
            return mess;
        }

        @JavascriptInterface
        public void shareApp() {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            // The store link ends with getPackageName, so it always points to the package that is
            // running.
            String shareBody = "\u09aa\u09be\u09b2\u09bf-\u09ac\u09be\u0982\u09b2\u09be \u0985\u09ad\u09bf\u09a7\u09be\u09a8 \u0985\u09cd\u09af\u09be\u09aa\u099f\u09bf \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u0995\u09b0\u09c1\u09a8\u0964 \nhttps://play.google.com/store/apps/details?id=" + getPackageName();
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "\u09aa\u09be\u09b2\u09bf-\u09ac\u09be\u0982\u09b2\u09be \u0985\u09ad\u09bf\u09a7\u09be\u09a8");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            startActivity(Intent.createChooser(shareIntent, "Share With"));
        }

        @JavascriptInterface
        public void rate() {
            // Opens this package's store page. Unlike ourapp, this method catches no
            // ActivityNotFoundException.
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
            startActivity(rateIntent);
        }


        @JavascriptInterface
        public void ourapp() {
            // The market: scheme is tried first. If no installed app handles it, the catch opens
            // the web store page instead.
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://developer?id=")));
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper")));
            }
        }

        @JavascriptInterface
        public void about() {
            // Started from the activity itself, so no NEW_TASK flag is needed. "about.html" is the
            // path About appends to its base address.
            Intent aboutInt = new Intent(MainActivity.this, About.class);
            aboutInt.putExtra("url", "about.html");
            startActivity(aboutInt);
        }
    }

    //Webview Back Key CodeBlock
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key down event. It goes back in WebView history and then runs the
        // page's androidback() function, discarding the result through the null callback. Once
        // there is no history left, it falls through to the two-press exit in onBackPressed.
        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {

            if (webView.canGoBack()) {
                webView.goBack();
                webView.evaluateJavascript("androidback()", null);
            } else {
                MainActivity.this.onBackPressed();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
