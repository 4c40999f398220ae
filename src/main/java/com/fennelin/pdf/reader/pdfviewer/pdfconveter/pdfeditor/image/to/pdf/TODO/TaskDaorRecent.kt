/*
 * Room data-access interface for the Task_Recent table, backed by the Tast_Recent entity: lists
 * all rows, inserts with replace on key conflict, deletes or updates an entity, and counts rows by
 * file path.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.TODO

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Tast_Recent

@Dao
interface TaskDaorRecent {

    @Query("SELECT * FROM Task_Recent")
    fun getAll(): List<Tast_Recent>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(task_Recent: Tast_Recent?)

    @Delete
    fun delete(tast_Recent: Tast_Recent?)

    @Update
    fun update(tast_Recent: Tast_Recent?)

    /**
     * Counts rows whose file_path equals userName and whose name is non-null; a result of 0 means
     * the path is not stored.
     */
    @Query("SELECT COUNT(name) FROM Task_Recent WHERE file_path = :userName")
    fun isDataExist(userName: String?):Int

}
