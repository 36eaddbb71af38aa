// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import io.realm.internal.SharedRealm;
import io.realm.internal.Table;

/**
 * The default Realm: one store per process, shared by every thread, kept in memory only (nothing
 * survives the process). Objects handed out by queries are the stored objects themselves; objects
 * passed in are copied field by field, and copyFromRealm returns copies the store does not hold.
 */
public class Realm extends BaseRealm {

    private static final String NO_CORE = "Generated proxies need Realm's native core; the stand-in is in-process only.";

    private static Realm defaultInstance;
    private static Executor asyncExecutor;

    final RealmStore store = new RealmStore();
    // Read by the generated proxy code only; the stand-in has no schema and no native Realm.
    final RealmSchema schema = new RealmSchema();
    final SharedRealm sharedRealm = null;

    private Realm() {
        super("default.realm");
    }

    public static synchronized void init(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("Realm.init needs a non-null context.");
        }
        if (defaultInstance == null) {
            defaultInstance = new Realm();
        }
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) {
            throw new IllegalStateException("Realm.init(Context) must be called first.");
        }
        return defaultInstance;
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<E>(this, clazz);
    }

    /**
     * Starts a write transaction, waiting while another thread has one open. On the same thread
     * calls nest: only the outermost commit makes the writes visible to other threads.
     */
    public void beginTransaction() {
        store.begin();
    }

    public void commitTransaction() {
        store.commit();
    }

    /**
     * Drops the write transaction this thread has open, however deeply nested, leaving the store as
     * it was when the transaction began.
     */
    public void cancelTransaction() {
        store.checkInTransaction();
        store.rollback();
    }

    public boolean isInTransaction() {
        return store.transactionDepth() > 0;
    }

    /**
     * Runs the transaction on a background thread, one transaction at a time. If it throws, the
     * store goes back to how it was when the transaction began. The outcome is reported on the
     * main looper.
     */
    public void executeTransactionAsync(final Transaction transaction, final Transaction.OnSuccess onSuccess,
                                        final Transaction.OnError onError) {
        if (transaction == null) {
            throw new IllegalArgumentException("The transaction must not be null.");
        }
        asyncExecutor().execute(new Runnable() {
            @Override
            public void run() {
                Throwable failure = null;
                beginTransaction();
                try {
                    transaction.execute(Realm.this);
                    if (store.transactionDepth() != 1) {
                        throw new IllegalStateException("The transaction left "
                                + (store.transactionDepth() - 1) + " nested transaction(s) open.");
                    }
                    commitTransaction();
                } catch (Throwable e) {
                    store.rollback();
                    failure = e;
                }
                final Throwable error = failure;
                if (error == null && onSuccess != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onSuccess.onSuccess();
                        }
                    });
                } else if (error != null && onError != null) {
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            onError.onError(error);
                        }
                    });
                }
            }
        });
    }

    /**
     * Reads always see the latest commit, so there is nothing to refresh.
     */
    public void refresh() {
    }

    /**
     * The store lives as long as the process, so closing does nothing.
     */
    public void close() {
    }

    /**
     * Stores a copy of each object, replacing any stored object with the same primary key, and
     * returns the stored objects.
     */
    public <E extends RealmModel> List<E> copyToRealmOrUpdate(Iterable<E> objects) {
        Map<Object, Object> done = new IdentityHashMap<Object, Object>();
        List<E> stored = new ArrayList<E>();
        for (E object : objects) {
            stored.add(storedCopy(object, true, done));
        }
        return stored;
    }

    /**
     * Stores a copy of the object; its primary key must not be stored yet.
     */
    public <E extends RealmModel> E copyToRealm(E object) {
        return storedCopy(object, false, new IdentityHashMap<Object, Object>());
    }

    public void insertOrUpdate(RealmModel object) {
        store.store(object, true, new IdentityHashMap<Object, Object>());
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        Map<Object, Object> done = new IdentityHashMap<Object, Object>();
        for (RealmModel object : objects) {
            store.store(object, true, done);
        }
    }

    /**
     * Returns a copy that the store does not hold; changing it does not change the store.
     */
    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E object) {
        return (E) store.detach(object, new IdentityHashMap<Object, Object>());
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> objects) {
        Map<Object, Object> done = new IdentityHashMap<Object, Object>();
        List<E> copies = new ArrayList<E>();
        for (E object : objects) {
            copies.add((E) store.detach(object, done));
        }
        return copies;
    }

    public void deleteAll() {
        store.deleteAll();
    }

    <E extends RealmModel> E createObjectInternal(Class<E> clazz, Object primaryKeyValue, boolean acceptDefaultValue,
                                                  List<String> excludeFields) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    Table getTable(Class<? extends RealmModel> clazz) {
        throw new UnsupportedOperationException(NO_CORE);
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmModel> E storedCopy(E object, boolean update, Map<Object, Object> done) {
        return (E) store.store(object, update, done);
    }

    private static synchronized Executor asyncExecutor() {
        if (asyncExecutor == null) {
            asyncExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
                @Override
                public Thread newThread(Runnable runnable) {
                    Thread thread = new Thread(runnable, "Realm async transaction");
                    thread.setDaemon(true);
                    return thread;
                }
            });
        }
        return asyncExecutor;
    }

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }
}
