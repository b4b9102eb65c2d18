/*
 * Contract turning a JSON-side value into an Observable that emits the domain value.
 */
package es.sw.mapper;

import rx.Observable;

public interface RxMapper<T, E> {

  Observable<T> map(E jsonObject);
}
