/** Google datatransport stand-in: SQLiteEventStore as its database users read it (the database and the wall clock). */
package persistence;

import android.database.sqlite.SQLiteDatabase;

import bridge2.EventClock;
import store.SchemaHandler;

public class DatabaseHelper {
    public final EventClock clock;
    public final SchemaHandler schema;

    public DatabaseHelper(EventClock clock, SchemaHandler schema) {
        this.clock = clock;
        this.schema = schema;
    }

    public SQLiteDatabase getDatabase() {
        return schema.getWritableDatabase();
    }
}
