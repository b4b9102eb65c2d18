/*
 * Converts org.json arrays of strings into Java lists.
 */
package es.sw.net.util;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class JSONArrayUtil {

  public static List<String> convert(JSONArray stringJsonArray) throws JSONException {
    List<String> list = new ArrayList<>();
    // A null array gives an empty list instead of an exception.
    if (stringJsonArray == null) return list;

    for (int i = 0; i < stringJsonArray.length(); i++) {
      list.add(stringJsonArray.getString(i));
    }

    return list;
  }

  /**
   * Any JSONException gives a new empty list, never a partly filled one.
   */
  public static List<String> tryConvert(JSONArray stringJsonArray) {
    try {
      return convert(stringJsonArray);
    } catch (JSONException e) {
      e.printStackTrace();
      return new ArrayList<>();
    }
  }
}
