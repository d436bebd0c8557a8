/*
 * Handles imported stock documents. During validation, a new document without a code gets the
 * generator's next value, formatted by NumberUtil.strZero to width 5. A DAO lookup finds the
 * document linked to a stock adjustment.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.estoque.model.bo.DocumentoEstoqueImportadoBO;
import com.ats.estoque.model.dao.DocumentoEstoqueImportadoDAO;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.service.sequence.GeradorNumerico;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;

public class DocumentoEstoqueImportadoBOImpl<Pojo extends DocumentoEstoqueImportado> extends GenericBO<Pojo, Long>
		implements DocumentoEstoqueImportadoBO<Pojo> {

	private GeradorNumerico geradorProximoCodigo;

	public GeradorNumerico getGeradorProximoCodigo() {
		if (geradorProximoCodigo == null) {
			throw new ConfigurationException("O gerador numérico de documento importado não configurado.");
		}
		return geradorProximoCodigo;
	}

	public void setGeradorProximoCodigo(GeradorNumerico geradorProximoCodigo) {
		this.geradorProximoCodigo = geradorProximoCodigo;
	}

	@Override
	public boolean valida(Pojo pojo) {
		// Only records without an id get a code, and only when theirs is empty, so saved documents
		// are not renumbered here; the code is set before super.valida so the generic validation
		// sees it.
		if (pojo.getId() == null) {
			if (NullUtil.isEmpty(pojo.getCodigo())) {
				pojo.setCodigo(NumberUtil.strZero(getGeradorProximoCodigo().proximo(), 5));
			}
		}
		return super.valida(pojo);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo retornaDocumentoLigadoAcertoEstoque(AcertoEstoque acertoEstoque) {
		// Assumes the DAO is a DocumentoEstoqueImportadoDAO and casts its result to Pojo
		// unchecked.
		return (Pojo) ((DocumentoEstoqueImportadoDAO) getDao()).retornaDocumentoLigadoAcertoEstoque(acertoEstoque);
	}

}
