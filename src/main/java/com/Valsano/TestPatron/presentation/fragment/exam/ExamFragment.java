/*
 * Displays one exam question with its four answer texts and an optional image, and highlights the
 * chosen answer. The question and any earlier response arrive in the arguments bundle built by
 * newInstance and are read in onCreate. If the host activity implements AnswerAQuestion, onAttach
 * keeps it as the listener. After ButterKnife binds the views in onCreateView, setupUI fills them
 * and restores the earlier selection. Each answer click repaints the four answer views through
 * uncheckExcept, builds a new QuestionResponse, stores it as the current response and forwards it
 * to the listener.
 */
package com.Valsano.TestPatron.presentation.fragment.exam;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.exam.QuestionResponse;
import com.Valsano.TestPatron.domain.model.api.Answer;
import com.Valsano.TestPatron.domain.model.api.Question;
import com.Valsano.TestPatron.presentation.activity.ImagesSingleton;
import com.Valsano.TestPatron.presentation.activity.exam.ImageActivity;
import com.bumptech.glide.Glide;

import es.sw.api.ApiDrawable;

/**
 * Fragment showing a question and its answers.
 */
public class ExamFragment extends Fragment
{
    @BindView(R.id.fe_ra_tv)
    TextView aTV;
    @BindView(R.id.fe_rb_tv)
    TextView bTV;
    @BindView(R.id.fe_rc_tv)
    TextView cTV;
    @BindView(R.id.fe_rd_tv)
    TextView dTV;
    @BindView(R.id.ef_iv)
    ImageButton qIVBTN;

    @BindView(R.id.ef_question_tv)
    TextView questionTV;

    private Unbinder unbinder;
    private Question question;
    private QuestionResponse questionResponded;

    @BindView(R.id.ef_a_btn)
    View aView;
    @BindView(R.id.ef_b_btn)
    View bView;
    @BindView(R.id.ef_c_btn)
    View cView;
    @BindView(R.id.ef_d_btn)
    View dView;

    private AnswerAQuestion answerAQuestion;

    /**
     * Builds a fragment for an unanswered question; only the "questions" key is set, so onCreate
     * reads a null response and setupUI highlights no answer.
     */
    public static ExamFragment newInstance(Question question)
    {
        ExamFragment fragment = new ExamFragment();
        Bundle args = new Bundle();
        args.putParcelable("questions", question);
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Also stores an existing response under "questionResponse", so setupUI can mark the answer
     * the user already picked for this question.
     */
    public static ExamFragment newInstance(Question question, QuestionResponse qr)
    {
        ExamFragment fragment = new ExamFragment();
        Bundle args = new Bundle();
        args.putParcelable("questions", question);
        args.putParcelable("questionResponse", qr);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // question is set only here, and setupUI reads it on every view creation, so both keys
        // must be put into the arguments before the fragment is created.
        if (getArguments() != null) {
            question = getArguments().getParcelable("questions");
            questionResponded = getArguments().getParcelable("questionResponse");
        }
    }


    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);

