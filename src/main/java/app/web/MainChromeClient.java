/*
 * Handles the main WebView's alerts and progress bar, and runs a version-keyed setup on each
 * finished load. If the installed versionCode exceeds the one stored in the "versionCode"
 * preferences, it stores the new code and copies the bundled palibangladic.db into the database
 * directory. It then pushes each pbd row's second column into the page's localStorage and reloads.
 * Every finished load then calls the page's makeDragable hook.
 */
package app.web;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.tallenex.siilavanta.pbd_beta.MainActivity;
import com.tallenex.siilavanta.pbd_beta.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Objects;

import org.json.JSONObject;

public class MainChromeClient extends WebChromeClient {
    public final MainActivity activity;
    public final ProgressBar progressBar;


    public MainChromeClient(MainActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }


    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

        builder.setTitle(activity.getString(R.string.appSay));
        builder.setMessage(message);

        // The OK button only closes the dialog and changes no state.
        builder.setPositiveButton
                (
                        activity.getString(R.string.okey),
                        new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }
                )
        ;

        builder.create().show();

        // Confirming at once lets page script continue without waiting for the tap. Returning true
        // suppresses WebView's default dialog.
        result.confirm();
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        // Shows the bar again when a new load starts after an earlier load hid it.
        if (newProgress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
            progressBar.setVisibility(ProgressBar.VISIBLE);
        }
        // Progress 100 marks a finished load, and the version check below runs on every such
        // callback.
        if (newProgress == 100) {
            progressBar.setVisibility(ProgressBar.GONE);

            // Version checking code
            Objects.requireNonNull(activity.appState);

            PackageManager pm = activity.getPackageManager();

            // If the package lookup fails, versionCode stays 0, which never exceeds the stored
            // code, so nothing is copied.
            int versionCode = 0;
            try {
                PackageInfo info = pm.getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
                versionCode = info.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            String oldCode="0";
            SharedPreferences myPrefs = activity.getSharedPreferences("versionCode",
                    Context.MODE_PRIVATE);
            // The code is stored as a string. On first run the default "0" is read, so any
            // positive installed versionCode triggers the copy.
            oldCode = myPrefs.getString("code", "0");

            int oldVersionCode = Integer.parseInt(oldCode);

            // The code is committed synchronously before the copy and reload. The completed load
            // after the reload then finds them equal and skips this branch.
            if (versionCode > oldVersionCode) {
                SharedPreferences.Editor editor = activity.getSharedPreferences("versionCode", Context.MODE_PRIVATE).edit();
                editor.putString("code", String.valueOf(versionCode));
                editor.commit();

                // This toast shows the previously stored code, not the new one.
                Toast.makeText(activity, "version code "+oldCode, Toast.LENGTH_LONG).show();

                // Uses the parent of the path Android assigns to palibangladic.db, creating that
                // folder if it is absent.
                String DB_PATH = activity.getDatabasePath("palibangladic.db").getParent();
                File dir = new File(DB_PATH);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

    //           Copy database to internal storage
                AssetManager assetManager = activity.getAssets();
                try {
                    InputStream input = assetManager.open("palibangladic.db");
                    File outFile = new File(DB_PATH, "palibangladic.db");
                    OutputStream output = new FileOutputStream(outFile);
                    // Copies 1 KB at a time until read signals end of stream. FileOutputStream
                    // overwrites any earlier copy of the file.
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = input.read(buffer)) > 0) {
                        output.write(buffer, 0, length);
                    }
                    input.close();
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy is only reported, and the query below still runs.
                    Toast.makeText(activity, "Error!", Toast.LENGTH_LONG).show();
                }

    //           get wordList
                SQLiteDatabase db = activity.database.getWritableDatabase();
                // Each row's column at index 1 is joined with a trailing '|', so rows "a" and "b"
                // give "a|b|".
                Cursor cursor = db.rawQuery("SELECT * FROM pbd", null);
                if (cursor.getCount() == 0) {
                    Toast.makeText(activity.getApplicationContext(), "Not found", Toast.LENGTH_SHORT).show();
                } else {
                    StringBuffer buffer = new StringBuffer();
                    while (cursor.moveToNext()) {
                        buffer.append(cursor.getString(1) + "|");
                    }
                    // JSONObject.quote escapes the joined text into a quoted string, so quotes or
                    // backslashes in words cannot break the script.
                    activity.webView.evaluateJavascript("window.localStorage['word'] = " + JSONObject.quote(buffer.toString()), null);
                    activity.webView.evaluateJavascript("window.localStorage['device'] = 'android'", null);
                    // Both localStorage writes are issued before the reload, so the reloaded page
                    // can read the word list and the device marker.
                    activity.webView.reload();
                }
                cursor.close();

                Handler handler = new Handler(Looper.getMainLooper());
                long delayInMs = 1000; // 1 second delay
                handler.postDelayed(new DelayedRunnable(activity), delayInMs);



            }
            else if(versionCode != oldVersionCode){
                // This runs only when the installed code is lower than the stored one, for example
                // stored 5 and installed 4, or 0 after a failed lookup.
                Toast.makeText(activity, "Database copy error, App version: "+oldCode, Toast.LENGTH_LONG).show();
            }


            // Runs on every finished load, whatever the version check did. It calls makeDragable
            // with the handle and popup selectors, so the loaded page must define that function.
            activity.webView.evaluateJavascript("makeDragable('#handleBar', '#popup')", null);
            activity.webView.evaluateJavascript("console.log(window.localStorage['device']);", null);
        }
    }
}
