/*
 * Activity base whose getResources returns the superclass Resources unchanged.
 */
package com.u.weather;

import android.content.res.Resources;
import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {


    @Override
    public Resources getResources() {
        return super.getResources();
    }
}
