/*
 * Shows a message dialog for a numeric code. msgAlert looks up the string resource named "MSG"
 * plus the code, picks the button labels by matching that name against the Constants.MSG_BTN_*
 * arrays, and hands everything to DialogUtils as a one-button alert or a two-button confirm. Both
 * click and cancel are routed through sendResult, which passes the code and a button number to the
 * one listener set through setOnMsgAlterToResultEvent. The listener has to be set before a dialog
 * is answered, or that answer is dropped.
 */
package net.elvotro.jinjin.rd_app.view.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.Constants;
import net.elvotro.jinjin.rd_app.common.util.DLog;
import net.elvotro.jinjin.rd_app.common.util.DialogUtils;

/**
 * Message dialog for a MSG code: the text is the string MSG<code>, the buttons follow the
 * Constants.MSG_BTN_* lists, and the tapped button (1 or 2) goes back with the code.
 */
public class CustomDialog {

    public interface OnMsgAlterToResult {
        void resultCustomDialogResponse(int requestId, int button);
    }

    /**
     * Only one listener is held; setting another replaces it, and while it is null every result is
     * discarded.
     */
    private OnMsgAlterToResult mOnMsgAlterToResult;

    public CustomDialog() {
    }

    public void setOnMsgAlterToResultEvent(OnMsgAlterToResult listener) {
        this.mOnMsgAlterToResult = listener;
    }

    /**
     * Button 1 is the positive button, button 2 the negative one; cancelling also reports 2.
     */
    public void msgAlert(Activity act, final int code) {
        String name = "MSG" + code;
        // getIdentifier returns 0 when no string has this name, and the getString call two lines
        // down then throws, so every code passed in needs a matching MSG string.
        int msgId = act.getResources().getIdentifier(name, "string", act.getPackageName());
        String title = act.getString(R.string.app_name);
        String msg = act.getString(msgId);
        DLog.v(name, msg);

        DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the positive button maps to 1; the negative button, or any other "which"
                // value, reports 2.
                sendResult(code, which == DialogInterface.BUTTON_POSITIVE ? 1 : 2);
            }
        };
        DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling reports the same 2 as the negative button, so the listener cannot
                // tell the two apart.
                sendResult(code, 2);
            }
        };

        String btn1 = act.getString(getButton1(name));
        // Only names listed in MSG_BTN_COUNT_2 get a second button. For example, MSG807 shows
        // Retry and Cancel, while a name outside that list gets a single button.
        if (contains(Constants.MSG_BTN_COUNT_2, name)) {
            String btn2 = act.getString(getButton2(name));
            DialogUtils.confirm(act, title, msg, btn1, btn2, clickListener, cancelListener);
        } else {
            DialogUtils.alert(act, title, msg, btn1, clickListener, cancelListener);
        }
    }

    private void sendResult(int code, int button) {
        if (mOnMsgAlterToResult != null) {
            mOnMsgAlterToResult.resultCustomDialogResponse(code, button);
        }
    }

    /**
     * The lists are checked in this order and the first match wins; a name in none of them gets
     * the confirm label.
     */
    private int getButton1(String name) {
        if (contains(Constants.MSG_BTN_1_RETRAY, name)) {
            return R.string.MSG_BTN_RETRY;
        } else if (contains(Constants.MSG_BTN_1_DELETE, name)) {
            return R.string.MSG_BTN_DELETE;
        } else if (contains(Constants.MSG_BTN_1_LATER, name)) {
            return R.string.MSG_BTN_LATER;
        } else if (contains(Constants.MSG_BTN_1_NOW, name)) {
            return R.string.MSG_BTN_NOW;
        } else if (contains(Constants.MSG_BTN_1_CANCEL, name)) {
            return R.string.MSG_BTN_CANCEL;
        }
        return R.string.MSG_BTN_CONFIRM;
    }

    /**
     * This is consulted only for two-button names; a name in none of these lists gets the cancel
     * label.
     */
    private int getButton2(String name) {
        if (contains(Constants.MSG_BTN_2_LATER, name)) {
            return R.string.MSG_BTN_LATER;
        } else if (contains(Constants.MSG_BTN_2_NOW, name)) {
            return R.string.MSG_BTN_NOW;
        } else if (contains(Constants.MSG_BTN_2_CONFIRM, name)) {
            return R.string.MSG_BTN_CONFIRM;
        } else if (contains(Constants.MSG_BTN_2_RETRAY, name)) {
            return R.string.MSG_BTN_RETRY;
        }
        return R.string.MSG_BTN_CANCEL;
    }

    /**
     * This is a linear scan using String.equals, so a match must be exact and case-sensitive.
     */
    private boolean contains(String[] list, String name) {
        for (String item : list) {
            if (item.equals(name)) {
                return true;
            }
        }
        return false;
    }
}
