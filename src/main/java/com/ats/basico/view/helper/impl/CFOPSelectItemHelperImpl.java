/*
 * Builds CFOP choice lists for selection components. getCfops picks which BO query to run from
 * tipoSelecao, and getItens and getItensDescritos turn that result into SelectItems whose value is
 * the CFOP code, then hand them to SelectItemUtil. The BO must be injected through setCfopBO
 * before any list is requested, otherwise getCfopBO throws ConfigurationException.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class CFOPSelectItemHelperImpl<Pojo extends CFOP> {

	private CFOPBO<CFOP> cfopBO;
	private String tipoSelecao;
	private Boolean incluiVazio;

	/**
	 * @return incluiVazio variável de controle para adicionar campo vazio na
	 *         relação: default - false
	 */
	public Boolean getIncluiVazio() {
		// Replaces a null with false on first read, so callers always receive a non-null Boolean.
		if (incluiVazio == null) {
			incluiVazio = false;
		}

		return incluiVazio;
	}

	/**
	 * @param incluiVazio
	 *            variável de controle para adicionar campo vazio na relação:
	 *            default - false
	 */
	public void setIncluiVazio(Boolean incluiVazio) {
		this.incluiVazio = incluiVazio;
	}

	public String getTipoSelecao() {

		// An unset selection type is reported as "ENTRADA", so a helper configured without it
		// lists entry CFOPs.
		if (this.tipoSelecao == null) {
			return "ENTRADA";
		}

		return tipoSelecao;
	}

	public void setTipoSelecao(String tipoSelecao) {
		this.tipoSelecao = tipoSelecao;
	}

	public Collection<CFOP> getCfops() {
		Collection<CFOP> cfops;

		if (this.getTipoSelecao() != null) {

			// The comparison is exact and case-sensitive: any other value, such as "SAIDA" or
			// "entrada", takes the exit query.
			if (this.getTipoSelecao().equals("ENTRADA")) {

				cfops = this.getCfopBO().buscaCFOPsEntrada();

			} else {

				cfops = this.getCfopBO().buscaCFOPsSaida();
			}

		} else {

			cfops = this.getCfopBO().buscaTodos();
		}

		return cfops;
	}

	/**
	 * Trata o retorno da lista para select item
	 */
	public Collection<SelectItem> getItens() {

		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		
		for (CFOP cfop : NullUtil.collectionNotNull(this.getCfops())) {
			// The CFOP code serves as both the submitted value and the visible label.
			retorno.add(new SelectItem(cfop.getCfop(), cfop.getCfop()));
		}

		return SelectItemUtil.normalizaOrdemDescricao(retorno);
	}
	
	/**
	 * Método informa select descritivo para cfop
	 */
	public Collection<SelectItem> getItensDescritos() {
		
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		
		for (CFOP cfop : NullUtil.collectionNotNull(this.getCfops())) {
			// The value stays the bare code, matching getItens, while the label reads for example
			// "5102 - " followed by the description.
			retorno.add(new SelectItem(cfop.getCfop(), (cfop.getCfop() + " - " + cfop.getDescricao())));
		}
		
		return SelectItemUtil.normalizaOrdemDescricao(retorno);
	}

	public CFOPBO<CFOP> getCfopBO() {
		if (cfopBO == null) {
			throw new ConfigurationException("O BO de CFOP não foi configurado corretamente");
		}
		return cfopBO;
	}

	public void setCfopBO(CFOPBO<CFOP> cfopBO) {
		this.cfopBO = cfopBO;
	}
}
