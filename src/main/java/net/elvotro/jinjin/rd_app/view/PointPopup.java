/*
 * Shows the activity_point_popup layout as a closable screen whose only wired control, llBtn2,
 * calls onBackPressed, which just finishes the activity. The activity registers as the dialog
 * listener, but its callback ignores every response.
 */
package net.elvotro.jinjin.rd_app.view;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.util.Util;
import net.elvotro.jinjin.rd_app.common.widget.CustomActivity;
import net.elvotro.jinjin.rd_app.view.dialog.CustomDialog;

public class PointPopup extends CustomActivity implements View.OnClickListener, CustomDialog.OnMsgAlterToResult{
    private Activity mActivity;
    private Intent mIntent;
    private AppConfig mAppConfig;
    private int mType = 0;
    private Util mUtil = new Util();
    private CustomDialog mCustomDialog = new CustomDialog();
    private String mDeviceName = "";
    private String mCompanyName = "";
    private String mDeviceDelDesc = "";
    private String mDeviceAddDesc = "";
    private int mDeviceImageId = 0;
    private int mDeviceImageId1 = 0;
    private String mDeviceId = "";

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mActivity = this;

        // AppConfig is the application object itself, so the cast depends on the app's manifest.
        mAppConfig = (AppConfig)getApplicationContext();

        mCustomDialog.setOnMsgAlterToResultEvent(this);

        LayoutInflater inflater = LayoutInflater.from(mActivity);
        View contentView = inflater.inflate(R.layout.activity_point_popup, null);
        setContentView(contentView);

        // The only listener set here, so every other view in the layout is inert.
        mUtil.getView(mActivity, R.id.llBtn2).setOnClickListener(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llBtn2:
                onBackPressed();
                break;
        }
    }

    @Override
    public void resultCustomDialogResponse(int id, int type) {

    }

    /**
     * Overridden to finish directly, so both the back key and llBtn2 end up here.
     */
    public void onBackPressed() {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
