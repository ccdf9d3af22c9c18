/*
 * An entity holding one row of the categories table, which PicVocCatDao reads and writes through
 * the constructor, getters and setters. The id is a boxed Long so null can mean "not yet
 * inserted". status, lft and parent_id are primitives matching NOT NULL columns, so a new entity
 * holds 0 in each.
 */
package com.peltenor.english.vocabulary.entities;

/**
 * Entity mapped to table "categories".
 */
public class PicVocCat {
    /**
     * Null until the entity is inserted or given a key; the DAO then leaves the key unbound so
     * SQLite assigns one.
     */
    private Long id;
    private String title;
    private String intro_img;
    private int status;
    /**
     * LessonDataSource.updateCat inserts new categories with 0 here.
     */
    private int lft;
    /**
     * Set from the server's parent value by LessonDataSource.updateCat.
     */
    private long parent_id;
    private String description;

    /**
     * Leaves id null and every primitive at 0, ready to be filled with setters.
     */
    public PicVocCat() {
    }

    /** Arguments in column order, as PicVocCatDao.readEntity passes them. */
    public PicVocCat(Long id, String title, String intro_img, int status, int lft, long parent_id,
            String description) {
        this.id = id;
        this.title = title;
        this.intro_img = intro_img;
        this.status = status;
        this.lft = lft;
        this.parent_id = parent_id;
        this.description = description;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntro_img() {
        return intro_img;
    }

    public void setIntro_img(String intro_img) {
        this.intro_img = intro_img;
    }

    /** 1 = published; MainActivity lists only those. */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getLft() {
        return lft;
    }

    public void setLft(int lft) {
        this.lft = lft;
    }

    public long getParent_id() {
        return parent_id;
    }

    public void setParent_id(long parent_id) {
        this.parent_id = parent_id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
