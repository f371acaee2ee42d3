/*
 * Copies an asset database file into the app's files directory once, skipping the copy when a
 * non-empty file is already there.
 */
package com.elnorex.phonelocation.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class AssetsDBHelp {
    /**
     * 把 assets 里的数据库复制到 /data/data/包名/files/ 下（NumberAddressDao 从这里打开）
     */
    public static void copyDB(Context context, String name) {
        File file = new File(String.format("/data/data/%s/files/%s", context.getPackageName(), name));
        if (file.exists() && file.length() > 0) {
            return;
        }
        file.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(name); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            Log.e("AssetsDBHelp", "copy " + name + " failed", e);
            // Deleting the partial file on failure lets the next call copy again; a truncated but
            // non-empty file would otherwise pass the check above.
            file.delete();
        }
    }
}
