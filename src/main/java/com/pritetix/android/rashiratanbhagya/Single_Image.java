/*
 * Full-screen image viewer: onCreate inflates the layout, titles the action bar "Image", finds the
 * ImageView and passes it with the "img" intent extra to Utility.SetImage to fill it.
 */
package com.pritetix.android.rashiratanbhagya;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.pritetix.android.rashiratanbhagya.Model.Utility;

/**
 * Shows the product image whose URL arrives in "img" full screen.
 */
public class Single_Image extends AppCompatActivity {
    ImageView image;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image);
        getSupportActionBar().setTitle("Image");
        image = findViewById(R.id.single_image);
        Utility.SetImage(this, getIntent().getStringExtra("img"), image);
    }
}
