/*
 * Drives the app's dialog activities and helpers under Robolectric and checks what they show and
 * what they return. DialogSpinner is built from an intent of SPINNER_ extras by spinnerIntent and
 * spinner. Its outcome is read from the activity's result code and result intent, and confirm
 * presses the first button. PushDialog is started by push and pushIntent, and idle advances the
 * main looper so posted work runs before the latest AlertDialog is inspected. The toast and
 * CommonProgressDialog are checked by finding views in their layouts by id.
 */
package net.elvotro.jinjin.rd_app.view.dialog;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.Constants;
import net.elvotro.jinjin.rd_app.common.util.Util;
import net.elvotro.jinjin.rd_app.view.Intro;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dialogs, started by intents as a caller and a push would, or as Util and Fragment_System use them. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Passed in every push intent, and expected back unchanged in the intent that starts Intro.
     */
    private static final String URL = "https://host.example/news";

    /**
     * Row 0 starts selected because SPINNER_POSITION is 0, and clicking row 1 clears it, so the
     * result is index 1. The test expects the icon name icon_s_s from SPINNER_ICON_LIST to come
     * back as the drawable created from R.drawable.icon_s_s.
     */
    @Test
    public void spinnerSingleChoiceReturnsTheClickedItem() {
        // Type 0: a list with sub-texts and icons, the given position checked.
        DialogSpinner spinner = spinner(spinnerIntent(0, 0, "Red", "Green")
                .putStringArrayListExtra("SPINNER_LIST2", list("r", "g"))
                .putStringArrayListExtra("SPINNER_ICON_LIST", list("icon_s_r", "icon_s_s")));
        ViewGroup rows = spinner.findViewById(R.id.llBodyList);
        View row1 = rows.getChildAt(1);
        assertEquals(spinner.getString(R.string.layout_selected), text(rows.getRootView(), R.id.tvTitle));
        assertEquals("g", text(row1, R.id.tvBody2));
        ImageView icon = row1.findViewById(R.id.ivIcon);
        assertEquals(R.drawable.icon_s_s, shadowOf(icon.getDrawable()).getCreatedFromResId());
        assertTrue(rows.getChildAt(0).findViewById(R.id.btnCheck).isSelected());
        row1.performClick();
        assertFalse(rows.getChildAt(0).findViewById(R.id.btnCheck).isSelected());
        assertEquals(1, confirm(spinner).getIntExtra("SPINNER_RESULT", -1));

        // Type 1: the items side by side.
        spinner = spinner(spinnerIntent(1, -1, "Low", "High"));
        ViewGroup row = spinner.findViewById(R.id.llBody2);
        // Type 1 hides the llBody1 block and fills llBody2 with one child per title.
        assertEquals(View.GONE, spinner.findViewById(R.id.llBody1).getVisibility());
        assertEquals("High", text(row.getChildAt(1), R.id.tvBody1));
        // Here the check button is clicked rather than the row. SPINNER_POSITION is -1, and the
        // result is still the clicked index 1.
        row.getChildAt(1).findViewById(R.id.btnCheck).performClick();
        assertEquals(1, confirm(spinner).getIntExtra("SPINNER_RESULT", -1));
    }

    @Test
    public void spinnerMultipleChoiceReturnsTheCheckedRows() {
        DialogSpinner spinner = spinner(spinnerIntent(2, -1, "A", "B", "C")
                .putStringArrayListExtra("SPINNER_POSITION_LIST", list("0", "2"))
                .putExtra("SPINNER_TITLE", "Types").putExtra("SPINNER_BTN1", "Apply"));
        ViewGroup rows = spinner.findViewById(R.id.llBodyList);
        assertEquals("Types", text(rows.getRootView(), R.id.tvTitle));
        assertEquals("Apply", text(rows.getRootView(), R.id.tvBtn1));
        // No SPINNER_ICON_LIST is given, so the test expects the row icons hidden.
        assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.ivIcon).getVisibility());
        // Rows 0 and 2 start checked from SPINNER_POSITION_LIST. Clicking row 0's button unchecks
        // it and clicking row 1 checks it, which leaves "1" and "2", returned as strings in
        // ascending order.
        rows.getChildAt(0).findViewById(R.id.btnCheck).performClick();
        rows.getChildAt(1).performClick();
        assertEquals(list("1", "2"), confirm(spinner).getStringArrayListExtra("SPINNER_RESULT_LIST"));
    }

    @Test
    public void spinnerCancelReturnsCanceled() {
        // An empty list opens as well.
        assertEquals(0, ((ViewGroup) spinner(spinnerIntent(0, 0)).findViewById(R.id.llBodyList)).getChildCount());
        DialogSpinner spinner = spinner(spinnerIntent(0, 0, "Red"));
        // llBtn2 cancels: the activity finishes with RESULT_CANCELED, and its result intent
        // carries no SPINNER_RESULT.
        spinner.findViewById(R.id.llBtn2).performClick();
        assertTrue(spinner.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(spinner).getResultCode());
        assertFalse(shadowOf(spinner).getResultIntent().hasExtra("SPINNER_RESULT"));
    }

    @Test
    public void pushOfAStoppedAppStartsItAndCancelsTheNotification() {
        // A notification is posted first under Constants.NOTIFICATION_ID, so the test can see the
        // positive click cancel it.
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        notifications.notify(Constants.NOTIFICATION_ID, new Notification());
        PushDialog push = push("Alert", "PUSH", "STOP");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Alert", shadowOf(dialog).getTitle().toString());
        assertEquals("Body", shadowOf(dialog).getMessage().toString());
        // With APP_PROC STOP the positive button offers to start the app, and the negative button
        // closes.
        assertEquals(push.getString(R.string.MSG_BTN_APP_START), label(dialog, BUTTON_POSITIVE));
        assertEquals(push.getString(R.string.MSG_BTN_CLOSE), label(dialog, BUTTON_NEGATIVE));

        click(dialog, BUTTON_POSITIVE);
        assertNull(shadowOf(notifications).getNotification(Constants.NOTIFICATION_ID));
        // The started Intro intent carries PUSH_TYPE_CODE and URL on from the push intent.
        Intent started = shadowOf(push).getNextStartedActivity();
        assertEquals(Intro.class.getName(), started.getComponent().getClassName());
        assertEquals("PUSH", started.getStringExtra("PUSH_TYPE_CODE"));
        assertEquals(URL, started.getStringExtra("URL"));
        assertTrue(push.isFinishing());
    }

    @Test
    public void pushRecreatedAfterRotationShowsOneAlert() {
        // setup runs the activity to resumed, and each 20 ms idle lets work posted to the main
        // looper show the dialog.
        ActivityController<PushDialog> push = Robolectric.buildActivity(PushDialog.class, pushIntent("Alert", "PUSH", "RUN")).setup();
        idle(Duration.ofMillis(20));
        push.recreate();
        idle(Duration.ofMillis(20));
        // getShownDialogs keeps every dialog ever shown, so the filter counts only those still on
        // screen after the recreate, and exactly one must remain.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).count());
    }

    @Test
    public void otherPushesOnlyCloseTheDialog() {
        // The app runs: "later" starts nothing.
        PushDialog running = push("Alert", "PUSH", "RUN");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With APP_PROC RUN the negative button reads "later" instead of "close".
        assertEquals(running.getString(R.string.MSG_BTN_LATER), label(dialog, BUTTON_NEGATIVE));
        click(dialog, BUTTON_NEGATIVE);
        assertTrue(running.isFinishing());
        assertNull(shadowOf(running).getNextStartedActivity());

        // Not a PUSH: one button, the app's name for an empty title; it starts nothing.
        PushDialog notice = push("", "NOTICE", "");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(notice.getString(R.string.app_name), shadowOf(dialog).getTitle().toString());
        assertEquals(View.GONE, dialog.getButton(BUTTON_NEGATIVE).getVisibility());
        click(dialog, BUTTON_POSITIVE);
        assertTrue(notice.isFinishing());
        assertNull(shadowOf(notice).getNextStartedActivity());

        // MEM_ALL_OUT shows no dialog.
        push("Alert", "MEM_ALL_OUT", "");
        // assertSame against the previous dialog shows that no new AlertDialog was built.
        assertSame(dialog, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void toastShowsTheTextInItsLayoutForTwoSeconds() {
        // setShowToast returns the Toast it shows. Its custom view holds the message in the view
        // with id text.
        Toast toast = new Util().setShowToast(RuntimeEnvironment.getApplication(), "Saved", Toast.LENGTH_SHORT);
        assertEquals("Saved", text(toast.getView(), R.id.text));
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, toast.getGravity());
        idle(Duration.ofSeconds(3));
        // Shown, then again at 0 and 1 s and at the end of 2 s.
        assertEquals(4, ShadowToast.shownToastCount());
    }

    @Test
    public void progressDialogShowsValuesSetBeforeAndAfterItShows() {
        // The first block checks that values set before show reach the views once shown. The
        // second block checks that setters called afterwards update those same views.
        CommonProgressDialog dialog = new CommonProgressDialog(Robolectric.setupActivity(Activity.class));
        dialog.setTitle("Update");
        dialog.setMessage("a.bin");
        dialog.setButton1("OK");
        dialog.setMax(50);
        dialog.setProgress(10);
        dialog.show();
        View root = dialog.getWindow().getDecorView();
        ProgressBar bar = root.findViewById(R.id.progress);
        assertEquals("Update", text(root, R.id.tvTitle));
        assertEquals("a.bin", text(root, R.id.tvBody1));
        assertEquals("OK", text(root, R.id.tvBtn1));
        // Only setButton1 was called, so the second button stays hidden.
        assertEquals(View.GONE, root.findViewById(R.id.llBtn2).getVisibility());
        assertEquals(50, bar.getMax());
        assertEquals(10, bar.getProgress());

        dialog.setMessage("b.bin");
        dialog.setMax(60);
        dialog.setProgress(30);
        dialog.setButton2("Stop");
        assertEquals("b.bin", text(root, R.id.tvBody1));
        assertEquals(60, bar.getMax());
        assertEquals(30, bar.getProgress());
        assertEquals("Stop", text(root, R.id.tvBtn2));
        // The second button, given a label after show, dismisses the dialog when clicked.
        root.findViewById(R.id.llBtn2).performClick();
        assertFalse(dialog.isShowing());
    }

    /**
     * Builds the intent DialogSpinner reads. type picks the layout: 0 is a list, 1 puts the items
     * side by side and 2 is multiple choice in these tests. position is the index checked at
     * start, and SPINNER_LIST1 holds the titles.
     */
    private static Intent spinnerIntent(int type, int position, String... titles) {
        return new Intent(RuntimeEnvironment.getApplication(), DialogSpinner.class)
                .putExtra("SPINNER_TYPE", type).putExtra("SPINNER_POSITION", position)
                .putStringArrayListExtra("SPINNER_LIST1", list(titles));
    }

    /**
     * setup runs the activity through create, start and resume, so its views exist before the test
     * reads them.
     */
    private static DialogSpinner spinner(Intent intent) {
        return Robolectric.buildActivity(DialogSpinner.class, intent).setup().get();
    }

    /** Clicks the spinner's first button and returns its OK result. */
    private static Intent confirm(DialogSpinner spinner) {
        // llBtn1 is the confirming button, and the activity must finish with RESULT_OK for the
        // returned intent to be read.
        spinner.findViewById(R.id.llBtn1).performClick();
        assertTrue(spinner.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(spinner).getResultCode());
        return shadowOf(spinner).getResultIntent();
    }

    /** Starts PushDialog as a push does and runs it until its dialog is up. */
    private static PushDialog push(String title, String typeCode, String appProc) {
        PushDialog push = Robolectric.buildActivity(PushDialog.class, pushIntent(title, typeCode, appProc)).setup().get();
        idle(Duration.ofMillis(20));
        return push;
    }

    /**
     * Every push gets the same BODY and URL; only the title, type code and APP_PROC change between
     * tests.
     */
    private static Intent pushIntent(String title, String typeCode, String appProc) {
        return new Intent(RuntimeEnvironment.getApplication(), PushDialog.class)
                .putExtra("TITLE", title).putExtra("BODY", "Body").putExtra("URL", URL)
                .putExtra("PUSH_TYPE_CODE", typeCode).putExtra("APP_PROC", appProc);
    }

    private static void click(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        // Idling for zero time runs tasks already queued on the main looper, such as work the
        // click posted, before the test asserts.
        idle(Duration.ZERO);
    }

    private static void idle(Duration time) {
        // Robolectric's paused main looper runs nothing on its own. idleFor advances its clock and
        // runs every task due within the given time.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    private static String label(AlertDialog dialog, int which) {
        // Reads the label of one of the alert's standard buttons, selected by a DialogInterface
        // BUTTON_ constant.
        return dialog.getButton(which).getText().toString();
    }

    private static String text(View root, int id) {
        // Throws a ClassCastException if the id names a view that is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Makes a mutable ArrayList, the type putStringArrayListExtra takes. It equals a returned list
     * only when the items match in the same order.
     */
    private static ArrayList<String> list(String... items) {
        return new ArrayList<>(Arrays.asList(items));
    }
}
