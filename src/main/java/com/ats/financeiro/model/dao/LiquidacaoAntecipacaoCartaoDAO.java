/*
 * Card-advance settlement access: one query finds the advance record for a settlement document,
 * the other summarises operator credit processing for a processed reconciliation file.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.LiquidacaoAntecipacaoCartao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.auxiliar.DadoProcessamentoCreditoOperadoraResumo;
import com.ats.framework.model.dao.DAO;

public interface LiquidacaoAntecipacaoCartaoDAO<Pojo extends LiquidacaoAntecipacaoCartao> extends DAO<Pojo, Long> {

    Pojo pelaLiquidacaoDocumento(LiquidacaoDocumento liquidacaoDocumento);

    /**
     * The summary comes back as a single DadoProcessamentoCreditoOperadoraResumo per file, not a
     * list of rows.
     */
    DadoProcessamentoCreditoOperadoraResumo resumoProcessamentoCreditoOperadora(ArquivoProcessadoConciliacaoCartaoAux arquivo);

}
