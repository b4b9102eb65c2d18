/*
 * Checks whether the degree stored locally still appears in a freshly received degree list,
 * matching on the stored remote id. It writes nothing and reports the outcome as a boolean, false
 * when no match is found.
 */
package com.Valsano.TestPatron.domain.model.database.transaction;

import com.Valsano.TestPatron.domain.model.api.Degree;
import com.Valsano.TestPatron.domain.model.database.model.DegreeTable;

import es.sw.database.core.Select;
import es.sw.database.exception.NotFoundException;

import java.util.List;
import java.util.concurrent.Callable;

public class UpdateDegreeTransaction implements Callable<Boolean> {

    private List<Degree> degreeList;

    public UpdateDegreeTransaction(List<Degree> degreeList) {
        this.degreeList = degreeList;
    }

    @Override
    public Boolean call() throws Exception {
        Select<DegreeTable> degreeTableSelect = new Select<DegreeTable>(DegreeTable.class);

        try {
            DegreeTable degreeTable = degreeTableSelect.tryFindFirst();
            // Fails when the stored degree is not among the given degrees
            findById(degreeTable);
        } catch (NotFoundException e) {
            e.printStackTrace();
            return false;
        }


        return true;
    }

    /**
     * Linear scan comparing each degree's id with the stored remote id; the first match wins, and
     * an empty list or no match throws NotFoundException, which call turns into false.
     */
    private Degree findById(DegreeTable degreeTable) throws NotFoundException{
        for(Degree degree : degreeList) {
            if(degree.id == degreeTable.getRemoteId()) {
                return degree;
            }
        }

        throw new NotFoundException();
    }

}
