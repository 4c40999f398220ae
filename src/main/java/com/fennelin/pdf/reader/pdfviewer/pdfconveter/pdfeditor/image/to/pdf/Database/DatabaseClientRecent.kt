package com.fennelin.pdf.reader.pdfviewer.pdfconveter.pdfeditor.image.to.pdf.Database

import android.content.Context

import androidx.room.Room

class DatabaseClientRecent private constructor(mCtx: Context) {

    //our app database object
    val appDatabase_Recent: AppDatabase_Recent

    /**
     * Opens a second file, "MyToDosrecent". A version bump with no migration wipes it instead of
     * failing on open.
     */
    init {

        //creating the app database with Room database builder
        //MyToDosrecent is the name of the database
        appDatabase_Recent = Room.databaseBuilder(mCtx, AppDatabase_Recent::class.java, "MyToDosrecent").fallbackToDestructiveMigration().build()

    }

    companion object {

        private var mInstance: DatabaseClientRecent? = null

        /**
         * Synchronized, so only one client, and one Room instance on this file, is ever created.
         */
        @Synchronized
        fun getInstanceRecent(mCtx: Context): DatabaseClientRecent? {
            if (mInstance == null) {
                mInstance = DatabaseClientRecent(mCtx)
            }
            return mInstance
        }
    }


}
