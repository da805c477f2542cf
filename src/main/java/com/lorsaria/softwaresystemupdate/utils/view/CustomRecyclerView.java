/*
 * Swaps visibility between the list and a separate empty view. An observer registered on the
 * current adapter reruns the check on full changes, inserts and removals. Setting the adapter or
 * the empty view also runs the check once. Nothing is hidden until an empty view is given, and
 * setEmptyData needs setEmptyView to have been called first.
 */
package com.lorsaria.softwaresystemupdate.utils.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorsaria.softwaresystemupdate.R;

/**
 * A list that shows its empty view instead of itself while its adapter has no items.
 */
public class CustomRecyclerView extends RecyclerView {

    /**
     * Belongs to the surrounding layout; this class only changes its visibility and contents.
     */
    private View emptyView;

    /**
     * Item changes and moves are not handled, since they leave the item count unchanged.
     */
    private final AdapterDataObserver observer = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Every instance starts with a vertical linear layout manager.
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The observer is moved off the old adapter, so that adapter no longer reports into this
        // list.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(observer);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        // Runs at once so the right view shows before the adapter reports any change.
        checkIfEmpty();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    /**
     * Fills the empty view; while loading, only its progress bar shows.
     */
    public void setEmptyData(String title, String description, int imageRes, boolean isLoading) {
        ((TextView) emptyView.findViewById(R.id.tvEmptyTitle)).setText(title);
        ((TextView) emptyView.findViewById(R.id.tvEmptyDescription)).setText(description);
        ((ImageView) emptyView.findViewById(R.id.ivEmptyImage)).setImageResource(imageRes);
        // While loading, the spinner shows and the title hides; the description and image keep
        // whatever visibility they had.
        emptyView.findViewById(R.id.pbLoader).setVisibility(isLoading ? VISIBLE : GONE);
        emptyView.findViewById(R.id.tvEmptyTitle).setVisibility(isLoading ? GONE : VISIBLE);
    }

    private void checkIfEmpty() {
        if (emptyView != null) {
            // No adapter counts as empty, so the empty view shows until an adapter with items is
            // set.
            boolean empty = getAdapter() == null || getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
