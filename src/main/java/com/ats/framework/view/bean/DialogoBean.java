/*
 * Declares the base dialog: an authorization flag, enabled flags for confirm and cancel, the two
 * String actions and a resource map.
 */
package com.ats.framework.view.bean;

import java.io.Serializable;
import java.util.Map;

public interface DialogoBean extends Serializable {

    Boolean getAutorizado();

    Boolean getConfirmarEnabled();

    Boolean getCancelarEnabled();

    String confirmar();

    String cancelar();

    Map<String, Object> getResource();
}
