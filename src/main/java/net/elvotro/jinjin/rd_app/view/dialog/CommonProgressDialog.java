/*
 * Progress dialog with its own layout: a bar, title, two body texts and two buttons that stay
 * hidden until given text. Each setter writes to its view once onCreate has found it; before that
 * it stores the value, and onCreate replays any stored value that is non-empty, or positive for
 * the numbers. setProgress is gated by mHasStarted, set in onStart and cleared in onStop, not by
 * whether the view exists. The second button cancels the dialog.
 */
package net.elvotro.jinjin.rd_app.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import net.elvotro.jinjin.rd_app.R;
import net.elvotro.jinjin.rd_app.common.util.Util;

public class CommonProgressDialog extends AlertDialog {


    Context mContext;
    private CharSequence mTitle;
    /**
     * Values held until onCreate finds the views; initFormats sets them to empty strings.
     */
    private CharSequence mMessage;
    private CharSequence mBtn1;
    private CharSequence mBtn2;


    private ProgressBar mProgress;
    private TextView tvTitle;
    private TextView tvBody1;
    private TextView tvBody2;
    private TextView tvBtn1;
    private TextView tvBtn2;
    private LinearLayout llBtn1;
    private LinearLayout llBtn2;

    /**
     * Pending max and progress, defaulting to 100 and 0.
     */
    private int mMax;
    private int mProgressVal;

    private Handler mViewUpdateHandler;
    private Util util = new Util();

    /**
     * True only between onStart and onStop; setProgress writes to the bar only while this is set.
     */
    private boolean mHasStarted;
    private String TAG ="CommonProgressDialog";

    public CommonProgressDialog(Context context) {
        super(context);
        // Defaults are set here so that setters called before show() have stored values to
        // replace.
        initFormats();
    }


    public CommonProgressDialog(Context context, int theme) {
        super(context, theme);
        initFormats();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_custom_progress);
        mProgress = (ProgressBar)findViewById(R.id.progress);
        tvTitle = (TextView)findViewById(R.id.tvTitle);
        tvBody1 = (TextView)findViewById(R.id.tvBody1);
        tvBody2 = (TextView)findViewById(R.id.tvBody2);
        tvBtn1 = (TextView)findViewById(R.id.tvBtn1);
        tvBtn2 = (TextView)findViewById(R.id.tvBtn2);
        llBtn1 = (LinearLayout)findViewById(R.id.llBtn1);
        llBtn2 = (LinearLayout)findViewById(R.id.llBtn2);
        // 버튼 2개 숨김
        llBtn1.setVisibility(View.GONE);
        llBtn2.setVisibility(View.GONE);

        //btn2 리스너
        llBtn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });


        // Must be created before onProgressChanged runs; it receives the update message and does
        // nothing with it.
        mViewUpdateHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

            }
        };
        onProgressChanged();

        // Replays stored values; because the views now exist, each setter takes its view branch
        // instead of storing again.
        if (!util.null2string(mTitle).equals("")) {
            setTitle(mTitle);
        }
        if (!util.null2string(mMessage).equals("")) {
            setMessage(mMessage);
        }
        if (!util.null2string(mBtn1).equals("")) {
            setButton1(mBtn1);
        }
        if (!util.null2string(mBtn2).equals("")) {
            setButton2(mBtn2);
        }
        // mMax defaults to 100, so it is re-applied unless a value of 0 or less was stored.
        if (mMax > 0) {
            setMax(mMax);
        }
        // mProgressVal is read only here, so a value stored while the dialog is stopped is not
        // applied by a later restart.
        if (mProgressVal > 0) {
            mProgress.setProgress(mProgressVal);
        }

    }


    private void initFormats() {
        mTitle = "";
        mMessage = "";
        mBtn1 = "";
        mBtn2 = "";
        mMax = 100;
        mProgressVal = 0;
    }


    private void onProgressChanged() {
        // Needs mViewUpdateHandler, which exists only after onCreate; setMax and setProgress reach
        // this only once the bar exists.
        mViewUpdateHandler.sendEmptyMessage(0);
    }

    public int getMax() {
        // Before onCreate this returns the stored mMax, 100 unless setMax changed it.
        if (mProgress != null) {
            return mProgress.getMax();
        }
        return mMax;
    }

    /**
     * Sets the maximum allowed progress value. The default value is 100.
     * Before the view exists the value is stored and applied in onCreate.
     *
     * @param value Progress maximum value
     */
    public void setMax(int value) {
        if (mProgress != null) {
            mProgress.setMax(value);
            onProgressChanged();
        } else {
            mMax = value;
        }
    }

    /**
     * Change the indeterminate mode of the progress bar, if it exists.
     *
     * @param indeterminate true to enable indeterminate mode, false to
     * disable it.
     */
    public void setIndeterminate(boolean indeterminate) {
        if (mProgress != null) {
            mProgress.setIndeterminate(indeterminate);
        }
    }

    /**
     * Sets the current progress.
     *
     * @param value the current progress, between 0 and {@link #getMax()}
     */
    public void setProgress(int value) {
        if (mHasStarted) {
            mProgress.setProgress(value);
            onProgressChanged();
        } else {
            mProgressVal = value;
        }
    }

    // No-op: the layout has a single fixed style.
    public void setProgressStyle(int style) {
    }

    @Override
    public void setMessage(CharSequence message) {
        if (tvBody1 != null) {
            tvBody1.setText(message);
        } else {
            mMessage = message;
        }
    }


    @Override
    public void setTitle(CharSequence title) {
        if (tvTitle != null) {
            tvTitle.setText(title);
        } else {
            mTitle = title;
        }
    }

    //set btn1
    public void setButton1(CharSequence text) {
        if (tvBtn1 != null) {
            // Making the row visible here is what reveals a button hidden in onCreate.
            llBtn1.setVisibility(View.VISIBLE);
            tvBtn1.setText(text);
        } else {
            mBtn1 = text;
        }
    }
    //set btn2
    public void setButton2(CharSequence text) {
        if (tvBtn2 != null) {
            llBtn2.setVisibility(View.VISIBLE);
            tvBtn2.setText(text);
        } else {
            mBtn2 = text;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mHasStarted = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        mHasStarted = false;
    }

}
