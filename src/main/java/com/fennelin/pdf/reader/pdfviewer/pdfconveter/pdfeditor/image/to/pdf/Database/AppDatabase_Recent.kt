/*
 * Separate Room database at version 3 for Tast_Recent rows, so it keeps its own file, table and
 * data access object apart from AppDatabase.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database

import androidx.room.Database
import androidx.room.RoomDatabase

import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Model.Tast_Recent
import com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.TODO.TaskDaorRecent

@Database(entities = [Tast_Recent::class], version = 3)
abstract class AppDatabase_Recent : RoomDatabase() {

    abstract fun taskDaoRecent(): TaskDaorRecent?
}
