package com.pritetix.android.rashiratanbhagya.Model;

/**
 * One product of the home screen's featured list, with the names GridItem uses: usdPrice =
 * price_usd, rupees = product_price, thumbnailUrl = image, title = product_name, qty =
 * product_quantity, modelno = sku. All values are kept as Strings.
 */
public class Featured_Item {
    private String usdPrice, rupees, weight, weightCategory, productId, thumbnailUrl, title, qty, modelno;

    public Featured_Item() {
    }

    public String getUsdPrice() {
        return usdPrice;
    }

    public void setUsdPrice(String usdPrice) {
        this.usdPrice = usdPrice;
    }

    public String getRupees() {
        return rupees;
    }

    public void setRupees(String rupees) {
        this.rupees = rupees;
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

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public void setModelno(String modelno) {
        this.modelno = modelno;
    }
}
