/*
 * Acts as a timeout for an AsyncTask: a CountDownTimer checks the task on each tick and stops
 * itself once the task is gone, cancelled or finished. If the full time runs out first, onFinish
 * cancels the task instead. SocketSender builds one with 20000 ms in total and 1000 ms ticks, so a
 * send that has not finished within 20 seconds is cancelled.
 */
package net.elvotro.jinjin.rd_app.common.socket;

import android.os.AsyncTask;
import android.os.CountDownTimer;

import net.elvotro.jinjin.rd_app.common.util.DLog;

public class AsyncTaskCancelTimerTask extends CountDownTimer{

    private static final String TAG = AsyncTaskCancelTimerTask.class.getSimpleName();

    private AsyncTask asyncTask;
    /**
     * Passed to AsyncTask.cancel to decide whether the worker thread is interrupted; it stays
     * false unless the four-argument constructor sets it.
     */
    private boolean interrupt;

    public AsyncTaskCancelTimerTask(AsyncTask asyncTask, long millisInFuture,
                                           long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.asyncTask = asyncTask;
    }

    public AsyncTaskCancelTimerTask(AsyncTask asyncTask, long millisInFuture,
                                           long countDownInterval, boolean interrupt) {
        super(millisInFuture, countDownInterval);
        this.asyncTask = asyncTask;
        this.interrupt = interrupt;
    }

    @Override
    public void onTick(long l) {
        if(asyncTask == null){
            cancel();
            return;
        }
        DLog.i(TAG, asyncTask.toString() + " onTick..");
        if(asyncTask.isCancelled()) {
            this.cancel();
        }
        // A finished task needs no timeout, and cancelling the timer here means onFinish never
        // runs for it.
        if(asyncTask.getStatus() == AsyncTask.Status.FINISHED) {
            this.cancel();
        }
    }

    @Override
    public void onFinish() {
        DLog.i(TAG, "onFinish..");
        if(asyncTask != null && !asyncTask.isCancelled()){
            try {
                // 요청 완료시 Time out 취소
                if (asyncTask.getStatus() == AsyncTask.Status.FINISHED) return;
                if (asyncTask.getStatus() == AsyncTask.Status.PENDING || asyncTask.getStatus() == AsyncTask.Status.RUNNING) {
                    asyncTask.cancel(interrupt);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
