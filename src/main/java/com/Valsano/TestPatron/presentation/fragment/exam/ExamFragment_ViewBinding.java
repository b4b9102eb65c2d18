/*
 * Connects ExamFragment's fields and click handlers to the views of its inflated layout, and later
 * undoes that. The constructor looks up each required view by id and assigns it to the fragment's
 * package-visible field. For the four answer views and the image button, it installs a
 * DebouncingOnClickListener that calls the matching fragment method, and it keeps its own
 * references to those five views. unbind nulls the fragment's fields and removes the listeners,
 * and it may run only once.
 */
package com.Valsano.TestPatron.presentation.fragment.exam;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.Valsano.TestPatron.R;

public class ExamFragment_ViewBinding implements Unbinder {
    /**
     * Kept so unbind can reach the fragment; it is set to null on the first unbind, and that is
     * how a second call is detected.
     */
    private ExamFragment target;

    /**
     * Held apart from the fragment's fields because unbind clears those first but still needs
     * these views to remove their listeners.
     */
    private View aBtnView;
    private View bBtnView;
    private View cBtnView;
    private View dBtnView;
    private View ivBtnView;

    @UiThread
    public ExamFragment_ViewBinding(final ExamFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws when the id is not in the layout; the description string names
        // the field and the method in that error.
        view = Utils.findRequiredView(source, R.id.ef_a_btn, "field 'aView' and method 'answerA'");
        target.aView = view;
        aBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.answerA();
            }
        });
        view = Utils.findRequiredView(source, R.id.ef_b_btn, "field 'bView' and method 'answerB'");
        target.bView = view;
        bBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.answerB();
            }
        });
        view = Utils.findRequiredView(source, R.id.ef_c_btn, "field 'cView' and method 'answerC'");
        target.cView = view;
        cBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.answerC();
            }
        });
        view = Utils.findRequiredView(source, R.id.ef_d_btn, "field 'dView' and method 'answerD'");
        target.dView = view;
        dBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.answerD();
            }
        });

        target.aTV = Utils.findRequiredViewAsType(source, R.id.fe_ra_tv, "field 'aTV'", TextView.class);
        target.bTV = Utils.findRequiredViewAsType(source, R.id.fe_rb_tv, "field 'bTV'", TextView.class);
        target.cTV = Utils.findRequiredViewAsType(source, R.id.fe_rc_tv, "field 'cTV'", TextView.class);
        target.dTV = Utils.findRequiredViewAsType(source, R.id.fe_rd_tv, "field 'dTV'", TextView.class);

        // Looked up as a plain View for the listener, then cast separately to ImageButton for the
        // field; castView throws if the view has another type.
        view = Utils.findRequiredView(source, R.id.ef_iv, "field 'qIVBTN' and method 'seeImage'");
        target.qIVBTN = Utils.castView(view, R.id.ef_iv, "field 'qIVBTN'", ImageButton.class);
        ivBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.seeImage();
            }
        });

        target.questionTV = Utils.findRequiredViewAsType(source, R.id.ef_question_tv, "field 'questionTV'", TextView.class);
    }

    @Override
    public void unbind() {
        ExamFragment target = this.target;
        // A second call throws instead of silently clearing nothing.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.aView = null;
        target.bView = null;
        target.cView = null;
        target.dView = null;

        target.aTV = null;
        target.bTV = null;
        target.cTV = null;
        target.dTV = null;
        target.qIVBTN = null;
        target.questionTV = null;

        // Removing the listeners stops the views from reaching the fragment through the anonymous
        // listener classes once unbound.
        aBtnView.setOnClickListener(null);
        aBtnView = null;
        bBtnView.setOnClickListener(null);
        bBtnView = null;
        cBtnView.setOnClickListener(null);
        cBtnView = null;
        dBtnView.setOnClickListener(null);
        dBtnView = null;
        ivBtnView.setOnClickListener(null);
        ivBtnView = null;
    }
}
