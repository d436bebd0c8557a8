/*
 * Business-object contract for LoteDocumento that adds a boolean header check on a given lote.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.LoteDocumento;
import com.ats.framework.model.bo.BO;

public interface LoteDocumentoBO<Pojo extends LoteDocumento> extends BO<Pojo> {

	boolean validaCabecalho(Pojo lote);

}
