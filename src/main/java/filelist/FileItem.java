/*
 * Plain holder for one downloaded file, as FileListAdapter lists and saves it.
 */
package filelist;

/**
 * A downloaded file: name is the file's name, label what the list shows.
 */
public final class FileItem {
    public String name;
    public String label;
}
