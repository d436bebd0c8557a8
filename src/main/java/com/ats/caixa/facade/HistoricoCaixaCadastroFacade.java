package com.ats.caixa.facade;

import com.ats.caixa.model.pojo.cadastro.HistoricoCaixa;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Contrato para implementação da <i>façade</i> do cadastro de históricos caixa.
 *
 * @param <Pojo> Tipo do PojoProperty associado. Herdeiro de {@link HistoricoCaixa}.
 */
public interface HistoricoCaixaCadastroFacade<Pojo extends HistoricoCaixa>
    extends CadastroFacade<Pojo> {

    /**
     * Busca todos os históricos caixa.
     *
     * @return Coleção de {@link HistoricoCaixa}.
     */
    @Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
    Collection<Pojo> buscaTodos();

}
