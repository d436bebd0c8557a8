/*
 * Declares, beside the generic Long-keyed DAO, one lookup of the imported stock document linked to
 * an AcertoEstoque.
 */
package com.ats.estoque.model.dao;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.framework.model.dao.DAO;

public interface DocumentoEstoqueImportadoDAO<Pojo extends DocumentoEstoqueImportado> extends DAO<Pojo, Long> {
	public Pojo retornaDocumentoLigadoAcertoEstoque(AcertoEstoque acertoEstoque);
}
