/*
 * Serializable holder for an image's full path and creation Date, with a helper that renders the
 * date for display.
 */
package com.fenrilor.privateread.businessobjects;

import java.io.Serializable;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageBO implements Serializable {

    String fullPath;
    Date creationDt;

    public ImageBO (String fullPath, Date creationDt){
        this.fullPath = fullPath;
        this.creationDt = creationDt;
    }

    public String getFullPath() {
        return fullPath;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public Date getCreationDt() {
        return creationDt;
    }

    public void setCreationDt(Date creationDt) {
        this.creationDt = creationDt;
    }

    /**
     * Returns "" when no date is set; otherwise a medium-style date with no time of day, in the
     * device's current default locale, built fresh on each call.
     */
    public String getCreationDateFmt(){
        if(null==this.creationDt)
            return "";

        return DateFormat.getDateInstance(DateFormat.MEDIUM,Locale.getDefault())
                .format(creationDt);
    }


}
