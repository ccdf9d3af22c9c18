package com.peltenor.english.vocabulary.model;

/**
 * A category entry with a picture name.
 */
public class TypeData {
    private String img;

    public TypeData(String img) {
        this.img = img;
    }

    public String getImg() {
        return img;
    }
}
