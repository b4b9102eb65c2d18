/*
 * Sorts exams in ascending order of the dates parsed from their dd/MM/yyyy date strings.
 */
package com.Valsano.TestPatron.domain.model.database.collection;

import com.Valsano.TestPatron.domain.model.database.model.ExamTable;

import es.sw.date.CannotReadDateException;
import es.sw.date.DateUtil;

import java.util.Comparator;

public class SortExamByDate implements Comparator<ExamTable> {

    @Override
    public int compare(ExamTable lhs, ExamTable rhs) {
        try {
            return DateUtil.date(lhs.getDate(), "dd/MM/yyyy").compareTo(DateUtil.date(rhs.getDate(), "dd/MM/yyyy"));
        } catch (CannotReadDateException e) {
            e.printStackTrace();
        }
        // If either string fails to parse, the trace is printed and the pair counts as equal, so a
        // stable sort keeps their order.
        return 0;
    }
}
