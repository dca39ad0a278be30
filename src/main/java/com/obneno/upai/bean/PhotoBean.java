/*
 * Mutable holder of photo options with plain getters and setters. source_type, image_editing,
 * ismultiselect and max_number are kept as Strings, so callers parse any numeric or yes/no meaning
 * themselves. tag is the only int field and reads 0 until set.
 */
package com.obneno.upai.bean;

public class PhotoBean {

    private String source_type;
    private String image_editing;
    private String ismultiselect;
    /**
     * Text, not a number: a caller limiting a selection must parse it and handle null.
     */
    private String max_number;
    private int tag;

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public String getImage_editing() {
        return image_editing;
    }

    public void setImage_editing(String image_editing) {
        this.image_editing = image_editing;
    }

    public String getIsmultiselect() {
        return ismultiselect;
    }

    public void setIsmultiselect(String ismultiselect) {
        this.ismultiselect = ismultiselect;
    }

    public String getMax_number() {
        return max_number;
    }

    public void setMax_number(String max_number) {
        this.max_number = max_number;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }
}
