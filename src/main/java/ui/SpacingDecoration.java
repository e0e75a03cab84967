/*
 * Sets item offsets by the row type read through the fragment's adapter.
 */
package ui;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ConvertUtils;
import com.bralevio.v2.fragment.MainModuleFragment;

// 媒体项四周留出间距，横幅与标题不留
public class SpacingDecoration extends RecyclerView.ItemDecoration {

    public final MainModuleFragment fragment;

    public SpacingDecoration(MainModuleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view no longer tied to the adapter reports NO_POSITION and gets no spacing.
        int position = parent.getChildAdapterPosition(view);
        if (position != RecyclerView.NO_POSITION && fragment.adapter.getItem(position).type == 3) {
            // 5 dp on every side puts 10 dp between neighbouring media items.
            int gap = ConvertUtils.dp2px(5.0F);
            outRect.set(gap, gap, gap, gap);
        }
    }
}
