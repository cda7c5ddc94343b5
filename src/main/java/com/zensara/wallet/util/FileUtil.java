/*
 * Turns a Uri into a filesystem path and writes bytes or text to files. getRealFilePath takes the
 * path directly from file and scheme-less Uris, or queries the MediaStore data column for content
 * Uris. If that yields nothing, it calls getFPUriToPath, which finds the installed provider for
 * the Uri's authority and, for androidx FileProvider, reflectively asks its path strategy for the
 * backing file. writeFile returns true only once the bytes are written.
 */
package com.zensara.wallet.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.RandomAccessFile;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class FileUtil {
    public static String getRealFilePath(final Context context, final Uri uri) {
        if (null == uri)
            return null;
        final String scheme = uri.getScheme();
        String data = null;
        if (scheme == null)
            data = uri.getPath();
        else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            data = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            // Only the DATA column is requested. A missing row or column leaves data null, and the
            // cursor is still closed.
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.ImageColumns.DATA}, null,
                    null, null);
            if (null != cursor) {
                if (cursor.moveToFirst()) {
                    int index = cursor
                            .getColumnIndex(MediaStore.Images.ImageColumns.DATA);
                    if (index > -1) {
                        data = cursor.getString(index);
                    }
                }
                cursor.close();
            }
        }
        // An empty result from any branch, including unknown schemes, falls through to the
        // FileProvider lookup, whose empty string is returned as is.
        if (!TextUtils.isEmpty(data)) {
            return data;
        }
        // fp方式获取文件的实际路径
        return getFPUriToPath(context, uri);
    }

    public static String getFPUriToPath(Context context, Uri uri) {
        try {
            final PackageManager packageManager = context
                    .getPackageManager();
            // Scans every installed package that declares providers. Any exception, including one
            // from a null authority, is caught below and yields an empty string.
            final List<PackageInfo> packInfos = packageManager
                    .getInstalledPackages(PackageManager.GET_PROVIDERS);
            if (packInfos != null) {
                final String sFromClassName = FileProvider.class.getName();
                for (PackageInfo pi : packInfos) {
                    final ProviderInfo[] providerInfos = pi.providers;
                    if (providerInfos != null) {
                        for (ProviderInfo providerInfo : providerInfos) {
                            if (uri.getAuthority().equals(providerInfo.authority)) {
                                // Only the androidx FileProvider is handled, because the
                                // reflective calls below rely on its private getPathStrategy
                                // method and nested PathStrategy type.
                                if (providerInfo.name
                                        .equalsIgnoreCase(sFromClassName)) {
                                    Class fileProviderClass;

                                    try {
                                        fileProviderClass = Class
                                                .forName(sFromClassName);

                                        Method getPathStrategy = fileProviderClass
                                                .getDeclaredMethod("getPathStrategy",
                                                        Context.class,
                                                        String.class);
                                        getPathStrategy.setAccessible(true);
                                        // getPathStrategy is static, hence the null receiver. It
                                        // is called with the Uri's authority.
                                        Object pathStrategy = getPathStrategy.invoke(
                                                null, context,
                                                uri.getAuthority());
                                        if (pathStrategy != null) {
                                            String PathStrategyStringClass = FileProvider.class
                                                    .getName()
                                                    + "$PathStrategy";
                                            Class PathStrategyClass = Class
                                                    .forName(PathStrategyStringClass);
                                            Method getFileForUri = PathStrategyClass
                                                    .getDeclaredMethod(
                                                            "getFileForUri",
                                                            Uri.class);
                                            getFileForUri.setAccessible(true);
                                            Object file = getFileForUri
                                                    .invoke(pathStrategy, uri);
                                            // getFileForUri resolves the Uri to the File behind
                                            // it. A non-File result falls through to the
                                            // empty-string return.
                                            if (file instanceof File) {
                                                return ((File) file)
                                                        .getAbsolutePath();
                                            }
                                        }
                                    } catch (NoSuchMethodException e) {
                                        e.printStackTrace();
                                    } catch (InvocationTargetException e) {
                                        e.printStackTrace();
                                    } catch (IllegalAccessException e) {
                                        e.printStackTrace();
                                    } catch (ClassNotFoundException e) {
                                        e.printStackTrace();
                                    }

                                }
                                // Stops at the first provider whose authority matches,
                                // FileProvider or not. The outer loop still scans the remaining
                                // packages.
                                break;
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean writeFile(byte[] content, String filePath, boolean append) {
        boolean flag = false;
        File file = new File(filePath);
        RandomAccessFile rf = null;
        try {
            if (file.exists()) {
                // Without append, the existing file is replaced by an empty one, so the seek to
                // the end writes from offset 0. With append, writing starts after the old
                // contents.
                if (append == false) {
                    file.delete();
                    file.createNewFile();
                }
            } else {
                file.createNewFile();
            }
            // A file that exists but cannot be written returns false without an exception.
            if (file.canWrite()) {
                rf = new RandomAccessFile(file, "rw");
                rf.seek(rf.length());
                rf.write(content);
                flag = true;
            }

        } catch (Exception e) {
            // Creation or write errors are logged and reported as false. The finally block closes
            // the file in every case.
            Log.e("file", e.getMessage());
        } finally {
            IOUtils.close(rf);
        }
        return flag;
    }

    public static boolean writeFile(String content, String filePath, boolean append, boolean endNewLine) {
        if (endNewLine) {
            // The CRLF is appended before encoding with the platform default charset, so it is
            // written along with the content.
            content += "\r\n";
        }
        return writeFile(content.getBytes(), filePath, append);
    }

    public static String getExternalStorageRootPath() {
        // Ends with a separator so a file name can be appended directly.
        return Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator;
    }
}
