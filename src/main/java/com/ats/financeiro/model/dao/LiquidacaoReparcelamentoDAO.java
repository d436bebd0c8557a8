/*
 * Resolves the single rescheduling record attached to a given settlement document, returned as
 * Pojo.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.LiquidacaoReparcelamento;
import com.ats.framework.model.dao.DAO;

public interface LiquidacaoReparcelamentoDAO<Pojo extends LiquidacaoReparcelamento> extends DAO<Pojo, Long> {

    Pojo pelaLiquidacaoDocumento(LiquidacaoDocumento liquidacao);
}
