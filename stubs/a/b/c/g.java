package a.b.c;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for the support library's alert dialog, which the chrome clients name under this
 * shrunk name. Its builder hands the dialog's parts on to the platform's AlertDialog.Builder.
 */
public class g {

    /** The dialog's parts as the clients set them. */
    public static class Params {
        /** Title. */
        public CharSequence d;
        /** Message. */
        public CharSequence f;
        /** Second button's label. */
        public CharSequence i;
        /** Second button's listener. */
        public DialogInterface.OnClickListener j;
        /** Whether back or a touch outside cancels the dialog. */
        public boolean k = true;
    }

    /** The builder. */
    public static class a_2 {
        public final Params a_4 = new Params();
        private final Context context;
        private CharSequence firstLabel;
        private DialogInterface.OnClickListener firstListener;

        public a_2(Context context) {
            this.context = context;
        }

        /** Sets the first button. */
        public a_2 b(CharSequence label, DialogInterface.OnClickListener listener) {
            firstLabel = label;
            firstListener = listener;
            return this;
        }

        /** Builds the dialog. */
        public AlertDialog a() {
            return new AlertDialog.Builder(context)
                    .setTitle(a_4.d)
                    .setMessage(a_4.f)
                    .setPositiveButton(firstLabel, firstListener)
                    .setNegativeButton(a_4.i, a_4.j)
                    .setCancelable(a_4.k)
                    .create();
        }
    }
}
