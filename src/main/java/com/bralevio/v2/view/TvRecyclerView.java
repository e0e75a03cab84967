/*
 * A RecyclerView for focus navigation. Its grid layout manager keeps extra space around a focused
 * child when scrolling it into view, using the offsets stored on the view.
 */
package com.bralevio.v2.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class TvRecyclerView extends RecyclerView {

    // 获得焦点的子项与上、下边缘保持的最小距离
    public int selectedItemOffsetStart;
    public int selectedItemOffsetEnd;

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class TvGridLayoutManager extends GridLayoutManager {

        public TvGridLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        // 子项获得焦点时，按偏移量放大要显示的区域再滚动
        @Override
        public boolean requestChildRectangleOnScreen(RecyclerView parent, View child, Rect rect, boolean immediate, boolean focusedChildVisible) {
            // The cast requires this manager to be attached only to a TvRecyclerView. For a child
            // rect from top 100 to bottom 200, with offsets of 40 and 20, the area requested runs
            // from 60 to 220.
            TvRecyclerView rv = (TvRecyclerView) parent;
            Rect area = new Rect(rect.left, rect.top - rv.selectedItemOffsetStart, rect.right, rect.bottom + rv.selectedItemOffsetEnd);
            return super.requestChildRectangleOnScreen(parent, child, area, immediate, focusedChildVisible);
        }
    }
}
