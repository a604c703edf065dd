// Stand-in for androidx.recyclerview.widget.LinearLayoutManager (AndroidX RecyclerView).
// Carries the orientation that the stand-in RecyclerView (a LinearLayout) lays its rows out in.
package androidx.recyclerview.widget;

import android.content.Context;
import android.widget.LinearLayout;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int VERTICAL = LinearLayout.VERTICAL;

    private final int orientation;

    public LinearLayoutManager(Context context) {
        this(context, VERTICAL, false);
    }

    /** Rows always go in adapter order; the callers pass reverseLayout false. */
    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        this.orientation = orientation;
    }

    public int getOrientation() {
        return orientation;
    }
}
