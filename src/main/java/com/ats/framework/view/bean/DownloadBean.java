/*
 * Declares a dialog bean with a download action and a flag for whether it is enabled.
 */
package com.ats.framework.view.bean;

public interface DownloadBean extends DialogoBean {

    Boolean getDownloadEnabled();

    String download();

}
