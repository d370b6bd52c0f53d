package a.b.c;

import android.app.Activity;

/**
 * Stand-in for the support library's activity base class, which the screens name under this
 * shrunk name. The platform's Activity does the work; nothing is added.
 */
public class j extends Activity {
}
