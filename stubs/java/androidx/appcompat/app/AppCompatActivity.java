// Stand-in for androidx.appcompat.app.AppCompatActivity (AndroidX AppCompat).
// Hands on to the framework: the "support" action bar is the framework android.app.ActionBar,
// either the window's own (themes with an action bar) or one made from a Toolbar (setActionBar).
package androidx.appcompat.app;

import android.app.ActionBar;
import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {

    /** Makes the toolbar this activity's action bar; the theme must have no window action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** The activity's action bar, or null when the theme has none and no toolbar was set. */
    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
