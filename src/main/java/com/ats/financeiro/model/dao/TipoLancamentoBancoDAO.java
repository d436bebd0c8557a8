/*
 * Bank entry types: listing by debit or credit flow, listing active ones, and a
 * repeated-description check.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;

public interface TipoLancamentoBancoDAO<Pojo extends TipoLancamentoBanco> extends DAO<Pojo, Long> {

    /**
     * Both list queries return the base TipoLancamentoBanco type rather than Pojo.
     */
    Collection<TipoLancamentoBanco> listaTipoLancamento(TipoDebCred tipoFluxo);

    boolean isDescricaoRepetida(Pojo tipoLancamento);

    Collection<TipoLancamentoBanco> buscaTodosAtivos();
}
