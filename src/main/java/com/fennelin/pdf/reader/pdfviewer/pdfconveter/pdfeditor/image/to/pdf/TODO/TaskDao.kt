/*
 * Room data-access interface for the task table: reads every row, inserts while replacing a row
 * with a clashing key, deletes or updates a given entity, and counts or deletes rows by file path.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.TODO

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Task

@Dao
interface TaskDao {

    @Query("SELECT * FROM task")
    fun getAll(): List<Task>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(task: Task?)

    @Delete
    fun delete(task: Task?)

    /**
     * Binds userName to file_path and counts matching rows with a non-null name, so 0 means no
     * such entry.
     */
    @Query("SELECT COUNT(name) FROM task WHERE file_path = :userName")
    fun isDataExist(userName: String?):Int

    @Query("DELETE FROM task WHERE file_path = :userName")
    fun deleteById(userName: String?)

    @Update
    fun update(task: Task?)

}
