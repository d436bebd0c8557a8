/*
 * Declares Long-keyed persistence for CondicaoPagamento: a date-based fetch for ECF
 * synchronization, a usage check, a key-value listing of active entries, a client listing and
 * next-code generation.
 */
package com.ats.financeiro.model.dao;

import com.ats.basico.model.pojo.Cliente;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface CondicaoPagamentoDAO<Pojo extends CondicaoPagamento> extends DAO<Pojo, Long> {

   Collection<CondicaoPagamento> getCondPagParaSincronizacaoECF(Date data);

   Boolean verificaCondicaoPagamentoJaUtilizada(CondicaoPagamento condicaoPagamento);

   Collection<ChaveValor> listaChaveValorAtivos(String campoChave, String campoValor);

   List<Cliente> listaClientesLeasingCondicaoPagamento();

   /**
    * Returns a primitive int, so it can never yield null.
    */
   int proximoCodigo();
}
