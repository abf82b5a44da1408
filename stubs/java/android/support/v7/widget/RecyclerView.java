// Stand-in for the support library's android.support.v7.widget.RecyclerView, with the adapter
// (a_2) and view holder (u) under their obfuscated names: a LinearLayout (orientation from its
// XML) that, when an adapter is set, creates and binds one holder per item and adds its view.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class RecyclerView extends LinearLayout {

    // Adapter
    public abstract static class a_2<VH extends u> {
        // getItemCount
        public abstract int a();

        // onCreateViewHolder
        public abstract VH a(ViewGroup parent, int viewType);

        // onBindViewHolder
        public abstract void a(VH holder, int position);
    }

    // ViewHolder
    public abstract static class u {
        // itemView
        public final View a;
        private int position = -1;

        public u(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            a = itemView;
        }

        // getPosition
        public final int d() {
            return position;
        }
    }

    private a_2 adapter;

    public RecyclerView(Context context) {
        super(context);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(a_2 adapter) {
        this.adapter = adapter;
        removeAllViews();
        if (adapter == null) {
            return;
        }
        int count = adapter.a();
        for (int position = 0; position < count; position++) {
            u holder = adapter.a(this, 0);
            holder.position = position;
            adapter.a(holder, position);
            addView(holder.a);
        }
    }

    public a_2 getAdapter() {
        return adapter;
    }
}
