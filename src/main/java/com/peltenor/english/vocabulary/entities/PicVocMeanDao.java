/*
 * Maps PicVocMean objects to rows of a per-word meanings table and back, for greenDAO's
 * AbstractDao. Properties, createTable, both bindValues overloads and both readEntity methods
 * share one column order (_id, WORD_ID, LANG, MEAN), so a column change has to be made in all of
 * them together. The base class calls bindValues before an insert or update and reads rows through
 * readEntity and readKey. After an insert it passes the new rowid to updateKeyAfterInsert, which
 * writes it back into the entity.
 */
package com.peltenor.english.vocabulary.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "PIC_VOC_MEAN".
*/
public class PicVocMeanDao extends AbstractDao<PicVocMean, Long> {

    public static final String TABLENAME = "PIC_VOC_MEAN";

    /**
     * Properties of entity PicVocMean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /** Ordinal = column position in createTable = bind index - 1 = cursor offset in readEntity. */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * WORD_ID is NOT NULL and a primitive long, so it is always bound and read without a null
         * check; LANG and MEAN may be NULL.
         */
        public final static Property WordId = new Property(1, long.class, "wordId", false, "WORD_ID");
        public final static Property Lang = new Property(2, String.class, "lang", false, "LANG");
        public final static Property Mean = new Property(3, String.class, "mean", false, "MEAN");
    }


    /**
     * PicVocMean keeps no session, so this DAO works the same with either constructor.
     */
    public PicVocMeanDao(DaoConfig config) {
        super(config);
    }
    
    public PicVocMeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // MyApp calls this with true on every start.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT stops SQLite from reusing the _id of a deleted meaning for a new row.
        db.execSQL("CREATE TABLE " + constraint + "\"PIC_VOC_MEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"WORD_ID\" INTEGER NOT NULL ," + // 1: wordId
                "\"LANG\" TEXT," + // 2: lang
                "\"MEAN\" TEXT);"); // 3: mean
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PIC_VOC_MEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PicVocMean entity) {
        // greenDAO reuses statements between entities, so clearing first turns any field skipped
        // below into NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        // A null id leaves the key unbound, so insertOrReplace of a new meaning gets a fresh _id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // An entity whose wordId was never set stores 0.
        stmt.bindLong(2, entity.getWordId());
 
        // A null lang or mean is left unbound and so is stored as NULL.
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(3, lang);
        }
 
        String mean = entity.getMean();
        if (mean != null) {
            stmt.bindString(4, mean);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PicVocMean entity) {
        // Must stay identical to the DatabaseStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getWordId());
 
        String lang = entity.getLang();
        if (lang != null) {
            stmt.bindString(3, lang);
        }
 
        String mean = entity.getMean();
        if (mean != null) {
            stmt.bindString(4, mean);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor; it is non-zero when other
        // columns come first.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PicVocMean readEntity(Cursor cursor, int offset) {
        PicVocMean entity = new PicVocMean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // wordId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // lang
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // mean
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PicVocMean entity, int offset) {
        // Overwrites every field of an existing object, so an entity already held in memory can be
        // refreshed in place.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setWordId(cursor.getLong(offset + 1));
        entity.setLang(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMean(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PicVocMean entity, long rowId) {
        // For a table with an INTEGER PRIMARY KEY, the rowid is that key, so it becomes the
        // entity's _id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PicVocMean entity) {
        // Null-safe, unlike hasKey, which needs a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PicVocMean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets the base class run update calls for this entity type.
        return true;
    }
    
}
