/*
 * Looks up convocatories in a list, either from name to id or from id to list position.
 */
package com.Valsano.TestPatron.domain.helper;

import com.Valsano.TestPatron.domain.model.api.Convocatory;

import java.util.List;

public class ConvocatoryHelper {

    public static String findConvocatoryIdByName(List<Convocatory> convocatoryList, String convocatoryName) {
        if (convocatoryList == null || convocatoryName == null) {
            return null;
        }
        for (Convocatory convocatory: convocatoryList) {
            if (convocatory.name.equals(convocatoryName)) {
                return String.valueOf(convocatory.id);
            }
        }
        return null;
    }

    /**
     * Positions start at 1, so 0 means not found or null input, and the second item returns 2. The
     * id is parsed with Integer.parseInt inside the loop, so a non-numeric id throws
     * NumberFormatException once the list has items.
     */
    public static int findConvocatoryPositionById(List<Convocatory> convocatoryList, String convocatoryId) {
        if (convocatoryList == null || convocatoryId == null) {
            return 0;
        }

        int position = 1;
        for (Convocatory convocatory: convocatoryList) {
            if (convocatory.id == Integer.parseInt(convocatoryId)) {
                return position;
            }
            position++;
        }
        return 0;
    }
}
