package com.ats.basico.facade.impl;

import com.ats.basico.facade.PessoaPesquisaPaginavelFacade;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;
import com.google.common.base.Function;
import com.ats.framework.exception.ConfigurationException;

/**
 * Classe implementadora de fachada padrão de pesquisa de <code>Pessoa</code>
 * s que inicializa o segmento das Pessoas carregadas.
 */
public class PessoaPesquisaPaginavelInitializationFacadeImpl<Valor extends Pessoa, Filtro> implements PessoaPesquisaPaginavelFacade<Valor, Filtro> {

    // atributo que recebe o objeto real para se delegar a pesquisas
    private PesquisaPaginavelFacade<Valor, Filtro> target;

    /**
     * {@inheritDoc}
     */
    @Override
    public Paginator<Valor> listaDados(Filtro parametro) {
        // The delegate runs the search. getTarget throws ConfigurationException when no delegate
        // was set, so the call fails before any query is made.
        Paginator<Valor> original = getTarget().listaDados(parametro);
        // Each Pessoa on the page is handed to PersistentUtil.inicializa with its segmento, then
        // returned as the same instance. A null entry on the page would throw NullPointerException
        // here.
        return PaginatorUtil.transform(original, new Function<Valor, Valor>() {
            @Override
            public Valor apply(Valor pessoa) {
                PersistentUtil.inicializa(pessoa.getSegmento());
                return pessoa;
            }
        });
    }

    /**
     * Obtém o valor do objeto delegatário a pesquisas.
     * 
     * @return Valor do objeto delegatário a pesquisas.
     */
    public PesquisaPaginavelFacade<Valor, Filtro> getTarget() {
        // There is no default delegate. An unset target is reported on first use, not when the
        // facade is wired.
        if (target == null) {
            throw new ConfigurationException("Fachada de pesquisa não informada.");
        }
        return target;
    }

    /**
     * Atualiza o valor do objeto delegatário a pesquisas.
     * 
     * @param target Novo valor para o objeto delegatário a pesquisas.
     */
    public void setTarget(PesquisaPaginavelFacade<Valor, Filtro> target) {
        this.target = target;
    }
}
