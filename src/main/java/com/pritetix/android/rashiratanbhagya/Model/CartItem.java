package com.pritetix.android.rashiratanbhagya.Model;

/**
 * One row of the shopping cart. The product fields (image, modelno, productid, price,
 * description, qty, intoprice, a_id, a_price) come from QuantityCartItem; a cart row also keeps
 * the discount, the product's stock quantity (productqty) and the attribute name.
 */
public class CartItem extends QuantityCartItem {
    String discount, productqty, a_name;

    public CartItem() {

    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getProductqty() {
        return productqty;
    }

    public void setProductqty(String productqty) {
        this.productqty = productqty;
    }

    public String getA_name() {
        return a_name;
    }

    public void setA_name(String a_name) {
        this.a_name = a_name;
    }
}
