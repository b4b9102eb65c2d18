/*
 * Finds an autonomous community by exact name and returns its id or its code as a string. Both
 * methods return null for a null list or name, or when nothing matches. When names repeat, the
 * first match is used.
 */
package com.Valsano.TestPatron.domain.helper;

import com.Valsano.TestPatron.domain.model.api.AutonomousCommunity;

import java.util.List;

public class AutonomousCommunityHelper {

  public static String findAutCommIdByName(List<AutonomousCommunity> autonomousCommunityList, String
      autonomousCommunityName) {
    if (autonomousCommunityList == null || autonomousCommunityName == null) {
      return null;
    }
    for (AutonomousCommunity autonomousCommunity: autonomousCommunityList) {
      if (autonomousCommunity.getName().equals(autonomousCommunityName)) {
        return String.valueOf(autonomousCommunity.getId());
      }
    }
    return null;
  }

  /**
   * Same search as findAutCommIdByName, but returns the code instead of the id.
   */
  public static String findAutCommCodeByName(List<AutonomousCommunity> autonomousCommunityList, String
      autonomousCommunityName) {
    if (autonomousCommunityList == null || autonomousCommunityName == null) {
      return null;
    }
    for (AutonomousCommunity autonomousCommunity: autonomousCommunityList) {
      if (autonomousCommunity.getName().equals(autonomousCommunityName)) {
        return String.valueOf(autonomousCommunity.getCode());
      }
    }
    return null;
  }
}
