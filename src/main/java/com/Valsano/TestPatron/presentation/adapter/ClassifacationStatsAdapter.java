/*
 * Supplies one list row per LessonStatistics entry, showing the lesson icon, its name, a
 * correct/total count and a progress bar set to the share answered correctly. Either setter
 * replaces the whole list and refreshes the attached views. getView reuses a row view when one is
 * passed in.
 */
package com.Valsano.TestPatron.presentation.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.Valsano.TestPatron.R;
import com.Valsano.TestPatron.domain.image.IconMapper;
import com.Valsano.TestPatron.domain.statistics.LessonStatistics;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ClassifacationStatsAdapter extends BaseAdapter {

    private List<LessonStatistics> lessonStatisticsList = new ArrayList<>();

    /**
     * Keeps the given list itself, not a copy. Null becomes an empty list, so getCount never
     * dereferences null.
     */
    public void setLessonStatisticsList(List<LessonStatistics> lessonStatistics){
        if (lessonStatistics != null) {
            lessonStatisticsList = lessonStatistics;
        } else {
            lessonStatisticsList = new ArrayList<>();
        }
        notifyDataSetChanged();
    }
    
    /**
     * Clears all rows without taking a list.
     */
    public void setLessonStatisticsList(){
        this.lessonStatisticsList = new ArrayList<>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lessonStatisticsList.size();
    }

    @Override
    public LessonStatistics getItem(int position) {
        return lessonStatisticsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is supplied; attachToRoot is false because the list
        // attaches the row itself.
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            convertView = inflater.inflate(R.layout.row_stats, parent, false);
        }
        TextView name = convertView.findViewById(R.id.rs_tv);
        TextView numberOfCorrectQuestionsTV = convertView.findViewById(R.id.label_questions);
        ImageView iconIV = convertView.findViewById(R.id.rs_iv);
        ProgressBar mProgress = convertView.findViewById(R.id.determinateBar);

        LessonStatistics subject = this.getItem(position);
        
        Glide.with(iconIV.getContext()).load(IconMapper.map(subject.getLessonKey())).centerCrop().dontAnimate().into(iconIV);
        name.setText(subject.getName());

        // The success and error counts are read through their text form, so any value whose
        // toString is not a whole number throws NumberFormatException here. Example: success 7 and
        // error 3 give correct 7 and total 10.
        int correct = Integer.parseInt(subject.getSuccess().toString());
        int total = Integer.parseInt(subject.getError().toString()) + correct;

        // With the values above the label reads 7/10.
        numberOfCorrectQuestionsTV.setText(subject.getSuccess() + "/" + String.valueOf(total));
        // Integer percentage truncates: 7 of 10 gives 70, 2 of 3 gives 66. A zero total is guarded
        // to avoid division by zero, so 0/0 shows an empty bar.
        if (total > 0) {
            mProgress.setProgress(correct * 100 / total);
        } else {
            mProgress.setProgress(0);
        }
        return convertView;
    }
}
