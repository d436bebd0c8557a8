/*
 * Lists product returns for a search filter. The DAO query returns the rows, and each row is given
 * the internal status of its electronic invoice, looked up by fiscal document id through the
 * injected DocumentoFiscalBO. The rows are then wrapped in a Paginator, and an empty query result
 * gives an empty one. The document BO is injected by setter, and its getter throws
 * ConfigurationException until it is set.
 */
package com.ats.venda.model.bo.consulta.impl;

import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.venda.model.bo.consulta.DevolucaoPorFornecedorBO;
import com.ats.venda.model.dao.DevolucaoPorFornecedorDAO;
import com.ats.venda.model.pojo.auxiliar.DevolucaoPorFornecedorAux;
import com.ats.venda.model.pojo.filtro.ConsultaDevolucaoPorFornecedorFilter;

import java.util.ArrayList;
import java.util.List;

public class DevolucaoPorFornecedorBOImpl<Pojo extends DevolucaoPorFornecedorAux> extends GenericBO<Pojo, Long> implements DevolucaoPorFornecedorBO<Pojo> {

	private static final long serialVersionUID = 4659941654434850489L;

	private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;

	@SuppressWarnings("unchecked")
	@Override
	public Paginator<Pojo> busca(SearchFilter filtro) {
		// The filter must be a ConsultaDevolucaoPorFornecedorFilter, or the cast throws
		// ClassCastException.
		List<DevolucaoPorFornecedorAux> lista = buscaListaDevolucoes((ConsultaDevolucaoPorFornecedorFilter) filtro);
		if (!NullUtil.isEmpty(lista)) {
			ArrayList<Pojo> dadosRelatorio = processaDadosDevolucao(lista);
			// processaDadosDevolucao returns the same non-empty list, and its rows are copied into
			// a new ArrayList before paging.
			return !NullUtil.isEmpty(dadosRelatorio) ? PaginatorUtil.paginate(new ArrayList<Pojo>(dadosRelatorio)) : PaginatorUtil.paginate(new ArrayList<Pojo>());
		}
		return PaginatorUtil.paginate(new ArrayList<Pojo>());
	}

	private List<DevolucaoPorFornecedorAux> buscaListaDevolucoes(ConsultaDevolucaoPorFornecedorFilter filtro) {
		return ((DevolucaoPorFornecedorDAO) getDao()).buscaDevolucoesPorFiltro(filtro);
	}

	@SuppressWarnings("unchecked")
	private ArrayList<Pojo> processaDadosDevolucao(List<DevolucaoPorFornecedorAux> lista) {
		// Makes one BO lookup per row. A null document id throws NullPointerException, and the
		// status is replaced only when the document, its electronic invoice and that invoice's
		// status are all present.
		for (DevolucaoPorFornecedorAux devolucao : lista) {
			DocumentoFiscal doc = getDocumentoFiscalBO().buscaPeloId(devolucao.getIdDocFiscal().longValue());
			if (doc != null && doc.getNotaFiscalEletronica() != null && doc.getNotaFiscalEletronica().getStatusInterno() != null) {
				devolucao.setStatus(doc.getNotaFiscalEletronica().getStatusInterno().name());
			}
		}
		// Returns the same list cast to ArrayList, so the DAO must return an ArrayList or a
		// ClassCastException follows.
		return (ArrayList<Pojo>) lista;
	}

	public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
		if (documentoFiscalBO == null) {
			throw new ConfigurationException("O BO de Documento Fiscal não foi configurado");
		}
		return documentoFiscalBO;
	}

	public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
		this.documentoFiscalBO = documentoFiscalBO;
	}

}
