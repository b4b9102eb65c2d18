/*
 * Checked exception that DateUtil.date throws when text cannot be parsed with the given pattern.
 */
package es.sw.date;

public class CannotReadDateException extends Exception {
}
