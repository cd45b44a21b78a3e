/*
 * A screen with no logic of its own, which only shows the activity_info_page layout.
 */
package com.mivorio.dev375438.app480526;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/** The privacy and info screen. */
public class InfoPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info_page);
    }
}
