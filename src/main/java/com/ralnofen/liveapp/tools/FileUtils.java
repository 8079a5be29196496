/*
 * Resolves directories for cached and app files, using external storage when it is mounted and
 * internal storage otherwise, and copies asset files into the app cache directory. Directory
 * helpers call mkdirs when the folder is missing and log a failure, but they still return the
 * File. getCacheDirectory combines the external and internal lookups. getCopidAssetsFilePath
 * passes getAppCacheDirectory's path to copyFileFromAssets.
 */
package com.ralnofen.liveapp.tools;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtils {
    /**
     * Tries external storage first and uses internal storage only when the external lookup gives
     * null, which with the code below happens when external storage is not mounted. The result is
     * the same File whether or not mkdirs worked, so callers cannot tell a created folder from a
     * missing one.
     */
    public static File getCacheDirectory(Context context, String kind) {
        // 首先，尝试系统缓存目录
        File cacheDir = getExternalCacheDirectory(context, kind);

        // 其次，尝试系统私有缓存目录(系统内存不多时，会被删除)
        if (cacheDir == null) {
            cacheDir = getInternalCacheDirectory(context, kind);
        }

        if (cacheDir == null) {
            Log.e("getCacheDirectory", "getCacheDirectory fail ,the reason is mobile phone unknown exception !");
        } else {
            if (!cacheDir.exists()) {
                if (!cacheDir.mkdirs()) {
                    Log.e("getCacheDirectory", "getCacheDirectory fail ,the reason is make directory fail !");
                }
            }
        }
        return cacheDir;
    }

    public static File getExternalCacheDirectory(Context context, String kind) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // An empty or null kind picks the plain external cache dir. Any other kind picks an
            // external files subfolder named by kind, so "video" maps to files/video and not to a
            // cache folder.
            if (TextUtils.isEmpty(kind)) {
                cacheDir = context.getExternalCacheDir();
            } else {
                cacheDir = context.getExternalFilesDir(kind);
            }
            if (cacheDir == null) {
                // Falls back to a path built by hand under the external storage root,
                // Android/data/<package>/cache/<kind>. This is used when the context returns no
                // external folder.
                cacheDir = new File(Environment.getExternalStorageDirectory(), "Android/data/" + context.getPackageName() + "/cache/" + kind);
            }
            if (cacheDir == null) {
                Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard unknown exception !");
            } else {
                if (!cacheDir.exists()) {
                    if (!cacheDir.mkdirs()) {
                        Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is make directory fail !");
                    }
                }
            }
        } else {
            // When storage is not mounted, cacheDir stays null, and getCacheDirectory uses that
            // null to switch to internal storage.
            Log.e("getExternalDirectory", "getExternalDirectory fail ,the reason is sdCard nonexistence or sdCard mount fail !");
        }
        return cacheDir;
    }

    public static File getInternalCacheDirectory(Context context, String kind) {
        File appCacheDir;
        // Mirrors the external rule: no kind gives the internal cache dir, and a kind gives a
        // subfolder of the internal files dir named after it.
        if (TextUtils.isEmpty(kind)) {
            appCacheDir = context.getCacheDir();
        } else {
            appCacheDir = new File(context.getFilesDir(), kind);
        }
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
            }
        }
        return appCacheDir;
    }


    /**
     * 获得该应用程序的缓存目录
     *
     * @param context
     * @return 该应用程序的缓存目录
     */
    public static File getAppCacheDirectory(Context context) {
        // When external storage is mounted, this returns a fixed folder at the storage root
        // without creating it. Only the internal branch calls mkdirs.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            context.getExternalCacheDir();
            String path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/KeepYoga2018/";
            return new File(path);
        }
        File appCacheDir = context.getCacheDir();
        if (!appCacheDir.exists()) {
            if (!appCacheDir.mkdirs()) {
                Log.e("getInternalDirectory", "getInternalDirectory fail ,the reason is make directory fail !");
            }
        }
        return appCacheDir;
    }

    /**
     * Copies the named asset into getAppCacheDirectory's folder. Returns its absolute path, or
     * null when the copy fails.
     */
    public static String getCopidAssetsFilePath(Context context,String fileName){
        String path = FileUtils.getAppCacheDirectory(context).getAbsolutePath();
        return FileUtils.copyFileFromAssets(context, path, fileName);
    }

    /**
     * 拷贝asset目录的文件到SD卡的指定路径中
     *
     * @param context  上下文
     * @param pathStr  目标目录路径
     * @param fileName 需拷贝的文件名
     * @return 拷贝后的完整路径
     */
    public static String copyFileFromAssets(Context context, String pathStr, String fileName) {

        // An existing file with the same name is returned as is; a copy that fails deletes what
        // it wrote, so it is made again next time.
        File jkFile = new File(pathStr + "/" + fileName);
        // This early return means a changed asset is not copied again while the old file stays on
        // disk.
        if (jkFile.exists()) {
            Log.e("test", "该文件已存在");
            return jkFile.getAbsolutePath();
        }
        File pathFile = new File(pathStr);
        Log.e("test", "pathStr=" + pathFile);
        // 创建目标目录
        boolean mk = pathFile.mkdir();
        if (mk) {
            Log.e("test", "创建成功");
        } else {
            Log.e("test", "创建失败");
        }
        // Try-with-resources closes both streams on success and on exception, so the delete in the
        // catch runs on a closed file.
        try (InputStream is = context.getAssets().open(fileName);
             FileOutputStream fos = new FileOutputStream(jkFile)) {
            Log.e("test", "" + is);
            Log.e("test", "fos=" + fos);
            Log.e("test", "jhPath=" + jkFile);
            byte[] buffer = new byte[1024];
            int size = 0;
            // read returns -1 at end of stream, which ends the loop. A 2500-byte asset is written
            // as 1024, 1024 and then 452 bytes.
            while ((size = is.read(buffer)) > 0) {
                Log.e("test", "写入：" + size);
                fos.write(buffer, 0, size);
            }
            fos.flush();
            return jkFile.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            jkFile.delete();
        }
        // Reached only after an IOException, so null means the copy failed.
        return null;
    }

}
