/*
 * Maps PicVocVoc entities to and from rows of the vocabularies table for greenDAO. The Properties
 * ordinals, the column order in createTable, the 1-based bind positions in both bindValues
 * overloads and the 0-based cursor offsets in readKey and readEntity all describe the same 21
 * columns in the same order. A column that is added or moved must therefore change all of them
 * together. greenDAO calls bindValues when writing, readEntity when loading, and
 * updateKeyAfterInsert after an insert to copy the generated row id back. _queryPicVocCat_Vocs
 * lists the vocabularies linked to a category through PicVocCatVoc, compiling its query once and
 * caching it in this DAO.
 */
package com.peltenor.english.vocabulary.entities;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import java.util.Date;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "vocabularies".
*/
public class PicVocVocDao extends AbstractDao<PicVocVoc, Long> {

    /**
     * Table name for this DAO; the SQL strings in createTable and dropTable spell it out
     * literally, so a rename must touch them too.
     */
    public static final String TABLENAME = "vocabularies";

    /**
     * Properties of entity PicVocVoc.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal equals the column's position in createTable, its bind position minus one
         * and its cursor offset; for example Status is ordinal 10, bound at 11 and read at offset
         * + 10. Only this key column is named in lower case, matching the DDL.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "id");
        public final static Property Image = new Property(1, String.class, "image", false, "IMAGE");
        public final static Property En_us = new Property(2, String.class, "en_us", false, "EN_US");
        public final static Property En_us_type = new Property(3, String.class, "en_us_type", false, "EN_US_TYPE");
        public final static Property En_us_pr = new Property(4, String.class, "en_us_pr", false, "EN_US_PR");
        public final static Property En_us_audio = new Property(5, String.class, "en_us_audio", false, "EN_US_AUDIO");
        public final static Property En_us_mean = new Property(6, String.class, "en_us_mean", false, "EN_US_MEAN");
        public final static Property En_us_ex = new Property(7, String.class, "en_us_ex", false, "EN_US_EX");
        public final static Property En_uk_pr = new Property(8, String.class, "en_uk_pr", false, "EN_UK_PR");
        public final static Property En_uk_audio = new Property(9, String.class, "en_uk_audio", false, "EN_UK_AUDIO");
        public final static Property Status = new Property(10, int.class, "status", false, "STATUS");
        public final static Property Like = new Property(11, int.class, "like", false, "LIKE");
        public final static Property Liked = new Property(12, int.class, "liked", false, "LIKED");
        public final static Property Learned = new Property(13, int.class, "learned", false, "LEARNED");
        public final static Property Reported = new Property(14, int.class, "reported", false, "REPORTED");
        public final static Property Sync = new Property(15, int.class, "sync", false, "SYNC");
        public final static Property Numb_vote = new Property(16, int.class, "numb_vote", false, "NUMB_VOTE");
        /**
         * Stored in an INTEGER column because SQLite has no boolean type; see the 1/0 mapping in
         * bindValues.
         */
        public final static Property Is_pro = new Property(17, boolean.class, "is_pro", false, "IS_PRO");
        public final static Property Note = new Property(18, String.class, "note", false, "NOTE");
        public final static Property More_images = new Property(19, String.class, "more_images", false, "MORE_IMAGES");
        /**
         * Kept as epoch milliseconds in an INTEGER column.
         */
        public final static Property Updated = new Property(20, Date.class, "updated", false, "UPDATED");
    }

    /**
     * Compiled once by _queryPicVocCat_Vocs and reused on later calls; creation is guarded by
     * synchronizing on this DAO.
     */
    private Query<PicVocVoc> picVocCat_VocsQuery;
    /**
     * Set only by the two-argument constructor; attachEntity passes it to each entity, so entities
     * get null when the one-argument constructor was used.
     */
    private DaoSession daoSession;


    public PicVocVocDao(DaoConfig config) {
        super(config);
    }
    
    public PicVocVocDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists the statement becomes CREATE TABLE IF NOT EXISTS, so running it against
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY, so SQLite uses it as the row id and fills it when an insert
        // leaves it unbound. EN_US and every int or boolean column are NOT NULL; the other text
        // columns and UPDATED may be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"vocabularies\" (" + //
                "\"id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"IMAGE\" TEXT," + // 1: image
                "\"EN_US\" TEXT NOT NULL ," + // 2: en_us
                "\"EN_US_TYPE\" TEXT," + // 3: en_us_type
                "\"EN_US_PR\" TEXT," + // 4: en_us_pr
                "\"EN_US_AUDIO\" TEXT," + // 5: en_us_audio
                "\"EN_US_MEAN\" TEXT," + // 6: en_us_mean
                "\"EN_US_EX\" TEXT," + // 7: en_us_ex
                "\"EN_UK_PR\" TEXT," + // 8: en_uk_pr
                "\"EN_UK_AUDIO\" TEXT," + // 9: en_uk_audio
                "\"STATUS\" INTEGER NOT NULL ," + // 10: status
                "\"LIKE\" INTEGER NOT NULL ," + // 11: like
                "\"LIKED\" INTEGER NOT NULL ," + // 12: liked
                "\"LEARNED\" INTEGER NOT NULL ," + // 13: learned
                "\"REPORTED\" INTEGER NOT NULL ," + // 14: reported
                "\"SYNC\" INTEGER NOT NULL ," + // 15: sync
                "\"NUMB_VOTE\" INTEGER NOT NULL ," + // 16: numb_vote
                "\"IS_PRO\" INTEGER NOT NULL ," + // 17: is_pro
                "\"NOTE\" TEXT," + // 18: note
                "\"MORE_IMAGES\" TEXT," + // 19: more_images
                "\"UPDATED\" INTEGER);"); // 20: updated
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, SQLite fails when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"vocabularies\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PicVocVoc entity) {
        // Prepared statements are reused, so old bindings are cleared first; a null field then
        // leaves its parameter NULL instead of carrying the previous entity's value.
        stmt.clearBindings();
 
        // A null id stays unbound (NULL), letting SQLite assign the key on insert;
        // updateKeyAfterInsert then copies it into the entity.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(2, image);
        }
        // EN_US is NOT NULL in the schema, so it is bound without a null check and the entity must
        // carry a value.
        stmt.bindString(3, entity.getEn_us());
 
        String en_us_type = entity.getEn_us_type();
        if (en_us_type != null) {
            stmt.bindString(4, en_us_type);
        }
 
        String en_us_pr = entity.getEn_us_pr();
        if (en_us_pr != null) {
            stmt.bindString(5, en_us_pr);
        }
 
        String en_us_audio = entity.getEn_us_audio();
        if (en_us_audio != null) {
            stmt.bindString(6, en_us_audio);
        }
 
        String en_us_mean = entity.getEn_us_mean();
        if (en_us_mean != null) {
            stmt.bindString(7, en_us_mean);
        }
 
        String en_us_ex = entity.getEn_us_ex();
        if (en_us_ex != null) {
            stmt.bindString(8, en_us_ex);
        }
 
        String en_uk_pr = entity.getEn_uk_pr();
        if (en_uk_pr != null) {
            stmt.bindString(9, en_uk_pr);
        }
 
        String en_uk_audio = entity.getEn_uk_audio();
        if (en_uk_audio != null) {
            stmt.bindString(10, en_uk_audio);
        }
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getLike());
        stmt.bindLong(13, entity.getLiked());
        stmt.bindLong(14, entity.getLearned());
        stmt.bindLong(15, entity.getReported());
        stmt.bindLong(16, entity.getSync());
        stmt.bindLong(17, entity.getNumb_vote());
        // Booleans map to 1 or 0; readEntity reverses this with getShort != 0, so true is stored
        // as 1 and read back as true.
        stmt.bindLong(18, entity.getIs_pro() ? 1L: 0L);
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(19, note);
        }
 
        String more_images = entity.getMore_images();
        if (more_images != null) {
            stmt.bindString(20, more_images);
        }
 
        Date updated = entity.getUpdated();
        if (updated != null) {
            // Stored as milliseconds since the epoch; readEntity rebuilds the Date with new
            // Date(long).
            stmt.bindLong(21, updated.getTime());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PicVocVoc entity) {
        // Same bindings as the DatabaseStatement overload but for a raw Android SQLiteStatement;
        // the two bodies must be kept identical.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(2, image);
        }
        stmt.bindString(3, entity.getEn_us());
 
        String en_us_type = entity.getEn_us_type();
        if (en_us_type != null) {
            stmt.bindString(4, en_us_type);
        }
 
        String en_us_pr = entity.getEn_us_pr();
        if (en_us_pr != null) {
            stmt.bindString(5, en_us_pr);
        }
 
        String en_us_audio = entity.getEn_us_audio();
        if (en_us_audio != null) {
            stmt.bindString(6, en_us_audio);
        }
 
        String en_us_mean = entity.getEn_us_mean();
        if (en_us_mean != null) {
            stmt.bindString(7, en_us_mean);
        }
 
        String en_us_ex = entity.getEn_us_ex();
        if (en_us_ex != null) {
            stmt.bindString(8, en_us_ex);
        }
 
        String en_uk_pr = entity.getEn_uk_pr();
        if (en_uk_pr != null) {
            stmt.bindString(9, en_uk_pr);
        }
 
        String en_uk_audio = entity.getEn_uk_audio();
        if (en_uk_audio != null) {
            stmt.bindString(10, en_uk_audio);
        }
        stmt.bindLong(11, entity.getStatus());
        stmt.bindLong(12, entity.getLike());
        stmt.bindLong(13, entity.getLiked());
        stmt.bindLong(14, entity.getLearned());
        stmt.bindLong(15, entity.getReported());
        stmt.bindLong(16, entity.getSync());
        stmt.bindLong(17, entity.getNumb_vote());
        stmt.bindLong(18, entity.getIs_pro() ? 1L: 0L);
 
        String note = entity.getNote();
        if (note != null) {
            stmt.bindString(19, note);
        }
 
        String more_images = entity.getMore_images();
        if (more_images != null) {
            stmt.bindString(20, more_images);
        }
 
        Date updated = entity.getUpdated();
        if (updated != null) {
            stmt.bindLong(21, updated.getTime());
        }
    }

    @Override
    protected final void attachEntity(PicVocVoc entity) {
        super.attachEntity(entity);
        // Hands the entity the session this DAO was built with, after the base class's own attach
        // step.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 relative to offset; a NULL id gives null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PicVocVoc readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, so the same code reads a
        // plain select (offset 0) or a join where these columns come later. EN_US and the int
        // columns are read without null checks because the schema declares them NOT NULL.
        PicVocVoc entity = new PicVocVoc( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // image
            cursor.getString(offset + 2), // en_us
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // en_us_type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // en_us_pr
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // en_us_audio
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // en_us_mean
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // en_us_ex
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // en_uk_pr
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // en_uk_audio
            cursor.getInt(offset + 10), // status
            cursor.getInt(offset + 11), // like
            cursor.getInt(offset + 12), // liked
            cursor.getInt(offset + 13), // learned
            cursor.getInt(offset + 14), // reported
            cursor.getInt(offset + 15), // sync
            cursor.getInt(offset + 16), // numb_vote
            cursor.getShort(offset + 17) != 0, // is_pro
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // note
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // more_images
            cursor.isNull(offset + 20) ? null : new Date(cursor.getLong(offset + 20)) // updated
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PicVocVoc entity, int offset) {
        // Refills an existing instance in place, using the same column mapping as the
        // constructor-based readEntity; the two must stay in step.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setImage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEn_us(cursor.getString(offset + 2));
        entity.setEn_us_type(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setEn_us_pr(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setEn_us_audio(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEn_us_mean(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEn_us_ex(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEn_uk_pr(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEn_uk_audio(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setStatus(cursor.getInt(offset + 10));
        entity.setLike(cursor.getInt(offset + 11));
        entity.setLiked(cursor.getInt(offset + 12));
        entity.setLearned(cursor.getInt(offset + 13));
        entity.setReported(cursor.getInt(offset + 14));
        entity.setSync(cursor.getInt(offset + 15));
        entity.setNumb_vote(cursor.getInt(offset + 16));
        entity.setIs_pro(cursor.getShort(offset + 17) != 0);
        entity.setNote(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMore_images(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setUpdated(cursor.isNull(offset + 20) ? null : new Date(cursor.getLong(offset + 20)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PicVocVoc entity, long rowId) {
        // rowId is the id SQLite produced for the insert; writing it back lets later updates or
        // deletes of this entity find its row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PicVocVoc entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PicVocVoc entity) {
        // A new entity whose id is still null has no key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO run updates on these entities.
        return true;
    }

    public List<PicVocVoc> _queryPicVocCat_Vocs(Long cat_id) {
        // Synchronizing on the DAO means only one thread builds and stores the shared query.
        synchronized (this) {
            if (picVocCat_VocsQuery == null) {
                QueryBuilder<PicVocVoc> queryBuilder = queryBuilder();
                // Joins PicVocCatVoc on its Voc_id against this table's key and filters the joined
                // rows by category; the cat_id from the first call only seeds the query, since
                // every call rebinds it below.
                queryBuilder.join(PicVocCatVoc.class, PicVocCatVocDao.Properties.Voc_id)
                    .where(PicVocCatVocDao.Properties.Cat_id.eq(cat_id));
                // T is this table's alias in the generated SQL; rows come back by NUMB_VOTE
                // descending, so votes 2, 9, 5 return as 9, 5, 2.
                queryBuilder.orderRaw("T.'NUMB_VOTE' DESC");
                picVocCat_VocsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter does not
        // disturb other threads using the cached query.
        Query<PicVocVoc> query = picVocCat_VocsQuery.forCurrentThread();
        // The category filter is the query's only parameter, at index 0.
        query.setParameter(0, cat_id);
        return query.list();
    }

}
