/*
 * View binding for the module screen. It holds a LinearLayout root, returned by getRoot, and the
 * TvRecyclerView that shows the module rows and that SpanLookup reads its span count from.
 */
package com.bralevio.v2.databinding;

import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.bralevio.v2.view.TvRecyclerView;

public final class FragmentMainModuleBinding implements ViewBinding {

    public final LinearLayout rootView;
    public final TvRecyclerView moduleRv;

    public FragmentMainModuleBinding(LinearLayout rootView, TvRecyclerView moduleRv) {
        this.rootView = rootView;
        this.moduleRv = moduleRv;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
