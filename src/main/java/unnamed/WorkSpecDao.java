/*
 * Maps WorkSpec objects to and from work_spec rows through the helper's writable database. Reads
 * run a shared column list through query, which rebuilds each spec column by column. Writes turn a
 * spec into ContentValues through values. The name column is written only by insert and read only
 * by the lookup by name, so specs never carry it.
 */
package unnamed;

import android.content.ContentValues;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

/** Reads and writes the work_spec table; every value goes in as a parameter. */
public final class WorkSpecDao {
    private static final String COLUMNS =
            "SELECT id, worker_class_name, state, interval_duration, flex_duration, required_network_type FROM work_spec";
    private final WorkDatabase database;

    WorkSpecDao(WorkDatabase database) {
        this.database = database;
    }

    public List<WorkSpecIdAndState> findWorkSpecIdAndStatesByName(String name) {
        List<WorkSpecIdAndState> result = new ArrayList<>();
        try (Cursor c = database.getWritableDatabase().rawQuery(
                "SELECT id, state FROM work_spec WHERE name = ?", new String[]{name})) {
            while (c.moveToNext()) {
                // State text goes through WorkState.valueOf, so a stored name outside the enum
                // throws IllegalArgumentException.
                result.add(new WorkSpecIdAndState(c.getString(0), WorkState.valueOf(c.getString(1))));
            }
        }
        return result;
    }

    public WorkSpec getWorkSpec(String id) {
        List<WorkSpec> specs = query(COLUMNS + " WHERE id = ?", id);
        // An unknown id gives null; id is the primary key, so there is at most one row.
        return specs.isEmpty() ? null : specs.get(0);
    }

    public List<WorkSpec> getEnqueuedWork() {
        return query(COLUMNS + " WHERE state = ?", WorkState.ENQUEUED.name());
    }

    public void insert(String name, WorkSpec spec) {
        ContentValues values = values(spec);
        values.put("name", name);
        // insertOrThrow throws SQLException when a row with the same id already exists.
        database.getWritableDatabase().insertOrThrow("work_spec", null, values);
    }

    /** Writes the spec over the row with its id; the name stays. */
    public void update(WorkSpec spec) {
        database.getWritableDatabase().update("work_spec", values(spec), "id = ?", new String[]{spec.id});
    }

    public void delete(String id) {
        database.getWritableDatabase().delete("work_spec", "id = ?", new String[]{id});
    }

    private List<WorkSpec> query(String sql, String arg) {
        List<WorkSpec> result = new ArrayList<>();
        try (Cursor c = database.getWritableDatabase().rawQuery(sql, new String[]{arg})) {
            while (c.moveToNext()) {
                // Column indexes follow the order in COLUMNS, so changing that list means changing
                // these reads.
                WorkSpec spec = new WorkSpec(c.getString(0), c.getString(1));
                spec.state = WorkState.valueOf(c.getString(2));
                spec.intervalDuration = c.getLong(3);
                spec.flexDuration = c.getLong(4);
                if (!c.isNull(5)) {
                    // Only the network type survives storage; every other constraint comes back at
                    // these fixed values.
                    spec.constraints = new Constraints(null, NetworkType.valueOf(c.getString(5)),
                            false, false, false, false, -1L, -1L, null);
                }
                result.add(spec);
            }
        }
        return result;
    }

    private static ContentValues values(WorkSpec spec) {
        ContentValues values = new ContentValues();
        values.put("id", spec.id);
        values.put("worker_class_name", spec.workerClassName);
        values.put("state", spec.state.name());
        values.put("interval_duration", spec.intervalDuration);
        values.put("flex_duration", spec.flexDuration);
        values.put("required_network_type",
                spec.constraints == null ? null : spec.constraints.requiredNetworkType.name());
        return values;
    }
}
