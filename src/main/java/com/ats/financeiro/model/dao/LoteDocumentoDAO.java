/*
 * Batch-document access whose only extra query reports whether the given document is repeated.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.LoteDocumento;
import com.ats.framework.model.dao.DAO;

public interface LoteDocumentoDAO<Pojo extends LoteDocumento> extends DAO<Pojo, Long> {

    boolean isDocumentoRepetido(Pojo loteDocumento);

}
