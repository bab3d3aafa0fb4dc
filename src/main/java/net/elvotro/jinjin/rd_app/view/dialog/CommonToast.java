/*
 * Shows a toast using the toast_layout view with the given text at bottom centre, then keeps
 * calling show() on a two-second countdown with one-second ticks. Each call repeats the toast, so
 * it can stay on screen longer than its duration alone.
 */
package net.elvotro.jinjin.rd_app.view.dialog;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import net.elvotro.jinjin.rd_app.R;

//common toast
public class CommonToast extends Toast {
    Context mContext;
    public CommonToast(Context context) {
        super(context);
        this.mContext = context;
    }

    public void showToast(String text, int duration) {
        LayoutInflater inflater =
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new view is inflated on each call and replaces the toast's previous view.
        View view = inflater.inflate(R.layout.toast_layout,null);

        TextView tv = (TextView)view.findViewById(R.id.text);
        tv.setText(text);
        show(this, view, duration);
    }

    private  void  show(final  Toast toast, View view, int intDuration) {
        toast.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, 0);
        toast.setDuration(intDuration);
        toast.setView(view);
        toast.show();
        // The timer re-shows the same toast on each tick, roughly once a second, and once more
        // when the two seconds end.
        CountDownTimer toastCountDown = new CountDownTimer(2000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                toast.show();
            }
            @Override
            public void onFinish() {
                toast.show();
            }
        };
        toastCountDown.start();

    }
}
