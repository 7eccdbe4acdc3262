/*
 * Shows the finished picture: onCreate inflates the layout, then puts the bitmap held by
 * YunnikahApplication into its single image view.
 */
package com.mivavo.hajjcouplemeccaphotoeditor;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Shows the finished picture the application holds.
 */
public class FinalActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final);

        ImageView finalImage = findViewById(R.id.ivFinal);
        finalImage.setImageBitmap(((YunnikahApplication) getApplication()).getFinalBitmap());
    }
}
