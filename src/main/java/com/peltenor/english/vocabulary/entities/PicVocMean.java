package com.peltenor.english.vocabulary.entities;

/**
 * Entity mapped to table "PIC_VOC_MEAN": the meaning a user saved for a word.
 */
public class PicVocMean {
    private Long id;
    private long wordId;
    private String lang;
    private String mean;

    public PicVocMean() {
    }

    /** Arguments in column order, as PicVocMeanDao.readEntity passes them. */
    public PicVocMean(Long id, long wordId, String lang, String mean) {
        this.id = id;
        this.wordId = wordId;
        this.lang = lang;
        this.mean = mean;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /** vocabularies.id */
    public long getWordId() {
        return wordId;
    }

    public void setWordId(long wordId) {
        this.wordId = wordId;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }
}
