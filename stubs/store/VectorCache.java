/** Google datatransport stand-in: SQLiteEventStore (runs critical sections in a database transaction). */
package store;

import android.database.sqlite.SQLiteDatabase;

import bridge2.EventClock;
import bridge2.UptimeClock;
import inject.InstanceProvider;
import persistence.DatabaseHelper;

public class VectorCache extends DatabaseHelper implements EventStore {
    public final UptimeClock monotonicClock;
    public final StoreConfig config;
    public final InstanceProvider packageName;

    public VectorCache(EventClock wallClock, UptimeClock monotonicClock, StoreConfig config, SchemaHandler schema, InstanceProvider packageName) {
        super(wallClock, schema);
        this.monotonicClock = monotonicClock;
        this.config = config;
        this.packageName = packageName;
    }

    @Override
    public Object runInTransaction(Object criticalSection) {
        SQLiteDatabase database = getDatabase();
        // Begins only once and ignores config.criticalSectionEnterTimeoutMs, whereas
        // datatransport's store retries a locked database until that timeout and then throws.
        database.beginTransaction();
        try {
            Object result = ((concurrent.TaskRunner) criticalSection).runDatabaseTask();
            database.setTransactionSuccessful();
            return result;
        } finally {
            database.endTransaction();
        }
    }
}
