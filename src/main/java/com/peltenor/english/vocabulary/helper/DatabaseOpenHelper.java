package com.peltenor.english.vocabulary.helper;

import android.content.Context;

import com.peltenor.english.vocabulary.entities.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the app's database; DaoMaster.OpenHelper creates the tables on first open.
 */
public class DatabaseOpenHelper extends DaoMaster.OpenHelper {

    public DatabaseOpenHelper(Context context, String name) {
        super(context, name);
    }

    /** Only schema version 1 exists, so this does not run yet; an upgrade starts from empty tables. */
    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
