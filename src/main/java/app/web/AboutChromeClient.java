package app.web;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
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

    /**
     * The page's JS alert goes into a native dialog whose button label and extra text come from
     * About's confirm fields, so values set beforehand shape this alert.
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        a.b.c.g.a_2 builder = new a.b.c.g.a_2(view.getContext());

        builder.a_4.d = about.getString(R.string.appSay);
        builder.a_4.f = message;

        builder.b(about.confirmButton, new DialogInterface.OnClickListener() {
            @Override
            @SuppressLint("NewApi")
            public void onClick(DialogInterface dialog, int which) {
                about.confirmButton = "Ok";
                about.confirmMessage = "";
                if (about.confirmed) {
                }
            }
        });

        builder.a_4.i = about.confirmMessage;
        // Both listeners reset the confirm fields to "Ok" and empty, so the next alert starts from
        // defaults; this one also closes About when confirmed is set.
        builder.a_4.j = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                about.confirmButton = "Ok";
                about.confirmMessage = "";
                if (about.confirmed) {
                    about.finish();
                }
            }
        };
        builder.a_4.k = about.confirmed ? false : true;
        builder.a().show();
        // The alert is confirmed straight away, so page script resumes without waiting for a
        // dialog button.
        result.confirm();
        return true;
    }
}
