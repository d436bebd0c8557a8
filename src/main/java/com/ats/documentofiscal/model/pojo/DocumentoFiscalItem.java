/*
 * Contract for documents that hold item lines and an operation, where Op fixes which operation
 * subtype each implementer accepts.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.financeiro.model.pojo.OperacaoMovimentacao;

import java.util.Collection;

public interface DocumentoFiscalItem<Op extends OperacaoMovimentacao> {

    Collection<ItemNota> getItens();

    void setItens(Collection<ItemNota> itens);

    Op getOperacao();

    void setOperacao(Op operacao);

}
