/*
 * Holds a target table class and forwards each query, save and delete call to the matching static
 * method on Table, passing that class along. Every method first runs
 * Preconditions.checkClassNotNull on the class, so the class must be set by the typed constructor
 * or by from before any call. Each operation comes in a plain form, a try form that never declares
 * SQLException, and an RX form returning an rx Observable. The instance keeps no other state.
 */
package es.sw.database.core;

import es.sw.database.exception.NotFoundException;
import es.sw.database.precondition.Preconditions;
import es.sw.database.table.Table;

import java.sql.SQLException;
import java.util.List;

import rx.Observable;

/**
 * Select implementation for a simple query from a table
 *
 */

@SuppressWarnings("unchecked")
public class Select<T extends Table> {

    /**
     * Raw Class, so from can retarget it to any Table subtype; it stays null until set, which the
     * check in every method guards.
     */
    private Class clazz;

    /**
     * Leaves clazz null; from must follow before any query method.
     */
    public Select() {
    }

    public Select(Class<T> clazz) {
        this.clazz = clazz;
    }

    /**
     * Overwrites clazz on this same instance and returns it cast to the new type, so earlier
     * references to this Select now also target U.
     */
    public <U extends Table> Select<U> from(Class<U> clazz) {
        this.clazz = clazz;
        return (Select<U>) this;
    }

    public T findById(int id) throws NotFoundException {
        Preconditions.checkClassNotNull(clazz);
        return Table.tryFindById(clazz, id);
    }

    /**
     * Takes a boxed Integer, so a null id is passed on to Table without any check here.
     */
    public T tryFindById(Integer id) throws NotFoundException {
        Preconditions.checkClassNotNull(clazz);
        return Table.tryFindById(clazz, id);
    }

    /**
     * The class check runs eagerly at call time, before anyone subscribes to the returned
     * Observable.
     */
    public Observable<T> findByIdRX(Integer id) {
        Preconditions.checkClassNotNull(clazz);
        return Table.findByIdRX(clazz, id);
    }

    public List<T> findAll() throws SQLException, NotFoundException {
        Preconditions.checkClassNotNull(clazz);
        return Table.findAll(clazz);
    }

    /**
     * Unlike findAll, declares only NotFoundException.
     */
    public List<T> tryFindAll() throws NotFoundException {
        Preconditions.checkClassNotNull(clazz);
        return Table.tryFindAll(clazz);
    }

    public Observable<List<T>> findAllRX() {
        Preconditions.checkClassNotNull(clazz);
        return Table.findAllRX(clazz);
    }

    public T findFirst() throws SQLException, NotFoundException {
        Preconditions.checkClassNotNull(clazz);
        return Table.findFirst(clazz);
    }

    public T tryFindFirst() throws NotFoundException {
        Preconditions.checkClassNotNull(clazz);
        return Table.tryFindFirst(clazz);
    }

    public Observable<T> findFirstRX() {
        Preconditions.checkClassNotNull(clazz);
        return Table.findFirstRX(clazz);
    }

    /**
     * Returns the boolean from Table.save for a single row.
     */
    public boolean save(T t) throws SQLException {
        Preconditions.checkClassNotNull(clazz);
        return Table.save(clazz, t);
    }

    public boolean trySave(T t) {
        Preconditions.checkClassNotNull(clazz);
        return Table.trySave(clazz, t);
    }

    public Observable<Boolean> saveRX(T t) {
        Preconditions.checkClassNotNull(clazz);
        return Table.saveRX(clazz, t);
    }

    /**
     * The list overload declares the broad Exception rather than SQLException.
     */
    public boolean save(List<T> t) throws Exception {
        Preconditions.checkClassNotNull(clazz);
        return Table.save(clazz, t);
    }

    public boolean trySave(List<T> t) {
        Preconditions.checkClassNotNull(clazz);
        return Table.trySave(clazz, t);
    }

    public Observable<Boolean> saveRX(List<T> t) {
        Preconditions.checkClassNotNull(clazz);
        return Table.saveRX(clazz, t);
    }

    /**
     * Returns the int from Table.deleteAll unchanged.
     */
    public int deleteAll() throws SQLException {
        Preconditions.checkClassNotNull(clazz);
        return Table.deleteAll(clazz);
    }

    public int tryDeleteAll() {
        Preconditions.checkClassNotNull(clazz);
        return Table.tryDeleteAll(clazz);
    }

    public Observable<Integer> deleteAllRX() {
        Preconditions.checkClassNotNull(clazz);
        return Table.deleteAllRX(clazz);
    }

    /**
     * fieldName and value go to Table as given; nothing here checks them.
     */
    public List<T> whereEquals(String fieldName, Object value) throws SQLException, NotFoundException {
        Preconditions.checkClassNotNull(clazz);
        return Table.whereEquals(clazz, fieldName, value);
    }

    public List<T> tryWhereEquals(String fieldName, Object value) throws NotFoundException {
        Preconditions.checkClassNotNull(clazz);
        return Table.tryWhereEquals(clazz, fieldName, value);
    }

    public Observable<List<T>> whereEqualsRX(String fieldName, Object value) {
        Preconditions.checkClassNotNull(clazz);
        return Table.whereEqualsRX(clazz, fieldName, value);
    }

    /**
     * ascending picks the sort direction on orderColumn; both reach Table unchanged.
     */
    public List<T> orderBy(String orderColumn, boolean ascending) throws SQLException, NotFoundException {
        Preconditions.checkClassNotNull(clazz);
        return Table.orderBy(clazz, orderColumn, ascending);
    }

    public List<T> tryOrderBy(String orderColumn, boolean ascending) throws NotFoundException {
        Preconditions.checkClassNotNull(clazz);
        return Table.tryOrderBy(clazz, orderColumn, ascending);
    }

    public Observable<List<T>> orderByRX(String orderColumn, boolean ascending) {
        Preconditions.checkClassNotNull(clazz);
        return Table.orderByRX(clazz, orderColumn, ascending);
    }
}
