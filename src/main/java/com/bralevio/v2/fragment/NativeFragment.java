/*
 * A base fragment that keeps the attached activity and splits view setup into two hooks:
 * createContentView supplies the view, then setupViews runs on it and is empty by default. The
 * first onResume only sets resumedOnce, so checkEmpty runs on later resumes and never on the first
 * show.
 */
package com.bralevio.v2.fragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class NativeFragment extends Fragment {

    public Activity activity;
    public boolean resumedOnce;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createContentView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // 再次回到前台时，列表为空则重新加载
        if (resumedOnce) checkEmpty();
        resumedOnce = true;
    }

    public abstract View createContentView();

    public void setupViews() {
    }

    public abstract void checkEmpty();
}
