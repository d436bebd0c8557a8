/*
 * Business contract for imported stock documents that finds the document linked to a stock
 * adjustment.
 */
package com.ats.estoque.model.bo;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.framework.model.bo.BO;

public interface DocumentoEstoqueImportadoBO<Pojo extends DocumentoEstoqueImportado> extends BO<Pojo> {

    Pojo retornaDocumentoLigadoAcertoEstoque(AcertoEstoque acertoPojo);

}
