/*
 * Holds one row of the vocabularies table as plain fields: text columns (image, en_us and its
 * en_us_* companions, en_uk_pr, en_uk_audio, note, more_images), seven int columns, the is_pro
 * boolean and the updated Date. PicVocVocDao fills it through the all-argument constructor and,
 * when it attaches the entity, hands it a session through __setDaoSession. The two transient
 * fields keep that session and its DAO and are not written to the table. The getters and setters
 * only read and write fields and check nothing.
 */
package com.peltenor.english.vocabulary.entities;

import java.util.Date;

/**
 * Entity mapped to table "vocabularies".
 */
public class PicVocVoc {
    /**
     * A boxed Long, so unlike the primitive fields it can hold null.
     */
    private Long id;
    private String image;
    /**
     * The accessors document this field as not-null, but neither constructor checks it, and the
     * no-arg constructor leaves it null.
     */
    private String en_us;
    private String en_us_type;
    private String en_us_pr;
    private String en_us_audio;
    private String en_us_mean;
    private String en_us_ex;
    private String en_uk_pr;
    private String en_uk_audio;
    /**
     * These seven ints and is_pro cannot hold null; the no-arg constructor leaves them at 0 and
     * false.
     */
    private int status;
    private int like;
    private int liked;
    private int learned;
    private int reported;
    private int sync;
    private int numb_vote;
    private boolean is_pro;
    private String note;
    private String more_images;
    /**
     * The same Date object is stored and returned without copying, so changing it after setUpdated
     * or getUpdated also changes this entity.
     */
    private Date updated;

    /** Used to resolve relations. Null when the DAO was built without a session. */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PicVocVocDao myDao;

    /**
     * Every reference field stays null until its setter runs, including en_us, which has to be set
     * before a save.
     */
    public PicVocVoc() {
    }

    /** Arguments in column order, as PicVocVocDao.readEntity passes them. */
    public PicVocVoc(Long id, String image, String en_us, String en_us_type, String en_us_pr,
            String en_us_audio, String en_us_mean, String en_us_ex, String en_uk_pr, String en_uk_audio,
            int status, int like, int liked, int learned, int reported, int sync, int numb_vote,
            boolean is_pro, String note, String more_images, Date updated) {
        // Each argument is assigned unchanged. Swapping two parameters of the same type, such as
        // two Strings or two ints, would still compile and would put values in the wrong columns.
        this.id = id;
        this.image = image;
        this.en_us = en_us;
        this.en_us_type = en_us_type;
        this.en_us_pr = en_us_pr;
        this.en_us_audio = en_us_audio;
        this.en_us_mean = en_us_mean;
        this.en_us_ex = en_us_ex;
        this.en_uk_pr = en_uk_pr;
        this.en_uk_audio = en_uk_audio;
        this.status = status;
        this.like = like;
        this.liked = liked;
        this.learned = learned;
        this.reported = reported;
        this.sync = sync;
        this.numb_vote = numb_vote;
        this.is_pro = is_pro;
        this.note = note;
        this.more_images = more_images;
        this.updated = updated;
    }

    /** Called by internal mechanisms (PicVocVocDao.attachEntity), do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: both transient fields become null.
        this.daoSession = daoSession;
        // Active operations then use the DAO instance owned by this session.
        myDao = daoSession != null ? daoSession.getPicVocVocDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /** Not-null value. */
    public String getEn_us() {
        return en_us;
    }

    /** Not-null value; ensure this value is available before it is saved to the database. */
    public void setEn_us(String en_us) {
        this.en_us = en_us;
    }

    public String getEn_us_type() {
        return en_us_type;
    }

    public void setEn_us_type(String en_us_type) {
        this.en_us_type = en_us_type;
    }

    public String getEn_us_pr() {
        return en_us_pr;
    }

    public void setEn_us_pr(String en_us_pr) {
        this.en_us_pr = en_us_pr;
    }

    public String getEn_us_audio() {
        return en_us_audio;
    }

    public void setEn_us_audio(String en_us_audio) {
        this.en_us_audio = en_us_audio;
    }

    public String getEn_us_mean() {
        return en_us_mean;
    }

    public void setEn_us_mean(String en_us_mean) {
        this.en_us_mean = en_us_mean;
    }

    public String getEn_us_ex() {
        return en_us_ex;
    }

    public void setEn_us_ex(String en_us_ex) {
        this.en_us_ex = en_us_ex;
    }

    public String getEn_uk_pr() {
        return en_uk_pr;
    }

    public void setEn_uk_pr(String en_uk_pr) {
        this.en_uk_pr = en_uk_pr;
    }

    public String getEn_uk_audio() {
        return en_uk_audio;
    }

    public void setEn_uk_audio(String en_uk_audio) {
        this.en_uk_audio = en_uk_audio;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getLearned() {
        return learned;
    }

    public void setLearned(int learned) {
        this.learned = learned;
    }

    public int getReported() {
        return reported;
    }

    public void setReported(int reported) {
        this.reported = reported;
    }

    public int getSync() {
        return sync;
    }

    public void setSync(int sync) {
        this.sync = sync;
    }

    public int getNumb_vote() {
        return numb_vote;
    }

    public void setNumb_vote(int numb_vote) {
        this.numb_vote = numb_vote;
    }

    public boolean getIs_pro() {
        return is_pro;
    }

    public void setIs_pro(boolean is_pro) {
        this.is_pro = is_pro;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getMore_images() {
        return more_images;
    }

    public void setMore_images(String more_images) {
        this.more_images = more_images;
    }

    /** Stored as epoch milliseconds in UPDATED. */
    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}
