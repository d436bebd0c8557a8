/*
 * Business-object contract for MovimentoDocumento. It lists the movimentos of a Documento and
 * reports the paid value of any single movimento as a boxed Double.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.framework.model.bo.BO;

import java.util.Collection;

public interface MovimentoDocumentoBO<Pojo extends MovimentoDocumento> extends BO<Pojo> {

	Collection<Pojo> buscaMovimentosDocumento(Documento documento);

	Double valorPago(Pojo movimento);

}
