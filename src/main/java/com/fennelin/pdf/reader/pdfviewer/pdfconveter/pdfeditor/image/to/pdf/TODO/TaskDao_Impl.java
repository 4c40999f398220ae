/*
 * Stores, reads and removes bookmark rows in the task table, with the task field in the name
 * column and desc in file_path. Insert, delete and update each run a prepared statement inside a
 * transaction, which is rolled back if the statement throws. deleteById and isDataExist match rows
 * by the name column, and getAll copies every row into a new Task object. Inserts and updates
 * share bindTask, so both bind the columns in one order.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.TODO;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO for the bookmark rows, written as TaskDaorRecent_Impl is. Bookmarks are keyed by the
 * file's name (the name column), since every caller passes the name.
 */
public final class TaskDao_Impl implements TaskDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Task> __insertionAdapterOfTask;

  private final EntityDeletionOrUpdateAdapter<Task> __deletionAdapterOfTask;

  private final EntityDeletionOrUpdateAdapter<Task> __updateAdapterOfTask;

  /**
   * One compiled delete-by-name statement, reused across calls through acquire and release.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteById;

  public TaskDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTask = new EntityInsertionAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL. A new Task (id 0) therefore gets the next
        // AUTOINCREMENT id, while a Task with id 5 replaces row 5 whole.
        return "INSERT OR REPLACE INTO `task` (`id`,`name`,`file_path`,`size`,`date`,`finished`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        bindTask(stmt, value);
      }
    };
    this.__deletionAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // Matches by id only, so a Task whose id is 0 deletes nothing.
        return "DELETE FROM `task` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTask = new EntityDeletionOrUpdateAdapter<Task>(__db) {
      @Override
      public String createQuery() {
        // Rewrites every column of the row whose id is bound at position 7. When no row has that
        // id, nothing changes.
        return "UPDATE OR ABORT `task` SET `id` = ?,`name` = ?,`file_path` = ?,`size` = ?,`date` = ?,`finished` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Task value) {
        bindTask(stmt, value);
        stmt.bindLong(7, value.getId());
      }
    };
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM task WHERE name = ?";
      }
    };
  }

  // Binds the six columns in the order of the insert and update statements.
  private static void bindTask(SupportSQLiteStatement stmt, Task value) {
    // Position 1 is id, and positions 2 to 5 are name, file_path, size and date, each NULL when
    // its field is null. Position 6 is finished, bound as 1 or 0.
    stmt.bindLong(1, value.getId());
    String[] texts = {value.getTask(), value.getDesc(), value.getSize(), value.getDate()};
    for (int i = 0; i < texts.length; i++) {
      if (texts[i] == null) {
        stmt.bindNull(i + 2);
      } else {
        stmt.bindString(i + 2, texts[i]);
      }
    }
    stmt.bindLong(6, value.isFinished() ? 1 : 0);
  }

  @Override
  public void insert(final Task task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfTask.insert(task);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction commits only if setTransactionSuccessful was reached. An exception from the
      // insert rolls the transaction back.
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Task task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfTask.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Task task) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTask.handle(task);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteById(final String userName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    // A null name binds NULL, and name = NULL matches no row, so nothing is deleted.
    if (userName == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, userName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Returns the shared statement whether or not the delete threw, so the next call can reuse
      // it.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  @Override
  public List<Task> getAll() {
    // There is no ORDER BY, so the list follows whatever order SQLite returns the rows in.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM task", 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      // The name column fills the task field and file_path fills desc.
      final int _cursorIndexOfTask = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfDesc = CursorUtil.getColumnIndexOrThrow(_cursor, "file_path");
      final int _cursorIndexOfSize = CursorUtil.getColumnIndexOrThrow(_cursor, "size");
      final int _cursorIndexOfDate = CursorUtil.getColumnIndexOrThrow(_cursor, "date");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "finished");
      final List<Task> _result = new ArrayList<Task>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Task _item = new Task();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        _item.setTask(_cursor.isNull(_cursorIndexOfTask) ? null : _cursor.getString(_cursorIndexOfTask));
        _item.setDesc(_cursor.isNull(_cursorIndexOfDesc) ? null : _cursor.getString(_cursorIndexOfDesc));
        _item.setSize(_cursor.isNull(_cursorIndexOfSize) ? null : _cursor.getString(_cursorIndexOfSize));
        _item.setDate(_cursor.isNull(_cursorIndexOfDate) ? null : _cursor.getString(_cursorIndexOfDate));
        // finished is stored as an integer, and any non-zero value reads as true.
        _item.setFinished(_cursor.getInt(_cursorIndexOfIsFinished) != 0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      // Closes the cursor and returns the query object to its pool, even when reading a row
      // throws.
      _statement.release();
    }
  }

  @Override
  public int isDataExist(final String userName) {
    // COUNT(name) counts matching rows whose name is not null. A null argument binds NULL and
    // yields 0.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT COUNT(name) FROM task WHERE name = ?", 1);
    if (userName == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, userName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // A COUNT query returns one row, so the 0 fallback covers only an empty cursor.
      return _cursor.moveToFirst() ? _cursor.getInt(0) : 0;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
