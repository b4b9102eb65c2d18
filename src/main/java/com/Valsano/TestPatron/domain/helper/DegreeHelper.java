/*
 * Finds a degree by exact name and returns its id or its code as a string, or null for null input
 * or no match; the first match wins.
 */
package com.Valsano.TestPatron.domain.helper;

import com.Valsano.TestPatron.domain.model.api.Degree;

import java.util.List;

public class DegreeHelper {

	public static String findDegreeIdByName(List<Degree> degreeList, String degreeName) {
		if (degreeList == null || degreeName == null) {
			return null;
		}
		for (Degree degree: degreeList) {
			if (degree.name.equals(degreeName)) {
				return String.valueOf(degree.id);
			}
		}
		return null;
	}

	/**
	 * Same search as findDegreeIdByName, but returns the code.
	 */
	public static String findDegreeCodeByName(List<Degree> degreeList, String degreeName) {
		if (degreeList == null || degreeName == null) {
			return null;
		}
		for (Degree degree: degreeList) {
			if (degree.name.equals(degreeName)) {
				return String.valueOf(degree.code);
			}
		}
		return null;
	}
}
