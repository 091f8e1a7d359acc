/*
 * Displays the activity_tweet layout and nothing more: no view binding, presenter or click
 * handling.
 */
package com.valsato.health.ui.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.valsato.health.R;

/**
 * 分享推文界面
 */
public class TweetActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tweet);
    }
}
