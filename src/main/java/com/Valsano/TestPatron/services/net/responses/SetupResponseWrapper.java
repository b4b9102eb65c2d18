/*
 * Bundles academies, degrees and autonomous communities in Data, and its getters turn missing
 * lists into new empty ones. getCommunities also reorders the stored list in place: alphabetical
 * by name first, then the entry with code ALL moved to the front.
 */
package com.Valsano.TestPatron.services.net.responses;

import com.Valsano.TestPatron.domain.model.api.Academy;
import com.Valsano.TestPatron.domain.model.api.AutonomousCommunity;
import com.Valsano.TestPatron.domain.model.api.Degree;

import es.sw.net.response.ResponseWrapper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SetupResponseWrapper extends ResponseWrapper {
    public Data data;

    public boolean hasData() {
        return data != null;
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        public List<Academy> academies;
        public List<Degree> degrees;
        public List<AutonomousCommunity> communities;

        public List<Degree> getDegrees() {
            return (degrees != null) ? degrees : new ArrayList<>();
        }

        public List<Academy> getAcademies() {
            return (academies != null) ? academies : new ArrayList<>();
        }

        public List<AutonomousCommunity> getCommunities() {
            if (communities != null) {
                // Sorting mutates the field itself, so each call re-sorts the same list and any
                // reference obtained earlier sees the new order.
                Collections.sort(communities, (autonomousCommunity, t1) -> autonomousCommunity.getName().compareTo(t1.getName()));
                // Must run after the sort, or the alphabetical sort would move ALL out of first
                // place again.
                orderOptionAllFirst();
                return communities;
            } else {
                return new ArrayList<>();
            }
        }

        // Moves the "ALL" community to the top of the list
        private void orderOptionAllFirst() {
            int i = 0;
            for (AutonomousCommunity co : communities) {
                if (co.code.equals("ALL")) {
                    communities.add(0, co);
                    // For [A, ALL, B] with i = 1, adding at 0 gives [ALL, A, ALL, B] and removing
                    // index 2 drops the old copy, leaving [ALL, A, B].
                    communities.remove(i + 1);
                    // Leaving the loop right after changing the list means the iterator is never
                    // advanced over the modified list.
                    break;
                }
                i++;
            }
        }
    }
}
