package com.pritetix.android.rashiratanbhagya.Model;

/**
 * Holds the image name of one home slider entry.
 */
public class Slider_Item {
    private String image;

    public Slider_Item() {
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
