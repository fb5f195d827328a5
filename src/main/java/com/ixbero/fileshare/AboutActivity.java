/*
 * Shows the about screen. It reads a help type, a question text and a manual-mode flag from the
 * launching intent, and renders an HTML string resource with tappable links. It hands this
 * activity to the listeners on the back and share buttons.
 */
package com.ixbero.fileshare;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

public class AboutActivity extends Activity {

    AboutHelper aboutHelper;
    private boolean manualMode;
    private int helpType = 1;
    private String questionText;

    public void onBackPressed() {
        finish();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aboutHelper = new AboutHelper(AboutActivity.this);
        setContentView(R.layout.activity_about);
        Intent about_intent = getIntent();
        // Falls back to 1 when the extra is absent, the same value the field starts with.
        helpType = about_intent.getIntExtra("help_type",1);
        questionText = about_intent.getStringExtra("question_text");
        String manual_string = about_intent.getStringExtra("manual_mode");
        // A missing or blank manual_mode leaves manualMode false. Any text other than "true", in
        // any letter case, also parses to false.
        if (manual_string != null && manual_string.trim().length() > 0) {
            manualMode=Boolean.parseBoolean(manual_string);
        }
        String aboutInfo = getResources().getString(R.string.about_html);
        TextView aboutContent = (TextView)findViewById(R.id.aboutview);
        aboutContent.setText(Html.fromHtml(aboutInfo));
        // Without LinkMovementMethod the links in the rendered HTML would show but not respond to
        // taps.
        aboutContent.setMovementMethod(LinkMovementMethod.getInstance());
        Button ok_back = (Button)findViewById(R.id.ok_back);
        Button shareButton = (Button)findViewById(R.id.shareButton);
        ok_back.setOnClickListener(new AboutFinishListener(this));
        shareButton.setOnClickListener(new AboutShareListener(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the menu has no items.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        super.onOptionsItemSelected(item);
        return true;
    }
}
