// Stand-in for the Realm library: an in-process store only, no database file.
package io.realm;

import java.util.List;

import io.realm.internal.ColumnInfo;
import io.realm.internal.Row;

/**
 * The parts of a Realm that the generated proxy code reads.
 */
public abstract class BaseRealm {

    /**
     * Per-thread values a generated proxy picks up when it is constructed.
     */
    static final ThreadLocal<RealmObjectContext> objectContext = new ThreadLocal<RealmObjectContext>() {
        @Override
        protected RealmObjectContext initialValue() {
            return new RealmObjectContext();
        }
    };

    final long threadId;
    private final String path;

    BaseRealm(String path) {
        this.path = path;
        this.threadId = Thread.currentThread().getId();
    }

    public String getPath() {
        return path;
    }

    /**
     * The in-process store is never closed, so there is nothing to check.
     */
    void checkIfValid() {
    }

    static final class RealmObjectContext {
        private BaseRealm realm;
        private Row row;
        private ColumnInfo columnInfo;
        private boolean acceptDefaultValue;
        private List<String> excludeFields;

        void set(BaseRealm realm, Row row, ColumnInfo columnInfo, boolean acceptDefaultValue,
                 List<String> excludeFields) {
            this.realm = realm;
            this.row = row;
            this.columnInfo = columnInfo;
            this.acceptDefaultValue = acceptDefaultValue;
            this.excludeFields = excludeFields;
        }

        BaseRealm getRealm() {
            return realm;
        }

        Row getRow() {
            return row;
        }

        ColumnInfo getColumnInfo() {
            return columnInfo;
        }

        boolean getAcceptDefaultValue() {
            return acceptDefaultValue;
        }

        List<String> getExcludeFields() {
            return excludeFields;
        }

        void clear() {
            set(null, null, null, false, null);
        }
    }
}
