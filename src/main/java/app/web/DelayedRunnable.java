/*
 * Runnable that the main page's load handler posts to the main looper one second after refreshing
 * the word list.
 */
package app.web;

import com.tallenex.siilavanta.pbd_beta.MainActivity;

public class DelayedRunnable implements Runnable {

    public DelayedRunnable(MainActivity mainActivity) {

    }

    @Override
    public void run() {
    }
}
