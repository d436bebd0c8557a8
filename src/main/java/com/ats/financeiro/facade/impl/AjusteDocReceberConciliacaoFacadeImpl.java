/*
 * Serves a paginated list of card receivables to be reconciled. listaDados(filtro) passes the
 * filter to the injected documentoReceberBO and wraps the documents it finds with
 * PaginatorUtil.paginate. setDocumentoReceberBO must run before any listing, because
 * getDocumentoReceberBO throws ConfigurationException while the field is null.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.AjusteDocReceberConciliacaoFacade;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.AjusteDocReceberConciliacaoAux;
import com.ats.financeiro.model.pojo.filtro.AjusteDocReceberConciliacaoFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

public class AjusteDocReceberConciliacaoFacadeImpl<Pojo extends AjusteDocReceberConciliacaoAux, Filtro extends AjusteDocReceberConciliacaoFilter> implements AjusteDocReceberConciliacaoFacade<Pojo, Filtro> {

	private static final long serialVersionUID = 3276965783370977742L;
	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;

    @Override
    public Paginator<Pojo> listaDados(final Filtro filtro) {
        // The detour through Paginator<?> lets the compiler accept the conversion to
        // Paginator<Pojo>. The cast is unchecked, so the element types are not verified at this
        // point.
        return (Paginator<Pojo>) (Paginator<?>) PaginatorUtil.paginate(getDocumentoReceberBO().buscaDocumentosCartoesConciliar(filtro));
    }

    public Paginator<Pojo> listaDados(final String stringPesquisa) {
        return null;
    }

	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		// Fails fast with a configuration message instead of a NullPointerException deeper in the
		// call.
		if(documentoReceberBO == null){
			throw new ConfigurationException("O BO de Documentos a Receber não foi configurado corretamente.");
		}
		return this.documentoReceberBO;
	}
	
	public void setDocumentoReceberBO(
			final DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}
}
