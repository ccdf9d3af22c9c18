package com.peltenor.english.vocabulary.adapter;

import android.content.Context;
import android.database.Cursor;

import com.peltenor.english.vocabulary.MyApp;
import com.peltenor.english.vocabulary.entities.DaoMaster;
import com.peltenor.english.vocabulary.model.Voc;

import org.greenrobot.greendao.database.Database;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Raw SQL over the app's greenDAO database (the tables of PicVocVocDao, PicVocCatDao and
 * PicVocCatVocDao). It uses the one connection of MyApp's DaoSession. Values are always bound as
 * parameters. "LIKE" is an SQL keyword, so that column name is always quoted.
 */
public class LessonDataSource {
    /** The form of Voc.getUpdated(), of getMaxDate() and of the server's "updated". */
    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

    private final Context context;
    private Database db;

    public LessonDataSource(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Makes sure every table exists; keeps the rows of those that do. */
    public void createDatabase() {
        Database database = ((MyApp) context).getDaoSession().getDatabase();
        DaoMaster.createAllTables(database, true);
    }

    public void open() {
        db = ((MyApp) context).getDaoSession().getDatabase();
    }

    /**
     * 1000: the liked words by EN_US; -1: the newest published words; else the published words of
     * that category by id. The order is stable: the notification passes an index into this list.
     */
    public ArrayList<Voc> getAllVocsByCat(long catId) {
        Cursor cursor;
        if (catId == 1000) {
            // MainActivity's "Favorites Vocabularies"
            cursor = db.rawQuery("SELECT * FROM vocabularies WHERE \"LIKE\" = 1 ORDER BY EN_US, id", null);
        } else if (catId == -1) {
            // MainActivity's "New Vocabularies"
            cursor = db.rawQuery("SELECT * FROM vocabularies WHERE STATUS = 1"
                    + " ORDER BY UPDATED DESC, id LIMIT 50", null);
        } else {
            // IN rather than a join: a word appears once even if it was linked twice.
            cursor = db.rawQuery("SELECT * FROM vocabularies WHERE STATUS = 1"
                    + " AND id IN (SELECT VOC_ID FROM cat_voc WHERE CAT_ID = ?) ORDER BY id",
                    new String[]{String.valueOf(catId)});
        }
        ArrayList<Voc> vocs = new ArrayList<>();
        try {
            while (cursor.moveToNext()) {
                vocs.add(cursorToVoc(cursor));
            }
        } finally {
            cursor.close();
        }
        return vocs;
    }

    /** Reads the current row of a "SELECT *" over vocabularies, by column name. */
    public Voc cursorToVoc(Cursor cursor) {
        Voc voc = new Voc();
        voc.setId(cursor.getLong(cursor.getColumnIndex("id")));
        voc.setImage(cursor.getString(cursor.getColumnIndex("IMAGE")));
        voc.setEn(cursor.getString(cursor.getColumnIndex("EN_US")));
        voc.setExample(cursor.getString(cursor.getColumnIndex("EN_US_EX")));
        voc.setMean(cursor.getString(cursor.getColumnIndex("EN_US_MEAN")));
        voc.setType(cursor.getString(cursor.getColumnIndex("EN_US_TYPE")));
        voc.setPronunciation(cursor.getString(cursor.getColumnIndex("EN_US_PR")));
        voc.setAudio(cursor.getString(cursor.getColumnIndex("EN_US_AUDIO")));
        voc.setState(cursor.getInt(cursor.getColumnIndex("STATUS")));
        voc.setLike(cursor.getInt(cursor.getColumnIndex("LIKE")) == 1);
        voc.setIsSync(cursor.getInt(cursor.getColumnIndex("SYNC")));
        voc.setNumbLike(cursor.getInt(cursor.getColumnIndex("NUMB_VOTE")));
        voc.setNote(cursor.getString(cursor.getColumnIndex("NOTE")));
        int updated = cursor.getColumnIndex("UPDATED");
        // UPDATED is epoch ms (PicVocVocDao stores a Date); ListVocsAdapter parses the text form.
        if (!cursor.isNull(updated)) {
            voc.setUpdated(new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(cursor.getLong(updated))));
        }
        return voc;
    }

