/*
 * Converts a list of SyncExam objects into ExamTable rows by passing each through one shared
 * SyncExamMapper, keeping the input order. The forward map throws.
 */
package com.Valsano.TestPatron.domain.model.mapper;

import com.Valsano.TestPatron.domain.model.api.SyncExam;
import com.Valsano.TestPatron.domain.model.database.model.ExamTable;

import es.sw.mapper.Mapper;

import java.util.ArrayList;
import java.util.List;

public class SyncExamListMapper implements Mapper<List<SyncExam>, List<ExamTable>> {

    @Override
    public List<SyncExam> map(List<ExamTable> examTableList) {
        throw new UnsupportedOperationException();
    }

    @Override
    public List<ExamTable> invertMap(List<SyncExam> syncExams) {

        List<ExamTable> examTableList = new ArrayList<>();

        SyncExamMapper mapper = new SyncExamMapper();
        for (SyncExam syncExam : syncExams) {
            // Each exam runs one lesson lookup per response inside SyncExamMapper.invertMap, so
            // the cost grows with the total number of responses.
            examTableList.add(mapper.invertMap(syncExam));
        }

        return examTableList;
    }
}
