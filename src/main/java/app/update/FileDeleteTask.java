/*
 * Runnable that deletes its file or directory recursively with FileUtils when run; a null file
 * makes it do nothing.
 */
package app.update;

import app.dialog.FileUtils;

import java.io.File;

public final class FileDeleteTask implements Runnable {

    public final File file;


    @Override
    public final void run() {

        File target = this.file;

        if (null != target) FileUtils.deleteRecursively(target);
    }

    public FileDeleteTask(File file) {

        this.file = file;
    }
}