    /** The search: words whose EN_US contains args[0]; a null or missing args[0] matches all. */
    public Cursor getWords(String[] args) {
        String text = (args != null && args.length > 0 && args[0] != null) ? args[0] : "";
        return db.rawQuery("SELECT * FROM vocabularies WHERE EN_US LIKE ?", new String[]{"%" + text + "%"});
    }

    /** Stores the like and marks it as not yet sent to the server. */
    public void updateLike(long id, boolean like) {
        db.execSQL("UPDATE vocabularies SET \"LIKE\" = ?, SYNC = 0 WHERE id = ?",
                new Object[]{like ? 1 : 0, id});
    }

    /** Marks the like as sent, with the server's like count. */
    public void updateSync(long id, int numbLike) {
        db.execSQL("UPDATE vocabularies SET SYNC = 1, NUMB_VOTE = ? WHERE id = ?",
                new Object[]{numbLike, id});
    }

    /** The newest UPDATED as "yyyy-MM-dd HH:mm:ss", or "" when no word has one. */
    public String getMaxDate() {
        Cursor cursor = db.rawQuery("SELECT MAX(UPDATED) FROM vocabularies", null);
        try {
            if (cursor.moveToFirst() && !cursor.isNull(0)) {
                return new SimpleDateFormat(DATE_FORMAT, Locale.US).format(new Date(cursor.getLong(0)));
            }
            return "";
        } finally {
            cursor.close();
        }
    }

    /** Inserts the category (published, LFT 0, no image) or updates its title, description and parent. */
    public void updateCat(int id, String title, String description, int parent) {
        db.execSQL("INSERT OR IGNORE INTO categories (id, TITLE, INTRO_IMG, STATUS, LFT, PARENT_ID, DESCRIPTION)"
                + " VALUES (?, ?, NULL, 1, 0, ?, ?)", new Object[]{id, title, parent, description});
        db.execSQL("UPDATE categories SET TITLE = ?, DESCRIPTION = ?, PARENT_ID = ? WHERE id = ?",
                new Object[]{title, description, parent, id});
    }

    /**
     * Inserts or updates the word and links it to catId once. An existing word keeps what the user
     * changed (LIKE, LIKED, LEARNED, REPORTED, NOTE, SYNC, NUMB_VOTE) and IS_PRO, MORE_IMAGES.
     */
    public void updateVoc(int id, String img, String en, String mean, String ex, int state, String updated,
            String sound, String type, String pr, int catId) {
        long updatedMs;
        try {
            updatedMs = new SimpleDateFormat(DATE_FORMAT, Locale.US).parse(updated).getTime();
        } catch (ParseException | NullPointerException e) {
            updatedMs = System.currentTimeMillis();
        }
        db.beginTransaction();
        try {
            // A new row gets 0 in the NOT NULL int columns; an existing one is left to the UPDATE.
            db.execSQL("INSERT OR IGNORE INTO vocabularies (id, IMAGE, EN_US, EN_US_TYPE, EN_US_PR, EN_US_AUDIO,"
                    + " EN_US_MEAN, EN_US_EX, STATUS, \"LIKE\", LIKED, LEARNED, REPORTED, SYNC, NUMB_VOTE, IS_PRO,"
                    + " UPDATED) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, 0, 0, 0, 0, 0, 0, 0, ?)",
                    new Object[]{id, img, en, type, pr, sound, mean, ex, state, updatedMs});
            db.execSQL("UPDATE vocabularies SET IMAGE = ?, EN_US = ?, EN_US_MEAN = ?, EN_US_EX = ?, STATUS = ?,"
                    + " UPDATED = ?, EN_US_AUDIO = ?, EN_US_TYPE = ?, EN_US_PR = ? WHERE id = ?",
                    new Object[]{img, en, mean, ex, state, updatedMs, sound, type, pr, id});
            db.execSQL("INSERT INTO cat_voc (CAT_ID, VOC_ID) SELECT ?, ?"
                    + " WHERE NOT EXISTS (SELECT 1 FROM cat_voc WHERE CAT_ID = ? AND VOC_ID = ?)",
                    new Object[]{catId, id, catId, id});
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
