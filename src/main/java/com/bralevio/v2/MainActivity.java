/*
 * Starts the app by adding a MainModuleFragment to the content view, with arguments naming a
 * source and a tab.
 */
package com.bralevio.v2;

import android.os.Bundle;

import com.bralevio.v2.activity.AbstractActivity;
import com.bralevio.v2.fragment.MainModuleFragment;
import com.bralevio.v2.model.MediaFilterEntity;

import source.SourceManager;

public class MainActivity extends AbstractActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On recreation the fragment manager restores the fragment that was already added, so
        // adding another here would stack a second copy.
        if (savedInstanceState != null) return;
        Bundle args = new Bundle();
        // 无参数启动时打开第一个数据源的 "filter" 页
        args.putString("source", SourceManager.getDefaultSource());
        MediaFilterEntity.FilterItemEntity filter = new MediaFilterEntity.FilterItemEntity();
        filter.filter = "filter";
        args.putSerializable("tableEntity", filter);
        // putAll runs last, so an intent with source and tableEntity extras replaces both
        // defaults.
        if (getIntent().getExtras() != null) args.putAll(getIntent().getExtras());

        MainModuleFragment fragment = new MainModuleFragment();
        fragment.setArguments(args);
        getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commit();
    }
}
