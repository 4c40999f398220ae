/*
 * Provides the Room database behind the bookmark rows. It builds an open helper for schema version
 * 3 with one table, task, and checks an existing file's columns against that schema.
 * createOpenHelper wires a delegate whose create, open, migrate and validate hooks run while the
 * file is opened; onOpen records the database and starts change tracking for task. taskDao hands
 * out a single TaskDao_Impl per database instance, clearAllTables empties task away from the main
 * thread, and the auto-migration list supplies one migration.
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

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.TODO.TaskDao;
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.TODO.TaskDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of AppDatabase, written as AppDatabase_Recent_Impl is, for the bookmark table.
 */
public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Created on first use. It is volatile so that a value set under the lock in taskDao is seen
     * by threads that read it without the lock.
     */
    private volatile TaskDao _taskDao;

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 3 is the schema version this helper opens. A file at a lower version goes through
        // migrations before it is validated.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Columns follow Task. name, file_path, size and date may be NULL, finished is a
                // NOT NULL integer, and id is assigned by AUTOINCREMENT when none is given.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `task` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `file_path` TEXT, `size` TEXT, `date` TEXT, `finished` INTEGER NOT NULL)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Must be the same string as the first hash passed below, because the stored value
                // is compared with it on each open.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5d1f0c6a2e9b4c3f8a7d6e5b4c3a2f10')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `task`");
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        // Each registered callback is told that the data was dropped, in
                        // registration order.
                        AppDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase _db) {
                // Stored first, so code reached from the tracker setup or the callbacks already
                // finds the open database.
                AppDatabase_Impl.this.mDatabase = _db;
                AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int _size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        AppDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase _db) {
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase _db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                HashMap<String, TableInfo.Column> _columnsTask = new HashMap<>(6);
                // The arguments are name, type, NOT NULL, primary key position and default. id is
                // the only key column, at position 1, and only id and finished are NOT NULL.
                _columnsTask.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTask.put("name", new TableInfo.Column("name", "TEXT", false, 0, null, 1));
                _columnsTask.put("file_path", new TableInfo.Column("file_path", "TEXT", false, 0, null, 1));
                _columnsTask.put("size", new TableInfo.Column("size", "TEXT", false, 0, null, 1));
                _columnsTask.put("date", new TableInfo.Column("date", "TEXT", false, 0, null, 1));
                _columnsTask.put("finished", new TableInfo.Column("finished", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysTask = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesTask = new HashSet<>(0);
                TableInfo _infoTask = new TableInfo("task", _columnsTask, _foreignKeysTask, _indicesTask);
                // Reads the task table as it exists in the file. A missing table yields info that
                // cannot equal the expected one.
                TableInfo _existingTask = TableInfo.read(_db, "task");
                if (!_infoTask.equals(_existingTask)) {
                    // A mismatch reports both schemas, and opening stops with this text rather
                    // than using a table of the wrong shape.
                    return new RoomOpenHelper.ValidationResult(false, "task(com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Task).\n Expected:\n" + _infoTask + "\n Found:\n" + _existingTask);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5d1f0c6a2e9b4c3f8a7d6e5b4c3a2f10", "0a9b8c7d6e5f4a3b2c1d0e9f8a7b6c5d");
        // Builds the platform helper with the configured name and this open helper as its
        // callback, so the hooks above run when the file is opened.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // Only task is watched, with no shadow tables or views, so observers learn of changes to
        // that table alone.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "task");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Refuses to run on the main thread, because the delete, checkpoint and VACUUM below work
        // on the whole file.
        super.assertNotMainThread();
        SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `task`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // After the transaction ends, a full WAL checkpoint writes the logged pages into the
            // main file before VACUUM rebuilds it.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped while a caller's outer
            // transaction is still open.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        // TaskDao needs no type converters, so its list is empty.
        _typeConvertersMap.put(TaskDao.class, TaskDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<>();
        return _autoMigrationSpecsSet;
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        // The single auto-migration that may be applied when a file at an older version is opened.
        List<Migration> _autoMigrations = Arrays.asList(new Migration[]{new AppDatabase_AutoMigration_2_3_Impl()});
        return _autoMigrations;
    }

    @Override // com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database.AppDatabase
    public TaskDao taskDao() {
        TaskDao taskDao;
        // Fast path without the lock, once the DAO exists.
        if (this._taskDao != null) {
            return this._taskDao;
        }
        synchronized (this) {
            // Checked again under the lock, so two racing callers still create only one
            // TaskDao_Impl.
            if (this._taskDao == null) {
                this._taskDao = new TaskDao_Impl(this);
            }
            taskDao = this._taskDao;
        }
        return taskDao;
    }
}
