/*
 * Declares Long-keyed persistence for CentroCusto, with duplicate checks on code and on
 * description, and a listing scoped to a Filial as Long-to-String pairs.
 */
package com.ats.financeiro.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;

/**
 * Interface de acesso a dados para a entidade CentroCusto.
 */
public interface CentroCustoDAO<Pojo extends CentroCusto> extends DAO<Pojo, Long> {

   boolean isCodigoRepetido(Pojo cc);

   boolean isDescricaoRepetida(Pojo cc);

   Collection<ChaveValor<Long, String>> listaPorFilialChaveValor(Filial filial);
}
