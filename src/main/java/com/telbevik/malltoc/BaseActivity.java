package com.telbevik.malltoc;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The base of the app's pages.
 */
public class BaseActivity extends AppCompatActivity {
}
