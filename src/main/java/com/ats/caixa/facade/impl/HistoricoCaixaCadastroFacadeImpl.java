package com.ats.caixa.facade.impl;

import com.ats.caixa.facade.HistoricoCaixaCadastroFacade;
import com.ats.caixa.model.pojo.cadastro.HistoricoCaixa;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.Collection;

/**
 * Implementação padrão para as lógicas e acesso a dados da <i>Façade</i> do <i>Cadastro</i>
 * de <i>Histórico Caixa</i>.
 *
 * @param <Pojo> Tipo do PojoProperty associado. Herdeiro de {@link HistoricoCaixa}.
 */
public class HistoricoCaixaCadastroFacadeImpl<Pojo extends HistoricoCaixa>
    extends GenericCadastroFacade<Pojo>
    implements HistoricoCaixaCadastroFacade<Pojo> {

    /**
     * Constante de serialização.
     */
    private static final long serialVersionUID = 6044342712287499442L;

    /**
     * {@inheritDoc}
     */
    public Collection<Pojo> buscaTodos() {
        // The generic BO already offers buscaTodos, so no cast is needed. The interface's SUPPORTS
        // propagation joins a caller's transaction if one exists and otherwise runs without one.
        return this.getBo().buscaTodos();
    }

}
