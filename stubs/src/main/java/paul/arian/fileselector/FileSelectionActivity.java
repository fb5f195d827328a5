/*
 * Replacement for the FileSelector library's FileSelectionActivity (not served by any registry
 * here): browses folders from external storage, ticks files, and returns RESULT_OK with extra
 * "file_selected", an ArrayList<File> of the ticked files.
 */
package paul.arian.fileselector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public class FileSelectionActivity extends Activity {

    ListView list;
    File folder;
    File[] entries;
    final ArrayList<File> selected = new ArrayList<File>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent result = new Intent();
                result.putExtra("file_selected", new ArrayList<File>(selected));
                setResult(RESULT_OK, result);
                finish();
            }
        });
        list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (folder.getParentFile() != null) {
                        show(folder.getParentFile());
                    }
                } else if (entries[position - 1].isDirectory()) {
                    show(entries[position - 1]);
                } else if (list.isItemChecked(position)) {
                    selected.add(entries[position - 1]);
                } else {
                    selected.remove(entries[position - 1]);
                }
            }
        });
        layout.addView(ok);
        layout.addView(list);
        setContentView(layout);
        show(Environment.getExternalStorageDirectory());
    }

    /** Lists the folder: ".." first, then its folders and files by name, ticking selected ones. */
    void show(File dir) {
        folder = dir;
        File[] found = dir.listFiles();
        entries = found == null ? new File[0] : found;
        Arrays.sort(entries);
        ArrayList<String> names = new ArrayList<String>();
        names.add("..");
        for (File entry : entries) {
            names.add(entry.isDirectory() ? entry.getName() + "/" : entry.getName());
        }
        list.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_multiple_choice, names));
        list.clearChoices();
        for (int i = 0; i < entries.length; i++) {
            list.setItemChecked(i + 1, selected.contains(entries[i]));
        }
    }
}
