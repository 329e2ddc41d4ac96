package com.jalvomex.videoeffects.starvideo.stars.utils;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies files bundled under an assets folder to a folder on the device. A file already there
 * with the same name is left as it is.
 */
public class FileUtils {
    private static FileUtils instance;
    private Context context;

    private FileUtils(Context context) {
        this.context = context;
    }

    public static FileUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FileUtils(context);
        }
        return instance;
    }

    /**
     * Returns false when the folder can't be listed or a file can't be written.
     */
    public boolean copyAssetsToSD(String assetDir, String destDir) {
        AssetManager assets = context.getAssets();
        try {
            String[] names = assets.list(assetDir);
            File dir = new File(destDir);
            dir.mkdirs();
            for (String name : names) {
                File file = new File(dir, name);
                if (file.exists()) {
                    continue;
                }
                InputStream in = assets.open(assetDir + "/" + name);
                OutputStream out = new FileOutputStream(file);
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
                out.close();
                in.close();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }
}
