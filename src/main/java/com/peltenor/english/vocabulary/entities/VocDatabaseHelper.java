/*
 * Loads the vocabularies with status 1 for one category in random order and caches the first list
 * loaded. getPublishedVocs fills that cache through _queryPicVocCat_Vocs, which builds one join
 * query on demand and rebinds its parameters on each call.
 */
package com.peltenor.english.vocabulary.entities;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Loads the vocabularies of one category.
 */
public class VocDatabaseHelper {
    private Long catId = 0L;
    private org.greenrobot.greendao.query.Query<PicVocVoc> picVocCat_VocsQuery;
    private List<PicVocVoc> vocs;

    public VocDatabaseHelper(DaoSession daoSession, Long catId) {
        this.daoSession = daoSession;
        this.catId = catId;
    }

    DaoSession daoSession;

    public List<PicVocVoc> _queryPicVocCat_Vocs(Long cat_id) {
        synchronized (this) {
            if (picVocCat_VocsQuery == null) {
                // Parameters follow the order their conditions were added: status at index 0, then
                // the join's category id at index 1, matching the setParameter calls below.
                QueryBuilder<PicVocVoc> queryBuilder = daoSession.getPicVocVocDao().queryBuilder().where(PicVocVocDao.Properties.Status.eq(1));
                queryBuilder.join(PicVocCatVoc.class, PicVocCatVocDao.Properties.Voc_id)
                    .where(PicVocCatVocDao.Properties.Cat_id.eq(cat_id));
                // RANDOM() shuffles the rows on each query.
                queryBuilder.orderRaw("RANDOM()");
                picVocCat_VocsQuery = queryBuilder.build();
            }
        }
        org.greenrobot.greendao.query.Query<PicVocVoc> query = picVocCat_VocsQuery.forCurrentThread();
        query.setParameter(0, 1);
        query.setParameter(1, cat_id);
        return query.list();
    }

    /**
     * @return Only get the published Vocabularies.
     */
    public List<PicVocVoc> getPublishedVocs() {
        if (vocs == null) {
            if (this.daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }

            List<PicVocVoc> vocList = _queryPicVocCat_Vocs(catId);
            synchronized (this) {
                // Rechecked under the lock so that when two threads load at once, the first list
                // stored is kept and both return it.
                if (vocs == null) {
                    vocs = vocList;
                }
            }
        }
        return vocs;
    }
}
