/*
 * Sizes grid cells by row type through the fragment's adapter.
 */
package ui;

import androidx.recyclerview.widget.GridLayoutManager;

import com.bralevio.v2.fragment.MainModuleFragment;

// 横幅与标题占满一行，媒体项占一列
public class SpanLookup extends GridLayoutManager.SpanSizeLookup {

    public final MainModuleFragment fragment;

    public SpanLookup(MainModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public int getSpanSize(int position) {
        if (fragment.adapter.getItem(position).type == 3) return 1;
        // The full span is read from the list's layout manager on each call, so a change of span
        // count is picked up.
        return ((GridLayoutManager) fragment.binding.moduleRv.getLayoutManager()).getSpanCount();
    }
}
