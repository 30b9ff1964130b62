/*
 * An SQLiteOpenHelper that holds the work_spec table, with one DAO bound to it and a helper that
 * runs a body inside one transaction.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/** The work specs, kept on the device in one SQLite table. */
public final class WorkDatabase extends SQLiteOpenHelper {
    private final WorkSpecDao workSpecDao = new WorkSpecDao(this);

    public WorkDatabase(Context context) {
        // The file is work.db at schema version 1; onCreate builds the table the first time the
        // file is opened.
        super(context, "work.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE work_spec (id TEXT PRIMARY KEY, name TEXT, worker_class_name TEXT NOT NULL,"
                + " state TEXT NOT NULL, interval_duration INTEGER NOT NULL, flex_duration INTEGER NOT NULL,"
                + " required_network_type TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public WorkSpecDao workSpecDao() {
        return workSpecDao;
    }

    public void runInTransaction(Runnable body) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            body.run();
            // Reached only if the body returns normally, so endTransaction commits; a thrown
            // exception skips this line and the work rolls back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
