package com.pritetix.android.rashiratanbhagya.Model;

/**
 * One page of the zoom pager. imageId is the full image URL; the description that Zoom_Image
 * passes is not read.
 */
public class DataObject {
    private String imageId;

    public DataObject(String imageId, String description) {
        this.imageId = imageId;
    }

    public String getImageId() {
        return imageId;
    }
}
