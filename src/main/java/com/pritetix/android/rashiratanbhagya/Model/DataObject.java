package com.pritetix.android.rashiratanbhagya.Model;

/**
 * One page of the zoom pager: the full image URL. The description that Zoom_Image passes is not
 * read.
 */
public class DataObject {
    private String imageUrl;

    public DataObject(String imageUrl, String description) {
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
