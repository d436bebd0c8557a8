package com.ats.framework.service.sincronizacao.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.WebserviceFacade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ModificationBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.sincronizacao.SincronizacaoPersistentService;
import com.ats.framework.util.NullUtil;

import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/**
 * Classe contendo a lógica comum para a sincronização de dados com o servidor remoto.
 */
public class SincronizacaoPersistentServiceImpl<Pojo extends Persistent> implements
        SincronizacaoPersistentService<Pojo> {

    // WebService para serviço local/remoto
    public WebserviceFacade<Pojo> webserviceRemoto;

    // BO Local
    public ModificationBO<Pojo> boLocal;

    // tamanho da paginacao
    public int tamanhoPaginacao;

    /**
     * Exclusions are fetched before saving so that any id also returned as modified can be taken
     * out of the set. The deletion runs last, so those re-saved records survive. The result is
     * null when no page of modified records comes back.
     */
    @Override
    public Date sincroniza(Date ultimaVersao) {

        // lista para exclusão na sincronizacao
        Set<Long> excluidos = listaExcluidos(ultimaVersao);

        // realiza sincronizacao
        Date ultimoRetorno = sincronizaIncluidosModificados(ultimaVersao, excluidos);

        // remove excluidos
        getBoLocal().excluiPeloId(excluidos.toArray(new Long[excluidos.size()]));

        // fim
        return ultimoRetorno;
    }

    /**
     * Lista de excluídos.
     */
    private Set<Long> listaExcluidos(Date ultimaVersao) {
        List<Long> lista = getWebserviceRemoto().listaExcluidos(ultimaVersao);
        // A null answer from the remote service means nothing was deleted. An empty set is
        // returned so later steps need no null check.
        if (lista == null) {
            return new TreeSet<>();
        }
        // The TreeSet collapses repeated ids, so each id is deleted only once.
        return new TreeSet<>(lista);
    }

    /**
     * Do trabalho de incluir e atualizar todos os incluídos e modificados desde ultimaVersao.
     * 
     * @param ultimaVersao
     *            - última versão sincronizada.
     * @param excluidos
     *            - lista de excluídos (itens sincronizados serão removidos antes do método acabar).
     * @return Data da última versão sincronizada ou null se não houve sincronização.
     */
    private Date sincronizaIncluidosModificados(Date ultimaVersao, Set<Long> excluidos) {
        int paginacao = getTamanhoPaginacao();
        int posicao = 0;

        // ultimo retorno
        Date ultimoRetorno = null;

        // pagincao
        while (true) {

            // busca lista
            List<Pojo> lista = getWebserviceRemoto().listaModificados(posicao, paginacao, ultimaVersao);

            // An empty or null page ends the loop. When paginacao is positive, this is the only
            // exit.
            if (NullUtil.isEmpty(lista)) {
                break;
            }

            ultimoRetorno = sincronizaLista(lista, ultimoRetorno, excluidos);

            // A size of zero or less means a single request without paging. Without this break,
            // posicao would never advance and the same page would be fetched forever.
            if (paginacao <= 0) {
                break;
            }

            // For example, with paginacao 50 the requested positions are 0, 50, 100 and so on,
            // until an empty page arrives.
            posicao += paginacao;
        }

        // fim
        return ultimoRetorno;
    }

    /**
     * Sincronizada lista de incluídos e modificados.
     * 
     * @param listaModificados
     *            Lista de incluídos e modificados a serem salvos localmente.
     * @param ultimoRetorno
     *            Data da última sincronização.
     * @param excluidos
     *            Lista de excluídos a serem sincronizados (itens sincronizados serão removidos antes do método acabar).
     * @return Data da última versão sincronizada.
     */
    private Date sincronizaLista(final List<Pojo> listaModificados, Date ultimoRetorno, Set<Long> excluidos) {

        if (NullUtil.isEmpty(listaModificados)) {
            return ultimoRetorno;
        }

        // salva ou atualiza e remove da lista de anexos
        Date data = getBoLocal().salvaModificados(listaModificados);

        // exclui da lista de excluidos e desanexa sessão
        for (Pojo pj : listaModificados) {
            // The record was just saved, so it must not be deleted at the end of sincroniza.
            excluidos.remove(pj.getId());
            // Each saved entity is detached from the session once its id has been handled.
            evict(pj);
        }

        // ajusta data da atualizacao se necessario
        if (ultimoRetorno == null || ultimoRetorno.before(data)) {
            // Keeps the latest date seen across all pages.
            ultimoRetorno = data;
        }

        // fim
        return ultimoRetorno;
    }

    /**
     * Desanexar uma entidade da sessão.
     */
    protected void evict(Pojo pj) {
        ((BO) getBoLocal()).desanexa(pj);
    }

    public WebserviceFacade<Pojo> getWebserviceRemoto() {
        if (this.webserviceRemoto == null) {
            throw new ConfigurationException("WebService remoto não informado.");
        }
        return this.webserviceRemoto;
    }

    public void setWebserviceRemoto(WebserviceFacade<Pojo> webserviceRemoto) {
        this.webserviceRemoto = webserviceRemoto;
    }

    public ModificationBO<Pojo> getBoLocal() {
        if (this.boLocal == null) {
            throw new ConfigurationException("BO local não informado.");
        }
        return this.boLocal;
    }

    public void setBoLocal(ModificationBO<Pojo> boLocal) {
        this.boLocal = boLocal;
    }

    public int getTamanhoPaginacao() {
        return this.tamanhoPaginacao;
    }

    public void setTamanhoPaginacao(int tamanhoPaginacao) {
        this.tamanhoPaginacao = tamanhoPaginacao;
    }
}
