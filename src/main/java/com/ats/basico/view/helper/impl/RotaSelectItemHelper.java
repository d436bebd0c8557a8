package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.RotaBO;
import com.ats.basico.model.pojo.Rota;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Helper para popular um select item de rotas.
 * 
 *
 * @param <Pojo>
 */
public class RotaSelectItemHelper<Pojo extends Rota> {

	private RotaBO<Rota> bo;

	public void setBo(RotaBO<Rota> bo) {
		this.bo = bo;
	}

	public RotaBO<Rota> getBo() {
		// There is no null check here, so the bo must be set before getItens or getItensAtivos is
		// called.
		return bo;
	}

	/**
	 * Método que traz todas as rotas do banco de dados.
	 * 
	 * @return
	 */
	public Collection<SelectItem> getItens() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<Rota> listaTodos = getBo().buscaTodos();
		// The result of buscaTodos is iterated directly, so it must not be null.
		for (Rota pojo : listaTodos) {
			// The value is the rota id and the label is its nome.
			retorno.add(new SelectItem(pojo.getId(), pojo.getNome()));
		}
		
		// This cast always succeeds because retorno is created as an ArrayList.
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}

	/**
	 * Método que traz somente as rotas ativas do banco de dados.
	 * 
	 * @return
	 */
	public Collection<SelectItem> getItensAtivos() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<Rota> listaTodos = getBo().buscarRotasAtivas();
		for (Rota pojo : listaTodos) {
			retorno.add(new SelectItem(pojo.getId(), pojo.getNome()));
		}
		
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
	}
	
}
