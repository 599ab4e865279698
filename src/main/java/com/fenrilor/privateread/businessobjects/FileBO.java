/*
 * Plain holder pairing a file path string with a creation time in milliseconds; both fields can be
 * changed through setters, and unlike the other business objects it is not Serializable.
 */
package com.fenrilor.privateread.businessobjects;

public class FileBO {

    private String pathWName;
    private long creationDateInMs;

    public FileBO(String pathWName, long creationDateInMs) {
        this.pathWName = pathWName;
        this.creationDateInMs = creationDateInMs;
    }

    public String getPathWName() {
        return pathWName;
    }

    public void setPathWName(String pathWName) {
        this.pathWName = pathWName;
    }

    public long getCreationDateinMs() {
        return creationDateInMs;
    }

    public void setCreationDateInMs(long creationDateInMs) {
        this.creationDateInMs = creationDateInMs;
    }

}
