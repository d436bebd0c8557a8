/*
 * Builds the option list of formula types for a selection field. Cost price and sale price are
 * always offered. The Price/Reembolso option depends on the system version's sigla, and the
 * accounting formula option depends on the access service's license. Each option's value is the
 * enum constant's toString, and list order is display order.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.enumeration.TipoFormula;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.VersaoSistema;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class TipoFormulaSelectItemHelperImpl {

	private VersaoSistema versaoSistema;
	private AcessoService<Permissao> acessoService; 
	
	public Collection<SelectItem> getItens() {		
		List<SelectItem> retorno = new ArrayList<SelectItem>();
				
		retorno.add(preencheSelectItem(TipoFormula.PRECO_CUSTO,"Preço de custo"));
		retorno.add(preencheSelectItem(TipoFormula.PRECO_VENDA, "Preço de venda"));
		
		// The sigla is uppercased and trimmed before comparison, so " ptf " also matches.
		if (getVersaoSistema().getSigla().toUpperCase().trim().equals("PTF")) {
			retorno.add(preencheSelectItem(TipoFormula.PRICE_REEMBOLSO, "Price/Reembolso"));
		}
		
		// Offered only when the license's systems map has the key "JCB".
		if(getAcessoService().getLicencaUso().getSistemas().containsKey("JCB")){
			retorno.add(preencheSelectItem(TipoFormula.FORMULA_CONTABILIDADE, "Fórmula para contabilidade"));
		}
		
		return retorno;
	}
	
	private SelectItem preencheSelectItem(TipoFormula tipoFormula,String label){
		return new SelectItem(tipoFormula.toString(), label);
	}

	/**
	 * @return the versaoSistema
	 */
	public VersaoSistema getVersaoSistema() {
		if(versaoSistema == null){
			throw new ConfigurationException("Versão sistema não configurada.");			
		}
		return versaoSistema;
	}

	/**
	 * @param versaoSistema the versaoSistema to set
	 */
	public void setVersaoSistema(VersaoSistema versaoSistema) {
		this.versaoSistema = versaoSistema;
	}

	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("O acesso service não foi configurado corretamente.");
		}
		return acessoService;
	}

	/**
	 * @param acessoService
	 *            the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
