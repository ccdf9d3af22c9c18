/*
 * Maps PicVocCat objects to and from the categories table for greenDAO. createTable and dropTable
 * manage the schema. The two bindValues overloads write an entity's fields into positions 1 to 7
 * of a statement, and readKey and the two readEntity forms read the same seven columns back
 * starting at a given cursor offset. The column order is shared by the Properties ordinals, the
 * CREATE statement, the bind indexes and the cursor offsets, so any added or moved column must
 * change all four together. After an insert, updateKeyAfterInsert copies the new rowid into the
 * entity.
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
 * DAO for table "categories".
*/
public class PicVocCatDao extends AbstractDao<PicVocCat, Long> {

    /**
     * Quoted in the SQL below. LessonDataSource also writes this table directly by this name.
     */
    public static final String TABLENAME = "categories";

    /**
     * Properties of entity PicVocCat.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /** Ordinal = column position in createTable = bind index - 1 = cursor offset in readEntity. */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property Intro_img = new Property(2, String.class, "intro_img", false, "INTRO_IMG");
        public final static Property Status = new Property(3, int.class, "status", false, "STATUS");
        public final static Property Lft = new Property(4, int.class, "lft", false, "LFT");
        public final static Property Parent_id = new Property(5, long.class, "parent_id", false, "PARENT_ID");
        public final static Property Description = new Property(6, String.class, "description", false, "DESCRIPTION");
    }


    /**
     * Builds the DAO without a session; DaoSession uses the two-argument form.
     */
    public PicVocCatDao(DaoConfig config) {
        super(config);
    }
    
    public PicVocCatDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // DaoMaster.createAllTables passes true when called from LessonDataSource.createDatabase,
        // which keeps existing rows, and false when called from OpenHelper.onCreate on a new
        // database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id as INTEGER PRIMARY KEY is SQLite's rowid, which is why an insert with no id gets a
        // fresh number. The three NOT NULL columns are the three primitive fields.
        db.execSQL("CREATE TABLE " + constraint + "\"categories\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TITLE\" TEXT," + // 1: title
                "\"INTRO_IMG\" TEXT," + // 2: intro_img
                "\"STATUS\" INTEGER NOT NULL ," + // 3: status
                "\"LFT\" INTEGER NOT NULL ," + // 4: lft
                "\"PARENT_ID\" INTEGER NOT NULL ," + // 5: parent_id
                "\"DESCRIPTION\" TEXT);"); // 6: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"categories\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PicVocCat entity) {
        // Statements are reused, so bindings are cleared first. Otherwise a null field would keep
        // the previous entity's value instead of being written as NULL.
        stmt.clearBindings();
 
        // A null id leaves the key unbound, so SQLite assigns the rowid on insert.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String intro_img = entity.getIntro_img();
        if (intro_img != null) {
            stmt.bindString(3, intro_img);
        }
        // The primitives are always bound, so a fresh entity writes 0 to each NOT NULL column.
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getLft());
        stmt.bindLong(6, entity.getParent_id());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
    }

    /**
     * Uses the same indexes as the other overload; for example, description is index 7 in both,
     * which is its ordinal 6 plus 1.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PicVocCat entity) {
        // Must stay identical to the DatabaseStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String intro_img = entity.getIntro_img();
        if (intro_img != null) {
            stmt.bindString(3, intro_img);
        }
        stmt.bindLong(4, entity.getStatus());
        stmt.bindLong(5, entity.getLft());
        stmt.bindLong(6, entity.getParent_id());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(7, description);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key at the offset, giving null when the column is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PicVocCat readEntity(Cursor cursor, int offset) {
        // The offset is nonzero when these columns follow another table's in a joined row; for
        // example, offset 5 puts title at column 6.
        PicVocCat entity = new PicVocCat( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // intro_img
            cursor.getInt(offset + 3), // status
            cursor.getInt(offset + 4), // lft
            cursor.getLong(offset + 5), // parent_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // description
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PicVocCat entity, int offset) {
        // Refills an existing object in place. Nullable columns are checked with isNull first; the
        // NOT NULL columns are read directly.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIntro_img(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStatus(cursor.getInt(offset + 3));
        entity.setLft(cursor.getInt(offset + 4));
        entity.setParent_id(cursor.getLong(offset + 5));
        entity.setDescription(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PicVocCat entity, long rowId) {
        // The rowid that SQLite gave the insert becomes the id, so a new entity gains its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PicVocCat entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PicVocCat entity) {
        // False for an entity that was never inserted and never given an id.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets greenDAO run update and refresh on these entities.
        return true;
    }
    
}
