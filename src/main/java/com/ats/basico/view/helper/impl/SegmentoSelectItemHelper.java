package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.SegmentoBO;
import com.ats.basico.model.pojo.Segmento;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Helper para popular um select item de segmentos.
 * 
 *
 * @param <Pojo>
 */
public class SegmentoSelectItemHelper<Pojo extends Segmento> {

	private SegmentoBO<Segmento> bo;

	public void setBo(SegmentoBO<Segmento> bo) {
		this.bo = bo;
	}

	public SegmentoBO<Segmento> getBo() {
		// There is no null check here, so the bo must be set before getItens or getItensAtivos is
		// called.
		return bo;
	}

	/**
	 * Método que traz todos os segmentos do banco de dados.
	 * 
	 * @return
	 */
	public Collection<SelectItem> getItens() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<Segmento> listaTodos = getBo().buscaTodos();
		// The result of buscaTodos is iterated directly, so it must not be null.
		for (Segmento pojo : listaTodos) {
			// The value is the segmento id and the label is its nome.
			retorno.add(new SelectItem(pojo.getId(), pojo.getNome()));
		}
		
		// This cast always succeeds because retorno is created as an ArrayList.
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}

	/**
	 * Método que traz somente os segmentos ativos do banco de dados.
	 * 
	 * @return
	 */
	public Collection<SelectItem> getItensAtivos() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<Segmento> listaTodos = getBo().buscarSegmentosAtivos();
		// The result of buscarSegmentosAtivos is iterated directly, so it must not be null.
		for (Segmento pojo : listaTodos) {
			retorno.add(new SelectItem(pojo.getId(), pojo.getNome()));
		}
		
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}
	
}
