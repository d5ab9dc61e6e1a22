/*
 * Settings screen with two stored switches and rows for clearing the cache, feedback and about.
 * initView reads each switch's saved state from MobileApplication.prefs, treating unset keys as
 * on, and wires the rows. initData then attaches the check listeners, which write every change
 * straight back under the same keys. Clearing asks for confirmation in a TextDialog; clearCache
 * then empties two CacheManager tables and the upload directory on a worker thread while a
 * progress dialog is shown.
 */
package com.ixmetra.highspeedgo.option.more;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.ixmetra.highspeedgo.R;
import com.ixmetra.highspeedgo.base.BaseActivity;
import com.ixmetra.highspeedgo.data.database.CacheManager;
import com.ixmetra.highspeedgo.service.MobileApplication;
import com.ixmetra.highspeedgo.service.StoragePaths;
import com.ixmetra.highspeedgo.utils.AppUtils;
import com.ixmetra.highspeedgo.utils.FileUtils;
import com.ixmetra.highspeedgo.views.dialog.TextDialog;

import java.io.File;

public class SettingActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    private LinearLayout  clearAllLayout, feedbackLayout, aboutLayout;

    private CheckBox clearableCheckBox, receiveCheckBox;

    private CacheManager cacheManager;

    private ProgressDialog clearProgressDialog;

    @Override
    public void initListener() {
    }



    /**
     * Stores the state of the settings check boxes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each box writes its checked state to its own key, and initView reads the same keys, so
        // the key strings must match exactly in both places.
        switch (buttonView.getId()) {
            case R.id.checkBox_clearable:
                if (isChecked) {
                    MobileApplication.prefs.edit().putBoolean(
                            "SETTING_CILEAR_CACHE", true)
                            .commit();
                } else {
                    MobileApplication.prefs.edit().putBoolean(
                            "SETTING_CILEAR_CACHE", false)
                            .commit();
                }
                break;
            case R.id.checkBox_receive:
                if (isChecked) {
                    MobileApplication.prefs.edit().putBoolean(
                            "SETTING_IS_RECEIVE", true).commit();
                } else {
                    MobileApplication.prefs.edit().putBoolean(
                            "SETTING_IS_RECEIVE", false).commit();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.setting_clear_all:
                final TextDialog dialog = new TextDialog(this,
                        getString(R.string.parentdialog_title),
                        getString(R.string.setting_dialog_message));
                dialog.setConfirmListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Shown before the worker starts; clearCache's thread cancels it once the
                        // work is done.
                        clearProgressDialog.show();
                        // The upload directory from StoragePaths is what gets deleted along with
                        // the two tables.
                        clearCache(new File(StoragePaths.uploadDir));
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;

            case R.id.setting_feedback:
                Intent feedbackIntent = new Intent(SettingActivity.this,
                        FeedbackActivity.class);
                startActivity(feedbackIntent);
                break;

            case R.id.setting_about:
                Intent aboutIntent = new Intent(SettingActivity.this, AboutActivity.class);
                startActivity(aboutIntent);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.setting;
    }



    @Override
    public void initView() {
        try {

            clearableCheckBox = (CheckBox) findViewById(R.id.checkBox_clearable);
            // The default is true, so on first launch both boxes start checked.
            if (MobileApplication.prefs.getBoolean(
                    "SETTING_CILEAR_CACHE", true)) {
                clearableCheckBox.setChecked(true);
            } else {
                clearableCheckBox.setChecked(false);
            }

            receiveCheckBox = (CheckBox) findViewById(R.id.checkBox_receive);
            if (MobileApplication.prefs.getBoolean(
                    "SETTING_IS_RECEIVE", true)) {
                receiveCheckBox.setChecked(true);
            } else {
                receiveCheckBox.setChecked(false);
            }

            clearProgressDialog = new ProgressDialog(this);
            clearProgressDialog.setMessage("\u6b63\u5728\u6e05\u7406\uff0c\u8bf7\u7a0d\u540e...");

            // Created here because clearCache's worker thread uses it.
            cacheManager = new CacheManager();

            clearAllLayout = (LinearLayout) findViewById(R.id.setting_clear_all);
            clearAllLayout.setOnClickListener(this);
            feedbackLayout = (LinearLayout) findViewById(R.id.setting_feedback);
            feedbackLayout.setOnClickListener(this);
            aboutLayout = (LinearLayout) findViewById(R.id.setting_about);
            aboutLayout.setOnClickListener(this);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void initData() {
        // setChecked only notifies a listener that is already attached, so attaching here, after
        // initView has set the initial states, keeps those calls from writing the same values
        // back.
        clearableCheckBox.setOnCheckedChangeListener(this);
        receiveCheckBox.setOnCheckedChangeListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // backButton and titleView come from BaseActivity; any failure here is only logged.
            backButton.setVisibility(View.VISIBLE);
            titleView.setText(getString(R.string.more_item_setting));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the cached messages and the given directory on a background thread.
     */
    private void clearCache(final File dir) {
        try {
            new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        cacheManager.clearTable("interrupedMessage");

                        cacheManager.clearTable("uploadMessage");

                        FileUtils.deleteRecursively(dir);

                        // The 2-second pause keeps the progress dialog up for a fixed minimum. An
                        // exception in any earlier step skips every later one, including closing
                        // the dialog and the toast.
                        Thread.sleep(2000);
                        clearProgressDialog.cancel();
                        // The toast is posted to the main thread because this code runs on the
                        // worker thread.
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                AppUtils.showToast(
                                        R.string.setting_clear_all_success,
                                        SettingActivity.this);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
