/*
 * Help screen: its layout's about, share and close buttons each get a listener holding this
 * activity, which open the about screen, start a share chooser and finish it.
 */
package com.ixbero.fileshare;

import android.app.Activity;
import android.os.Bundle;

public class HelpActivity extends Activity {

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        findViewById(R.id.help_about).setOnClickListener(new HelpAboutListener(this));
        findViewById(R.id.help_share).setOnClickListener(new HelpShareListener(this));
        findViewById(R.id.help_close).setOnClickListener(new HelpCloseListener(this));
    }
}
