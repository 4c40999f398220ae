package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database

import android.content.Context

import androidx.room.Room

class DatabaseClient private constructor(mCtx: Context) {

    //our app database object
    val appDatabase: AppDatabase

    /**
     * With fallbackToDestructiveMigration, a version bump that has no migration drops and
     * recreates the tables, so stored tasks are lost.
     */
    init {

        //creating the app database with Room database builder
        //MyToDos is the name of the database
        appDatabase = Room.databaseBuilder(mCtx, AppDatabase::class.java, "MyToDos").fallbackToDestructiveMigration().build()

    }

    companion object {

        private var mInstance: DatabaseClient? = null

        /**
         * Synchronized, so concurrent first calls build only one Room instance on "MyToDos".
         */
        @Synchronized
        fun getInstance(mCtx: Context): DatabaseClient? {
            if (mInstance == null) {
                mInstance = DatabaseClient(mCtx)
            }
            return mInstance
        }
    }


}
