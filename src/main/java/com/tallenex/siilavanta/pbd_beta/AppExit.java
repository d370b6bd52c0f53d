package com.tallenex.siilavanta.pbd_beta;

import android.os.Process;

/**
 * Ends the app on the second back press.
 */
public class AppExit {

    public static void exitApp() {
        Process.killProcess(Process.myPid());
    }
}
