/*
 * Runs only the base AppCompat creation step; no layout or other content is set.
 */
package com.nordenex.themelibrary_black;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
