/*
 * Deletes a file or a directory tree and returns whether the final delete of the given path
 * succeeded. Each path is first renamed to a sibling named by the current millisecond time, and
 * that new path is deleted. Directories are emptied by recursing into their children first; those
 * results are ignored.
 */
package app.dialog;

import java.io.File;

public final class FileUtils {
    public static final boolean deleteRecursively(File file) {
        if (file.isFile()) {
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder.append(file.getParent());
            stringBuilder.append("/");
            stringBuilder.append(System.currentTimeMillis());
            File file2 = new File(stringBuilder.toString());
            file.renameTo(file2);
            try {
                return file2.delete();
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        } else if (!file.isDirectory()) {
            return false;
        } else {
            File[] listFiles = file.listFiles();
            // listFiles returns null on an I/O error; that case and an empty directory both fall
            // through to the rename and delete below.
            if (listFiles != null) {
                if (!(listFiles.length == 0)) {
                    // Children go first because File.delete removes only an empty directory; any
                    // child left behind makes the final delete return false.
                    for (File file3 : listFiles) {
                        deleteRecursively(file3);
                    }
                    StringBuilder stringBuilder2 = new StringBuilder();
                    stringBuilder2.append(file.getParent());
                    stringBuilder2.append(File.separator);
                    stringBuilder2.append(System.currentTimeMillis());
                    File file4 = new File(stringBuilder2.toString());
                    file.renameTo(file4);
                    try {
                        return file4.delete();
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return false;
                    }
                }
            }
            try {
                StringBuilder stringBuilder3 = new StringBuilder();
                stringBuilder3.append(file.getParent());
                stringBuilder3.append(File.separator);
                stringBuilder3.append(System.currentTimeMillis());
                File file5 = new File(stringBuilder3.toString());
                file.renameTo(file5);
                return file5.delete();
            } catch (Exception e22) {
                e22.printStackTrace();
                return false;
            }
        }
    }
}
