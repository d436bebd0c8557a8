package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ItemAplicacao;
import com.ats.basico.model.pojo.itemestoque.filtro.AplicacaoFiltroAvancado;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.List;

/**
 * Interface da DAO de Aplicacao
 */
public interface AplicacaoDAO<Pojo extends Aplicacao> extends DAO<Pojo, Long> {

    /**
     * Busca todas as aplicacoes ativas.
     *
     * @return lista de aplicacoes ativas.
     */
    public Collection<Aplicacao> buscaTodosAtivos();

    /**
     * Busca aplicacoes conforme filtro.
     *
     * @param filter objeto filtro.
     * @return lista de aplicacoes filtradas.
     */
    public Collection<Aplicacao> buscaAplicacaoFiltro(AplicacaoFiltroAvancado filter);

    /**
     *
     * Retorna uma lista de itens relacionados a aplicacao do veiculo
     * @param aplicacaoId
     * @return a lista de itens de aplicacao
     */
    public List<ItemAplicacao> buscaItensAplicacao(Long aplicacaoId);

}
