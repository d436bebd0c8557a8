/*
 * Declares a serializable bean exposing the list of Persistent rows a search found, with a cancel
 * action and its enabled flag.
 */
package com.ats.framework.view.bean;

import com.ats.framework.model.pojo.Persistent;

import java.io.Serializable;
import java.util.List;

public interface PesquisaBean<Pojo extends Persistent> extends Serializable {

    List<Pojo> getDadosPesquisa();

    public Boolean getCancelarEnabled();

    public String cancelar();

}
