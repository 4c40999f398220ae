/*
 * Reads and writes rows of the Tast_Recent table through Room for the TaskDaorRecent interface.
 * The constructor builds three statement adapters over the shared database: insert-or-replace,
 * delete by id, and update by id, each binding a Tast_Recent field by field. insert, delete and
 * update each run their adapter inside a transaction, so a thrown exception rolls the write back.
 * getAll and isDataExist run a query, map the cursor, then close the cursor and release the
 * statement in a finally block. Every method blocks the calling thread and first checks that it is
 * not inside a suspending Room transaction.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.TODO;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Tast_Recent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TaskDaorRecent_Impl implements TaskDaorRecent {
  /**
   * Shared by the three adapters and both queries, so every statement runs on the same database
   * and inside its transactions.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Tast_Recent> __insertionAdapterOfTast_Recent;

  private final EntityDeletionOrUpdateAdapter<Tast_Recent> __deletionAdapterOfTast_Recent;

  private final EntityDeletionOrUpdateAdapter<Tast_Recent> __updateAdapterOfTast_Recent;

  public TaskDaorRecent_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Binds the seven parameters in the column order of the INSERT text, so the bind indexes here
    // must change together with that column list.
    this.__insertionAdapterOfTast_Recent = new EntityInsertionAdapter<Tast_Recent>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 is bound as NULL through nullif so the database can assign one; any other id
        // is inserted as given, and OR REPLACE makes a clash on it replace the stored row.
        return "INSERT OR REPLACE INTO `Tast_Recent` (`id`,`Recentname`,`RecentPath`,`RecentSize`,`RecentDate`,`finish_by`,`finished`) VALUES (nullif(?, 0),?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tast_Recent value) {
        stmt.bindLong(1, value.getId());
        // Each nullable text column gets SQL NULL when its getter returns null, and the string
        // otherwise; getAll reverses this by reading NULL back as null.
        if (value.getRecentname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRecentname());
        }
        if (value.getRecentPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRecentPath());
        }
        if (value.getRecentSize() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRecentSize());
        }
        if (value.getRecentDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRecentDate());
        }
        if (value.getFinishBy() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFinishBy());
        }
        // The boolean is stored as an integer, true as 1 and false as 0, and getAll turns any
        // non-zero value back into true.
        final int _tmp = value.isFinished() ? 1 : 0;
        stmt.bindLong(7, _tmp);
      }
    };
    // Only the id is used to find the row; the other fields of the passed object are ignored, and
    // an id with no stored row deletes nothing.
    this.__deletionAdapterOfTast_Recent = new EntityDeletionOrUpdateAdapter<Tast_Recent>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Tast_Recent` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tast_Recent value) {
        stmt.bindLong(1, value.getId());
      }
    };
    this.__updateAdapterOfTast_Recent = new EntityDeletionOrUpdateAdapter<Tast_Recent>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint clash fail this statement and throw, which the transaction
        // in update then rolls back.
        return "UPDATE OR ABORT `Tast_Recent` SET `id` = ?,`Recentname` = ?,`RecentPath` = ?,`RecentSize` = ?,`RecentDate` = ?,`finish_by` = ?,`finished` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Tast_Recent value) {
        stmt.bindLong(1, value.getId());
        if (value.getRecentname() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRecentname());
        }
        if (value.getRecentPath() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getRecentPath());
        }
        if (value.getRecentSize() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRecentSize());
        }
        if (value.getRecentDate() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getRecentDate());
        }
        if (value.getFinishBy() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getFinishBy());
        }
        final int _tmp = value.isFinished() ? 1 : 0;
        stmt.bindLong(7, _tmp);
        // Parameter 8 is the WHERE id; it equals parameter 1, so the key is written back unchanged
        // and only the other six columns change.
        stmt.bindLong(8, value.getId());
      }
    };
  }

  @Override
  public void insert(final Tast_Recent task_Recent) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if the adapter does not throw; endTransaction in
    // finally then commits, or rolls back if the flag was never set.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTast_Recent.insert(task_Recent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final Tast_Recent task_Recent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted, which this method discards, so a missing row is
      // not reported to the caller.
      __deletionAdapterOfTast_Recent.handle(task_Recent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final Tast_Recent task_Recent) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfTast_Recent.handle(task_Recent);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Tast_Recent> getAll() {
    // SQLite table names are case-insensitive, so this lowercase name reads the same table the
    // adapters write as `Tast_Recent`.
    final String _sql = "SELECT * FROM tast_recent";
    // The statement is taken from a pool with no arguments, and the finally block releases it back
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Columns are found by name once before the loop and throw if one is absent, so the column
      // order of SELECT * does not matter.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfRecentname = CursorUtil.getColumnIndexOrThrow(_cursor, "Recentname");
      final int _cursorIndexOfRecentPath = CursorUtil.getColumnIndexOrThrow(_cursor, "RecentPath");
      final int _cursorIndexOfRecentSize = CursorUtil.getColumnIndexOrThrow(_cursor, "RecentSize");
      final int _cursorIndexOfRecentDate = CursorUtil.getColumnIndexOrThrow(_cursor, "RecentDate");
      final int _cursorIndexOfFinishBy = CursorUtil.getColumnIndexOrThrow(_cursor, "finish_by");
      final int _cursorIndexOfIsFinished = CursorUtil.getColumnIndexOrThrow(_cursor, "finished");
      final List<Tast_Recent> _result = new ArrayList<Tast_Recent>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Tast_Recent _item;
        _item = new Tast_Recent();
        _item.setId(_cursor.getInt(_cursorIndexOfId));
        final String _tmpRecentname;
        if (_cursor.isNull(_cursorIndexOfRecentname)) {
          _tmpRecentname = null;
        } else {
          _tmpRecentname = _cursor.getString(_cursorIndexOfRecentname);
        }
        _item.setRecentname(_tmpRecentname);
        final String _tmpRecentPath;
        if (_cursor.isNull(_cursorIndexOfRecentPath)) {
          _tmpRecentPath = null;
        } else {
          _tmpRecentPath = _cursor.getString(_cursorIndexOfRecentPath);
        }
        _item.setRecentPath(_tmpRecentPath);
        final String _tmpRecentSize;
        if (_cursor.isNull(_cursorIndexOfRecentSize)) {
          _tmpRecentSize = null;
        } else {
          _tmpRecentSize = _cursor.getString(_cursorIndexOfRecentSize);
        }
        _item.setRecentSize(_tmpRecentSize);
        final String _tmpRecentDate;
        if (_cursor.isNull(_cursorIndexOfRecentDate)) {
          _tmpRecentDate = null;
        } else {
          _tmpRecentDate = _cursor.getString(_cursorIndexOfRecentDate);
        }
        _item.setRecentDate(_tmpRecentDate);
        final String _tmpFinishBy;
        if (_cursor.isNull(_cursorIndexOfFinishBy)) {
          _tmpFinishBy = null;
        } else {
          _tmpFinishBy = _cursor.getString(_cursorIndexOfFinishBy);
        }
        _item.setFinishBy(_tmpFinishBy);
        final boolean _tmpIsFinished;
        final int _tmp;
        // Example: a stored 1 gives true and a stored 0 gives false.
        _tmp = _cursor.getInt(_cursorIndexOfIsFinished);
        _tmpIsFinished = _tmp != 0;
        _item.setFinished(_tmpIsFinished);
        _result.add(_item);
      }
      // An empty table gives an empty list, not null.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int isDataExist(final String userName) {
    // Returns the number of rows whose path is userName, 0 when none matches. A null userName
    // binds NULL, and "= NULL" matches no row, so that also gives 0.
    final String _sql = "SELECT COUNT(*) FROM tast_recent WHERE tast_recent.RecentPath = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (userName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userName);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _result;
      // COUNT(*) yields one row holding the count; if the cursor has no row, 0 is returned
      // instead.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * No type converters are needed because every column maps to an int, a String or a boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
