/*
 * Overrides the hooks of AbstractDocumentoFiscalArquivoContabilAlterDataService for
 * DocumentoEntrada. It returns the entry date and the operation, returns the person's accounting
 * account for the client/supplier wildcard, reads the filter flag that enables entry notes, and
 * returns the NOTA_ENTRADA record type. listaNotas merges two sources, merchandise entry notes and
 * simple entry documents. Both are queried with the filter's branches and period, so both BOs must
 * be injected before notes are listed.
 */
package com.ats.venda.integracaocontabil.service.conteudo;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.enumeration.ApelidoContabilidade;
import com.ats.contabilidade.model.pojo.auxiliar.ConteudoArquivoContabilAlterData;
import com.ats.contabilidade.model.pojo.enumeration.TipoRegistroArquivoContabilAlterData;
import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

/**
 * Serviço responsável por preencher os registros contabilomatico para a alterdata de acordo com
 * as notas de entrada de mercadoria. 
 *
 */
public class NotaEntradaArquivoContabilAlterDataService
		extends AbstractDocumentoFiscalArquivoContabilAlterDataService<DocumentoEntrada>{
	
	/**
	 * Source of merchandise entry notes; listaNotas reaches it through the getter, which throws
	 * ConfigurationException when it is unset.
	 */
	private NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO;
	/**
	 * Source of simple entry documents, queried after the merchandise notes.
	 */
	private DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO;
	
	/* (non-Javadoc)
	 * @see com.ats.venda.integracaocontabil.service.conteudo.AbstractDocumentoFiscalArquivoContabilAlterDataService#getDataEntradaNF
	 */
	@Override
	protected Date getDataEntradaNF(DocumentoEntrada pojo) {
		// Returns the document's entry date; the saída service in this package returns null for
		// the same hook.
		return pojo.getDataEntrada();
	}
	
	/* (non-Javadoc)
	 * @see com.ats.venda.integracaocontabil.service.conteudo.AbstractDocumentoFiscalArquivoContabilAlterDataService#getContaContabil
	 */
	@Override
	protected ContaContabil getContaContabil(DocumentoEntrada pojo, ApelidoContabilidade curinga) {
		// Only the CLIENTE_FORNECEDOR wildcard resolves to an account, the one of the document's
		// person; any other wildcard, or null, yields null, and getPessoa is then never called.
		return ApelidoContabilidade.CLIENTE_FORNECEDOR.equals(curinga) 
				? pojo.getPessoa().getContaContabil() : null;
	}

	/* (non-Javadoc)
	 * @see com.ats.venda.integracaocontabil.service.conteudo.AbstractDocumentoFiscalArquivoContabilAlterDataService#getOperacao
	 */
	@Override
	protected Operacao getOperacao(DocumentoEntrada pojo) {
		return pojo.getOperacao();
	}

	/* (non-Javadoc)
	 * @see com.ats.venda.integracaocontabil.service.conteudo.AbstractDocumentoFiscalArquivoContabilAlterDataService#isGeraRegistroNota(com.ats.contabilidade.model.pojo.auxiliar.ConteudoArquivoContabilAlterData)
	 */
	@Override
	protected boolean isGeraRegistroNota(ConteudoArquivoContabilAlterData conteudo) {
		// Reads the filter's entry-notes flag; the same filter object also supplies the branches
		// and period used by listaNotas.
		return conteudo.getFiltro().isContabilizarNotasEntrada();
	}
	
	/* (non-Javadoc)
	 * @see com.ats.venda.integracaocontabil.service.conteudo.AbstractDocumentoFiscalArquivoContabilAlterDataService#listaNotas(com.ats.contabilidade.model.pojo.auxiliar.ConteudoArquivoContabilAlterData)
	 */
	@Override
	protected Collection<DocumentoEntrada> listaNotas(ConteudoArquivoContabilAlterData conteudo) {
		// Results go into a new list, so neither BO's collection is modified, and a null result
		// from either BO counts as empty through collectionNotNull.
		Collection<DocumentoEntrada> notas = new ArrayList<>();
		// Preenchendo nota fiscal de entrada de mercadoria.
		notas.addAll(NullUtil.collectionNotNull(this.getNotaEntradaMercadoriaBO().listaNotas(conteudo.getFiltro().getFiliais(), conteudo.getFiltro().getPeriodo())));
		// Preenchendo nota fiscal entrada simples.
		notas.addAll(NullUtil.collectionNotNull(this.getDocumentoEntradaSimplesBO().listaNotas(conteudo.getFiltro().getFiliais(), conteudo.getFiltro().getPeriodo())));
		// Merchandise notes come first, then simple documents; nothing here removes a document
		// returned by both sources.
		return notas;
	}

	/* (non-Javadoc)
	 * @see com.ats.venda.integracaocontabil.service.conteudo.AbstractDocumentoFiscalArquivoContabilAlterDataService#getTipoRegistro()
	 */
	@Override
	protected TipoRegistroArquivoContabilAlterData getTipoRegistro() {
		return TipoRegistroArquivoContabilAlterData.NOTA_ENTRADA;
	}

	/**
	 * Retornando o BO de nota de entrada de mercadoria.
	 * 
	 * @return
	 */
	public NotaEntradaMercadoriaBO<NotaEntradaMercadoria> getNotaEntradaMercadoriaBO() {
		// If only the simple-document BO is missing, the merchandise query has already run when
		// its getter throws, and the partly filled list is discarded.
		if(notaEntradaMercadoriaBO == null){
			throw new ConfigurationException("BO de nota entrada de mercadoria não foi configurado corretamente.");
		}
		return notaEntradaMercadoriaBO;
	}

	/**
	 * Configurando o BO de nota entrada de mercadoria.
	 * 
	 * @param notaEntradaMercadoriaBO
	 */
	public void setNotaEntradaMercadoriaBO(NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO) {
		// Accepts null without complaint; the mistake shows up only when
		// getNotaEntradaMercadoriaBO is called.
		this.notaEntradaMercadoriaBO = notaEntradaMercadoriaBO;
	}

	/**
	 * @return the documentoEntradaSimplesBO
	 */
	public DocumentoEntradaSimplesBO<DocumentoEntradaSimples> getDocumentoEntradaSimplesBO() {
		if(documentoEntradaSimplesBO == null){
			throw new ConfigurationException("BO de documento entrada simples não foi configurado corretamente.");
		}
		return documentoEntradaSimplesBO;
	}

	/**
	 * @param documentoEntradaSimplesBO the documentoEntradaSimplesBO to set
	 */
	public void setDocumentoEntradaSimplesBO(DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO) {
		// Same as the other setter: a null here is caught only by the getter.
		this.documentoEntradaSimplesBO = documentoEntradaSimplesBO;
	}

}
