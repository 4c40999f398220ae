/*
 * Room database at schema version 3 whose only table holds Task rows; callers reach those rows
 * through taskDao.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Task
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.TODO.TaskDao

@Database(entities = [Task::class], version = 3)
abstract class AppDatabase : RoomDatabase() {

    /**
     * Room generates the body; the nullable type means callers such as the bookmark lookup must
     * unwrap it with !!.
     */
    abstract fun taskDao(): TaskDao?
}
