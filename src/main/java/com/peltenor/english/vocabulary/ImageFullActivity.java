/*
 * Decodes the image file named by the "path" extra with BitmapFactory and shows it full screen. If
 * the file cannot be decoded, decodeFile returns null and the view stays empty.
 */
package com.peltenor.english.vocabulary;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the image file of extra "path" full screen.
 */
public class ImageFullActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_full);
        ((ImageView) findViewById(R.id.fullImage))
                .setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
    }
}
