/*
 * Maps PicVocCatVoc objects to rows of the three-column cat_voc link table for greenDAO.
 * createTable defines the columns in the order that the Properties ordinals, bindValues indexes
 * and readEntity offsets follow, so all four must change together. On insert, bindValues fills the
 * statement and updateKeyAfterInsert writes the new rowid back into the entity. Reads go the other
 * way, building or refilling an entity from a cursor at a given offset.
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
 * DAO for table "cat_voc".
 * The joins in PicVocVocDao and VocDatabaseHelper find this DAO through the session, so it must be
 * registered there.
*/
public class PicVocCatVocDao extends AbstractDao<PicVocCatVoc, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name itself, so changing this constant
     * alone does not rename the table.
     */
    public static final String TABLENAME = "cat_voc";

    /**
     * Properties of entity PicVocCatVoc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /** Ordinal = column position in createTable = bind index - 1 = cursor offset in readEntity. */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Cat_id = new Property(1, long.class, "cat_id", false, "CAT_ID");
        public final static Property Voc_id = new Property(2, long.class, "voc_id", false, "VOC_ID");
    }


    public PicVocCatVocDao(DaoConfig config) {
        super(config);
    }
    
    public PicVocCatVocDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // LessonDataSource.createDatabase passes true so an existing table keeps its rows;
        // DaoMaster.OpenHelper.onCreate passes false on a fresh database.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // INTEGER PRIMARY KEY makes id the SQLite rowid, so a row inserted without an id gets the
        // next one. The table has no unique pair constraint, which is why
        // LessonDataSource.updateVoc guards its insert with NOT EXISTS.
        db.execSQL("CREATE TABLE " + constraint + "\"cat_voc\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CAT_ID\" INTEGER NOT NULL ," + // 1: cat_id
                "\"VOC_ID\" INTEGER NOT NULL );"); // 2: voc_id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"cat_voc\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PicVocCatVoc entity) {
        // The statement is reused, so without clearing, a null id would keep the previous entity's
        // id at index 1.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving index 1 unbound inserts NULL, and SQLite then assigns the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCat_id());
        stmt.bindLong(3, entity.getVoc_id());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PicVocCatVoc entity) {
        // Must stay identical to the DatabaseStatement overload.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getCat_id());
        stmt.bindLong(3, entity.getVoc_id());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PicVocCatVoc readEntity(Cursor cursor, int offset) {
        // The offset is where this table's columns start in the cursor: 0 for a plain query,
        // further right when they follow another table's columns in a join.
        PicVocCatVoc entity = new PicVocCatVoc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // cat_id
            cursor.getLong(offset + 2) // voc_id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PicVocCatVoc entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCat_id(cursor.getLong(offset + 1));
        entity.setVoc_id(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PicVocCatVoc entity, long rowId) {
        // For example, an entity with a null id that is inserted as row 7 now returns 7 from
        // getId().
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PicVocCatVoc entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PicVocCatVoc entity) {
        // A false result makes greenDAO treat the entity as not yet stored.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
