/*
 * Activity that only inflates the activity_test layout on creation, on top of what
 * FragmentActivityTemplate does.
 */
package com.jalvomex.videoeffects.starvideo.stars.activity;

import android.os.Bundle;

import com.jalvomex.videoeffects.starvideo.stars.R;

import mobi.alriro.lib.activity.FragmentActivityTemplate;

public class TestActivity extends FragmentActivityTemplate {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

}
