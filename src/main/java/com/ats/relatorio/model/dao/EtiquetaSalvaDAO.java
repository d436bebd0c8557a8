/*
 * Declares lookups for saved labels: id and description pairs of one type, and the stored JSON of
 * one label.
 */
package com.ats.relatorio.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.relatorio.model.pojo.EtiquetaSalva;

import java.util.List;

public interface EtiquetaSalvaDAO<Pojo extends EtiquetaSalva> extends DAO<Pojo, Long> {

	List<ChaveValor<Long, String>> listaChaveValor(String tipo);

	String carregaJson(Long id);
}
