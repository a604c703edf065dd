package com.pritetix.android.rashiratanbhagya.Model;

/**
 * One product tile of the grids and horizontal lists. The product id is an int; every other value
 * is the String the server sent (title = product_name, thumbnailUrl = image, rupees =
 * product_price, usdPrice = price_usd, weightCategory = weight_category, modelno = sku, qty =
 * product_quantity).
 */
public class GridItem {
    private int productid;
    private String title, thumbnailUrl, rupees, usdPrice, weight, weightCategory, modelno, qty;

    public GridItem() {
    }

    public int getProductId() {
        return productid;
    }

    public void setProductid(int productid) {
        this.productid = productid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getRupees() {
        return rupees;
    }

    public void setRupees(String rupees) {
        this.rupees = rupees;
    }

    public String getUsdPrice() {
        return usdPrice;
    }

    public void setUsdPrice(String usdPrice) {
        this.usdPrice = usdPrice;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightCategory() {
        return weightCategory;
    }

    public void setWeightCategory(String weightCategory) {
        this.weightCategory = weightCategory;
    }

    public String getModelno() {
        return modelno;
    }

    public void setModelno(String modelno) {
        this.modelno = modelno;
    }

    public String getQty() {
        return qty;
    }

    public void setqty(String qty) {
        this.qty = qty;
    }
}
