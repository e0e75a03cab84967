/*
 * A base activity with one loading dialog, created lazily and reused by every showLoading.
 * hideLoading does nothing if the dialog was never created.
 */
package com.bralevio.v2.activity;

import android.app.Activity;
import android.app.ProgressDialog;

public abstract class AbstractActivity extends Activity {

    public ProgressDialog loadingDialog;

    public void showLoading(String msg) {
        if (loadingDialog == null) loadingDialog = new ProgressDialog(this);
        loadingDialog.setMessage(msg);
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) loadingDialog.dismiss();
    }
}
