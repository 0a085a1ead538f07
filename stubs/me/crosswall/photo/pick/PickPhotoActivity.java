// Stand-in for the crosswall photo picker's screen (not on any registry). The device gallery is not
// rebuilt: this lists, newest first, the image files found in the app's external Pictures dir and its
// cache dirs, in a grid of file names with spanCount columns. Single mode returns the tapped file; multi
// mode returns the checked files (at most maxPickSize) on 确定. Paths go back as absolute paths in
// PickConfig.EXTRA_STRING_ARRAY_LIST.
package me.crosswall.photo.pick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PickPhotoActivity extends Activity {
    private final List<File> images = new ArrayList<>();
    private GridView grid;
    private int maxPickSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final boolean multi = getIntent().getIntExtra(PickConfig.EXTRA_PICK_MODE, PickConfig.MODE_SINGLE_PICK) == PickConfig.MODE_MULTIP_PICK;
        maxPickSize = getIntent().getIntExtra(PickConfig.EXTRA_MAX_SIZE, 9);
        int toolbarColor = getIntent().getIntExtra(PickConfig.EXTRA_TOOLBAR_COLOR, 0);

        collectImages(getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        collectImages(getExternalCacheDir());
        collectImages(getCacheDir());
        Collections.sort(images, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(toolbarColor != 0 ? ContextCompat.getColor(this, toolbarColor) : Color.DKGRAY);
        TextView title = new TextView(this);
        title.setText("选择图片");
        title.setTextColor(Color.WHITE);
        title.setPadding(32, 32, 32, 32);
        bar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        grid = new GridView(this);
        grid.setNumColumns(Math.max(1, getIntent().getIntExtra(PickConfig.EXTRA_SPAN_COUNT, 3)));
        List<String> names = new ArrayList<>();
        for (File image : images) {
            names.add(image.getName());
        }
        grid.setAdapter(new ArrayAdapter<>(this, multi ? android.R.layout.simple_list_item_multiple_choice
                : android.R.layout.simple_list_item_1, names));
        TextView empty = new TextView(this);
        empty.setText("没有找到图片");
        empty.setGravity(Gravity.CENTER);
        root.addView(empty, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(grid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        grid.setEmptyView(empty);

        if (multi) {
            grid.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
            Button ok = new Button(this);
            ok.setText("确定");
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ArrayList<String> paths = new ArrayList<>();
                    for (int i = 0; i < images.size(); i++) {
                        if (grid.isItemChecked(i)) {
                            paths.add(images.get(i).getAbsolutePath());
                        }
                    }
                    finishWith(paths);
                }
            });
            bar.addView(ok);
        }
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!multi) {
                    ArrayList<String> paths = new ArrayList<>();
                    paths.add(images.get(position).getAbsolutePath());
                    finishWith(paths);
                } else if (grid.getCheckedItemCount() > maxPickSize) {
                    grid.setItemChecked(position, false);
                    Toast.makeText(PickPhotoActivity.this, "最多选择" + maxPickSize + "张图片", Toast.LENGTH_SHORT).show();
                }
            }
        });
        setContentView(root);
    }

    private void finishWith(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(PickConfig.EXTRA_STRING_ARRAY_LIST, paths);
        setResult(RESULT_OK, data);
        finish();
    }

    private void collectImages(File dir) {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collectImages(file);
            } else if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp") || name.endsWith(".gif") || name.endsWith(".bmp")) {
                images.add(file);
            }
        }
    }
}
