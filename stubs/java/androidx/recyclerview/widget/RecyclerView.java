// Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX RecyclerView).
// A plain form on the framework LinearLayout: one ViewHolder is made and bound per item, and its
// itemView is a direct child; notifyDataSetChanged rebuilds all rows. No recycling, no scrolling
// of its own (put it in a ScrollView when the rows may outgrow the screen).
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends LinearLayout {

    private Adapter<?> adapter;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Lays the rows out in the manager's orientation. */
    public void setLayoutManager(LayoutManager layout) {
        if (layout instanceof LinearLayoutManager) {
            setOrientation(((LinearLayoutManager) layout).getOrientation());
        }
    }

    /** Nothing to do: rows appear without animation. */
    public void setItemAnimator(ItemAnimator animator) {
    }

    /** Nothing to do: every row is a child of its own. */
    public void setHasFixedSize(boolean hasFixedSize) {
    }

    /** Nothing to do: no views are recycled. */
    public void setItemViewCacheSize(int size) {
    }

    public void setAdapter(Adapter<?> newAdapter) {
        if (adapter != null) {
            adapter.views.remove(this);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.views.add(this);
        }
        rebuild();
    }

    void rebuild() {
        removeAllViews();
        if (adapter != null) {
            addRows(adapter);
        }
    }

    private <VH extends ViewHolder> void addRows(Adapter<VH> a) {
        for (int position = 0; position < a.getItemCount(); position++) {
            VH holder = a.onCreateViewHolder(this, 0);
            a.onBindViewHolder(holder, position);
            addView(holder.itemView);
        }
    }

    public abstract static class Adapter<VH extends ViewHolder> {
        private final List<RecyclerView> views = new ArrayList<RecyclerView>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        /** Shows the adapter's current items in every RecyclerView that uses it. */
        public void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<RecyclerView>(views)) {
                view.rebuild();
            }
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }
    }

    public abstract static class LayoutManager {
    }

    public abstract static class ItemAnimator {
    }
}
