/*
 * Declares Long-keyed persistence for Credito, mostly scoped to a Pessoa: available credits per
 * Filial, lookup by code, a duplicate check, a full listing, raw rows and a summary aux object.
 */
package com.ats.financeiro.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.InformacaoCreditoPessoaAux;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.List;

/**
 * Interface de acesso a dados para a entidade Credito.
 *
 */
public interface CreditoDAO<Pojo extends Credito> extends DAO<Pojo, Long> {

   Collection<Pojo> listaCreditosDisponiveis(Filial filial, Pessoa pessoa);

   Pojo buscaCredito(String codigo, Filial filial, Pessoa pessoa);

   boolean creditoRepetido(Pojo credito);

   Collection<Pojo> listaCreditos(Pessoa pessoa);

   /**
    * Returns untyped Object[] rows, so callers depend on the column order the implementation
    * chooses.
    */
   List<Object[]> buscaDadosCredito(Pessoa pessoa);

   InformacaoCreditoPessoaAux buscaInformacaoCredito(Pessoa pessoa);
}
