/*
 * Static lookups over a list of academies, matching by name. The exact-match methods find the
 * first academy whose name equals the given text. They return its id, its formatted id, or whether
 * it exists. searchAcademyBy instead returns every name that contains the given text, ignoring
 * case, and searchAcademyRXBy runs that search through RxHelper as an Observable.
 */
package com.Valsano.TestPatron.domain.helper;

import com.Valsano.TestPatron.domain.model.api.Academy;

import es.sw.rx.RxHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import rx.Observable;

public class AcademyHelper {

  /**
   * Returns null for a null list or name, or when no academy matches; the id comes back as a
   * string.
   */
  public static String findAcademyIdByName(List<Academy> academyList, String academy) {
    if (academyList == null || academy == null) {
      return null;
    }
    for (Academy academyAux : academyList) {
      if (academyAux.getName().equals(academy)) {
        return String.valueOf(academyAux.getId());
      }
    }
    return null;
  }

  /**
   * A null name gives false, because equals never matches null.
   */
  public static boolean hasSelectedValidAcademy(List<Academy> academyList, String academy) {
    if (academyList == null) {
      return false;
    }

    for (Academy academyAux : academyList) {
      if (academyAux.getName().equals(academy)) {
        return true;
      }
    }
    return false;
  }

  /**
   * Exact negation of hasSelectedValidAcademy; a null list counts as no valid choice.
   */
  public static boolean hasNotSelectedValidAcademy(List<Academy> academyList, String academy) {
    if (academyList == null) {
      return true;
    }

    for (Academy academyAux : academyList) {
      if (academyAux.getName().equals(academy)) {
        return false;
      }
    }
    return true;
  }

  /**
   * Unlike the other lookups, it has no null guard, so a null list throws NullPointerException.
   */
  public static String getSelectedAcademy(List<Academy> academyList, String academy) {

    for (Academy academyAux : academyList) {
      if (academyAux.getName().equals(academy)) {
        return academyAux.getIdWithFromat();
      }
    }
    return null;
  }

  public static Observable<List<String>> searchAcademyRXBy(final String partialAcademyName,
                                                           final List<Academy> academyList) {
    return RxHelper.createObservable(new Callable<List<String>>() {
      @Override
      public List<String> call() throws Exception {
        return searchAcademyBy(partialAcademyName, academyList);
      }
    });
  }

  /**
   * An empty search text matches every academy. Names are added in list order, and duplicates are
   * kept.
   */
  public static List<String> searchAcademyBy(String partialAcademyName, List<Academy> academyList) {
    List<String> academyNames =
        new ArrayList<String>();
    for (Academy academy : academyList) {
      if (academy.getName().toLowerCase().contains(partialAcademyName.toLowerCase())) {
        academyNames.add(academy.getName());
      }
    }
    return academyNames;
  }
}
