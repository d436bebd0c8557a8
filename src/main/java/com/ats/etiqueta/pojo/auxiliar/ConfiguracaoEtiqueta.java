/*
 * Wraps a list of CampoEtiqueta. getCampos hands back the stored list itself, so edits made by a
 * caller change this object.
 */
package com.ats.etiqueta.pojo.auxiliar;

import java.util.List;

public class ConfiguracaoEtiqueta {

    private List<CampoEtiqueta> campos;

    public List<CampoEtiqueta> getCampos() {
        return campos;
    }

    public void setCampos(List<CampoEtiqueta> campos) {
        this.campos = campos;
    }
}
