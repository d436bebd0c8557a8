/*
 * Contract for listing master-detail rows by DocumentoConciliacaoConfirmacaoFilter and for
 * updating one detail with a reconciliation result. lista runs read-only, while atualiza is
 * writable and joins or opens a transaction.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoConciliacaoConfirmacaoMestreDetalhe;
import com.ats.financeiro.model.pojo.filtro.DocumentoConciliacaoConfirmacaoFilter;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DocumentoConciliacaoConfirmacaoFacade {

    @Transactional(readOnly = true)
    List<DocumentoConciliacaoConfirmacaoMestreDetalhe> lista(DocumentoConciliacaoConfirmacaoFilter filtro);

    /**
     * Takes the nested ResultadoConciliacao and a nested Detalhe of the type found inside the rows
     * that lista returns.
     */
    @Transactional(readOnly = false, propagation = Propagation.REQUIRED)
    void atualiza(ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultado, DocumentoConciliacaoConfirmacaoMestreDetalhe.Detalhe detalhe);
}
