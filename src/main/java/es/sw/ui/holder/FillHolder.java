/*
 * Generic contract pairing set, which takes a T, with the argument-free ui.
 */
package es.sw.ui.holder;

public interface FillHolder<T> {

  void set(T object);

  void ui();

}
