/*
 * Facade for receivable documents that attaches a new Liberacao to a document and forwards letter
 * searches and decoration to the receivable BO. Writes to the Liberacao go through a separately
 * injected LiberacaoBO. Reads go through the inherited BO, cast to DocumentoReceberBO.
 */
package com.ats.financeiro.facade.impl;

import com.ats.basico.model.bo.LiberacaoBO;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.basico.model.pojo.liberacao.DadosLiberacao;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.TipoLiberacao;
import com.ats.financeiro.facade.DocumentoReceberFacade;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.DadoDocumento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.collection.Paginator;

public class DocumentoReceberFacadeImpl<Pojo extends DocumentoReceber> extends DocumentoFacadeImpl<Pojo> implements DocumentoReceberFacade<Pojo> {
	
	/**
	 * Set through setLiberacaoBO and read only through getLiberacaoBO, so missing wiring fails
	 * with ConfigurationException instead of a NullPointerException.
	 */
	private LiberacaoBO<Liberacao> liberacaoBO;
	
	// Métodos Públicos
	// ---------------------------------------------------------------------------------------------
	@Override
	public void geraNovaLiberacao(Pojo pojo, Liberacao novaLiberacao, TipoLiberacao tipoLiberacao, DadosLiberacao dados) {
		novaLiberacao.setDadosLiberacao(dados);
		novaLiberacao.setLiberacaoSolicitada(tipoLiberacao);
		// The Liberacao gets its data and requested type and goes through inclui before the
		// document points at it, so the document refers to a record that has already been
		// included.
		getLiberacaoBO().inclui(novaLiberacao);				
		
		// The inherited BO initializes 'liberacao' before it is replaced and 'movimentoDocumento'
		// after it, in that order.
		getBo().inicializaPropriedade(pojo, "liberacao");
		pojo.setLiberacao(novaLiberacao);
		
		getBo().inicializaPropriedade(pojo, "movimentoDocumento");
	}

	@Override
	public Paginator<DadoDocumento> buscaDocumentosCarta(CartaClienteFilter filtro) {
		return getDocumentoReceberBO().buscaDocumentosCarta(filtro);
	}
	
	//Métodos Getters e Setters
	// ---------------------------------------------------------------------------------------------
	public LiberacaoBO<Liberacao> getLiberacaoBO() {
		if (liberacaoBO == null) {
			throw new ConfigurationException("BO de Liberacao não informado.");
		}
		return liberacaoBO;
	}
	
	// BO ---------------------------------------------------------------------------------
	public void setLiberacaoBO(LiberacaoBO<Liberacao> liberacaoBO) {
		this.liberacaoBO = liberacaoBO;
	}
	
	@SuppressWarnings("unchecked")
	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		// Unchecked cast of the inherited BO: if the configured BO is not a DocumentoReceberBO,
		// buscaDocumentosCarta and decorate both fail with ClassCastException.
		return (DocumentoReceberBO<DocumentoReceber>) getBo();
	}
	
	@Override
	public void decorate(DadoDocumento dadoDocumento) {
		getDocumentoReceberBO().decorate(dadoDocumento);
	}
}
