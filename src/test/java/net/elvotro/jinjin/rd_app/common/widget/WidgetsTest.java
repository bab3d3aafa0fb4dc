/*
 * Robolectric tests of CustomActionBarActivity through the empty subclass Screen, of
 * CustomDialog's buttons and results through DialogUtils, of CustomScrollView's scroll and end
 * callbacks, and of Reachability over a shadowed ConnectivityManager. The activity tests drive the
 * lifecycle with ActivityController and read dialogs and transitions from Robolectric shadows.
 */
package net.elvotro.jinjin.rd_app.common.widget;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TimeZone;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.AppConfig;
import net.elvotro.jinjin.rd_app.common.util.Reachability;
import net.elvotro.jinjin.rd_app.view.dialog.CustomDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The base activity, CustomDialog's use of DialogUtils, CustomScrollView's ends, Reachability. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    /**
     * The empty subclass lets the base activity be built and run on its own.
     */
    public static class Screen extends CustomActionBarActivity {
    }

    private final AppConfig app = (AppConfig) RuntimeEnvironment.getApplication();

    @Test
    public void baseActivityRefreshesZoneOnResumeOwnsOneProgressAndCleansUp() {
        ActivityController<Screen> c = Robolectric.buildActivity(Screen.class).setup();
        Screen screen = c.get();
        ImageView image = new ImageView(app);
        image.setImageDrawable(new ColorDrawable());
        image.setBackground(new ColorDrawable());
        screen.setContentView(image);
        // The zone is cleared so that only the resume below can fill it in.
        app.sTimezone_Id = "";
        c.pause().resume();
        assertEquals(TimeZone.getDefault().getID(), app.sTimezone_Id);

        screen.dialog_show();
        Dialog progress = ShadowDialog.getLatestDialog();
        screen.dialog_show1();
        // The second show call reuses the progress dialog from the first rather than opening
        // another.
        assertSame(progress, ShadowDialog.getLatestDialog());
        assertTrue(progress.isShowing());
        assertFalse(shadowOf(progress).isCancelable());

        screen.finish();
        // Finishing dismisses the progress dialog and sets the left_in and right_out transition.
        assertFalse(progress.isShowing());
        assertEquals(R.anim.left_in, shadowOf(screen).getPendingTransitionEnterAnimationResourceId());
        assertEquals(R.anim.right_out, shadowOf(screen).getPendingTransitionExitAnimationResourceId());
        c.destroy();
        // Destroying the activity clears the drawable and the background of the content view.
        assertNull(image.getDrawable());
        assertNull(image.getBackground());
    }

    @Test
    public void recreationKeepsExitAnimAndAppData() {
        // The ACT_ANIM "02" extra exists only on this first instance; the recreated one below gets
        // nothing but the saved bundle.
        ActivityController<Screen> c = Robolectric.buildActivity(Screen.class, new Intent(app, Screen.class).putExtra("ACT_ANIM", "02")).setup();
        app.sUrl = "url";
        Bundle saved = new Bundle();
        c.saveInstanceState(saved);
        app.sUrl = "";

        Screen again = Robolectric.buildActivity(Screen.class).setup(saved).get();
        assertEquals("url", app.sUrl);
        again.finish();
        // The exit animation chosen by "02" and the app's sUrl both come back from the saved state
        // alone.
        assertEquals(R.anim.abc_slide_out_bottom, shadowOf(again).getPendingTransitionExitAnimationResourceId());
    }

    @Test
    public void customDialogButtonsAndCancelReachItsListener() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        List<Integer> results = new ArrayList<>();
        CustomDialog dialogs = new CustomDialog();
        // code * 10 + button packs each result into one number; for example, code 807 with button
        // 1 gives 8071.
        dialogs.setOnMsgAlterToResultEvent((code, button) -> results.add(code * 10 + button));

        AlertDialog retry = show(dialogs, screen, 807);
        assertEquals(screen.getString(R.string.MSG_BTN_RETRY), retry.getButton(BUTTON_POSITIVE).getText().toString());
        assertEquals(screen.getString(R.string.MSG_BTN_CANCEL), retry.getButton(BUTTON_NEGATIVE).getText().toString());
        // A back press leaves the dialog open and adds no result.
        retry.onBackPressed();
        assertTrue(retry.isShowing());
        retry.getButton(BUTTON_POSITIVE).performClick();
        show(dialogs, screen, 807).getButton(BUTTON_NEGATIVE).performClick();
        // A programmatic cancel still runs the cancel listener and reports 2.
        show(dialogs, screen, 807).cancel();

        AlertDialog ok = show(dialogs, screen, 106);
        assertEquals(screen.getString(R.string.MSG_BTN_CONFIRM), ok.getButton(BUTTON_POSITIVE).getText().toString());
        ok.getButton(BUTTON_POSITIVE).performClick();
        show(dialogs, screen, 106).cancel();
        // Idling runs the posted dismissals before isShowing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(retry.isShowing());
        assertFalse(ok.isShowing());
        // 807 gives positive, negative and cancel as 8071, 8072 and 8072; 106 gives confirm and
        // cancel as 1061 and 1062.
        assertEquals(Arrays.asList(8071, 8072, 8072, 1061, 1062), results);
    }

    private static AlertDialog show(CustomDialog dialogs, Screen screen, int code) {
        dialogs.msgAlert(screen, code);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void scrollViewReportsTopAndBottom() {
        // A 1500-high child in a 600-high view can scroll 900. Each move is recorded as old>new
        // before any end callback, bottom fires at 900, 400 fires nothing, and top fires at 0.
        assertEquals(Arrays.asList("0>900", "bottom", "900>400", "400>0", "top"), scrollEnds(0, 0));
        // With padding the child sits below the top padding and the last scroll shows the bottom one.
        assertEquals(Arrays.asList("0>950", "bottom", "950>400", "400>0", "top"), scrollEnds(20, 30));
    }

    /** Scrolls a 1500-high child in a 600-high view to the bottom, part way back and to the top. */
    private List<String> scrollEnds(int paddingTop, int paddingBottom) {
        CustomScrollView scroll = new CustomScrollView(app);
        View child = new View(app);
        scroll.addView(child);
        scroll.setPadding(0, paddingTop, 0, paddingBottom);
        scroll.layout(0, 0, 100, 600);
        // The child is laid out by hand because no measure pass runs here.
        child.layout(0, paddingTop, 100, paddingTop + 1500);
        List<String> seen = new ArrayList<>();
        scroll.setOnScrollViewChange(new CustomScrollView.OnScrollViewListener() {
            public void onScrollChanged(int l, int t, int oldl, int oldt) {
                seen.add(oldt + ">" + t);
            }

            public void onScrollBottomDetect() {
                seen.add("bottom");
            }

            public void onScrollTopDetect() {
                seen.add("top");
            }
        });
        // The request is clamped to the real maximum: 1500 + 20 + 30 − 600 = 950 with padding, and
        // 900 without.
        scroll.scrollTo(0, 900 + paddingTop + paddingBottom);
        scroll.scrollTo(0, 400);
        scroll.scrollTo(0, 0);
        return seen;
    }

    @Test
    public void reachabilityFollowsTheActiveNetwork() {
        network(true, ConnectivityManager.TYPE_WIFI);
        // A connected Wi-Fi network counts as available and reports TYPE_WIFI.
        assertTrue(Reachability.isNetworkingAvailable(app));
        assertEquals(Reachability.TYPE_WIFI, Reachability.getConncetivityType(app));
        network(true, ConnectivityManager.TYPE_MOBILE);
        assertEquals(Reachability.TYPE_MOBILE, Reachability.getConncetivityType(app));

        network(false, ConnectivityManager.TYPE_WIFI);
        // A disconnected network counts as unavailable, and so does having no active network at
        // all, which also gives TYPE_NOT_CONNECTED.
        assertFalse(Reachability.isNetworkingAvailable(app));
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(Reachability.isNetworkingAvailable(app));
        assertEquals(Reachability.TYPE_NOT_CONNECTED, Reachability.getConncetivityType(app));
    }

    private void network(boolean up, int type) {
        // newInstance takes the state, the type, subtype 0, available true, and connected set to
        // match up.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                up ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, up));
    }
}
