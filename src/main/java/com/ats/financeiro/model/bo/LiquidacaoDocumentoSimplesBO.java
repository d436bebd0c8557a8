/*
 * Business-object contract for LiquidacaoDocumentoSimples whose one extra query reports the open
 * amount of a Documento as a boxed Double.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.auxiliar.LiquidacaoDocumentoSimples;
import com.ats.framework.model.bo.BO;

public interface LiquidacaoDocumentoSimplesBO<Pojo extends LiquidacaoDocumentoSimples> extends BO<Pojo> {

	Double valorEmAberto(Documento documento);

}
