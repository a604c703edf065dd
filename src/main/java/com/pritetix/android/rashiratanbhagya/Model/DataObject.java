package com.pritetix.android.rashiratanbhagya.Model;

/**
 * One page of the zoom pager. imageId is the full image URL; description is kept with it.
 */
public class DataObject {
    private String imageId, description;

    public DataObject(String imageId, String description) {
        this.imageId = imageId;
        this.description = description;
    }

    public String getImageId() {
        return imageId;
    }
}
