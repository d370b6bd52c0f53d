/*
 * Shows the About page's JavaScript alerts as a native dialog titled with the appSay string. The
 * button labels come from the About screen's confirmButton and confirmMessage fields. Either
 * button resets both fields to "Ok" and empty, so the next alert gets default labels.
 */
package app.web;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.tallenex.siilavanta.pbd_beta.About;
import com.tallenex.siilavanta.pbd_beta.R;

public class AboutChromeClient extends WebChromeClient {
    public final About about;

    public AboutChromeClient(About about) {
        this.about = about;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

        builder.setTitle(about.getString(R.string.appSay));
        builder.setMessage(message);

        builder.setPositiveButton(about.confirmButton, new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(DialogInterface dialog, int which) {
                about.confirmButton = "Ok";
                about.confirmMessage = "";
                if (about.confirmed) {
                }
            }
        });

        builder.setNegativeButton(about.confirmMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                about.confirmButton = "Ok";
                // When About.confirmed is set, the negative button also closes the About screen.
                about.confirmMessage = "";
                if (about.confirmed) {
                    about.finish();
                }
            }
        });
        // While confirmed is set, back or outside taps cannot dismiss the dialog, so the user must
        // pick a button.
        builder.setCancelable(!about.confirmed);
        builder.create().show();
        // The alert is confirmed at once, so page script goes on while the dialog stays open.
        // Returning true stops WebView from showing its own dialog.
        result.confirm();
        return true;
    }
}
