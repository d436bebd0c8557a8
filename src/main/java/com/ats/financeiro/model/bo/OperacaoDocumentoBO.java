/*
 * Operation contract for OperacaoDocumento subtypes that inherits everything from OperacaoBO. The
 * pagar and receber contracts extend it.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.OperacaoDocumento;
import com.ats.framework.model.bo.acesso.OperacaoBO;

public interface OperacaoDocumentoBO<Pojo extends OperacaoDocumento> extends OperacaoBO<Pojo> {

}
