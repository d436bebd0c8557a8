/*
 * Lists goods-transfer requests with their items for a master-detail screen and applies approval,
 * rejection and reservation removal to selected items. listaDados wraps each master row from the
 * SolicitacaoRemessaBO in a collapsed MestreDetalhe and paginates the result. Approval and
 * rejection take a map from selected master rows to their selected detail rows, load each request
 * by id, gather that request's item ids and hand them to SolicitacaoRemessaService. Approval first
 * copies the approved quantities onto the loaded items. Collaborators come in through setters, and
 * each getter throws ConfigurationException while its field is unset.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.basico.model.bo.impl.ParametroPorFilialVerticalEletromoveisBOImpl;
import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.bo.SolicitacaoRemessaBO;
import com.ats.estoque.model.facade.ListagemSolicitacaoMercadoriaFacade;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaMestre;
import com.ats.estoque.model.pojo.filtro.ListagemSolicitacaoMercadoriaFilter;
import com.ats.estoque.model.service.SolicitacaoRemessaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListagemSolicitacaoMercadoriaFacadeImpl<Mestre extends SolicitacaoRemessaMestre, Detalhe extends SolicitacaoRemessaDetalhe, Filtro extends ListagemSolicitacaoMercadoriaFilter> implements ListagemSolicitacaoMercadoriaFacade<Mestre, Detalhe, Filtro> {

    private SolicitacaoRemessaBO<SolicitacaoRemessa> solicitacaoRemessaBO;
    private UsuarioBO<Usuario> usuarioBO;
    private SolicitacaoRemessaService solicitacaoRemessaService;
    private ParametroPorFilialVerticalEletromoveisBOImpl parametroVerticalEletromoveis;

    @Override
    public Paginator<MestreDetalhe<Mestre, Detalhe>> listaDados(Filtro filtro) {

        // listNotNull guards against a null result, so a search with no rows yields an empty
        // paginator.
        List<SolicitacaoRemessaMestre> dados = NullUtil.listNotNull(getSolicitacaoRemessaBO().buscaDadosListagemSolicitacaoMercadoria(filtro));
        List<MestreDetalhe<Mestre, Detalhe>> retorno = null;

        retorno = new ArrayList<>();
        for (SolicitacaoRemessaMestre solicitacao : dados) {
            MestreDetalhe<Mestre, Detalhe> mestre = new MestreDetalhe<Mestre, Detalhe>();
            // Both casts are unchecked; with erasure they don't verify that the BO's rows really
            // are Mestre and Detalhe, so a mismatch only shows where callers use the elements.
            mestre.setMestre((Mestre) solicitacao);
            mestre.setDetalhes(NullUtil.listNotNull((List<Detalhe>) solicitacao.getDetalhes()));
            mestre.setExpandido(false);

            retorno.add(mestre);
        }

        return PaginatorUtil.paginate(retorno);
    }

    public Boolean getPossuiAcessoCentroDistribuicao(Usuario usuario) {
        return getUsuarioBO().getPossuiAcessoCentroDistribuicao(usuario);
    }

    @Override
    public void aprovaSolicitacoes(Map<Mestre, List<Detalhe>> dadosSelecionados) {

        List<SolicitacaoRemessa> solicitacaoRemessas = null;
        List<Long> idsSelecionados = null;

        // A null or empty selection returns before loading anything or calling the service.
        if (dadosSelecionados == null || dadosSelecionados.size() < 1) {
            return;
        }

        solicitacaoRemessas = new ArrayList<SolicitacaoRemessa>();
        // Requests are loaded first because the loop below needs each request's id and, for
        // approval, its item set to write quantities into.
        processaSolicitacoessSelecionados(dadosSelecionados, solicitacaoRemessas);

        // aprova cada solicitação
        for (SolicitacaoRemessa solicitacao : solicitacaoRemessas) {
            // Example: the map {row of request 7 -> [item 21, item 22]} loads request 7 and sets
            // the approved quantity and date on items 21 and 22. It then calls
            // aprovarItensSelecionados(request 7, [21, 22]).
            idsSelecionados = processaItensSolicitacaoSelecionados(dadosSelecionados, solicitacao, true);

            getSolicitacaoRemessaService().aprovarItensSelecionados(solicitacao, idsSelecionados);
        }
    }

    @Override
    public void reprovarItensSolicitacoes(Map<Mestre, List<Detalhe>> dadosSelecionados) {

        List<SolicitacaoRemessa> solicitacaoRemessas = null;
        List<Long> idsSelecionados = null;

        if (dadosSelecionados == null || dadosSelecionados.size() < 1) {
            return;
        }

        solicitacaoRemessas = new ArrayList<SolicitacaoRemessa>();
        processaSolicitacoessSelecionados(dadosSelecionados, solicitacaoRemessas);

        // reprovar cada solicitação
        for (SolicitacaoRemessa solicitacao : solicitacaoRemessas) {
            // Passing false leaves the items' approved quantity and date untouched; only the ids
            // reach reprovaItensSelecionados.
            idsSelecionados = processaItensSolicitacaoSelecionados(dadosSelecionados, solicitacao, false);

            getSolicitacaoRemessaService().reprovaItensSelecionados(solicitacao, idsSelecionados);
        }
    }

    public Boolean possuiAcessoAprovacaoReprovacao(Filial filial, Usuario usuario){
        // The parameter BO takes the user before the branch, the reverse of this method's
        // parameters.
        return NullUtil.booleanNotNull(getParametroVerticalEletromoveis().possuiAcessoAprovarReprovarSolicitacao(usuario, filial));
    }


    private List<Long> processaItensSolicitacaoSelecionados(Map<Mestre, List<Detalhe>> dadosSelecionados, SolicitacaoRemessa solicitacao, boolean setaValorQtdeAprovada) {

        // Every key of the map is scanned for each request and matched on solicitacaoRemessaId, so
        // rows of other requests are skipped; ids are gathered in map-iteration order.
        List<Long> idsItens = new ArrayList<>();
        // obtem os itens corresponde a solicitação atual
        for (Mestre mestre : dadosSelecionados.keySet()) {
            if (solicitacao.getId().equals(mestre.getSolicitacaoRemessaId())) {
                for (Detalhe det : dadosSelecionados.get(mestre)) {
                    idsItens.add(det.getSolicitacaoRemessaItemId());

                    if (setaValorQtdeAprovada) {
                        // The detail's approved quantity is written onto the matching item of the
                        // loaded request, so the request reaches the service already carrying the
                        // new quantities.
                        setaValorQuantidadeAprovada(det, solicitacao.getItens());
                    }
                }
            }
        }

        return idsItens;
    }

    private void setaValorQuantidadeAprovada(Detalhe det, Set<SolicitacaoRemessaItem> itens) {
        // Matches on item id. setNotNull lets a request without items pass with nothing changed,
        // and dataAprovacao gets the current moment at each match.
        for (SolicitacaoRemessaItem item : NullUtil.setNotNull(itens)) {
            if (item.getId().equals(det.getSolicitacaoRemessaItemId())) {
                item.setQuantidadeAprovada(det.getQuantidadeAprovada());
                item.setDataAprovacao(new Date());
            }
        }
    }

    private void processaSolicitacoessSelecionados(Map<Mestre, List<Detalhe>> dadosSelecionados, List<SolicitacaoRemessa> solicitacaoRemessas) {
        SolicitacaoRemessa solicitacao = null;
        // carrega cada solicitação
        for (Mestre mestre : dadosSelecionados.keySet()) {
            solicitacao = getSolicitacaoRemessaBO().buscaPeloId(mestre.getSolicitacaoRemessaId());
            solicitacaoRemessas.add(solicitacao);
        }
    }

    @Override
    public void excluiReserva(SolicitacaoRemessaDetalhe itemSolicitacao) {

        SolicitacaoRemessaItem solicitacaoRemessaItem = getSolicitacaoRemessaBO().buscaSolicitacaoItemPeloId(itemSolicitacao.getSolicitacaoRemessaItemId());
        // The item's item, grade and reserva are initialised right after loading, before the
        // reserva reference is read and detached below.
        inicializaSolicitacaoItem(solicitacaoRemessaItem);

        // The reserva is kept in a local before the link is cleared, because the service call
        // still needs it after the request is saved.
        ReservaEstoque reservaEstoqueItemSolicitacao = solicitacaoRemessaItem.getReserva();
        solicitacaoRemessaItem.setReserva(null);

        SolicitacaoRemessa solicitacao = solicitacaoRemessaItem.getSolicitacaoRemessa();
        // The parent request is fetched again through the BO and saved with altera before the
        // service deletes the reservation itself.
        solicitacao = getSolicitacaoRemessaBO().busca(solicitacao);

        getSolicitacaoRemessaBO().altera(solicitacao);
        getSolicitacaoRemessaService().excluirReservaSolicitacaoItem(reservaEstoqueItemSolicitacao);
    }

    private void inicializaSolicitacaoItem(SolicitacaoRemessaItem solicitacaoRemessaItem) {
        PersistentUtil.inicializa(solicitacaoRemessaItem.getItem());
        PersistentUtil.inicializa(solicitacaoRemessaItem.getGrade());
        PersistentUtil.inicializa(solicitacaoRemessaItem.getReserva());
    }

    public SolicitacaoRemessaBO<SolicitacaoRemessa> getSolicitacaoRemessaBO() {
        if (solicitacaoRemessaBO == null) {
            throw new ConfigurationException("BO de solicitação remessa não configurado.");
        }
        return solicitacaoRemessaBO;
    }

    public void setSolicitacaoRemessaBO(SolicitacaoRemessaBO<SolicitacaoRemessa> solicitacaoRemessaBO) {
        this.solicitacaoRemessaBO = solicitacaoRemessaBO;
    }

    public UsuarioBO<Usuario> getUsuarioBO() {
        if (usuarioBO == null) {
            throw new ConfigurationException("BO de usuário não configurado.");
        }
        return usuarioBO;
    }

    public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
        this.usuarioBO = usuarioBO;
    }


    public SolicitacaoRemessaService getSolicitacaoRemessaService() {
        if(solicitacaoRemessaService == null){
            throw new ConfigurationException("SolicitacaoRemessaService não configurado.");
        }
        return solicitacaoRemessaService;
    }

    public void setSolicitacaoRemessaService(SolicitacaoRemessaService solicitacaoRemessaService) {
        this.solicitacaoRemessaService = solicitacaoRemessaService;
    }

    public ParametroPorFilialVerticalEletromoveisBOImpl getParametroVerticalEletromoveis() {
        if(parametroVerticalEletromoveis == null){
            throw new ConfigurationException("BO do parâmetro de verticais eletromóveis não configurado.");
        }
        return parametroVerticalEletromoveis;
    }

    public void setParametroVerticalEletromoveis(ParametroPorFilialVerticalEletromoveisBOImpl parametroVerticalEletromoveis) {
        this.parametroVerticalEletromoveis = parametroVerticalEletromoveis;
    }

}
