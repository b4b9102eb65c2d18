package es.sw.mapper;

/**
 * Interface which should be implemented for all mappers who need to map Any object to json object
 * and convert Json object to Any object.
 *
 * @param <T> Type of domain object
 * @param <E> Type of Json object
 */
public interface Mapper<T, E> {

  T map(E jsonObject);

  E invertMap(T domainObject);
}
