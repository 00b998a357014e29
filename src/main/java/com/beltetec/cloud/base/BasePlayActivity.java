package com.beltetec.cloud.base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of the player screen; it has no loading dialog of its own (the player keeps its own).
 */
public class BasePlayActivity extends AppCompatActivity {
}
