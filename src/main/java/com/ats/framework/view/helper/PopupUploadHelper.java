/*
 * Combines a popup with a clearable helper that holds one uploaded file. Its confirm and cancel
 * actions return navigation outcomes.
 */
package com.ats.framework.view.helper;

import org.apache.myfaces.custom.fileupload.UploadedFile;

public interface PopupUploadHelper
    extends PopupHelper, LimpavelHelper {

  UploadedFile getUpload();

  void setUpload(UploadedFile upload);

  String confirmar();

  String cancelar();

}
