package com.peltenor.english.vocabulary.entities;

/**
 * Entity mapped to table "cat_voc": links one vocabulary to one category.
 */
public class PicVocCatVoc {
    private Long id;
    private long cat_id;
    private long voc_id;

    public PicVocCatVoc() {
    }

    /** Arguments in column order, as PicVocCatVocDao.readEntity passes them. */
    public PicVocCatVoc(Long id, long cat_id, long voc_id) {
        this.id = id;
        this.cat_id = cat_id;
        this.voc_id = voc_id;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** categories.id */
    public long getCat_id() {
        return cat_id;
    }

    public void setCat_id(long cat_id) {
        this.cat_id = cat_id;
    }

    /** vocabularies.id */
    public long getVoc_id() {
        return voc_id;
    }

    public void setVoc_id(long voc_id) {
        this.voc_id = voc_id;
    }
}
