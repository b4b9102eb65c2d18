/*
 * Selects academies by their distance from a point, measured by MathUtil in kilometres. Both
 * methods skip academies without valid coordinates. They store the computed distance on each
 * academy they keep, so the objects passed in are changed.
 */
package com.Valsano.TestPatron.domain.helper;

import com.Valsano.TestPatron.domain.model.api.Academy;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RequestAcademyHelper {

  public static final float OFFSET_DEFAULT = 75;

  /**
   * Returns null for a null or empty list, or when no academy has valid coordinates. Otherwise it
   * returns the first academy after sorting with the distance comparator.
   */
  public static Academy getClosestAcademy(List<Academy> academiesList, LatLng latLng) {
    if (academiesList == null || academiesList.isEmpty()) {
      return null;
    }

    List<Academy> academies = new ArrayList<>();
    for (Academy academy: academiesList) {
      if (academy.hasValidLatLng()) {
        float euclideanDistance = MathUtil.euclideanDistance(latLng, academy.getLatLong());
        academy.setEuclideanDistance(euclideanDistance);
        academies.add(academy);
      }
    }

    Collections.sort(academies, Academy.EUCLIDEAN_DISTANCE_COMPARATOR);

    return academies.isEmpty() ? null : academies.get(0);
  }

  /**
   * Keeps only academies strictly nearer than offset, in list order and unsorted. A null or empty
   * input gives null, while no match gives an empty list.
   */
  public static List<Academy> getClosestAcademies(List<Academy> academiesList, LatLng latLng, float offset) {
    if (academiesList == null || academiesList.isEmpty()) {
      return null;
    }

    List<Academy> academies = new ArrayList<>();
    for (Academy academy: academiesList) {
      if (academy.hasValidLatLng()) {
        float euclideanDistance = MathUtil.euclideanDistance(latLng, academy.getLatLong());
        if (euclideanDistance < offset) {
          academy.setEuclideanDistance(euclideanDistance);
          academies.add(academy);
        }
      }
    }

    return academies;
  }
}
