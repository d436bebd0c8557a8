/*
 * Lists the movements recorded for a given financial document, on top of the generic Long-keyed
 * DAO operations.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

public interface MovimentoDocumentoDAO<Pojo extends MovimentoDocumento> extends DAO<Pojo, Long> {

    Collection<Pojo> listaMovimentosDocumento(Documento documento);

}
