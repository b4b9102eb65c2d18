/*
 * Formats a list of strings as one multi-line text for display.
 */
package es.sw.net.util;

import android.text.TextUtils;

import java.util.List;

public class StringUtil {

  /**
   * One item per line, for example ["a", "b"] gives "a\nb". An empty list gives "".
   */
  public static String listToString(List<String> list) {
    return TextUtils.join("\n", list);
  }
}
