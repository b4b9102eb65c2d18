/*
 * Every query fetches its DAO through dao, which asks DatabaseManager's helper for the given
 * class, and passes its result through found. The class argument and the type parameter must
 * match. Because Class is raw, a mismatch shows up as a ClassCastException where the caller uses
 * the result.
 */
package es.sw.database.table;

import com.j256.ormlite.dao.Dao;

import es.sw.database.core.DatabaseManager;
import es.sw.database.exception.NotFoundException;
import es.sw.rx.RxHelper;

import java.sql.SQLException;
import java.util.List;

import rx.Observable;

/**
 * Base of the ORMLite entities, with the generic queries on their tables. Plain methods throw
 * SQLException, try methods turn it into NotFoundException (or false, 0 for writes) and RX methods
 * deliver both as errors. A query that finds no row throws NotFoundException.
 */
@SuppressWarnings("unchecked")
public abstract class Table {

    /**
     * The cast assumes Integer ids; it is not checked against the entity's real id type.
     */
    private static <T extends Table> Dao<T, Integer> dao(Class clazz) throws SQLException {
        return DatabaseManager.getInstance().getHelper().getDao(clazz);
    }

    /**
     * Works on any result type: a single row fails only when null, a list only when empty. For
     * example, queryForAll on an empty table throws NotFoundException.
     */
    private static <R> R found(R result) throws NotFoundException {
        if (result == null || (result instanceof List && ((List) result).isEmpty())) {
            throw new NotFoundException("No rows found");
        }
        return result;
    }

    /**
     * NotFoundException from found passes through unchanged. Only SQLException is converted, and
     * only its message is kept.
     */
    public static <T extends Table> T tryFindById(Class clazz, Integer id) throws NotFoundException {
        try {
            return found(Table.<T>dao(clazz).queryForId(id));
        } catch (SQLException e) {
            throw new NotFoundException(e.getMessage());
        }
    }

    public static <T extends Table> Observable<T> findByIdRX(Class clazz, Integer id) {
        // Unlike the other RX methods, this one wraps the try form, so a SQL failure also arrives
        // as NotFoundException.
        return RxHelper.createObservable(() -> tryFindById(clazz, id));
    }

    public static <T extends Table> List<T> findAll(Class clazz) throws SQLException, NotFoundException {
        return found(Table.<T>dao(clazz).queryForAll());
    }

    public static <T extends Table> List<T> tryFindAll(Class clazz) throws NotFoundException {
        try {
            return findAll(clazz);
        } catch (SQLException e) {
            throw new NotFoundException(e.getMessage());
        }
    }

    public static <T extends Table> Observable<List<T>> findAllRX(Class clazz) {
        return RxHelper.createObservable(() -> findAll(clazz));
    }

    /**
     * The first row in the table's natural order.
     */
    public static <T extends Table> T findFirst(Class clazz) throws SQLException, NotFoundException {
        // queryForFirst gives null on an empty table, which found turns into NotFoundException.
        return found(Table.<T>dao(clazz).queryBuilder().queryForFirst());
    }

    public static <T extends Table> T tryFindFirst(Class clazz) throws NotFoundException {
        try {
            return findFirst(clazz);
        } catch (SQLException e) {
            throw new NotFoundException(e.getMessage());
        }
    }

    public static <T extends Table> Observable<T> findFirstRX(Class clazz) {
        return RxHelper.createObservable(() -> findFirst(clazz));
    }

    /**
     * Creates the row, or updates it when its id is already stored.
     */
    public static <T extends Table> boolean save(Class clazz, T t) throws SQLException {
        // Zero rows changed gives false.
        return Table.<T>dao(clazz).createOrUpdate(t).getNumLinesChanged() > 0;
    }

    public static <T extends Table> boolean trySave(Class clazz, T t) {
        try {
            return save(clazz, t);
        } catch (SQLException e) {
            // Failures are printed and returned as false, the same result as a write that changed
            // nothing.
            e.printStackTrace();
            return false;
        }
    }

    public static <T extends Table> Observable<Boolean> saveRX(Class clazz, T t) {
        return RxHelper.createObservable(() -> save(clazz, t));
    }

    /**
     * Saves the rows one by one and stops at the first one that is not written. Its callers run it
     * inside a BulkTransaction, which keeps the rows together; a batch of its own would nest a
     * second transaction, which ORMLite on Android never ends.
     */
    public static <T extends Table> boolean save(Class clazz, List<T> list) throws Exception {
        for (T t : list) {
            // Rows saved before a failure stay written unless an enclosing transaction rolls back.
            // An empty list returns true.
            if (!save(clazz, t)) return false;
        }
        return true;
    }

    public static <T extends Table> boolean trySave(Class clazz, List<T> list) {
        try {
            return save(clazz, list);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public static <T extends Table> Observable<Boolean> saveRX(Class clazz, List<T> list) {
        return RxHelper.createObservable(() -> save(clazz, list));
    }

    /**
     * Returns the number of rows deleted.
     */
    public static int deleteAll(Class clazz) throws SQLException {
        // With no where clause, the delete builder removes every row of the table.
        return dao(clazz).deleteBuilder().delete();
    }

    public static int tryDeleteAll(Class clazz) {
        try {
            return deleteAll(clazz);
        } catch (SQLException e) {
            e.printStackTrace();
            // An empty table also gives 0, so 0 alone does not mark a failure.
            return 0;
        }
    }

    public static Observable<Integer> deleteAllRX(Class clazz) {
        return RxHelper.createObservable(() -> deleteAll(clazz));
    }

    /**
     * The value is passed to SQL as a parameter.
     */
    public static <T extends Table> List<T> whereEquals(Class clazz, String column, Object value) throws SQLException, NotFoundException {
        // An empty match throws NotFoundException instead of returning an empty list.
        return found(Table.<T>dao(clazz).queryForEq(column, value));
    }

    public static <T extends Table> List<T> tryWhereEquals(Class clazz, String column, Object value) throws NotFoundException {
        try {
            return whereEquals(clazz, column, value);
        } catch (SQLException e) {
            throw new NotFoundException(e.getMessage());
        }
    }

    public static <T extends Table> Observable<List<T>> whereEqualsRX(Class clazz, String column, Object value) {
        return RxHelper.createObservable(() -> whereEquals(clazz, column, value));
    }

    public static <T extends Table> List<T> orderBy(Class clazz, String column, boolean ascending) throws SQLException, NotFoundException {
        // ascending false sorts in descending order. Rows with equal values come back in no
        // guaranteed order.
        return found(Table.<T>dao(clazz).queryBuilder().orderBy(column, ascending).query());
    }

    public static <T extends Table> List<T> tryOrderBy(Class clazz, String column, boolean ascending) throws NotFoundException {
        try {
            return orderBy(clazz, column, ascending);
        } catch (SQLException e) {
            throw new NotFoundException(e.getMessage());
        }
    }

    public static <T extends Table> Observable<List<T>> orderByRX(Class clazz, String column, boolean ascending) {
        return RxHelper.createObservable(() -> orderBy(clazz, column, ascending));
    }
}
