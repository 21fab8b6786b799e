/*
 * Key extractor that returns a file's last-modified time in milliseconds, or 0 when the file is
 * missing or can't be read.
 */
package ui;

import java.io.File;
import java.util.function.ToLongFunction;

/**
 * Sorts the downloaded files by their last change.
 */
public final class FileTimeKey implements ToLongFunction<File> {

    @Override
    public final long applyAsLong(File file) {
        return file.lastModified();
    }
}
