/*
 * Each ModuleItemEntity row picks its layout by type and forwards clicks to one
 * OnItemClickListener. A banner row builds a strip of media views inside itself, each tagged with
 * its media so the listener can tell which one was hit. Rows are added through addData, which
 * sends the matching insert notice.
 */
package com.bralevio.v2.adapter;

import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bralevio.v2.R;
import com.bralevio.v2.model.MediaItemEntity;
import com.bralevio.v2.model.ModuleItemEntity;

import java.util.ArrayList;
import java.util.List;

// 行类型即 ModuleItemEntity.type：1 横幅，2 系列标题，3 媒体项
public class ModuleRvAdapter extends RecyclerView.Adapter<ModuleRvAdapter.Holder> {

    public List<ModuleItemEntity> data = new ArrayList<>();
    public OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(ModuleRvAdapter adapter, View view, int position);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }

    public void addData(int index, ModuleItemEntity item) {
        data.add(index, item);
        notifyItemInserted(index);
    }

    public void addData(List<ModuleItemEntity> list) {
        data.addAll(list);
        // After addAll the new items sit at the end, so with 4 rows and 3 added the notice covers
        // positions 4 to 6.
        notifyItemRangeInserted(data.size() - list.size(), list.size());
    }

    public ModuleItemEntity getItem(int position) {
        return data.get(position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position).type;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Any type other than 1 and 2 falls through to the media layout.
        int layout = viewType == 1 ? R.layout.item_module_banner : viewType == 2 ? R.layout.item_module_title : R.layout.item_module_media;
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ModuleItemEntity item = data.get(position);
        View.OnClickListener click = v -> {
            // The position is read at click time rather than captured at bind, so rows inserted
            // later do not shift the clicked item.
            if (listener != null) listener.onItemClick(this, v, holder.getBindingAdapterPosition());
        };
        if (item.type == 1) {
            LinearLayout box = (LinearLayout) holder.itemView;
            // Recycled holders keep their earlier banner children, so these are cleared before
            // refilling.
            box.removeAllViews();
            for (MediaItemEntity media : item.list) {
                TextView text = (TextView) LayoutInflater.from(box.getContext()).inflate(R.layout.item_module_media, box, false);
                text.setText(media.title);
                text.setTag(media);
                text.setOnClickListener(click);
                // Zero width with weight 1 gives each banner item an equal share of the row width.
                box.addView(text, new LinearLayout.LayoutParams(0, text.getLayoutParams().height, 1));
            }
        } else if (item.type == 2) {
            TextView text = (TextView) holder.itemView;
            text.setText(item.text);
            // Listener, clickable and focusable are all set both ways, because a reused title view
            // may still carry a previous row's settings.
            text.setOnClickListener(item.titleClick ? click : null);
            text.setClickable(item.titleClick);
            text.setFocusable(item.titleClick);
        } else {
            TextView text = (TextView) holder.itemView;
            text.setText(item.data.title);
            text.setOnClickListener(click);
            // 行首、行尾的焦点不向左、右移出
            text.setOnKeyListener((v, keyCode, event) -> (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && !item.canToLeft)
                    || (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && !item.canToRight));
        }
    }
}
