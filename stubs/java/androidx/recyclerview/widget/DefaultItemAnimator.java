// Stand-in for androidx.recyclerview.widget.DefaultItemAnimator (AndroidX RecyclerView).
// The stand-in RecyclerView shows rows without animation, so this only marks the choice.
package androidx.recyclerview.widget;

public class DefaultItemAnimator extends RecyclerView.ItemAnimator {
}
