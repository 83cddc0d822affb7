/*
 * Stand-in for the support library's action bar, which no registry here serves. It hands on to
 * the platform ActionBar; a(boolean) shows or hides the up arrow.
 */
package android.support.v7.app;

import android.app.ActionBar;

public class a {

    private final ActionBar actionBar;

    a(ActionBar actionBar) {
        this.actionBar = actionBar;
    }

    public void a(boolean showHomeAsUp) {
        actionBar.setDisplayHomeAsUpEnabled(showHomeAsUp);
    }
}
