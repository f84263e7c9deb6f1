package com.melvaza.chutkule.pictures.shayari.Activity;

import android.app.Activity;
import android.os.Bundle;

/**
 * Closes the app: every activity of the task finishes, this one included.
 */
public class ExitActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finishAffinity();
    }
}
