/*
 * Plain data holder for one vocabulary word: its id, English text, meaning, example, word type,
 * pronunciation, and image and audio names, plus per-word vote, like, sync and state values. Each
 * field is read and written through its own getter and setter. `toString` yields the English word,
 * so any list that renders items as text shows the word itself.
 */
package com.peltenor.english.vocabulary.model;

public class Voc {
    private long id;
    /**
     * All six strings start as null until set, so callers must handle null when a word arrives
     * without one of them.
     */
    private String image, en, example, mean, type, pronunciation;
    private String audio;
    /**
     * Starts as an empty string rather than null, so string use of the update stamp works before
     * any sync sets it.
     */
    private String updated = "";
    private int vote = 0;
    private int is_voted = 0;
    private int state = 0;
    private boolean is_vote_updated = false;
    private int numb_like = 0;
    private boolean is_sync = false;
    private boolean like = false;
    private String note = "alex";

    public void setImage(String image) {
        this.image = image;
    }

    public String getImage() {
        return image;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getEn() {
        return en;
    }

    /**
     * Returns `en` unchanged, which is null when no English text has been set.
     */
    @Override
    public String toString() {
        return en;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setExample(String example) {
        this.example = example;
    }

    public String getExample() {
        return example;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }

    public String getMean() {
        return mean;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public void setPronunciation(String pronunciation) {
        this.pronunciation = pronunciation;
    }

    public String getPronunciation() {
        return pronunciation;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudio() {
        return audio;
    }

    public void setUpdated(String updated) {
        this.updated = updated;
    }

    public String getUpdated() {
        return updated;
    }

    public void setVote(int vote) {
        this.vote = vote;
    }

    public int getVote() {
        return vote;
    }

    public void setIs_voted(int is_voted) {
        this.is_voted = is_voted;
    }

    public int getIs_voted() {
        return is_voted;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    /**
     * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws a
     * NullPointerException.
     */
    public void setIs_vote_updated(Boolean is_vote_updated) {
        this.is_vote_updated = is_vote_updated;
    }

    public boolean getIs_vote_updated() {
        return is_vote_updated;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public boolean getLike() {
        return like;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getNote() {
        return note;
    }

    /**
     * Maps an int flag to the boolean field: exactly 1 gives true, and any other value gives
     * false, for example 0, 2 or -1.
     */
    public void setIsSync(int sync) {
        if (sync == 1) {
            this.is_sync = true;
        } else {
            this.is_sync = false;
        }
    }

    public boolean getIsSync() {
        return is_sync;
    }

    /**
     * Stores the count as given, with no check for negatives.
     */
    public void setNumbLike(int numb_like) {
        this.numb_like = numb_like;
    }

    public int getNumbLike() {
        return numb_like;
    }
}
