/*
 * Serializable holder for a voice note's directory path, file name and creation time, with helpers
 * that join the path and format the date.
 */
package com.fenrilor.privateread.businessobjects;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class VoiceNoteBO implements Serializable {

    private String fullPath;
    private String fileName;
    private Date creationDateTime;

    public VoiceNoteBO (String fullPath, String fileName, Date creationDt ){
        this.fullPath = fullPath;
        this.fileName = fileName;
        this.creationDateTime = creationDt;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Joins with a single slash: "/notes" and "a.3gp" give "/notes/a.3gp"; a path already ending
     * in "/" yields a double slash, and a null part becomes the text "null".
     */
    public String getUrl(){
        return this.fullPath + "/" + this.fileName;
    }

    public Date getCreationDateTime() {
        return creationDateTime;
    }

    public void setCreationDateTime(Date creationDateTime) {
        this.creationDateTime = creationDateTime;
    }



    /**
     * Same rule as ImageBO: "" for no date, otherwise a medium-style date in the default locale.
     */
    public String getCreationDateFmt(){
        if(null==this.creationDateTime)
            return "";

        return DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.getDefault())
                .format(creationDateTime);
    }

}
