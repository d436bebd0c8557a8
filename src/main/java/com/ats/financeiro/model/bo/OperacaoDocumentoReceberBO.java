/*
 * Narrows OperacaoDocumentoBO to OperacaoDocumentoReceber subtypes without adding members.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.OperacaoDocumentoReceber;

public interface OperacaoDocumentoReceberBO<Pojo extends OperacaoDocumentoReceber> extends OperacaoDocumentoBO<Pojo> {

}
