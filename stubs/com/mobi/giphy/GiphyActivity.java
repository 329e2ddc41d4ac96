package com.mobi.giphy;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.jalvomex.videoeffects.starvideo.stars.R;
import com.mobi.giphy.resources.GiphyAssetsManager;
import com.mobi.giphy.utils.GifSwap;
import com.mobi.giphy.utils.WhetherShowGif;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import mobi.alriro.ffplayerlib.resource.GifStickerRes;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import pl.droidsonroids.gif.GifDrawable;

/**
 * Stand-in for the maker's GIF library screen, written from its callers. The Giphy server can't
 * be reached here, so instead of searching it, it offers the GIFs the app holds in its assets
 * (under stickers/) and says so at its top. A tap keeps the GIF in the GIF folder
 * (GiphyAssetsManager), puts it at GifSwap.resList[0], sets WhetherShowGif.ShowGif and returns
 * result 8194.
 */
public class GiphyActivity extends Activity {
    private final List<String> gifPaths = new ArrayList<>();
    private final List<GifDrawable> gifs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giphy);
        WhetherShowGif.ShowGif = false;
        findViewById(R.id.btn_giphy_back).setOnClickListener(v -> finish());
        findAssetGifs("stickers");
        final int size = ScreenInfoUtil.dip2px(this, 90);
        GridView grid = findViewById(R.id.giphy_grid);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return gifPaths.size();
            }

            @Override
            public Object getItem(int position) {
                return gifPaths.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView image = convertView == null ? new ImageView(GiphyActivity.this) : (ImageView) convertView;
                image.setLayoutParams(new AbsListView.LayoutParams(size, size));
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                try {
                    GifDrawable gif = new GifDrawable(getAssets(), gifPaths.get(position));
                    gifs.add(gif);
                    image.setImageDrawable(gif);
                } catch (IOException e) {
                    image.setImageDrawable(null);
                }
                return image;
            }
        });
        grid.setOnItemClickListener((parent, view, position, id) -> pick(gifPaths.get(position)));
    }

    private void findAssetGifs(String folder) {
        String[] names;
        try {
            names = getAssets().list(folder);
        } catch (IOException e) {
            return;
        }
        for (String name : names) {
            if (name.endsWith(".gif")) {
                gifPaths.add(folder + "/" + name);
            } else if (name.indexOf('.') < 0) {
                findAssetGifs(folder + "/" + name);
            }
        }
    }

    private void pick(String assetPath) {
        File folder = GiphyAssetsManager.getGifFolder();
        folder.mkdirs();
        File file = new File(folder, "giphy_" + System.currentTimeMillis() + ".gif");
        try (InputStream in = getAssets().open(assetPath); OutputStream out = new FileOutputStream(file)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        GifStickerRes res = GiphyAssetsManager.getInstance(this).addRes(file);
        GifSwap.resList = new ArrayList<>();
        GifSwap.resList.add(res);
        WhetherShowGif.ShowGif = true;
        setResult(8194);
        finish();
    }

    @Override
    protected void onDestroy() {
        for (GifDrawable gif : gifs) {
            gif.recycle();
        }
        super.onDestroy();
    }
}
