/*
 * Reports whether a currency is referenced by documents or by exchange quotes, each checked
 * separately.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.model.dao.DAO;

public interface MoedaDAO<Pojo extends Moeda> extends DAO<Pojo, Long> {

    boolean verificaUtilizacaoNoDocumento(Pojo moeda);

    boolean verificaUtilizacaoNaCotacao(Pojo moeda);
}
