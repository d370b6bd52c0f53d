/*
 * Handles JavaScript alerts and load progress for the WrongActivity WebView. The dialog's button
 * labels come from the activity's confirmButton and confirmMessage fields. Either button resets
 * them to "Ok" and empty. When confirmed is set, the positive button clears the page's form and
 * the negative button closes the activity.
 */
package app.web;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.tallenex.siilavanta.pbd_beta.R;
import com.tallenex.siilavanta.pbd_beta.WrongActivity;

public class WrongChromeClient extends WebChromeClient {
    public final WrongActivity activity;
    public final ProgressBar progressBar;




    public WrongChromeClient(WrongActivity activity, ProgressBar progressBar) {
        this.activity = activity;
        this.progressBar = progressBar;
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());

        builder.setTitle(activity.getString(R.string.appSay));
        builder.setMessage(message);

        builder.setPositiveButton
                (
                        activity.confirmButton,
                        new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.confirmButton = "Ok";
                                        activity.confirmMessage = "";
                                        // Re-enables the commenId field and empties the commenId,
                                        // correctId and wrongId inputs so the page form can be
                                        // filled in again.
                                        if (activity.confirmed) {
                                            activity.webView.evaluateJavascript("commenId.removeAttribute('disabled')", null);
                                            activity.webView.evaluateJavascript("commenId.value = ''; correctId.value = ''; wrongId.value = ''", null);
                                        }
                                    }
                                }
                );

        // When confirmMessage is empty, the negative button gets an empty label.
        builder.setNegativeButton
                (
                        activity.confirmMessage,
                        new
                                DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        activity.confirmButton = "Ok";
                                        activity.confirmMessage = "";
                                        if (activity.confirmed) {
                                            // Closing the activity here happens only after a
                                            // confirmed action; otherwise the button just
                                            // dismisses the dialog.
                                            activity.finish();
                                        }
                                    }
                                }
                );
        // While confirmed is set, the dialog can be closed only through a button, so one of the
        // branches above always runs.
        builder.setCancelable(!activity.confirmed);


        builder.create().show();

        // The alert is confirmed before the user answers, so page script does not wait for the
        // dialog.
        result.confirm();
        return  true;
    }
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        progressBar.setProgress(newProgress);
        // Shows the bar again when a new load starts after an earlier load hid it. Reaching 100
        // hides it.
        if (newProgress < 100 && progressBar.getVisibility() == ProgressBar.GONE) {
            progressBar.setVisibility(ProgressBar.VISIBLE);
        }
        if (newProgress == 100) {
            progressBar.setVisibility(ProgressBar.GONE);
        }
    }
}
