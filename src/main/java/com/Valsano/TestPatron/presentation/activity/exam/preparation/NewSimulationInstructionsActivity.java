/*
 * Shows the instructions screen for a simulated exam, where the user can switch optional modules
 * on or off before starting. onCreate asks the parent class to fetch the exam for the intent's
 * "type" extra and loads the degree at the same time. When the exam arrives, onExam adds every
 * module to moduleViewStateList as enabled, inflates a toggle row for each optional module, and
 * shows the total time and question count. Each toggle flips the matching state entry and
 * recomputes both totals. Starting builds an exam from the enabled modules only, and the info
 * button chooses between two info screens based on the degree.
 */
package com.Valsano.TestPatron.presentation.activity.exam.preparation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.core.app.NavUtils;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.application.degree.GetDegreeUseCase;
import com.Valsano.TestPatron.domain.model.api.Exam;
import com.Valsano.TestPatron.domain.model.api.Module;
import com.Valsano.TestPatron.domain.model.api.Question;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;
import com.Valsano.TestPatron.presentation.activity.exam.ExamActivity;
import com.Valsano.TestPatron.presentation.activity.exam.info.ExamInfoActivity;
import com.Valsano.TestPatron.presentation.activity.exam.info.NewExamInfoActivity;
import com.google.android.material.snackbar.Snackbar;

