/*
 * Loads an image from a URL into an ImageView through Picasso, resized to fit the view, with a
 * placeholder while loading and a fallback on error.
 */
package com.pritetix.android.rashiratanbhagya.Model;

import android.app.Activity;
import android.widget.ImageView;

import com.pritetix.android.rashiratanbhagya.R;
import com.squareup.picasso.Picasso;

public class Utility {

    public static void SetImage(Activity context, String Url, ImageView mImage){

        Picasso.get().load(Url).fit()
                .error(R.drawable.loadingicon)
                .placeholder(R.mipmap.ic_launcher)
                .into(mImage);
    }

}
