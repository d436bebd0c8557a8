/*
 * Turns a paginated search over receivable documents into pages of EmissaoBoleto wrappers. The
 * filter and page bounds go unchanged to the injected DocumentoReceberBO, which does all
 * filtering, ordering and paging. Each DocumentoReceber on the returned page is then prepared for
 * display and wrapped in a new EmissaoBoleto. setDocumentoReceberBO must be called before
 * searching.
 */
package com.ats.cobrancaeletronica.model.bo.impl;

import com.ats.cobrancaeletronica.model.pojo.auxiliar.EmissaoBoleto;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.framework.model.bo.BuscaPaginadaBO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.google.common.base.Function;

public class EmissaoBoletoRemessaBuscaPaginadaBOImpl< Pojo extends EmissaoBoleto> implements BuscaPaginadaBO<EmissaoBoleto> {

	/**
	 * BO dos documentos a receber.
	 */
	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;

	@Override
	public Paginator<EmissaoBoleto> buscaDadosOrdenadosParaPaginacao(SearchFilter filtro, int inicial, int maximo) {

		// The page size and ordering come entirely from the document BO; for example, inicial 20
		// and maximo 10 ask it for the third page of ten.
		Paginator<DocumentoReceber> documentos = getDocumentoReceberBO().buscaDadosOrdenadosParaPaginacao(filtro, inicial, maximo);

		// PaginatorUtil.transform maps each document on the page through the function below into
		// the page that is returned.
		return PaginatorUtil.transform( documentos
				 					  , new Function<DocumentoReceber, EmissaoBoleto>(){

						@Override
						public EmissaoBoleto apply(DocumentoReceber documento) {
							
							// A new wrapper is made for each document, and only its documento
							// field is filled here.
							EmissaoBoleto docSel = new EmissaoBoleto();

							// Inicializa o documento para exibição quando o BO for um ExibicaoBO
							if(getDocumentoReceberBO() instanceof ExibicaoBO<?>){
								ExibicaoBO<DocumentoReceber> exbo = getDocumentoReceberBO();
								// The per-document initialization runs once for each item on the
								// page, so its cost grows with maximo.
								exbo.inicializaParaExibicao(documento);
							}

							docSel.setDocumento(documento);

							return docSel;
						}
					 });
	}

	/**
	 * @param documentoReceberBO the documentoReceberBO to set
	 */
	public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}

	/**
	 * @return the documentoReceberBO
	 */
	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		return documentoReceberBO;
	}
}
