package com.pritetix.android.rashiratanbhagya.Model;

/**
 * One sub-category: innerName = category_name, innerImage = category_image, inner_id =
 * category_id, type = more_sub_category ("Yes" when it has sub-categories of its own).
 */
public class InnerItem {
    private String innerName, innerImage, inner_id, type;

    public InnerItem() {
    }

    public String getInnerName() {
        return innerName;
    }

    public void setInnerName(String innerName) {
        this.innerName = innerName;
    }

    public String getInnerImage() {
        return innerImage;
    }

    public void setInnerImage(String innerImage) {
        this.innerImage = innerImage;
    }

    public String getInner_id() {
        return inner_id;
    }

    public void setInner_id(String inner_id) {
        this.inner_id = inner_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
