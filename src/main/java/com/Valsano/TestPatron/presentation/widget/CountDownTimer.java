package com.Valsano.TestPatron.presentation.widget;

import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * Pausable countdown timer whose ticks are delivered through a handler.
 */
public abstract class CountDownTimer {

    /**
     * The only message type, so cancel() removes every pending tick.
     */
    private static final int MSG = 1;
    private static final int MILLIS = 1000;

    /**
     * Time remaining in the future when the timer was paused in milliseconds.
     */
    private long mPauseTimeRemaining;

    /**
     * Time in the future when the timer will stop in milliseconds.
     */
    private long mStopTimeInFuture;

    /**
     * The interval for each countdown step in milliseconds.
     */
    private final long mCountdownInterval;

    /**
     * The total countdown time for the timer in milliseconds.
     */
    private final long mTotalCountdown;

    /**
     * Remaining time in milliseconds when the timer was last started or resumed.
     */
    private long mMillisInFuture;

    /**
     * Check to see if timer starts at instantiation.
     */
    private boolean mRunAtStart;

    /**
     * Handler to handle timer messages.
     */
    private TickyHandler mHandler;

    /**
     * Instantiate a timer.
     *
     * @param millisOnTimer     the total duration of the timer in milliseconds
     * @param countDownInterval the time interval for each step of the timer in
     *                          milliseconds
     * @param runAtStart        if true, the timer will start on instantiation
     */
    public CountDownTimer(long millisOnTimer, long countDownInterval, boolean runAtStart) {
        mMillisInFuture = millisOnTimer;
        mTotalCountdown = millisOnTimer;
        mCountdownInterval = countDownInterval;
        mRunAtStart = runAtStart;
        // The handler binds to the constructing thread's Looper; the timer must be created on a
        // thread that has one, and ticks run there.
        mHandler = new TickyHandler(this);

        // With a zero or negative duration, onFinish runs inside this constructor, before any
        // subclass fields are initialized.
        if (mRunAtStart)
            start();
    }

    /**
     * Instantiate a timer that does not start when instantiated.
     *
     * @param millisOnTimer     the total duration of the timer in milliseconds
     * @param countDownInterval the time interval for each step of the timer in
     *                          milliseconds
     */
    public CountDownTimer(long millisOnTimer, long countDownInterval) {
        mMillisInFuture = millisOnTimer;
        mTotalCountdown = millisOnTimer;
        mCountdownInterval = countDownInterval;
        mRunAtStart = false;
        mHandler = new TickyHandler(this);
    }

    // handles counting down
    private static class TickyHandler extends Handler {

        /**
         * Weak so pending messages do not keep the timer alive; ticks stop once it is collected.
         */
        private WeakReference<CountDownTimer> countDownTimerWeakReference;

        public TickyHandler(CountDownTimer countDownTimer) {
            countDownTimerWeakReference = new WeakReference<>(countDownTimer);
        }

        @Override
        public void handleMessage(Message msg) {

            CountDownTimer cd = countDownTimerWeakReference.get();
            // the timer may already have been garbage collected
            if (cd == null) {
                return;
            }

            // Same monitor as start(), so a tick never interleaves with a start.
            synchronized (cd) {
                long millisLeft = cd.timeLeft();

                // Pending messages are removed before onFinish, so no tick follows it.
                if (millisLeft <= 0) {
                    cd.cancel();
                    cd.onFinish();
                } else if (millisLeft < cd.getCountdownInterval()) {
                    // Make sure we get a last tick!
                    // The delay between calling handleMessage and being exactly
                    // when
                    // timeLeft() was called takes some amount of time
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    // With interval 1000 ms and an onTick taking 250 ms, the next message comes
                    // after 750 ms. If onTick takes 2300 ms, the delay of -1300 is raised to 700,
                    // keeping ticks on the interval grid.
                    long lastTickStart = SystemClock.elapsedRealtime();
                    cd.onTick(millisLeft);

                    // take into account user's onTick taking time to execute
                    long delay = lastTickStart
                            + cd.getCountdownInterval()
                            - SystemClock.elapsedRealtime();

                    // special case: user's onTick took more than
                    // mCountdownInterval to
                    // complete, skip to next interval
                    while (delay < 0) {
                        // Needs a positive interval; with zero or less this loop never ends.
                        delay += cd.getCountdownInterval();
                    }

                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    }

    private long getCountdownInterval() {
        return mCountdownInterval;
    }

    /**
     * Cancel the countdown.
     */
    public final void cancel() {
        // Only pending ticks are removed; no time field changes.
        mHandler.removeMessages(MSG);
    }

    /**
     * Start the countdown.
     */
    public synchronized final CountDownTimer start() {
        // A zero or negative duration finishes at once, with no tick.
        if (mMillisInFuture <= 0) {
            onFinish();
        } else {
            // Stored as a paused value so that resume() passes its isPaused() check.
            mPauseTimeRemaining = mMillisInFuture;
            resume();
        }
        return this;
    }

    /**
     * Pause the countdown.
     */
    public void pause() {
        // Remaining time is read before the messages are removed.
        if (isRunning()) {
            mPauseTimeRemaining = timeLeft();
            cancel();
        }
    }

    /**
     * Resume the countdown.
     */
    public void resume() {
        if (isPaused()) {
            mMillisInFuture = mPauseTimeRemaining;
            // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes.
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mMillisInFuture;
            // The first tick is delivered immediately, not after one interval.
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
            // Zero marks the timer as running; isPaused() depends on it.
            mPauseTimeRemaining = 0;
        }
    }

    /**
     * Callback fired on regular interval.
     *
     * @param millisUntilFinished The amount of time until finished.
     */
    public abstract void onTick(long millisUntilFinished);

    /**
     * Callback fired when the time is up.
     */
    public abstract void onFinish();

    /**
     * @return true if timer is paused
     */
    public boolean isPaused() {
        // Paused only while mPauseTimeRemaining is positive; a pause with 0 ms left reads as
        // running.
        return mPauseTimeRemaining > 0;
    }

    /**
     * @return true if timer is running
     */
    public boolean isRunning() {
        return !isPaused();
    }

    /**
     * @return the time left for the current timer in milliseconds.
     */
    public long timeLeft() {
        long millisLeft;
        if (isPaused()) {
            millisLeft = mPauseTimeRemaining;
        } else {
            millisLeft = mStopTimeInFuture - SystemClock.elapsedRealtime();
            // Clamped to 0 so callers never see negative time after the stop point.
            millisLeft = millisLeft < 0 ? 0 : millisLeft;
        }

        return millisLeft;
    }

    /**
     * @return the total countdown time in milliseconds
     */
    public long totalCountdown() {
        return mTotalCountdown;
    }

    /**
     * @return the elapsed time in milliseconds
     */
    public long elapsedTime() {
        return mTotalCountdown - timeLeft();
    }

    /**
     * @return the elapsed time in seconds. Note that this casts millisseconds to seconds, truncating the amount.
     */
    public int elapsedTimeSeconds() {
        // 90500 ms total with 30000 ms left gives 60 seconds; the 500 ms remainder is dropped.
        return (int) ((mTotalCountdown - timeLeft()) / MILLIS);
    }

    /**
     * @return true if the paused remaining time does not exceed the time left at the last start.
     */
    public boolean hasBeenStarted() {
        return mPauseTimeRemaining <= mMillisInFuture;
    }
}
