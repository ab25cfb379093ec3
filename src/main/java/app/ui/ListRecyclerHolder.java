/*
 * Pairs a list with the RecyclerView that shows it, as two final references with no behaviour of
 * their own.
 */
package app.ui;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public final class ListRecyclerHolder {
    public final List items;
    public final RecyclerView recyclerView;

    public ListRecyclerHolder(List list, RecyclerView recyclerView) {
        this.items = list;
        this.recyclerView = recyclerView;
    }
}
