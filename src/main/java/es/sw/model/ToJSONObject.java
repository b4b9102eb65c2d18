/*
 * Contract for objects that can render themselves as an org.json JSONObject.
 */
package es.sw.model;

import org.json.JSONObject;

public interface ToJSONObject {

  JSONObject mapToJSONObjet();
}
