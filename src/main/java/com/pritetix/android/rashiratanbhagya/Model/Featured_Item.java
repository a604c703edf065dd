package com.pritetix.android.rashiratanbhagya.Model;

/**
 * One product of the home screen's featured list. It holds the same values as a product of the
 * latest list, MainItem.
 */
public class Featured_Item extends MainItem {
}
