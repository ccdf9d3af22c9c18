/*
 * Builds a session from the DaoMaster's per-DAO configs. For each of the four entities, it clones
 * the config, gives the clone an identity scope of the requested type, creates the DAO over it and
 * registers that DAO under its entity class. All four DAOs share the session's Database. Callers
 * get DAOs through the getters, and clear empties all four caches at once.
 */
package com.peltenor.english.vocabulary.entities;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Holds one DAO per entity, all over the same database.
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig picVocVocDaoConfig;
    private final DaoConfig picVocCatDaoConfig;
    private final DaoConfig picVocCatVocDaoConfig;
    private final DaoConfig picVocMeanDaoConfig;

    private final PicVocVocDao picVocVocDao;
    private final PicVocCatDao picVocCatDao;
    private final PicVocCatVocDao picVocCatVocDao;
    private final PicVocMeanDao picVocMeanDao;

    /**
     * daoConfigMap must hold a config for each of the four DAO classes, because every get is
     * followed directly by clone.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Each session clones the master's configs, so its identity scopes are its own.
        picVocVocDaoConfig = daoConfigMap.get(PicVocVocDao.class).clone();
        // With IdentityScopeType.Session, loading the same key again returns the cached object;
        // with None, nothing is cached.
        picVocVocDaoConfig.initIdentityScope(type);

        picVocCatDaoConfig = daoConfigMap.get(PicVocCatDao.class).clone();
        picVocCatDaoConfig.initIdentityScope(type);

        picVocCatVocDaoConfig = daoConfigMap.get(PicVocCatVocDao.class).clone();
        picVocCatVocDaoConfig.initIdentityScope(type);

        picVocMeanDaoConfig = daoConfigMap.get(PicVocMeanDao.class).clone();
        picVocMeanDaoConfig.initIdentityScope(type);

        // Each DAO also receives this session, so work it does can reach the other registered
        // DAOs.
        picVocVocDao = new PicVocVocDao(picVocVocDaoConfig, this);
        picVocCatDao = new PicVocCatDao(picVocCatDaoConfig, this);
        picVocCatVocDao = new PicVocCatVocDao(picVocCatVocDaoConfig, this);
        picVocMeanDao = new PicVocMeanDao(picVocMeanDaoConfig, this);

        // Registered by entity class: session.update(entity) and QueryBuilder.join look them up here.
        registerDao(PicVocVoc.class, picVocVocDao);
        registerDao(PicVocCat.class, picVocCatDao);
        registerDao(PicVocCatVoc.class, picVocCatVocDao);
        registerDao(PicVocMean.class, picVocMeanDao);
    }
    
    /** Forgets every cached entity, so the next load reads the rows again. */
    public void clear() {
        // Only the cached objects are dropped; the database rows stay as they are, and objects
        // already handed out are not changed.
        picVocVocDaoConfig.clearIdentityScope();
        picVocCatDaoConfig.clearIdentityScope();
        picVocCatVocDaoConfig.clearIdentityScope();
        picVocMeanDaoConfig.clearIdentityScope();
    }

    public PicVocVocDao getPicVocVocDao() {
        return picVocVocDao;
    }

    public PicVocCatDao getPicVocCatDao() {
        return picVocCatDao;
    }

    public PicVocCatVocDao getPicVocCatVocDao() {
        return picVocCatVocDao;
    }

    public PicVocMeanDao getPicVocMeanDao() {
        return picVocMeanDao;
    }

}
