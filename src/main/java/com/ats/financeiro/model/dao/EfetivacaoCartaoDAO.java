package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.EfetivacaoCartao;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.framework.model.dao.DAO;

/**
 * DAO for card settlements keyed by Long ids. The only query it adds to the generic DAO is the
 * lookup from a LiquidacaoDocumento.
 */
public interface EfetivacaoCartaoDAO<Pojo extends EfetivacaoCartao> extends DAO<Pojo, Long> {

    /**
     * Recupera a {@link EfetivacaoCartao} atrelada à {@link LiquidacaoDocumento} informada
     *
     * @param liquidacao
     *         {@link LiquidacaoDocumento} que contem a {@link EfetivacaoCartao} a ser buscada
     * @return {@link EfetivacaoCartao} atrelada à {@link LiquidacaoDocumento} informada
     */
    Pojo buscaPelaLiquidacao(LiquidacaoDocumento liquidacao);
}
