/*
 * Declares a lookup that lists the identifiers of stored label images as strings.
 */
package com.ats.relatorio.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.relatorio.model.pojo.ImagemEtiqueta;

import java.util.List;

public interface ImagemEtiquetaDAO<Pojo extends ImagemEtiqueta> extends DAO<Pojo, Long> {

	List<String> listaDisponiveis();

}
