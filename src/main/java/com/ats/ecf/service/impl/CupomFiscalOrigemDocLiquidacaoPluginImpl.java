/*
 * Lets a liquidation document trace its origin back to a cupom fiscal. It reports the CUPOM_FISCAL
 * origin type and hands the actual search to CupomFiscalBO.
 */
package com.ats.ecf.service.impl;

import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.documentofiscal.model.pojo.enumeration.TipoOrigemDocLiquidacao;
import com.ats.documentofiscal.service.OrigemDocLiquidacaoPlugin;
import com.ats.ecf.model.bo.CupomFiscalBO;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.exception.ConfigurationException;

/**
 * @category Classe de implementação de {@link CupomFiscalOrigemDocLiquidacaoPluginImpl}.
 */
public class CupomFiscalOrigemDocLiquidacaoPluginImpl implements OrigemDocLiquidacaoPlugin {
	private CupomFiscalBO<CupomFiscal> bo;
	
	public OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento) {
		// Only a DocumentoReceber is looked up. Any other Documento, including null because
		// instanceof is false for null, returns null without touching the BO.
		if(documento instanceof DocumentoReceber) {
			return this.getBo().buscaOrigemDocumento(documento);
		}
		
		return null;
	}

	/**
	 * This constant identifies the plugin among OrigemDocLiquidacaoPlugin implementations.
	 */
	public TipoOrigemDocLiquidacao getTipo() {
		return TipoOrigemDocLiquidacao.CUPOM_FISCAL;
	}
	
	/** 
	 * @return the bo.
	 */
	public CupomFiscalBO<CupomFiscal> getBo() {
		// The getter throws ConfigurationException instead of returning null, so a missing BO
		// fails on the first DocumentoReceber lookup.
		if(bo == null) {
			throw new ConfigurationException("BO n\u00e3o foi configurado.");
		}
		
		return bo;
	}

	/** 
	 * @param bo the bo to set
	 */
	public void setBo(CupomFiscalBO<CupomFiscal> bo) {
		this.bo = bo;
	}

}