        // Keeps the activity as listener when it implements the interface, so it can receive the answers
        if(context instanceof Activity)
        {
            // If the activity does not implement the interface, the cast throws, the trace is
            // printed and answerAQuestion stays null, so sendResponse drops every answer while the
            // views still update.
            try
            {
                answerAQuestion = (AnswerAQuestion) context;
            }
            catch(ClassCastException e)
            {
                e.printStackTrace();
            }
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_exam, container, false);
        // The returned Unbinder is kept so onDestroy can clear the bound view fields and click
        // listeners.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        setupUI();
    }


    private void setupUI()
    {
        // The image is held as a Base64 string keyed by the question id; it is decoded to bytes
        // and handed to Glide, which scales it to fit the button. Malformed Base64 makes decode
        // throw IllegalArgumentException, which is caught, so the texts are still filled and the
        // button keeps its layout content.
        if(ImagesSingleton.instance().hasImage(question.getId()))
        {
            try{
                byte[] decodedString = Base64.decode(ImagesSingleton.instance().getImage(Integer.valueOf(question.getId())), Base64.DEFAULT);
                Glide.with(qIVBTN.getContext())
                        .load(decodedString)
                        .asBitmap()
                        .fitCenter()
                        .into(qIVBTN);
            }
            catch(IllegalArgumentException exception) {
                exception.printStackTrace();
            }
        }

        this.questionTV.setText(question.getText());

        try
        {
            this.aTV.setText(question.getAnswerA().getText());
            this.bTV.setText(question.getAnswerB().getText());
            this.cTV.setText(question.getAnswerC().getText());
            this.dTV.setText(question.getAnswerD().getText());


            // Restores a saved choice by comparing the response's answer id with the ids of A, B,
            // C and D in that order; the first match is highlighted. Example: if answer C has id
            // 12 and the saved answer id is 12, only cView gets the clicked background. If none
            // match, uncheckExcept is not called and all four views keep their current
            // backgrounds.
            if(hasResponse() && questionResponded.hasAnswer())
            {
                if(question.getAnswerA().getId() == questionResponded.getAnswer().getId())
                    uncheckExcept(this.aView);
                else if(question.getAnswerB().getId() == questionResponded.getAnswer().getId())
                    uncheckExcept(this.bView);
                else if(question.getAnswerC().getId() == questionResponded.getAnswer().getId())
                    uncheckExcept(this.cView);
                else if(question.getAnswerD().getId() == questionResponded.getAnswer().getId())
                    uncheckExcept(this.dView);
            }
        }
        catch(IndexOutOfBoundsException exception) {
            exception.printStackTrace();
        }
    }


    /**
     * A non-null response means one was passed in the arguments or an answer was tapped here;
     * whether it holds an answer is checked separately with hasAnswer.
     */
    private boolean hasResponse(){ return questionResponded != null; }


    /**
     * Sets the text values to the toggle buttons
     * @param toggleButton button to update
     * @param text text shown in every state
     */
    private void setToggleButtonText(ToggleButton toggleButton, String text)
    {
        toggleButton.setText(text);
        toggleButton.setTextOn(text);
        toggleButton.setTextOff(text);

    }


    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // unbind clears the bound fields and listeners; calling it a second time throws
        // IllegalStateException.
        unbinder.unbind();
    }


    /**
     * Wired through the binding class. The highlight is applied before the response is built, so
     * the view changes even when no listener is set; answerB, answerC and answerD follow the same
     * order.
     */
    @OnClick (R.id.ef_a_btn)
    public void answerA()
    {
        uncheckExcept(this.aView);
        sendResponse(makeResponse(question.getAnswerA()));
    }


    @OnClick (R.id.ef_b_btn)
    public void answerB()
    {
        uncheckExcept(this.bView);
        sendResponse(makeResponse(question.getAnswerB()));
    }


    @OnClick (R.id.ef_c_btn)
    public void answerC()
    {
        uncheckExcept(this.cView);
        sendResponse(makeResponse(question.getAnswerC()));
    }


    @OnClick (R.id.ef_d_btn)
    public void answerD()
    {
        uncheckExcept(this.dView);
        sendResponse(makeResponse(question.getAnswerD()));
    }


    @OnClick(R.id.ef_iv)
    public void seeImage()
    {
        // The click is wired whether or not an image was loaded, so ImageActivity opens for any
        // question id.
        Intent intent = ImageActivity.newIntent(getActivity(), Integer.valueOf(question.getId()));
        startActivity(intent);
    }


    private QuestionResponse makeResponse(Answer answer)
    {
        // Replaces the stored response. A later setupUI on the same instance therefore highlights
        // the latest tap rather than the response passed in the arguments.
        questionResponded = new QuestionResponse(question, answer);
        return questionResponded;
    }


    /**
     * Marks the given answer view as selected and resets all the others.
     * @param not the view to keep selected
     */
    private void uncheckExcept(View not)
    {
        // The comparisons are by reference, so exactly one of the four views ends up with the
        // clicked background; for example, passing cView resets aView, bView and dView to the
        // clickable drawable.
        not.setBackgroundResource(R.drawable.relative_clicked);

        if(not != aView)
            ApiDrawable.setBackgroundDrawable(aView, ApiDrawable.getDrawable(getActivity(), R.drawable.relative_clickable));
        if(not != bView)
            ApiDrawable.setBackgroundDrawable(bView, ApiDrawable.getDrawable(getActivity(), R.drawable.relative_clickable));
        if(not != cView)
            ApiDrawable.setBackgroundDrawable(cView, ApiDrawable.getDrawable(getActivity(), R.drawable.relative_clickable));
        if(not != dView)
            ApiDrawable.setBackgroundDrawable(dView, ApiDrawable.getDrawable(getActivity(), R.drawable.relative_clickable));
    }


    /**
     * Notifies the activity with a reference to the question with its answer.
     * @param questionResponded the answered question
     */
    private void sendResponse(QuestionResponse questionResponded)
    {
        // answerAQuestion is null when the activity does not implement AnswerAQuestion; the
        // response is still kept in questionResponded.
        if(answerAQuestion != null)
            answerAQuestion.answered(questionResponded);

    }


    /**
     * Implemented by the host activity to receive a QuestionResponse on every answer tap,
     * including repeated taps on the same answer.
     */
    public interface AnswerAQuestion
    {
        public void answered(QuestionResponse questionResponded);
    }
}
