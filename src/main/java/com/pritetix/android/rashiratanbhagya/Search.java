/*
 * Reads the search box when the button is tapped. Blank or whitespace-only input gets a toast;
 * otherwise the words are encoded and passed on, and nothing else happens on this screen.
 */
package com.pritetix.android.rashiratanbhagya;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * Product search. The typed words go URL-encoded to Sub_Categary as "item_name", which lists the
 * store's matching products.
 */
public class Search extends AppCompatActivity implements View.OnClickListener {
    EditText search_edt;
    Button search_btn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        getSupportActionBar().setTitle("Search");
        search_edt = findViewById(R.id.search_words);
        search_btn = findViewById(R.id.search_btn);
        search_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only search_btn is registered with this listener.
        if (v == search_btn) {
            // Trimmed first, so input of only spaces counts as empty.
            String words = search_edt.getText().toString().trim();
            if (TextUtils.isEmpty(words)) {
                Toast.makeText(this, "Please enter a product to search", Toast.LENGTH_SHORT).show();
            } else {
                try {
                    Intent intent = new Intent(getApplicationContext(), Sub_Categary.class);
                    // Encoding turns spaces into '+' and escapes other symbols, e.g. "blue
                    // sapphire" becomes "blue+sapphire".
                    intent.putExtra("item_name", URLEncoder.encode(words, "UTF-8"));
                    startActivity(intent);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
