/*
 * Helpers that build an AlertDialog, show it at once and return it so the caller can dismiss it
 * later. Their shapes are a single-choice list, one-button alerts and two-button confirms, with
 * text given as Strings or resource ids. All alerts and confirms use setCancelable(false): back
 * and outside touches do nothing, so a button is the normal way out. Since each helper shows its
 * dialog immediately, it needs a Context that can host a dialog window.
 */
package net.elvotro.jinjin.rd_app.common.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

public class DialogUtils {
	private static String TAG = "DialogUtils";

	/**
	 * The listener receives the chosen index as which; picking an item does not close the dialog,
	 * so the listener must dismiss it if needed, while an outside touch cancels it.
	 */
	public static AlertDialog showSingleSelectDialog(Context context,
			String[] items, int selectedItem,
			android.content.DialogInterface.OnClickListener listen) {

		DLog.i("show Dialog ButtonClick");
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setSingleChoiceItems(items, selectedItem, listen);
		AlertDialog alert = builder.create();
		alert.setCanceledOnTouchOutside(true);
		alert.show();
		return alert;
	}

    /**
     * A null listener is allowed; the positive button still dismisses the dialog.
     */
    public static AlertDialog alert(Context context, String title, String msg, String okBtnStr,
            DialogInterface.OnClickListener okBtnLstnr)
    {
        AlertDialog alert = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(okBtnStr, okBtnLstnr).setCancelable(false).create();
        alert.show();
        return alert;
    }
    
    public static AlertDialog alert(Context context, String title, String msg, String okBtnStr,
            DialogInterface.OnClickListener okBtnLstnr,  DialogInterface.OnCancelListener onCacelListener)
    {
        // Because the dialog is non-cancelable, the cancel listener fires only if code calls
        // cancel() on it.
        AlertDialog alert = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(okBtnStr, okBtnLstnr).setCancelable(false).setOnCancelListener(onCacelListener).create();
        alert.show();
        return alert;
    }


	public static AlertDialog alert(Context context, String title, String msg,
			DialogInterface.OnClickListener okBtnLstnr) {
		// The button label comes from the platform's localized OK string.
		AlertDialog alert = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(msg)
				.setPositiveButton(context.getString(android.R.string.ok), okBtnLstnr)
				.setCancelable(false).create();
		alert.show();
		return alert;
	}

	/**
	 * 다이얼로그 메시지 가운데 정렬하는 함수
	 */
	public static AlertDialog alertTxtCenter(Context context, String title,
			String msg, DialogInterface.OnClickListener okBtnLstnr) {

		AlertDialog.Builder alert = new AlertDialog.Builder(context);
		alert.setTitle(title);
		alert.setMessage(msg);
		alert.setPositiveButton(context.getString(android.R.string.ok), okBtnLstnr);
		// Only the builder setting matters here; the dialog created on this line is not kept, and
		// the returned one comes from show() below.
		alert.setCancelable(false).create();
		AlertDialog dlg = alert.show();
		// The message view exists only after show() has installed the dialog's content, which is
		// why the gravity is set afterwards.
		TextView messageText = (TextView) dlg.findViewById(android.R.id.message);
		messageText.setGravity(Gravity.CENTER);
		return dlg;
	}

	public static AlertDialog alert(Context context, int title, int msg,
			DialogInterface.OnClickListener okBtnLstnr) {
		AlertDialog alert = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(msg)
				.setPositiveButton(context.getString(android.R.string.ok), okBtnLstnr)
				.setCancelable(false).create();
		alert.show();
		return alert;
	}

    public static AlertDialog confirm(Context context, String title, String msg, String okBtnStr,
            String cancelBtnStr, DialogInterface.OnClickListener okBtnLstnr)
    {
        // Both buttons share one listener, which tells them apart by which: BUTTON_POSITIVE (-1)
        // or BUTTON_NEGATIVE (-2).
        AlertDialog confirm = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(okBtnStr, okBtnLstnr)
                .setNegativeButton(cancelBtnStr, okBtnLstnr).setCancelable(false).create();
        confirm.show();
        return confirm;
    }
    
    public static AlertDialog confirm(Context context, String title, String msg, String okBtnStr,
            String cancelBtnStr, DialogInterface.OnClickListener okBtnLstnr,  DialogInterface.OnCancelListener onCacelListener)
    {
        AlertDialog confirm = new AlertDialog.Builder(context).setTitle(title).setMessage(msg).setPositiveButton(okBtnStr, okBtnLstnr)
                .setNegativeButton(cancelBtnStr, okBtnLstnr).setCancelable(false).setOnCancelListener(onCacelListener).create();
        confirm.show();
        return confirm;
    }


	/**
	 * Despite the names, okBtnStr and cancelBtnStr are string resource ids, resolved through
	 * context.getString.
	 */
	public static AlertDialog confirm(Context context, int title, int msg, int okBtnStr,
			int cancelBtnStr, DialogInterface.OnClickListener okBtnLstnr) {
		AlertDialog confirm = new AlertDialog.Builder(context).setTitle(title)
				.setMessage(msg)
				.setPositiveButton(context.getString(okBtnStr), okBtnLstnr)
				.setNegativeButton(context.getString(cancelBtnStr), okBtnLstnr)
				.setCancelable(false).create();
		confirm.show();
		return confirm;
	}
	
    /**
     * Same as the form above, plus a cancel listener that, as the dialog is non-cancelable, runs
     * only on an explicit cancel() call.
     */
    public static AlertDialog confirm(Context context, int title, int msg, int okBtnStr,
            int cancelBtnStr, DialogInterface.OnClickListener okBtnLstnr, DialogInterface.OnCancelListener onCancelListener) {
        AlertDialog confirm = new AlertDialog.Builder(context).setTitle(title)
                .setMessage(msg)
                .setPositiveButton(context.getString(okBtnStr), okBtnLstnr)
                .setNegativeButton(context.getString(cancelBtnStr), okBtnLstnr)
                .setCancelable(false).setOnCancelListener(onCancelListener).create();
        confirm.show();
        return confirm;
    }


}
