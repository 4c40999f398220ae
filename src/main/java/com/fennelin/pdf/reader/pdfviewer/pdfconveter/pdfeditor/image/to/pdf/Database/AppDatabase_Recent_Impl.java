/*
 * Room database implementation for a single table, Tast_Recent, at schema version 3.
 * createOpenHelper builds the SQLite open helper, whose delegate creates, drops, validates and
 * opens the schema and passes each lifecycle event on to the registered callbacks. The
 * invalidation tracker watches Tast_Recent so observers learn of writes, and clearAllTables
 * empties that table. taskDaoRecent lazily hands out one shared DAO bound to this database, and a
 * version 2 file reaches version 3 through the empty auto-migration.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.TODO.TaskDaorRecent;
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.TODO.TaskDaorRecent_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Recent_Impl extends AppDatabase_Recent {
    /**
     * Volatile so that the unsynchronized first read in taskDaoRecent sees an instance that
     * another thread has fully published.
     */
    private volatile TaskDaorRecent _taskDaorRecent;

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 3 given to the delegate is the target schema version; a version 2 file is upgraded
        // using the migration list from getAutoMigrations.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase _db) {
                // The column names, types and NOT NULL flags here must match onValidateSchema
                // exactly; only id and finished are non-null.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `Tast_Recent` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `Recentname` TEXT, `RecentPath` TEXT, `RecentSize` TEXT, `RecentDate` TEXT, `finish_by` TEXT, `finished` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The stored identity hash must equal the first hash argument passed to
                // RoomOpenHelper below, so that later opens recognise this schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'bf2a3ebf366b247f06f1028917d46314')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `Tast_Recent`");
                // Callbacks hear about the destructive migration only after the table is dropped;
                // with no callbacks registered, only the drop happens.
                if (AppDatabase_Recent_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Recent_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Recent_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Recent_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Recent_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Recent_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase _db) {
                // The opened handle is stored before the invalidation tracker is initialised, so
                // the tracker and DAO queries use it; user callbacks run last.
                AppDatabase_Recent_Impl.this.mDatabase = _db;
                AppDatabase_Recent_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Recent_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Recent_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Recent_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                // Drops any full-text-search sync triggers before migrating; onPostMigrate
                // restores nothing because no FTS tables are declared here.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Builds the expected description of Tast_Recent and compares it with what
                // TableInfo.read finds on disk. Any difference in columns, types, nullability,
                // key, foreign keys or indices fails validation, and the message shows both
                // descriptions.
                HashMap<String, TableInfo.Column> _columnsTast_Recent = new HashMap<>(7);
                // Primary-key position 1 marks id as the key; every other column passes 0.
                _columnsTast_Recent.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTast_Recent.put("Recentname", new TableInfo.Column("Recentname", "TEXT", false, 0, null, 1));
                _columnsTast_Recent.put("RecentPath", new TableInfo.Column("RecentPath", "TEXT", false, 0, null, 1));
                _columnsTast_Recent.put("RecentSize", new TableInfo.Column("RecentSize", "TEXT", false, 0, null, 1));
                _columnsTast_Recent.put("RecentDate", new TableInfo.Column("RecentDate", "TEXT", false, 0, null, 1));
                _columnsTast_Recent.put("finish_by", new TableInfo.Column("finish_by", "TEXT", false, 0, null, 1));
                // notNull is true here to match NOT NULL in createAllTables; changing only one of
                // the two breaks validation.
                _columnsTast_Recent.put("finished", new TableInfo.Column("finished", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysTast_Recent = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesTast_Recent = new HashSet<>(0);
                TableInfo _infoTast_Recent = new TableInfo("Tast_Recent", _columnsTast_Recent, _foreignKeysTast_Recent, _indicesTast_Recent);
                TableInfo _existingTast_Recent = TableInfo.read(_db, "Tast_Recent");
                if (!_infoTast_Recent.equals(_existingTast_Recent)) {
                    return new RoomOpenHelper.ValidationResult(false, "Tast_Recent(com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Tast_Recent).\n Expected:\n" + _infoTast_Recent + "\n Found:\n" + _existingTast_Recent);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "bf2a3ebf366b247f06f1028917d46314", "1d453c3a8a97ef3cfae9e6e8d547c2cf");
        // The Room helper becomes the callback of the platform helper, which the configured
        // factory creates under the configured file name.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only Tast_Recent is tracked; no shadow tables or views map onto it.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "Tast_Recent");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Main-thread calls are rejected because the DELETE and VACUUM block on disk I/O.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `Tast_Recent`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs after the transaction ends, even on failure. A full WAL checkpoint lets
            // VACUUM reclaim space, and VACUUM is skipped while an outer transaction is still
            // open, since SQLite refuses it inside one.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // Lists the converter classes TaskDaorRecent needs, so Room can check that they were
        // supplied.
        _typeConvertersMap.put(TaskDaorRecent.class, TaskDaorRecent_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // The supplied specs map is not used, because the single 2-to-3 migration needs no spec.
        List<Migration> _autoMigrations = Arrays.asList(new Migration[]{new AppDatabase_Recent_AutoMigration_2_3_Impl()});
        return _autoMigrations;
    }

    @Override // com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database.AppDatabase_Recent
    public TaskDaorRecent taskDaoRecent() {
        TaskDaorRecent taskDaorRecent;
        // Double-checked locking: the outer check skips the lock once the DAO is set, and the
        // inner check stops two threads from each creating one.
        if (this._taskDaorRecent != null) {
            return this._taskDaorRecent;
        }
        synchronized (this) {
            if (this._taskDaorRecent == null) {
                this._taskDaorRecent = new TaskDaorRecent_Impl(this);
            }
            taskDaorRecent = this._taskDaorRecent;
        }
        return taskDaorRecent;
    }
}
