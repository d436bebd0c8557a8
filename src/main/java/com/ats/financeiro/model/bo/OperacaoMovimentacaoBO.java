/*
 * Operation contract for OperacaoMovimentacao subtypes. OperacaoEntradaBO and OperacaoSaidaBO both
 * build on it.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.model.bo.acesso.OperacaoBO;

public interface OperacaoMovimentacaoBO<Pojo extends OperacaoMovimentacao> extends OperacaoBO<Pojo> {

}
