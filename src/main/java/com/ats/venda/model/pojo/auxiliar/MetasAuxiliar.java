/*
 * Persistent bean linking one entidade text to a map from String keys to ValorMetasAuxiliar
 * values.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.HashMap;

public class MetasAuxiliar extends PersistentImpl {

    private static final long serialVersionUID = -3371330824991366017L;

    private String entidade;

    private HashMap<String, ValorMetasAuxiliar> mapValores;

    public String getEntidade() {
        return entidade;
    }

    public void setEntidade(String entidade) {
        this.entidade = entidade;
    }

    /**
     * Returns the stored HashMap itself, so puts made by a caller change this object's values
     * directly.
     */
    public HashMap<String, ValorMetasAuxiliar> getMapValores() {
        return mapValores;
    }

    public void setMapValores(HashMap<String, ValorMetasAuxiliar> mapValores) {
        this.mapValores = mapValores;
    }
}