import es.sw.bus.DialogBuySubscriptionEvent;
import es.sw.bus.MoreInfoSubscriptionEvent;
import es.sw.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class NewSimulationInstructionsActivity extends InstructionsActivity {

    private static final String TAG = NewSimulationInstructionsActivity.class.getSimpleName();

    /**
     * The "type" extra set here is what getExamType reads back, so both places must use the same
     * key.
     */
    public static Intent newIntent(Activity activity, String type) {
        Intent intent = new Intent(activity, NewSimulationInstructionsActivity.class);
        intent.putExtra("type", type);
        return intent;
    }

    //UI
    @BindView(R.id.ansi_modules_view)
    ViewGroup modulesView;

    /**
     * Disabled by onExamError so an exam that failed to load cannot be started.
     */
    @BindView(R.id.ai_start_oval_btn)
    Button startBTN;

    @BindView(R.id.lc_time_tv)
    TextView countDownTV;

    @BindView(R.id.ais_num_questions_tv)
    TextView numQuestionsTV;

    @BindView(R.id.ais_time_tv)
    TextView timeTV;

    @BindView(R.id.ahte_info_btn)
    Button infoBTN;

    /**
     * Holds one entry per module of the loaded exam, in the exam's order, and each entry starts
     * enabled. Only optional modules get a toggle row, so non-optional modules stay enabled. Both
     * totals and the exam built at start are read from this list.
     */
    private List<ModuleViewState> moduleViewStateList = new ArrayList<>();
    /**
     * Held in a field so onDestroy can cancel the pending degree request.
     */
    private GetDegreeUseCase getDegreeUseCase = new GetDegreeUseCase();
    /**
     * Stays null until the degree callback fires; gotoInfo ignores clicks while it is null.
     */
    private DegreeTable degreeTable;


    //--------------------------------------------------------------------

    // Override & Lifecycle
    //--------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_simulation_instructions);
        ButterKnife.bind(this);
        // The exam arrives asynchronously through onExam or onExamError, both overridden below.
        fetchExam(getExamType(), 2);
        getDegree();
    }

    @Override
    protected void onDestroy() {
        // Cancels the degree request before the activity is torn down.
        getDegreeUseCase.cancel();
        super.onDestroy();
    }

    private void getDegree() {
        getDegreeUseCase.pullDegree(this, new GetDegreeUseCase.Callback() {
            @Override
            public void onDegree(DegreeTable degree) {
                degreeTable = degree;
            }

            @Override
            public void onError(Throwable e) {
                // Qualified with the outer class because the callback's own onError method would
                // otherwise shadow the activity's.
                NewSimulationInstructionsActivity.this.onError(e, false);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Up navigation returns to the parent activity declared for this screen instead of
                // only finishing this one.
                NavUtils.navigateUpFromSameTask(this);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //--------------------------------------------------------------------

    // Start Exam
    //--------------------------------------------------------------------

    @Override
    protected void startExam() {
        // Overrides the parent's start hook: it converts the loaded exam to the module-filtered
        // form and opens ExamActivity with it, and finishes this screen in both branches.
        Exam exam = getExam();
        exam = setupCompatibilityExam(exam);
        if (exam == null) showAlertError(getString(R.string.default_title_error), getString(R.string.default_message_error));
        else startActivity(ExamActivity.newIntent(this, exam, false));
        finish();
    }

    //--------------------------------------------------------------------

    // Builds an exam from the enabled modules
    //--------------------------------------------------------------------

    private Exam setupCompatibilityExam(Exam exam) {
        // Example: module A (30 min, 20 questions, enabled) and module B (15 min, 10 questions,
        // disabled) give an exam with time 30 and A's 20 questions. The module list still holds
        // both A and B, and only A is marked as added.
        Exam compatibilityExam = new Exam();
        // A missing exam or exam type makes both callers show the default error alert.
        if (exam == null || exam.getType() == null) return null;
        compatibilityExam.setType(exam.getType());

        int totalMins = 0;
        List<Question> questions = new ArrayList<>();
        List<Module> modules = new ArrayList<>();
        for (ModuleViewState moduleViewState : moduleViewStateList) {
            Module module = moduleViewState.getModule();
            if (moduleViewState.isEnabled()) {
                totalMins += moduleViewState.getModule().getTime();
                questions.addAll(module.getQuestions());
                // Marks the shared Module object itself, so the flag is also visible through the
                // exam held by the parent.
                module.setAsAdded();
            }
            modules.add(module);
        }
        compatibilityExam.setModules(modules);
        compatibilityExam.setTime(totalMins);
        compatibilityExam.setQuestions(questions);
        // The degree is copied from the fetched exam because the new Exam starts empty.
        compatibilityExam.setDegree(exam.getDegree());
        return compatibilityExam;
    }


    //--------------------------------------------------------------------

    // Impls.
    //--------------------------------------------------------------------

    @Override
    protected View getViewForSnack() {
        return findViewById(R.id.view);
    }

    @Override
    protected String getExamType() {
        return getIntent().getStringExtra("type");
    }

    @Override
    protected void onExam(Exam exam) {
        // The hasExam check comes from the parent class; without a stored exam nothing is drawn.
        if (hasExam()) {
            // The state list must be filled before drawExam, because the time and question totals
            // are summed from it.
            setModules(exam);
            drawModules(exam);
            drawExam();
        }
    }

    @Override
    protected void onExamError(String message) {
        super.onExamError(message);
        startBTN.setEnabled(false);
        infoBTN.setEnabled(false);
    }

    private void drawExam() {
        refreshTime();
        refreshQuestions();
    }

    private void setModules(Exam exam) {
        for (Module module : exam.getModules()) moduleViewStateList.add(new ModuleViewState(module, true));
    }

    private void drawModules(Exam exam) {
        for (Module module : exam.getModules()) {
            // Mandatory modules get no row, so they cannot be switched off and always count toward
            // the totals.
            if (module.isOptional()) addModuleView(module);
        }
    }

    private void addModuleView(Module module) {
        LayoutInflater inflater = LayoutInflater.from(this);
        View moduleView = inflater.inflate(R.layout.row_module, modulesView, false);

        //Name
        TextView nameTV = moduleView.findViewById(R.id.rm_module_tv);
        nameTV.setText(module.getName());

        //topic
        TextView topicTV = moduleView.findViewById(R.id.rm_topic_tv);
        // Joins the topics with newlines and no trailing one, e.g. ["Signals", "Speed"] becomes
        // "Signals\nSpeed". An empty topic list gives an empty string.
        StringBuilder topicSB = new StringBuilder();
        for (int i = 0; i < module.getTopics().size(); ++i) {
            topicSB.append(module.getTopics().get(i));
            if (i < module.getTopics().size() - 1) topicSB.append("\n");
        }
        topicTV.setText(topicSB.toString());

        //Enable
        ToggleButton enableTB = moduleView.findViewById(R.id.rm_enable_tb);
        // The tag ties the toggle to its module object.
        enableTB.setTag(module);
        enableTB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                Module btnModule = (Module) compoundButton.getTag();
                // Flips the matching state entry, then recomputes both totals so the header always
                // matches the toggles.
                if (isChecked) addModule(module);
                else removeModule(module);
                refreshTime();
                refreshQuestions();
            }
        });

        modulesView.addView(moduleView);
    }

    private void refreshTime() {
        // Example: enabled modules of 30 and 15 minutes give 45, which TimeUtil.minutesFor formats
        // for display.
        int totalMin = 0;
        for (ModuleViewState moduleViewState : moduleViewStateList) {
            if (moduleViewState.isEnabled()) totalMin += moduleViewState.getModule().getTime();
        }
        String time = TimeUtil.minutesFor(totalMin);
        timeTV.setText(time);
    }

    private void refreshQuestions() {
        // Counts the questions of enabled modules only, so switching off a 10-question module
        // lowers the shown count by 10.
        int totalQuestions = 0;
        for (ModuleViewState moduleViewState : moduleViewStateList) {
            if (moduleViewState.isEnabled()) totalQuestions += moduleViewState.getModule().getQuestions().size();
        }
        numQuestionsTV.setText(String.valueOf(totalQuestions));
    }

    private void addModule(Module module) {
        // Finds the entry through Module.equals and stops at the first match; a module not in the
        // list changes nothing.
        for (ModuleViewState moduleViewState : moduleViewStateList) {
            if (moduleViewState.getModule().equals(module)) {
                moduleViewState.setEnabled(true);
                break;
            }
        }
    }

    private void removeModule(Module module) {
        // Mirrors addModule: it disables the first entry equal to the module.
        for (ModuleViewState moduleViewState: moduleViewStateList) {
            if (moduleViewState.getModule().equals(module)) {
                moduleViewState.setEnabled(false);
                break;
            }
        }
    }

    @OnClick(R.id.ai_start_oval_btn)
    public void gotoExam() {
        // The filtered exam is used only for these checks and is not passed on. It blocks a start
        // where every module with questions is switched off, showing a snackbar instead.
        Exam exam = getExam();
        exam = setupCompatibilityExam(exam);
        if (exam == null) showAlertError(getString(R.string.default_title_error), getString(R.string.default_message_error));
        else if (exam.getQuestionList().isEmpty()) Snackbar.make(getViewForSnack(), getResources().getString(R.string.new_instructions_exam_empty_exam), Snackbar.LENGTH_LONG).show();
        else super.gotoExam(countDownTV, countDownTV, startBTN);
    }

    @OnClick(R.id.ahte_info_btn)
    public void gotoInfo() {
        // Clicks are ignored until both the degree and the exam have loaded.
        if (hasDegreeTable() && hasExam()) {
            // Degrees matching these predicates get ExamInfoActivity without extras; all other
            // degrees get NewExamInfoActivity with the current exam.
            if (degreeTable.isPerOrPerReducedOrPnb() || degreeTable.isMoto()) startActivity(new Intent(this, ExamInfoActivity.class));
            else startActivity(NewExamInfoActivity.newIntent(this, getExam()));
        }
    }

    private boolean hasDegreeTable() {
        return degreeTable != null;
    }

    @Subscribe
    public void onShowDialogBuySubscriptionEvent(DialogBuySubscriptionEvent event) {
        if (event.isAcceptedShowInfo()) EventBus.getDefault().post(new MoreInfoSubscriptionEvent());
        finish();
    }
}
