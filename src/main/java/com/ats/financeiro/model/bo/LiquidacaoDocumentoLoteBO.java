/*
 * Declares a business-object contract bound to LiquidacaoDocumento subtypes, adding no members to
 * BO.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.framework.model.bo.BO;

public interface LiquidacaoDocumentoLoteBO<Pojo extends LiquidacaoDocumento> extends BO<Pojo> {

}
