/*
 * Base for exam preparation screens. Subclasses request an exam with fetchExam, and this class
 * runs the matching network call with the stored user's token and email, keeps the returned exam
 * and hands it to onExam. Once an exam is held, gotoExam shows a countdown view and calls
 * startExam when the timer ends; without one it shows a snackbar. Subclasses supply the exam type,
 * the snackbar anchor view and what happens on exam arrival and start. The timer is cancelled in
 * onDestroy.
 */
package com.Valsano.TestPatron.presentation.activity.exam.preparation;

import android.os.CountDownTimer;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.NavUtils;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.model.api.Exam;
import com.Valsano.TestPatron.domain.model.database.model.UserTable;
import com.Valsano.TestPatron.presentation.activity.BaseActivity;
import com.Valsano.TestPatron.services.net.responses.ExamResponseWrapper;
import com.Valsano.TestPatron.services.net.sw.SoftwhisperService;
import com.Valsano.TestPatron.services.net.sw.SwApiFactory;
import com.google.android.material.snackbar.Snackbar;
import com.joanzapata.iconify.IconDrawable;
import com.joanzapata.iconify.fonts.FontAwesomeIcons;

import es.sw.database.core.Select;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public abstract class InstructionsActivity
        extends BaseActivity {
    private static final String TAG = "InstructionsActivity";

    /**
     * Milliseconds per second, used to scale the countdown values and to turn remaining time back
     * into seconds.
     */
    protected static final int MILISECONDS = 1000;

    /**
     * Non-final statics, so a change affects every later countdown in any subclass; with 4 and 1
     * the timer runs 4000 ms with 1000 ms ticks.
     */
    protected static int COUNTDOWN = 4;
    protected static int COUNTDOWN_TICK = 1;

    /**
     * Set only by a successful response; gotoExam checks it before starting the countdown.
     */
    private Exam exam;
    private CountDownTimer countDownTimer;

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            case android.R.id.home:
                // Unlike the info screens, Up navigates to the declared parent activity rather
                // than just finishing.
                NavUtils.navigateUpFromSameTask(this);
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling stops onFinish from calling startExam on a destroyed activity.
        if (this.hasCountDownTimer()) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    private boolean hasCountDownTimer() {
        return this.countDownTimer != null;
    }

    /**
     * The three views come from the subclass; nothing starts unless an exam has already been
     * fetched.
     */
    public void gotoExam(final View countDownLL,
                         final TextView countDownTV,
                         final Button button) {
        if (hasExam()) {
            startCountDown(countDownLL, countDownTV, button);
        } else {
            Snackbar.make(getViewForSnack(),
                    getResources().getString(R.string.instructions_exam_already_not_prepared),
                    Snackbar.LENGTH_LONG).show();
        }
    }

    private void startCountDown(final View countDownLL,
                                final TextView countDownTV,
                                final Button button) {
        countDownLL.setVisibility(View.VISIBLE);

        countDownTimer = new CountDownTimer(MILISECONDS * InstructionsActivity.COUNTDOWN,
                InstructionsActivity.MILISECONDS * InstructionsActivity.COUNTDOWN_TICK) {
            @Override
            public void onTick(long timeMiliseconds) {
                // Integer division turns the remaining milliseconds into whole seconds, so 2999 ms
                // shows 2.
                countDownTV.setText(String.valueOf(timeMiliseconds / MILISECONDS));
            }

            @Override
            public void onFinish() {
                startExam();
            }
        };

        countDownTimer.start();
    }

    protected boolean hasExam() {
        return this.exam != null;
    }

    protected Exam getExam() {
        return this.exam;
    }

    /**
     * Passes a null lessonKey, so this overload suits the types that send no key.
     */
    protected void fetchExam(String type, int apiVersion) {
        this.fetchExam(type, null, apiVersion);
    }

    /**
     * type is compared case-insensitively. "simulation" calls the V1 or V2 endpoint chosen by
     * apiVersion, "for_lesson" sends lessonKey, and "random" needs no key. Each chain reads the
     * first UserTable row for its token and email, runs on the IO scheduler, delivers on the main
     * thread and is tied to the lifecycle. An unrecognised type only hides the progress dialog,
     * and type must not be null.
     */
    protected void fetchExam(String type, String lessonKey, int apiVersion) {
        SoftwhisperService service = SwApiFactory.createRX();
        Select<UserTable> select;

        showProgressDialog(getResources().getString(R.string.progress_dialog_sending_data));
        select = new Select().from(UserTable.class);

        if (type.equalsIgnoreCase("simulation")) {
            if (apiVersion == 1) {
                select.findFirstRX().flatMap(user -> {
                    return service.examSimulationV1Rx(user.getToken(),
                            user.getEmail());
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.bindToLifecycle())
                        .subscribe(wrapper -> onExamResponse(wrapper),
                                throwable -> onErrorExamResponse(throwable));
            } else if (apiVersion == 2) {
                select.findFirstRX().flatMap(user -> {
                    return service.examSimulationV2Rx(user.getToken(),
                            user.getEmail());
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(this.bindToLifecycle())
                        .subscribe(wrapper -> onExamResponse(wrapper),
                                throwable -> onErrorExamResponse(throwable));
            }
        } else if (type.equalsIgnoreCase("for_lesson")) {
            select.findFirstRX().flatMap(user -> {
                return service.examTopicRx(user.getToken(),
                        user.getEmail(),
                        lessonKey);
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.bindToLifecycle())
                    .subscribe(wrapper -> onExamResponse(wrapper),
                            throwable -> onErrorExamResponse(throwable));
        } else if (type.equalsIgnoreCase("random")) {
            select.findFirstRX().flatMap(user -> {
                return service.examRandomRx(user.getToken(),
                        user.getEmail());
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .compose(this.bindToLifecycle())
                    .subscribe(wrapper -> onExamResponse(wrapper),
                            throwable -> onErrorExamResponse(throwable));
        } else {
            this.hideProgressDialog();
        }
    }

    private void onExamResponse(ExamResponseWrapper wrapper) {
        hideProgressDialog();

        // A response can arrive yet report failure; its message then goes to onExamError, which
        // subclasses may override.
        if (wrapper.isSuccess()) {
            exam = wrapper.getExam();
            onExam(exam);
        } else {
            this.onExamError(wrapper.getMessage());
        }
    }

    private void onErrorExamResponse(Throwable throwable) {
        hideProgressDialog();

        // Network or database failures reach the shared error handler only after the dialog is
        // hidden.
        this.onError(throwable, false);
    }

    protected IconDrawable getPlayIcon() {
        return new IconDrawable(this, FontAwesomeIcons.fa_play).colorRes(R.color.black).sizeRes(R.dimen.play_circle_icon_side);
    }

    protected void onExamError(String msg) {
        Snackbar.make(getViewForSnack(), msg, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Throws unless a subclass overrides it, so only subclasses that need a lesson key should call
     * it.
     */
    protected String getKey() {
        throw new UnsupportedOperationException("getLesson_key not implemented");
    }

    protected abstract String getExamType();
    
    protected abstract View getViewForSnack();

    protected abstract void startExam();

    protected abstract void onExam(Exam exam);

}
