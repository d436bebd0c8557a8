/*
 * Facade for reversing document settlements. listaLiquidacoes finds candidates by filter. estorna
 * reloads each chosen settlement, initializes its related collections and hands it to
 * EstornoLiquidacaoDocumentoService. Both collaborators are set through plain setters and read
 * through getters that throw ConfigurationException when missing.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.EstornoLiquidacaoDocumentoFacade;
import com.ats.financeiro.model.bo.LiquidacaoDocumentoBO;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.filtro.EstornoLiquidacaoDocumentoFilter;
import com.ats.financeiro.service.EstornoLiquidacaoDocumentoService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.Collection;
import java.util.List;

public class EstornoLiquidacaoDocumentoFacadeImpl implements EstornoLiquidacaoDocumentoFacade, Serializable {

	private static final long serialVersionUID = 6638792986728643565L;
	private LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO;
	private EstornoLiquidacaoDocumentoService estornoLiquidacaoDocumentoService;
	
	@Override
	public Collection<LiquidacaoDocumento> listaLiquidacoes(EstornoLiquidacaoDocumentoFilter filtro) {
		return getLiquidacaoDocumentoBO().listaLiquidacoes(filtro);
	}

	public LiquidacaoDocumentoBO<LiquidacaoDocumento> getLiquidacaoDocumentoBO() {
		if (liquidacaoDocumentoBO == null) {
			throw new ConfigurationException("BO de liquidação de documentos não foi informado.");
		}
		return liquidacaoDocumentoBO;
	}

	public void setLiquidacaoDocumentoBO(LiquidacaoDocumentoBO<LiquidacaoDocumento> liquidacaoDocumentoBO) {
		this.liquidacaoDocumentoBO = liquidacaoDocumentoBO;
	}

	@Override
	public void estorna(List<LiquidacaoDocumento> liquidacoes) {	
		
		// A null or empty list is rejected with ValidationException before any settlement is
		// touched.
		if (NullUtil.isEmpty(liquidacoes)) {
			throw new ValidationException("É obrigatório informar pelo menos uma liquidação para ser estornada.");
		}
		
		// Items are processed one at a time; an exception from one settlement stops the loop and
		// leaves the rest of the list unprocessed.
		for (LiquidacaoDocumento liq : NullUtil.collectionNotNull(liquidacoes)) {
			// The service receives the object returned by busca, not the one in the caller's list,
			// so list entries only need to identify the settlement.
			liq = getLiquidacaoDocumentoBO().busca(liq);
			// movimentos and formasLiquidacao are initialized on the fetched settlement before it
			// reaches the service's estorna.
			getLiquidacaoDocumentoBO().inicializaPropriedade(liq, "movimentos");
			getLiquidacaoDocumentoBO().inicializaPropriedade(liq, "formasLiquidacao");
			getEstornoLiquidacaoDocumentoService().estorna(liq);
		}
	}

	@Override
	public void validaEstornoCheques(LiquidacaoDocumento liq) {
		// Delegates directly, without the reload that estorna performs, so the settlement is
		// checked exactly as passed in.
		getEstornoLiquidacaoDocumentoService().validaEstornoCheques(liq);
	}

	public EstornoLiquidacaoDocumentoService getEstornoLiquidacaoDocumentoService() {
		if (estornoLiquidacaoDocumentoService == null) {
			throw new ConfigurationException("Serviço de estorno de liquidação de documento não informado.");
		}
		return estornoLiquidacaoDocumentoService;
	}

	public void setEstornoLiquidacaoDocumentoService(EstornoLiquidacaoDocumentoService estornoLiquidacaoDocumentoService) {
		this.estornoLiquidacaoDocumentoService = estornoLiquidacaoDocumentoService;
	}

}
