/*
 * Stand-in for the support library's activity base, which no registry here serves. It is the
 * platform Activity; f() gives its action bar.
 */
package android.support.v7.app;

import android.app.Activity;

public class c extends Activity {

    public a f() {
        return new a(getActionBar());
    }
}
