/*
 * Replacement for the FileSelector library's FileSelectionActivity2 (not served by any registry
 * here): lists the files named by extra "filenames" in the folder of extra "docRoot", or the
 * whole folder when no names are given.
 */
package paul.arian.fileselector;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FileSelectionActivity2 extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String docRoot = getIntent().getStringExtra("docRoot");
        String[] names = getIntent().getStringArrayExtra("filenames");
        if (names == null && docRoot != null) {
            names = new File(docRoot).list();
        }
        ArrayList<String> rows = new ArrayList<String>();
        if (names != null) {
            rows.addAll(Arrays.asList(names));
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(list);
    }
}
