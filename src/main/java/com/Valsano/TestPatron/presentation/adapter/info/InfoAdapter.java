/*
 * Backs a RecyclerView of EvaluationItem rows. It registers eight delegates, each of which claims
 * items of one EvaluationItem subtype by an instanceof check, and then sets the list. For each
 * position the delegates manager asks which delegate handles the item, and uses that delegate's
 * view type, 0 to 7, to create and bind the row.
 */
package com.Valsano.TestPatron.presentation.adapter.info;

import android.app.Activity;

import com.Valsano.TestPatron.domain.model.app.EvaluationItem;
import com.Valsano.TestPatron.presentation.adapter.info.delegate.DegreeAdapterDelegate;
import com.Valsano.TestPatron.presentation.adapter.info.delegate.DegreeWithModulesAdapterDelegate;
import com.Valsano.TestPatron.presentation.adapter.info.delegate.HeaderAdapterDelegate;
import com.Valsano.TestPatron.presentation.adapter.info.delegate.LessonTableWithLimitationsAdapterDelegate;
import com.Valsano.TestPatron.presentation.adapter.info.delegate.LessonTableWithoutLimitationsAdapterDelegate;
import com.Valsano.TestPatron.presentation.adapter.info.delegate.LessonWithLimitationsAdapterDelegate;
import com.Valsano.TestPatron.presentation.adapter.info.delegate.LessonWithoutLimitationsAdapterDelegate;
import com.Valsano.TestPatron.presentation.adapter.info.delegate.ModuleAdapterDelegate;
import com.hannesdorfmann.adapterdelegates.ListDelegationAdapter;

import java.util.List;

public class InfoAdapter extends ListDelegationAdapter<List<EvaluationItem>> {
    public InfoAdapter(Activity activity, List<EvaluationItem> items) {
        // Each delegate needs its own view type number. The first four take the activity for their
        // inflater and resources; the last four get these from the parent or row context.
        this.delegatesManager.addDelegate(new HeaderAdapterDelegate(activity, 0));
        this.delegatesManager.addDelegate(new DegreeAdapterDelegate(activity, 1));
        this.delegatesManager.addDelegate(new LessonTableWithoutLimitationsAdapterDelegate(activity, 2));
        this.delegatesManager.addDelegate(new LessonTableWithLimitationsAdapterDelegate(activity, 3));
        this.delegatesManager.addDelegate(new DegreeWithModulesAdapterDelegate(4));
        this.delegatesManager.addDelegate(new LessonWithoutLimitationsAdapterDelegate(5));
        this.delegatesManager.addDelegate(new LessonWithLimitationsAdapterDelegate(6));
        this.delegatesManager.addDelegate(new ModuleAdapterDelegate(7));

        // Set only after all eight delegates are registered, so every view type is known when rows
        // are resolved.
        this.setItems(items);
    }


}
