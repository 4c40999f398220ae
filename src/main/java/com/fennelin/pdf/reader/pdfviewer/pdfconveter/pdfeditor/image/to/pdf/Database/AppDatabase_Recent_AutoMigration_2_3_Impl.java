/*
 * Version 2-to-3 migration returned by AppDatabase_Recent_Impl.getAutoMigrations; its empty
 * migrate body leaves the stored schema and rows untouched.
 */
package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

class AppDatabase_Recent_AutoMigration_2_3_Impl extends Migration {
    public AppDatabase_Recent_AutoMigration_2_3_Impl() {
        super(2, 3);
    }

    @Override // androidx.room.migration.Migration
    public void migrate(SupportSQLiteDatabase _db) {
    }
}
