// Stand-in for androidx.appcompat.widget.Toolbar (AndroidX AppCompat).
// Hands on to the framework android.widget.Toolbar, which does all the work.
package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

public class Toolbar extends android.widget.Toolbar {

    public Toolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
