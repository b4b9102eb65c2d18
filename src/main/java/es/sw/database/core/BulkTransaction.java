/*
 * Uses the connection source of DatabaseManager's helper, so DatabaseManager.newInstance must have
 * run first. makeTransactionRX hands the same call to RxHelper as an Observable.
 */
package es.sw.database.core;

import com.j256.ormlite.misc.TransactionManager;

import es.sw.rx.RxHelper;

import java.sql.SQLException;
import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Runs a callable inside one database transaction: when it throws, nothing it wrote is kept.
 */
public class BulkTransaction {

    /**
     * The callable's own exceptions reach the caller wrapped in SQLException.
     */
    public static <T> T makeTransaction(Callable<T> transaction) throws SQLException {
        // The callable runs on the calling thread, and its return value becomes the result after
        // the commit.
        return TransactionManager.callInTransaction(DatabaseManager.getInstance().getHelper().getConnectionSource(), transaction);
    }

    public static <T> Observable<T> makeTransactionRX(Callable<T> transaction) {
        return RxHelper.createObservable(() -> makeTransaction(transaction));
    }
}
