package com.pritetix.android.rashiratanbhagya.Model;

/**
 * A product image (the image name comes from Slider_Item) or a feature row with a name and a
 * value.
 */
public class FeatureItem extends Slider_Item {
    private String featureName, featureValue;

    public FeatureItem() {
    }

    public String getFeatureName() {
        return featureName;
    }

    public String getFeatureValue() {
        return featureValue;
    }
}
