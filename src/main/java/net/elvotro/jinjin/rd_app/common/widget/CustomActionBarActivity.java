/*
 * Base activity that keeps the shared AppConfig in step with the screen's lifecycle. onCreate
 * reads an animation code from the saved state or the launching intent, each resume copies the
 * device time zone, language and country into AppConfig, and the save and restore callbacks carry
 * AppConfig data across recreation. In finish, the second character of the animation code picks
 * the exit transition, and any progress dialog opened by dialog_show or dialog_show1 is closed.
 * onDestroy walks the window's view tree through RecycleUtils before the normal teardown.
 */
package net.elvotro.jinjin.rd_app.common.widget;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.Iterator;
import java.util.List;
import java.util.TimeZone;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.Constants;
import net.elvotro.jinjin.rd_app.common.util.RecycleUtils;

/**
 * [[커스텀 액션바 Activity 클래스 ]]
 */
public class CustomActionBarActivity extends AppCompatActivity {
    /**
     * Assigned in onCreate by casting the application context, so the application class must be
     * AppConfig and every later callback depends on onCreate having run.
     */
    private AppConfig appConfig;
    private Dialog dialog;

    private String sActName = "";
    private String sActAnim = "";

    public void setAnimFinish(String sActAnim) {
        this.sActAnim = sActAnim;
    }

    // [[액티비티 생성]]
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appConfig = (AppConfig) getApplicationContext();

        // A non-null Bundle means the activity is being recreated, so the values come from saved
        // state rather than from the launching intent.
        if (savedInstanceState != null) {
            appConfig.loadAppication(savedInstanceState);
            sActName = savedInstanceState.getString("ACT_NAME");
            sActAnim = savedInstanceState.getString("ACT_ANIM");

        } else {
            Intent intent = getIntent();
            sActName = intent.getStringExtra("ACT_NAME");
            sActAnim = intent.getStringExtra("ACT_ANIM");
        }

        // Either source can give null; the default gives finish a second character to read, "0",
        // which falls through to the last branch.
        if (sActAnim == null) {
            sActAnim = "00";
        }
    }

    // [[액티비티 시작]]
    @Override
    protected void onResume() {
        super.onResume();

        // [[타임존 설정]]
        String sTimezoneId = TimeZone.getDefault().getID();
        // Refreshed on every resume, so a time zone or locale change made while the app was away
        // reaches AppConfig when the user comes back.
        appConfig.setTimezone_Id(sTimezoneId);

        // [[단말기 설정 값]]
        appConfig.setLanguage_Id(getApplicationContext().getResources().getConfiguration().locale.getLanguage());
        appConfig.setCountry_Id(getApplicationContext().getResources().getConfiguration().locale.getCountry());
    }

    // [[액티비티 일시정지]]
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    // [[액티비티 종료]]
    @Override
    public void finish() {
        super.finish();
        // Closes the non-cancelable progress dialog so it does not outlive the finished activity.
        dialog_dismiss();

        // Only the second character matters; for "03" sResult is "3" and left_out is used.
        // sActAnim needs at least one character, which the "00" default provides unless
        // setAnimFinish passes something shorter.
        String sResult = sActAnim.substring(1);
        if (sResult.equals("1")) {
            overridePendingTransition(R.anim.abc_slide_out_top, R.anim.abc_slide_out_top);
        } else if (sResult.equals("2")) {
            overridePendingTransition(R.anim.abc_slide_out_bottom, R.anim.abc_slide_out_bottom);
        } else if (sResult.equals("3")) {
            overridePendingTransition(R.anim.left_out, R.anim.left_out);
        } else if (sResult.equals("4")) {
            overridePendingTransition(R.anim.right_out, R.anim.right_out);
        } else {
            // Any other code, including the default, uses the left_in/right_out pair only while
            // Constants.CHANGE_EVENT_CHECK is false.
            if (!Constants.CHANGE_EVENT_CHECK)
                overridePendingTransition(R.anim.left_in, R.anim.right_out);
        }
    }

    // [[앱 구동 상태 체크]]
    public boolean isRunningProcess() {
        // Returns true at the first running process whose name equals the package name. As a side
        // effect, the result is set to RESULT_CANCELED when that process has foreground
        // importance.
        boolean run = false;
        ActivityManager am = (ActivityManager) getApplicationContext().getSystemService(ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> pids = am.getRunningAppProcesses();
        ActivityManager.RunningAppProcessInfo processInfo;

        for (Iterator<ActivityManager.RunningAppProcessInfo> i = pids.iterator(); i.hasNext(); ) {
            processInfo = i.next();
            if (processInfo.processName.equals(getPackageName())) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    setResult(RESULT_CANCELED);
                }

                run = true;
                break;
            }
        }

        return run;
    }

    // [[액티비티 종료]]
    @Override
    protected void onDestroy() {
        try {
            // [[Memory Recycle - Drawble]]
            RecycleUtils recycle = new RecycleUtils();
            // Recycling runs while the decor view still exists. Exceptions are only printed, so
            // super.onDestroy always runs.
            recycle.recursiveRecycle(getWindow().getDecorView());
            System.gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    // [[화면회전시 저장된 데이터 호출]]
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // [[애플리케이션 데이터 복원]]
        if (savedInstanceState != null) {
            appConfig.loadAppication(savedInstanceState);
            sActAnim = savedInstanceState.getString("ACT_ANIM");
        }
    }

    // [[화면회전시 액티비티 정보 저장]]
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // ACT_ANIM goes into the Bundle that saveAppication returns. ACT_NAME is not written here.
        super.onSaveInstanceState(outState);

        // [[애플리케이션 데이터 저장]]
        appConfig.saveAppication(outState).putString("ACT_ANIM", sActAnim);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }


    // [[다이얼로그 시작]]
    public void dialog_show() {
        // Returns early while a dialog exists, so repeated calls never stack dialogs.
        if (dialog != null) return;

        dialog = new Dialog(this, R.style.NTLES_Dialog1);
        dialog.addContentView(
                new ProgressBar(this, null, android.R.attr.progressBarStyleInverse),
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);
        dialog.show();
    }

    /**
     * Same as dialog_show but with the second dialog style. Both methods share one field, so the
     * first call wins until dialog_dismiss.
     */
    public void dialog_show1() {
        if (dialog != null) return;

        dialog = new Dialog(this, R.style.NTLES_Dialog2);
        dialog.addContentView(
                new ProgressBar(this, null, android.R.attr.progressBarStyleInverse),
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.setCancelable(false);
        dialog.show();
    }

    // [[다이얼로그 종료]]
    public void dialog_dismiss() {
        // Clearing the field lets the next show call create a new dialog; with no dialog this does
        // nothing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
