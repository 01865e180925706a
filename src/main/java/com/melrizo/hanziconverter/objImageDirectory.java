/*
 * Holds one entry of an image-directory listing: file name, path, date-time text, content text and
 * a file count, all given to the constructor. Only the name can be replaced later; the other four
 * values are read-only.
 */
package com.melrizo.hanziconverter;

public class objImageDirectory {
    /**
     * Set only in the constructor, with no setter.
     */
    private int intFileCount;
    private String strFileName;
    private String strFilePath;
    private String strDateTime;
    private String strContent;

    public objImageDirectory(String strFileName, String strFilePath, String strDateTime, String strContent, int intFileCount) {
        this.strFileName = strFileName;
        this.strFilePath = strFilePath;
        this.strDateTime = strDateTime;
        this.strContent = strContent;
        this.intFileCount = intFileCount;
    }

    public String getStrFileName() {
        return this.strFileName;
    }

    public void setStrFileName(String strFileName) {
        this.strFileName = strFileName;
    }

    public String getStrFilePath() {
        return strFilePath;
    }

    public String getStrDateTime() {
        return strDateTime;
    }

    public String getStrContent() {
        return strContent;
    }

    public int getIntFileCount() {
        return intFileCount;
    }
}
