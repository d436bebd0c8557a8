/*
 * Contract for Segmento lookups by descrição, an active-only listing and ordered retrieval, on top
 * of the generic BO.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.Segmento;
import com.ats.framework.model.bo.BO;

import java.util.Collection;

public interface SegmentoBO<Pojo extends Segmento> extends BO<Pojo> {

	public Collection<Pojo> buscarSegmentos(String descricao);

	public Collection<Pojo> buscarSegmentosAtivos();

	/**
	 * The ordem array of strings determines the order of the returned collection.
	 */
	public Collection<Pojo> buscaOrdenada(String[] ordem);

}
