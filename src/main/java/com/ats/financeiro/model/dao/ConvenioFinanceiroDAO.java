/*
 * Extends PessoaDAO for ConvenioFinanceiro with one extra query returning the convenios for ECF
 * synchronization as of a date.
 */
package com.ats.financeiro.model.dao;

import com.ats.basico.model.dao.PessoaDAO;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;

import java.util.Collection;
import java.util.Date;

public interface ConvenioFinanceiroDAO<Pojo extends ConvenioFinanceiro> extends PessoaDAO<Pojo> {

   public Collection<ConvenioFinanceiro> getConveniosParaSincronizacaoECF(Date data);

}
