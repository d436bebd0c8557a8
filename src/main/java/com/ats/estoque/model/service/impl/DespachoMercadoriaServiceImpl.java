/*
 * Turns selected remittance-request items into goods dispatches, one per origin branch of the
 * requests, and later undoes them. despachaMercadoria runs in a fixed order: it creates and saves
 * the dispatches, then for each one builds stock transfers, writes off reservations, validates,
 * and confirms the transfers at origin. Between phases each dispatch is flushed, detached and
 * fetched again, so every phase reads what the previous one stored. The undo path recreates
 * reservations, unlinks requests from the transfer, and removes or deletes transfer items, the
 * transfer and the dispatch as counts dictate. desfazReservas deletes the exit reservations
 * matched to a request's dispatched items. All collaborators are injected through setters, and
 * their getters throw ConfigurationException while unset.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.DespachoMercadoriaBO;
import com.ats.estoque.model.bo.ReservaEstoqueBO;
import com.ats.estoque.model.bo.SolicitacaoRemessaBO;
import com.ats.estoque.model.bo.TransferenciaEstoqueBO;
import com.ats.estoque.model.pojo.DespachoMercadoria;
import com.ats.estoque.model.pojo.DespachoMercadoriaItem;
import com.ats.estoque.model.pojo.ReservaEstoque;
import com.ats.estoque.model.pojo.SerialSolicitacaoRemessa;
import com.ats.estoque.model.pojo.SerialTransferencia;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.model.pojo.TransferenciaEstoque;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaDetalhe;
import com.ats.estoque.model.pojo.auxiliar.DespachoMercadoriaMestre;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.pojo.enumeration.TipoReserva;
import com.ats.estoque.model.service.DespachoMercadoriaService;
import com.ats.estoque.model.service.ReservaEstoqueService;
import com.ats.estoque.model.service.SolicitacaoRemessaService;
import com.ats.estoque.model.service.TransferenciaEstoqueOutraFilialService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import net.sf.cglib.core.KeyFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Holds no per-call state: apart from the injected collaborators, every method passes entities as
 * arguments and reloads them from the BOs after each flush.
 */
public class DespachoMercadoriaServiceImpl implements DespachoMercadoriaService {

    /**
     * cglib KeyFactory generates an implementation of the interface whose keys compare by value on
     * item id, grade id and quantity, so they can serve as HashMap keys in desfazReservas.
     */
    private static final ReservaItemDespachoKeyFactory RESERVA_KEY_FACTORY = (ReservaItemDespachoKeyFactory) KeyFactory.create(ReservaItemDespachoKeyFactory.class);

    private static final Logger logger = LoggerFactory.getLogger(DespachoMercadoriaServiceImpl.class);
    /**
     * Each collaborator is read only through its getter, which throws ConfigurationException when
     * the setter was never called.
     */
    private DespachoMercadoriaBO<DespachoMercadoria> despachoMercadoriaBO;
    private SolicitacaoRemessaBO<SolicitacaoRemessa> solicitacaoRemessaBO;
    private AcessoService<Permissao> acessoService;
    private ReservaEstoqueService reservaEstoqueService;
    private ReservaEstoqueBO<ReservaEstoque> reservaEstoqueBO;
    private TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO;

    private SolicitacaoRemessaService solicitacaoRemessaService;

    private TransferenciaEstoqueOutraFilialService transferenciaEstoqueOutraFilialService;

    /**
     * Phases are separate loops, so every dispatch finishes a phase before any dispatch starts the
     * next one; validation of all dispatches therefore comes before any transfer is confirmed.
     */
    @Override
    public void despachaMercadoria(List<Long> idsSolicitacaoRemessaItem) {
        // cria despacho de mercadoria e registros de despacho de mercadoria solicitacao itens
        List<DespachoMercadoria> despachos = NullUtil.listNotNull(criaDespachoMercadoria(idsSolicitacaoRemessaItem));
        // Sends the inserted dispatches to the store so the reload in the loops below can find
        // them.
        despachoMercadoriaFlush();

        // gera transferencia de estoque para o despacho de mercadoria(para cada filial) e realiza associação
        for (DespachoMercadoria despacho : despachos) {
            // Reassigning the loop variable only changes the local reference; the list keeps the
            // original instances, which is why every later loop reloads again.
            despacho = recarrega(despacho);
            geraTransferenciaEstoque(despacho);
        }

        // baixa as reservas dos itens despachados

        for (DespachoMercadoria despacho : despachos) {
            despacho = recarrega(despacho);
            baixaReservaEstoque(despacho);
        }

        // A single message list is shared by all dispatches, so errors from every dispatch are
        // gathered before they are handled together.
        ListaMensagens msg = new ListaMensagens();
        for (DespachoMercadoria despacho : despachos) {
            despacho = recarrega(despacho);
            validaDadosConfirmacaoTransferencia(despacho, msg);
        }

        // Handles the gathered messages before confirmaTransferencias runs for any dispatch.
        ValidationUtil.trataMensagens(msg);

        for (DespachoMercadoria despacho : despachos) {
            despacho = recarrega(despacho);
            confirmaTransferencias(despacho);
        }

    }

    /**
     * Undoes all details of a master entry in one pass.
     */
    @Override
    public void desfazerDespacho(DespachoMercadoriaMestre mestre) {

        desfazerDespachoMercadoria(mestre.getDetalhes());

    }

    /**
     * Undoes a single detail by wrapping it in a one-element list.
     */
    @Override
    public void desfazerDespacho(DespachoMercadoriaDetalhe detalhe) {

        desfazerDespachoMercadoria(CollectionUtil.listOf(detalhe));

    }

    /**
     * Only the first detail locates the transfer status, the transfer and the dispatch. The other
     * details count only in the request-item map and in the item count compared with the
     * dispatch's items. A null status or a null transfer ends the method without any change.
     */
    private void desfazerDespachoMercadoria(List<DespachoMercadoriaDetalhe> detalhes) {

        detalhes = NullUtil.listNotNull(detalhes);

        DespachoMercadoriaDetalhe primeiroDetalhe = CollectionUtil.primeiro(detalhes);

        // All three keys of the first detail must be positive; otherwise the undo is refused
        // before any lookup.
        if (!podeDesfazerDespacho(primeiroDetalhe)) {
            throw new ValidationException("Não é possível desfazer o despacho desse item.");
        }

        Long solicitacaoRemessaItemId = solicitacaoRemessaItemId(primeiroDetalhe);

        Long despachoMercadoriaItemId = despachoMercadoriaItemId(primeiroDetalhe);

        Integer codigoDespacho = codigoDespachoMercadoria(primeiroDetalhe);

        // Status, transfer and dispatch are looked up with the same three keys taken from the
        // first detail.
        StatusTransferencia status = retornaStatus(solicitacaoRemessaItemId, despachoMercadoriaItemId, codigoDespacho);

        if (null != status) {

            // CONFIRMADA_DESTINO gets its own message; every other status except CONFIRMADA_ORIGEM
            // is rejected below, with the status name in lower case.
            validaStatusTransferencia(status);

            if (!isConfirmadaOrigem(status)) {
                throw new ValidationException(new StringBuilder().append("Não é possível desfazer o despacho de mercadoria, pois a mesma se encontra com o status ").append(status.toString().toLowerCase()).toString());
            }

            TransferenciaEstoque transferencia = buscaTransferenciaEstoque(solicitacaoRemessaItemId, despachoMercadoriaItemId, codigoDespacho);

            DespachoMercadoria despacho = buscaDespachoMercadoria(despachoMercadoriaItemId);

            if (null != transferencia) {

                // Changes the transfer state through the BO, then flushes and reloads so the item
                // loop reads the stored state.
                getTransferenciaEstoqueBO().alteraTransferenciaEstoqueDespachada(transferencia);

                transferenciaEstoqueFlush();

                transferencia = recarrega(transferencia);

                // A reservation is recreated for every item of the transfer, not only for the
                // details being undone; kept items are written off again further down.
                for (TransferenciaEstoqueItem transferenciaEstoqueItem : transferencia.getItens()) {
                    ChaveValor<SolicitacaoRemessa, SolicitacaoRemessaItem> chaveValor = getDespachoMercadoriaBO().buscaSolicitacaoSolicitacaoItemPelaTransferenciaItem(transferenciaEstoqueItem);
                    criaReserva(chaveValor.getChave(), CollectionUtil.listOf(chaveValor.getValor().getId()));
                }

                List<Long> idsTransferenciaEstoqueItemRemovidos = new ArrayList<>();

                // A transfer tied to an order keeps its request links and, when it holds a single
                // item, is not deleted.
                boolean vinculadaAPedido = transferenciaVinculadaAPedido(transferencia);

                if(!vinculadaAPedido) {
                    // Groups the undone request-item ids by their request, for example items 5 and
                    // 7 of request A and item 9 of request B give {A: [5, 7], B: [9]}.
                    Map<SolicitacaoRemessa, List<Long>> mapSolictaoSolicitacaoItens = retornaMapSolicitacaoItens(detalhes);

                    // Clears each request's transfer reference, but only where it points to this
                    // transfer.
                    for (SolicitacaoRemessa solicitacao : mapSolictaoSolicitacaoItens.keySet()) {
                        removeTransferenciaSolicitacaoRemessa(solicitacao, transferencia);
                    }

                    for (Map.Entry<SolicitacaoRemessa, List<Long>> entry : mapSolictaoSolicitacaoItens.entrySet()) {
                        SolicitacaoRemessa solicitacao = entry.getKey();

                        List<Long> idsSolicitacaoRemessaItem = entry.getValue();

                        // Unlinks each undone request item from its transfer item and collects the
                        // ids of those transfer items for the removal below.
                        idsTransferenciaEstoqueItemRemovidos.addAll(removeTransferenciaEstoqueItemSolicitacaoitem(solicitacao, idsSolicitacaoRemessaItem));

                        getSolicitacaoRemessaBO().alteraManual(solicitacao);
                    }
                }
                // Flushes the request changes even when the transfer is tied to an order and
                // nothing was changed above.
                solicitacaoRemessaFlush();

                idsTransferenciaEstoqueItemRemovidos = NullUtil.listNotNull(idsTransferenciaEstoqueItemRemovidos);

                // With a single item, the transfer is detached from the dispatch and saved first,
                // so the deletion only happens when the dispatch no longer refers to it.
                if (NullUtil.collectionNotNull(transferencia.getItens()).size() == 1) {

                    despacho.getTransferencias().remove(transferencia);

                    getDespachoMercadoriaBO().alteracaoDireta(despacho);

                    despachoMercadoriaFlush();

                    despacho = recarrega(despacho);

                    if(!vinculadaAPedido) {
                        getTransferenciaEstoqueBO().exclui(transferencia);

                        transferencia = null;
                    }

                } else {
                    // Compares counts only: a transfer of 3 items with 3 collected ids is deleted
                    // whole; with 1 collected id only that item is removed and the transfer is
                    // saved.
                    if (NullUtil.collectionNotNull(transferencia.getItens()).size() == idsTransferenciaEstoqueItemRemovidos.size()) {

                        despacho.getTransferencias().remove(transferencia);

                        getDespachoMercadoriaBO().alteracaoDireta(despacho);

                        despachoMercadoriaFlush();

                        despacho = recarrega(despacho);

                        getTransferenciaEstoqueBO().exclui(transferencia);

                        transferencia = null;

                    } else {
                        removeTransferenciaEstoqueItem(transferencia, idsTransferenciaEstoqueItemRemovidos);

                        getTransferenciaEstoqueBO().alteracaoDireta(transferencia);
                    }

                    transferenciaEstoqueFlush();

                }

                // Compares counts, not ids: a dispatch of 2 items undone with 2 details is
                // deleted; with 1 detail only the matching item is removed.
                if (NullUtil.collectionNotNull(despacho.getItens()).size() == detalhes.size()) {

                    // Transfer and request-item links are cleared, saved and flushed before the
                    // delete, so the deleted dispatch no longer refers to them.
                    despacho.setTransferencias(null);

                    for (DespachoMercadoriaItem item : despacho.getItens()) {
                        item.setSolicitacaoRemessaItem(null);
                    }

                    getDespachoMercadoriaBO().alteracaoDireta(despacho);

                    despachoMercadoriaFlush();

                    despacho = recarrega(despacho);

                    getDespachoMercadoriaBO().exclui(despacho);

                } else {

                    removeDespachoMercadoriaItem(despacho, detalhes);

                    getDespachoMercadoriaBO().alteracaoDireta(despacho);

                    despachoMercadoriaFlush();

                    despacho = recarrega(despacho);

                    // Runs only when a transfer not tied to an order survives; its kept items had
                    // reservations recreated above, so they are written off again and the
                    // dispatch's transfers are confirmed once more.
                    if(transferencia != null && !vinculadaAPedido) {

                        transferencia = recarrega(transferencia);

                        getTransferenciaEstoqueBO().inicializaParaExibicao(transferencia);
                        Collection<SolicitacaoRemessaItem> itensSolicitacoes = new ArrayList<>();

                        // Keeps only request items whose transfer item is still among the
                        // transfer's items; items removed above no longer match.
                        for (DespachoMercadoriaItem item : despacho.getItens()) {
                            SolicitacaoRemessaItem solItem = item.getSolicitacaoRemessaItem();
                            if (NullUtil.collectionNotNull(transferencia.getItens()).contains(solItem.getTransferenciaEstoqueItem())) {
                                itensSolicitacoes.add(solItem);
                            }
                        }

                        baixaReserva(itensSolicitacoes, despacho);
                        getTransferenciaEstoqueBO().inicializaParaExibicao(transferencia);
                        confirmaTransferencias(despacho);

                        transferenciaEstoqueFlush();

                    }
                }
                // Both entities are detached at the end, so later reads fetch fresh state.
                desanexaDespacho(despacho);
                desanexaTransferencia(transferencia);
            }

        }

    }

    /**
     * A null answer from the service counts as not tied to an order.
     */
    private boolean transferenciaVinculadaAPedido(TransferenciaEstoque transferenciaEstoque) {
        return NullUtil.booleanNotNull(getTransferenciaEstoqueOutraFilialService().transferenciaVinculadaAPedido(transferenciaEstoque.getId()));
    }

    private StatusTransferencia retornaStatus(Long solicitacaoRemessaItemId, Long despachoMercadoriaId, Integer codigoDespacho) {
        return getDespachoMercadoriaBO().getStatusTransferencia(solicitacaoRemessaItemId, despachoMercadoriaId, codigoDespacho);
    }

    /**
     * Uses the same three keys as retornaStatus, so it finds the transfer whose status was just
     * checked.
     */
    private TransferenciaEstoque buscaTransferenciaEstoque(Long solicitacaoRemessaItemId, Long despachoMercadoriaItemId, Integer codigoDespacho) {
        return getDespachoMercadoriaBO().buscaTransferencia(solicitacaoRemessaItemId, despachoMercadoriaItemId, codigoDespacho);
    }

    private DespachoMercadoria buscaDespachoMercadoria(Long despachoMercadoriaItemId) {
        return getDespachoMercadoriaBO().buscaPeloDespachoMercadoriaItemId(despachoMercadoriaItemId);
    }

    /**
     * Recreates the reservation only for the listed items of the request.
     */
    private void criaReserva(SolicitacaoRemessa solicitacao, List<Long> solicitacaoRemessaItensSelecionados) {
        getSolicitacaoRemessaService().criaReservaSolicitacoes(solicitacao, solicitacaoRemessaItensSelecionados);
    }

    /**
     * Throws only for CONFIRMADA_DESTINO; any other status passes.
     */
    private void validaStatusTransferencia(StatusTransferencia status) {
        if (status.equals(StatusTransferencia.CONFIRMADA_DESTINO)) {
            throw new ValidationException("Despacho não poderá ser desfeito. Esse item já foi entregue e confirmado pela filial de destino.");
        }
    }

    private boolean isConfirmadaOrigem(StatusTransferencia status) {
        return status.equals(StatusTransferencia.CONFIRMADA_ORIGEM);
    }

    /**
     * Normalized through NullUtil, like the other key readers, before it reaches the lookups and
     * the positivity check.
     */
    private Long despachoMercadoriaItemId(DespachoMercadoriaDetalhe detalhe) {
        return NullUtil.longNotNull(detalhe.getIdDespachoMercadoriaItem());
    }

    private Long solicitacaoRemessaItemId(DespachoMercadoriaDetalhe detalhe) {
        return NullUtil.longNotNull(detalhe.getIdSolicitacaoRemessaItem());
    }

    private Integer codigoDespachoMercadoria(DespachoMercadoriaDetalhe detalhe) {
        return NullUtil.integerNotNull(detalhe.getCodigoDespacho());
    }

    /**
     * Loads the request item by id and returns its request, deproxied.
     */
    private SolicitacaoRemessa buscaSolicitacaoPelaSolicitacaoItem(Long solicitacaoRemessaItemId) {
        SolicitacaoRemessaItem solicitacaoItem = getSolicitacaoRemessaBO().buscaSolicitacaoItemPeloId(solicitacaoRemessaItemId);

        return retornaSolicitacao(solicitacaoItem);
    }

    /**
     * Keys are request entities, so grouping depends on SolicitacaoRemessa equality; an empty or
     * null detail list yields an empty map.
     */
    private Map<SolicitacaoRemessa, List<Long>> retornaMapSolicitacaoItens(List<DespachoMercadoriaDetalhe> detalhes) {
        detalhes = NullUtil.listNotNull(detalhes);

        Map<SolicitacaoRemessa, List<Long>> map = new HashMap<>();
        if (!NullUtil.isEmpty(detalhes)) {
            for (DespachoMercadoriaDetalhe detalhe : detalhes) {
                Long solicitacaoRemessaItem = solicitacaoRemessaItemId(detalhe);

                SolicitacaoRemessa solicitacao = buscaSolicitacaoPelaSolicitacaoItem(solicitacaoRemessaItem);

                List<Long> ids = null;

                if (map.containsKey(solicitacao)) {
                    ids = map.get(solicitacao);
                } else {
                    ids = new ArrayList<>();
                }

                ids.add(solicitacaoRemessaItem);

                map.put(solicitacao, ids);

            }
            return map;
        }
        return map;
    }

    /**
     * Matches are collected first and removed afterwards with removeAll, so the collection is not
     * changed while it is being iterated; a null transfer or an empty item list leaves everything
     * as is.
     */
    private void removeTransferenciaEstoqueItem(TransferenciaEstoque transferencia, List<Long> idsTransferenciaEstoqueItemRemovidos) {
        List<TransferenciaEstoqueItem> itensTransferencia = new ArrayList<>();

        if (null != transferencia && !NullUtil.isEmpty(transferencia.getItens())) {
            for (TransferenciaEstoqueItem item : NullUtil.collectionNotNull(transferencia.getItens())) {
                if (idsTransferenciaEstoqueItemRemovidos.contains(item.getId())) {
                    itensTransferencia.add(item);
                }
            }

            if (!NullUtil.isEmpty(itensTransferencia)) {
                transferencia.getItens().removeAll(itensTransferencia);
            }

            return;
        }

    }

    /**
     * Same collect-then-remove pattern as for transfer items, matching dispatch items by the ids
     * read from the details.
     */
    private void removeDespachoMercadoriaItem(DespachoMercadoria despacho, List<DespachoMercadoriaDetalhe> detalhes) {
        Set<DespachoMercadoriaItem> itens = new HashSet<>();
        Collection<Long> detalhesId = retornaDespachoMercadoriaItemId(detalhes);

        if (null != despacho && !NullUtil.isEmpty(despacho.getItens())) {
            for (DespachoMercadoriaItem item : despacho.getItens()) {
                if (detalhesId.contains(item.getId())) {
                    itens.add(item);
                }
            }

            if (!NullUtil.isEmpty(itens)) {
                despacho.getItens().removeAll(itens);
            }

            return;
        }

    }

    /**
     * Ids keep detail order; an empty or null list yields an empty collection.
     */
    private Collection<Long> retornaDespachoMercadoriaItemId(List<DespachoMercadoriaDetalhe> detalhes) {
        detalhes = NullUtil.listNotNull(detalhes);

        Collection<Long> ids = new ArrayList<>();
        if (!NullUtil.isEmpty(detalhes)) {
            for (DespachoMercadoriaDetalhe detalhe : detalhes) {
                ids.add(despachoMercadoriaItemId(detalhe));
            }
            return ids;
        }
        return ids;
    }

    private void removeTransferenciaSolicitacaoRemessa(SolicitacaoRemessa solicitacao, TransferenciaEstoque transferencia) {
        if (null != solicitacao && solicitacao.getTransferencia() != null) {
            if (solicitacao.getTransferencia().equals(transferencia)) {
                solicitacao.setTransferencia(null);
            }
        }
    }

    /**
     * Returns the ids of the transfer items that were linked to the listed request items and
     * clears those links on the request's own items.
     */
    private List<Long> removeTransferenciaEstoqueItemSolicitacaoitem(SolicitacaoRemessa solicitacao, List<Long> idsSolicitacaoRemessaItem) {

        List<Long> idsTransferenciaEstoqueItem = new ArrayList<>();
        if (null != solicitacao && !NullUtil.isEmpty(solicitacao.getItens())) {
            for (SolicitacaoRemessaItem s : solicitacao.getItens()) {
                if (idsSolicitacaoRemessaItem.contains(s.getId())) {
                    idsTransferenciaEstoqueItem.add(s.getTransferenciaEstoqueItem().getId());

                    s.setTransferenciaEstoqueItem(null);
                }
            }

            return idsTransferenciaEstoqueItem;
        }

        return idsTransferenciaEstoqueItem;
    }

    /**
     * True only when the dispatch item id, the request item id and the dispatch code are all
     * positive.
     */
    private boolean podeDesfazerDespacho(DespachoMercadoriaDetalhe detalhe) {
        if (maiorQueZero(detalhe.getIdDespachoMercadoriaItem()) && maiorQueZero(detalhe.getIdSolicitacaoRemessaItem()) && maiorQueZero(detalhe.getCodigoDespacho())) {
            return true;
        }
        return false;
    }

    private boolean maiorQueZero(Long id) {
        if (NullUtil.longNotNull(id) > 0) {
            return true;
        }
        return false;
    }

    private boolean maiorQueZero(Integer codigo) {
        if (NullUtil.integerNotNull(codigo) > 0) {
            return true;
        }
        return false;
    }

    /**
     * Throws when the dispatch is null or holds no transfers. Otherwise it loads each transfer's
     * lazy data and then confirms it at origin through the BO with the flag false.
     */
    private void confirmaTransferencias(DespachoMercadoria despacho) {

        if (despacho == null) {
            throw new ValidationException("Não é possível realizar a confirmação das transferências pois o despacho esta nulo.");
        }

        if (despacho.getTransferencias() == null || NullUtil.isEmpty(despacho.getTransferencias())) {
            throw new ValidationException("Não é possível realizar a confirmação das transferências pois o despacho não contem nenhuma transferência de estoque.");
        }

        if (despacho != null) {

            inicializaTransferencias(NullUtil.setNotNull(despacho.getTransferencias()));

            for (TransferenciaEstoque transferencia : NullUtil.setNotNull(despacho.getTransferencias())) {
                getTransferenciaEstoqueBO().confirmarOrigem(transferencia, false);
            }
        }

    }

    /**
     * Appends one transfer serial per request serial to the item's current serials and sets the
     * collection back on the item; calling it twice adds the serials twice.
     */
    private void preencheSerialTransferencia(TransferenciaEstoqueItem transfItem, SolicitacaoRemessaItem solItem) {

        Collection<SerialTransferencia> seriais = NullUtil.collectionNotNull(transfItem.getSeriaisTransferencia());

        for (SerialSolicitacaoRemessa ser : NullUtil.collectionNotNull(solItem.getSeriais())) {
            seriais.add(criaSerialTransferencia(transfItem, ser.getSerial()));
        }

        transfItem.setSeriaisTransferencia(seriais);
    }

    /**
     * Links the new serial to its transfer item so it is stored with that item.
     */
    private SerialTransferencia criaSerialTransferencia(TransferenciaEstoqueItem transferenciaEstoqueItem, String serial) {
        SerialTransferencia ser = new SerialTransferencia();
        ser.setSerial(serial);
        ser.setTransferenciaEstoqueItem(transferenciaEstoqueItem);
        return ser;
    }

    /**
     * Builds one transfer per branch key from the manual requests, saves them, attaches them to
     * the dispatch and links each request and request item to what was created. It then adds the
     * order-originated transfers and throws when the dispatch still has none.
     */
    protected void geraTransferenciaEstoque(DespachoMercadoria despacho) {

        Map<Filial, Set<SolicitacaoRemessaItem>> mapSolicitacaoItemSolicitacaoManual = criaMapFilialSolicitacaoItemAvulsa(despacho);

        if (null != mapSolicitacaoItemSolicitacaoManual && mapSolicitacaoItemSolicitacaoManual.size() > 0) {
            // gera uma transferência de estoque por filial
            Set<TransferenciaEstoque> transferencias = new HashSet<>();

            // Records which transfer item was built for each request item, so the links can be set
            // after the transfers are saved.
            Map<SolicitacaoRemessaItem, TransferenciaEstoqueItem> mapSolRemessaItemTransfEstoqueItem = new HashMap<>();

            for (Map.Entry<Filial, Set<SolicitacaoRemessaItem>> entry : mapSolicitacaoItemSolicitacaoManual.entrySet()) {

                TransferenciaEstoque transferencia = criaTransferenciaEstoqueSolicitacaoManual(despacho, entry, mapSolRemessaItemTransfEstoqueItem);

                transferencias.add(transferencia);

            }

            for (TransferenciaEstoque transferencia : NullUtil.setNotNull(transferencias)) {
                getTransferenciaEstoqueBO().inclui(transferencia);
            }

            despacho.setTransferencias(transferencias);
            getDespachoMercadoriaBO().alteracaoDireta(despacho);
            if (null != mapSolRemessaItemTransfEstoqueItem && mapSolRemessaItemTransfEstoqueItem.size() > 0) {

                for (Entry<SolicitacaoRemessaItem, TransferenciaEstoqueItem> entry : mapSolRemessaItemTransfEstoqueItem.entrySet()) {

                    // A request's items are all grouped under its own origin branch, so all of
                    // them end up in the same transfer.
                    SolicitacaoRemessaItem solicitacaoItem = PersistentUtil.deproxy(entry.getKey(), SolicitacaoRemessaItem.class);
                    SolicitacaoRemessa solicitacaoRemessa = retornaSolicitacao(solicitacaoItem);

                    // Sets the request's transfer only when it has none, keeping an existing link.
                    if (solicitacaoRemessa.getTransferencia() == null) {
                        solicitacaoRemessa.setTransferencia(entry.getValue().getTransferenciaEstoque());
                    }

                    // Matches by id within the request's own item collection, so the link is set
                    // on the instance that alteraManual saves.
                    for (SolicitacaoRemessaItem solIt : solicitacaoRemessa.getItens()) {
                        if (solIt.getId().equals(solicitacaoItem.getId())) {
                            solIt.setTransferenciaEstoqueItem(entry.getValue());
                        }
                    }

                    getSolicitacaoRemessaBO().alteraManual(solicitacaoRemessa);
                }
            }
        }

        // Runs even when there were no manual items, so order-originated transfers can still be
        // added.
        getDespachoMercadoriaBO().alteracaoDireta(despacho);
        despachoMercadoriaFlush();
        despacho = recarrega(despacho);

        AdicionaTransferenciasOrigemPedido(despacho);

        // Fails when neither manual nor order-originated transfers ended up on the dispatch.
        if (NullUtil.isEmpty(despacho.getTransferencias())) {
            throw new ValidationException("Não foi encontrado nenhuma transferência associado ao despacho de mercadoria.");
        }

        getDespachoMercadoriaBO().alteracaoDireta(despacho);

        despachoMercadoriaFlush();
    }

    /**
     * Reads the order-linked request items in pages of 10 to map transfer-item id to request item.
     * It then pages through the order-originated transfers, copies serials onto their matched
     * items and adds each transfer to the dispatch.
     */
    private void AdicionaTransferenciasOrigemPedido(DespachoMercadoria despacho) {

        Long totalItens = getDespachoMercadoriaBO().totalItensDespachadosSolicitacaoPedido(despacho);

        instanciaItensDespacho(despacho);

        instanciaTransferenciasDespacho(despacho);

        Map<Long, SolicitacaoRemessaItem> mapItemTransfSolicitacaoItem = null;
        // Both loops run while the offset does not exceed the item count: with 25 items the
        // offsets are 0, 10 and 20; with 20 items an offset of 20 is also read.
        if(totalItens > 0) {
            mapItemTransfSolicitacaoItem = new HashMap<>();

            Integer tamanhoPagina = 10;

            Integer posicaoInicial = 0;

            Paginator<SolicitacaoRemessaItem> paginator;
            do {

                paginator = getDespachoMercadoriaBO().getSolicitacoesItemPedidoDespachoMercadoria(despacho, posicaoInicial, tamanhoPagina);

                for (SolicitacaoRemessaItem solItem : NullUtil.listNotNull(CollectionUtil.asList(paginator.page(posicaoInicial, tamanhoPagina)))) {
                    solItem = deprox(solItem);
                    TransferenciaEstoqueItem transfItem = deprox(solItem.getTransferenciaEstoqueItem());
                    mapItemTransfSolicitacaoItem.put(transfItem.getId(), solItem);
                }

                posicaoInicial += tamanhoPagina;

            } while (posicaoInicial <= totalItens);

            tamanhoPagina = 10;
            posicaoInicial = 0;

            Paginator<TransferenciaEstoque> paginatorTransferencias;
            do {

                // The transfer pages use the same item count as their bound, not a count of
                // transfers.
                paginatorTransferencias = getDespachoMercadoriaBO().getTransferenciaEstoqueOriginadaPeloPedido(despacho, posicaoInicial, tamanhoPagina);

                for (TransferenciaEstoque transferencia : NullUtil.listNotNull(CollectionUtil.asList(paginatorTransferencias.page(posicaoInicial, tamanhoPagina)))) {
                    transferencia = PersistentUtil.deproxy(transferencia, TransferenciaEstoque.class);

                    PersistentUtil.inicializa(transferencia.getItens());
                    PersistentUtil.inicializa(transferencia.getSolicitacoes());

                    for (TransferenciaEstoqueItem transfItem : NullUtil.collectionNotNull(transferencia.getItens())) {

                        SolicitacaoRemessaItem solItem = mapItemTransfSolicitacaoItem.get(transfItem.getId());

                        if (null != solItem) {
                            preencheSerialTransferencia(transfItem, solItem);
                        }
                    }

                    despacho.getTransferencias().add(transferencia);
                }

                posicaoInicial += tamanhoPagina;

                // Flushes after every page of transfers, so the serials added to that page are
                // sent before the next one.
                despachoMercadoriaFlush();

            } while (posicaoInicial <= totalItens);

        }
    }

    /**
     * Indexes the exit reservations of every dispatch that holds the request's items by item,
     * grade and quantity. For each dispatched item that has a reservation it then deletes one
     * matching reservation and finally hands the request to the transfer BO.
     */
    @Override
    public void desfazReservas(SolicitacaoRemessa solicitacao) {

        List<DespachoMercadoriaItem> itensDespacho = getDespachoMercadoriaBO().listaItensDespachoPelaRemessa(solicitacao.getItens());

        Set<DespachoMercadoria> despachos = new HashSet<>();
        for (DespachoMercadoriaItem itemDespacho : itensDespacho) {
            // A set of deproxied dispatches makes a dispatch shared by several items count once.
            despachos.add(PersistentUtil.deproxy(itemDespacho.getDespachoMercadoria(), DespachoMercadoria.class));
        }

        Map<Object, Set<ReservaEstoque>> reservasPorChave = new HashMap<>(); //mapa auxiliar para localizar rapidamente as reservas por item, grade e quantidade

        for (DespachoMercadoria despacho : despachos) {

            List<ReservaEstoque> reservas = getReservaEstoqueBO().retornaListaReservaEstoque(despacho, despacho.getFilial());

            for (ReservaEstoque reserva : reservas) {
                // Only SAIDA reservations are indexed; other types are never deleted here.
                if (reserva.getTipoReserva() == TipoReserva.SAIDA) {

                    // Item and grade ids are unboxed into the key's long parameters, so both must
                    // be present; quantities go through BigDecimalUtil.quantity on both sides so
                    // the keys are built the same way.
                    Object chave = RESERVA_KEY_FACTORY.newInstance(reserva.getItem().getId(), reserva.getRelacionamentoGrade().getId(), BigDecimalUtil.quantity(reserva.getQuantidade()));

                    Set<ReservaEstoque> reservasChave = reservasPorChave.get(chave);

                    if (reservasChave == null) {
                        reservasChave = new HashSet<>();
                        reservasPorChave.put(chave, reservasChave);
                    }

                    reservasChave.add(reserva);
                }
            }
        }

        // The index spans every dispatch found, so a match may come from any of them.
        for (DespachoMercadoriaItem itemDespacho : itensDespacho) {

            SolicitacaoRemessaItem sri = PersistentUtil.deproxy(itemDespacho.getSolicitacaoRemessaItem(), SolicitacaoRemessaItem.class);

            if (sri.getReserva() != null) {

                Object chave = RESERVA_KEY_FACTORY.newInstance(sri.getItem().getId(), sri.getGrade().getId(), BigDecimalUtil.quantity(sri.getReserva().getQuantidade()));

                Set<ReservaEstoque> reservas = reservasPorChave.get(chave);

                if (NullUtil.isEmpty(reservas)) {
                    logger.warn("Não foi encontrada a baixa de reserva referente ao item de despacho {}", itemDespacho.getId());
                    continue;
                }

                // With two dispatched items of the same product, grade and quantity, the key holds
                // two reservations; the first item deletes one and the second deletes the other,
                // and a third would only log a warning.
                ReservaEstoque reserva = CollectionUtil.primeiro(reservas);
                getReservaEstoqueBO().exclui(reserva);
                reservas.remove(reserva); //remove para que outro item não use a mesma reserva
            }

        }

        getTransferenciaEstoqueBO().desfazReservas(solicitacao);
    }

    /**
     * Creates the item set only when it is missing, keeping any existing items.
     */
    private void instanciaItensDespacho(DespachoMercadoria despacho) {
        if (despacho != null && despacho.getItens() == null) {
            despacho.setItens(new HashSet<DespachoMercadoriaItem>());
        }
    }

    private void instanciaTransferenciasDespacho(DespachoMercadoria despacho) {
        if (despacho != null && despacho.getTransferencias() == null) {
            despacho.setTransferencias(new HashSet<TransferenciaEstoque>());
        }
    }

    /**
     * Pages through the manual request items in pages of 10 and groups them by the deproxied
     * origin branch of their request. The do-while reads at least one page even when the count is
     * zero.
     */
    private Map<Filial, Set<SolicitacaoRemessaItem>> criaMapFilialSolicitacaoItemAvulsa(DespachoMercadoria despacho) {

        Map<Filial, Set<SolicitacaoRemessaItem>> map = new HashMap<>();

        Integer tamanhoPagina = 10;

        Integer posicaoInicial = 0;

        Paginator<SolicitacaoRemessaItem> paginator;

        Long totalItens = getDespachoMercadoriaBO().totalItensDespachadosSolicitacoesManuais(despacho);

        do {

            paginator = getDespachoMercadoriaBO().getSolicitacoesItemAvulsaDespachoMercadoria(despacho, posicaoInicial, tamanhoPagina);

            for (SolicitacaoRemessaItem solItem : NullUtil.listNotNull(CollectionUtil.asList(paginator.page(posicaoInicial, tamanhoPagina)))) {

                SolicitacaoRemessa solicitacao = retornaSolicitacao(solItem);

                Filial fil = filialOrigemSolicitacao(solicitacao);

                Set<SolicitacaoRemessaItem> itens = null;

                if (map.containsKey(fil)) {
                    itens = map.get(fil);
                } else {
                    itens = new HashSet<>();
                }

                itens.add(solItem);

                map.put(fil, itens);

            }

            posicaoInicial += tamanhoPagina;

            // Flushes after each page before the next query.
            despachoMercadoriaFlush();

        } while (posicaoInicial <= totalItens);

        return map;
    }

    private SolicitacaoRemessa retornaSolicitacao(SolicitacaoRemessaItem solicitacaoItem) {
        SolicitacaoRemessa solicitacao = solicitacaoItem.getSolicitacaoRemessa();
        solicitacao = deprox(solicitacao);
        return solicitacao;
    }

    /**
     * Detaches the current instance and fetches it again, so the caller must use the returned
     * instance and sees state read after the latest flush.
     */
    private DespachoMercadoria recarrega(DespachoMercadoria despacho) {
        desanexaDespacho(despacho);

        despacho = getDespachoMercadoriaBO().busca(despacho);

        return despacho;
    }

    private TransferenciaEstoque recarrega(TransferenciaEstoque transferencia) {
        desanexaTransferencia(transferencia);

        transferencia = getTransferenciaEstoqueBO().busca(transferencia);

        return transferencia;
    }

    private void desanexaTransferencia(TransferenciaEstoque transferencia) {
        getTransferenciaEstoqueBO().desanexa(transferencia);
    }

    private void desanexaDespacho(DespachoMercadoria despacho) {
        getDespachoMercadoriaBO().desanexa(despacho);
    }

    private Filial filialOrigemSolicitacao(SolicitacaoRemessa solicitacao) {
        Filial fil = solicitacao.getFilialOrigem();
        fil = PersistentUtil.deproxy(fil, Filial.class);
        return fil;
    }

    /**
     * Throws on a null dispatch or one without items; otherwise writes off the reservation of each
     * dispatched request item.
     */
    private void baixaReservaEstoque(DespachoMercadoria despacho) {

        if (despacho == null) {
            throw new ValidationException("Não é possivel realizar a baixa das reservas pois o despacho esta nulo.");
        }

        if (NullUtil.isEmpty(despacho.getItens())) {
            throw new ValidationException("Não é possivel realizar a baixa das reservas pois o despacho não possui itens.");
        }

        for (DespachoMercadoriaItem despachoItem : despacho.getItens()) {
            baixaReserva(despachoItem.getSolicitacaoRemessaItem(), despacho);
        }

    }

    private void baixaReserva(Collection<SolicitacaoRemessaItem> itens, DespachoMercadoria despacho) {
        for (SolicitacaoRemessaItem item : itens) {
            baixaReserva(item, despacho);
        }
    }

    /**
     * Items without a reservation are skipped.
     */
    private void baixaReserva(SolicitacaoRemessaItem solItem, DespachoMercadoria despacho) {
        ReservaEstoque reserva = solItem.getReserva();

        if (null != reserva) {
            reserva = PersistentUtil.deproxy(reserva, ReservaEstoque.class);
            baixaReserva(reserva, despacho);
        }
    }

    /**
     * The write-off uses the reservation's own item, grade, date, branch and quantity, plus the
     * dispatch and a history text.
     */
    private void baixaReserva(ReservaEstoque reserva, DespachoMercadoria despacho) {

        getReservaEstoqueService().baixaReserva(deprox(reserva.getItem()), deprox(reserva.getRelacionamentoGrade()), reserva.getDataReserva(), deprox(reserva.getFilial()), despacho, reserva
                .getQuantidade(), geraHistoricoReserva(despacho, true));
    }

    /**
     * With baixa true, which is the only value passed here, the text starts with "Baixa"; with
     * branch code 01, branch id code MTZ and name Centro it ends with "na filial 01 (MTZ) -
     * Centro".
     */
    private String geraHistoricoReserva(DespachoMercadoria despacho, boolean baixa) {
        Filial fil = deprox(despacho.getFilial());
        Usuario usuario = deprox(despacho.getUsuario());

        boolean filialIsNotNull = fil != null;
        // The parentheses and the dash are added only when the branch has a non-empty code of its
        // own.
        boolean codigoFilialIsNotNull = filialIsNotNull && !NullUtil.isEmpty(fil.getCodigoFilial());

        return new StringBuilder()
                .append((baixa ? "Baixa " : "Reserva ")).append("realizada pelo despacho de mercadoria ")
                .append(NullUtil.integerNotNull(despacho.getCodigo())).append(", ").append("gerado em ")
                .append(DateUtil.dataHoraParaString(despacho.getDataDespacho())).append(", ").append("pelo usuário ")
                .append(usuario.getNome()).append(" ").append("na filial ")
                .append(filialIsNotNull ? NullUtil.stringNotNull(fil.getCodigo()) : "")
                .append((codigoFilialIsNotNull ? " (" : ""))
                .append(filialIsNotNull ? NullUtil.stringNotNull(fil.getCodigoFilial()) : "")
                .append((codigoFilialIsNotNull ? ") - " : ""))
                .append(fil.getNome()).toString();
    }

    /**
     * The dispatch code is written only when positive; code 42 gives "despacho de mercadoria 42,
     * realizado na filial …".
     */
    private String geraHistoricoTransferencia(DespachoMercadoria despacho) {

        Filial fil = deprox(despacho.getFilial());

        boolean filialIsNotNull = fil != null;
        boolean codigoFilialIsNotNull = filialIsNotNull && !NullUtil.isEmpty(fil.getCodigoFilial());

        Integer codigo = NullUtil.integerNotNull(despacho.getCodigo());

        return new StringBuilder().append("Transferência de estoque gerada através do ")
                .append("despacho de mercadoria ").append(codigo > 0 ? despacho.getCodigo() : "").append(", ")
                .append("realizado na filial ")
                .append(filialIsNotNull ? NullUtil.stringNotNull(fil.getCodigo()) : "")
                .append((codigoFilialIsNotNull ? " (" : ""))
                .append(filialIsNotNull ? NullUtil.stringNotNull(fil.getCodigoFilial()) : "")
                .append((codigoFilialIsNotNull ? ") - " : ""))
                .append(fil.getNome()).toString();
    }

    /**
     * The branch key becomes the transfer's destination while its origin is the logged-in branch.
     * Each request joins the transfer's request set once, and each request item gets its own
     * transfer item.
     */
    private TransferenciaEstoque criaTransferenciaEstoqueSolicitacaoManual(DespachoMercadoria despacho, Entry<Filial, Set<SolicitacaoRemessaItem>> entry,
            Map<SolicitacaoRemessaItem, TransferenciaEstoqueItem> mapSolRemessaItemTransfEstoqueItem) {

        TransferenciaEstoque transferencia = criaTransferencia(entry.getKey());

        transferencia.setObservacao(geraHistoricoTransferencia(despacho));

        if (transferencia.getSolicitacoes() == null) {
            transferencia.setSolicitacoes(new HashSet<SolicitacaoRemessa>());
        }

        if (transferencia.getItens() == null) {
            transferencia.setItens(new ArrayList<TransferenciaEstoqueItem>());
        }

        for (SolicitacaoRemessaItem solItem : NullUtil.setNotNull(entry.getValue())) {
            SolicitacaoRemessa solicitacao = retornaSolicitacao(solItem);
            transferencia.getSolicitacoes().add(solicitacao);
            criaTransferenciaEstoqueItemSolicitacaoManual(transferencia, solItem, mapSolRemessaItemTransfEstoqueItem);
        }

        return transferencia;
    }

    /**
     * The request item's Item must be a Produto, or the cast fails. The created item is recorded
     * in the map so geraTransferenciaEstoque can link it back to the request item.
     */
    private void criaTransferenciaEstoqueItemSolicitacaoManual(TransferenciaEstoque transferencia, SolicitacaoRemessaItem solItem,
            Map<SolicitacaoRemessaItem, TransferenciaEstoqueItem> mapSolRemessaItemTransfEstoqueItem) {

        TransferenciaEstoqueItem transfItem = criaTransferenciaEstoqueItem();

        Item it = PersistentUtil.deproxy(solItem.getItem(), Item.class);

        Produto prod = (Produto) it;
        transfItem.setProduto(prod);

        transfItem.setGrade(solItem.getGrade());
        transfItem.setUnidade(solItem.getUnidade());
        // The approved quantity is kept as it is, so a weight such as 1.255 moves 1.255, the
        // quantity its reservation holds.
        transfItem.setQuantidade(BigDecimalUtil.quantity(solItem.getQuantidadeAprovada()).doubleValue());
        // Converted quantity is set to the same approved quantity as the quantity.
        transfItem.setQuantidadeConvertida(BigDecimalUtil.quantity(solItem.getQuantidadeAprovada()).doubleValue());
        transfItem.setTransferenciaEstoque(transferencia);
        // Loads the request's serials before they are read, then copies each into a new transfer
        // serial linked to this item.
        PersistentUtil.inicializa(solItem.getSeriais());

        if (!NullUtil.isEmpty(solItem.getSeriais())) {
            Collection<SerialTransferencia> seriais = new ArrayList<>();
            for (SerialSolicitacaoRemessa ser : solItem.getSeriais()) {
                SerialTransferencia serial = new SerialTransferencia();
                serial.setTransferenciaEstoqueItem(transfItem);
                serial.setSerial(ser.getSerial());
                seriais.add(serial);
            }
            transfItem.setSeriaisTransferencia(seriais);
        }
        transferencia.getItens().add(transfItem);

        mapSolRemessaItemTransfEstoqueItem.put(solItem, transfItem);

    }

    /**
     * A null or empty id list returns null, which despachaMercadoria turns into an empty list.
     * Otherwise ids are read in pages of 10, loaded, and grouped by origin branch id, and one
     * saved dispatch is built for each branch.
     */
    protected List<DespachoMercadoria> criaDespachoMercadoria(List<Long> idsSolicitacaoRemessaItem) {

        idsSolicitacaoRemessaItem = NullUtil.listNotNull(idsSolicitacaoRemessaItem);

        List<DespachoMercadoria> despachos = null;
        DespachoMercadoria despacho;

        if (!(NullUtil.isEmpty(idsSolicitacaoRemessaItem))) {
            despachos = new ArrayList<>();

            Paginator<Long> paginator = criaPaginator(idsSolicitacaoRemessaItem);

            // Keyed by branch id rather than the branch entity, so proxies of the same branch fall
            // into one group.
            Map<Long, List<SolicitacaoRemessaItem>> mapSolicitacoesItemPorFilial = new HashMap<>();

            Integer totalItens = idsSolicitacaoRemessaItem.size();

            Integer tamanhoPagina = 10;

            Integer posicaoInicial = 0;

            List<SolicitacaoRemessaItem> solicitacoesItem;

            List<Long> idsPesquisa;

            // Same offset bound as the other pagers: 25 ids read offsets 0, 10 and 20.
            do {

                idsPesquisa = NullUtil.listNotNull(CollectionUtil.asList(paginator.page(posicaoInicial, tamanhoPagina)));

                solicitacoesItem = getSolicitacaoRemessaBO().retornaItens(idsPesquisa);

                for (SolicitacaoRemessaItem solItem : NullUtil.listNotNull(solicitacoesItem)) {
                    solItem = inicializaDados(solItem);

                    SolicitacaoRemessa sol = solItem.getSolicitacaoRemessa();
                    inicializaSolicitacao(sol);

                    Filial origem = sol.getFilialOrigem();

                    // The list is put back after the add, so a list created for a branch seen for
                    // the first time is stored.
                    List<SolicitacaoRemessaItem> values = NullUtil.listNotNull(mapSolicitacoesItemPorFilial.get(origem.getId()));
                    values.add(solItem);

                    mapSolicitacoesItemPorFilial.put(origem.getId(), values);
                }

                posicaoInicial += tamanhoPagina;

            } while (posicaoInicial <= totalItens);

            // Dispatch order follows HashMap iteration, not the order of the ids given.
            for (List<SolicitacaoRemessaItem> values : mapSolicitacoesItemPorFilial.values()) {
                despacho = criaDespacho();
                criaItensDespacho(despacho, values);
                despachos.add(despacho);
            }

            gravaDespachos(despachos);

            return despachos;
        }
        return despachos;
    }

    /**
     * Replaces the request's branches and user with deproxied instances and loads its transfer's
     * data.
     */
    private SolicitacaoRemessa inicializaSolicitacao(SolicitacaoRemessa solicitacao) {
        SolicitacaoRemessa s = null;
        if (null != solicitacao) {
            solicitacao = PersistentUtil.deproxy(solicitacao, SolicitacaoRemessa.class);
            s = solicitacao;
            s.setFilialOrigem(PersistentUtil.deproxy(s.getFilialOrigem(), Filial.class));
            s.setFilialDestino(PersistentUtil.deproxy(s.getFilialDestino(), Filial.class));
            s.setUsuario(PersistentUtil.deproxy(s.getUsuario(), Usuario.class));

            TransferenciaEstoque t = inicializa(s.getTransferencia());
            s.setTransferencia(t);
        }
        return s;
    }

    /**
     * Works through the side effects of inicializa, which loads the lazy collections of each
     * transfer and its items.
     */
    private void inicializaTransferencias(Collection<TransferenciaEstoque> transferencias) {
        if (!NullUtil.isEmpty(transferencias)) {
            for (TransferenciaEstoque tr : transferencias) {
                tr = inicializa(tr);
            }
            return;
        }
    }

    /**
     * Deproxies the transfer, loads its items and requests, and prepares each item; a null
     * transfer yields null.
     */
    private TransferenciaEstoque inicializa(TransferenciaEstoque transferencia) {
        TransferenciaEstoque t = null;
        if (null != transferencia) {
            transferencia = PersistentUtil.deproxy(transferencia, TransferenciaEstoque.class);
            t = transferencia;

            PersistentUtil.inicializa(t.getItens());
            PersistentUtil.inicializa(t.getSolicitacoes());

            for (TransferenciaEstoqueItem it : NullUtil.collectionNotNull(t.getItens())) {
                it = inicializaItem(it);
            }

            return t;
        }
        return t;
    }

    /**
     * Deproxies the item's product, grade, unit and transfer, and loads its stock relations,
     * serial relations and serials.
     */
    private TransferenciaEstoqueItem inicializaItem(TransferenciaEstoqueItem item) {
        TransferenciaEstoqueItem it = null;
        if (null != item) {
            item = PersistentUtil.deproxy(item, TransferenciaEstoqueItem.class);
            it = item;
            it.setProduto(PersistentUtil.deproxy(it.getProduto(), Produto.class));
            it.setGrade(PersistentUtil.deproxy(it.getGrade(), RelacionamentoGrade.class));
            it.setUnidade(PersistentUtil.deproxy(it.getUnidade(), Unidade.class));
            it.setTransferenciaEstoque(PersistentUtil.deproxy(it.getTransferenciaEstoque(), TransferenciaEstoque.class));

            PersistentUtil.inicializa(it.getRelacoesEstoque());
            PersistentUtil.inicializa(it.getRelacoesSerial());
            PersistentUtil.inicializa(it.getSeriaisTransferencia());
        }
        return it;

    }

    /**
     * Deproxies the request item's associations and loads its serials; a null item yields null.
     */
    private SolicitacaoRemessaItem inicializaDados(SolicitacaoRemessaItem solItem) {
        SolicitacaoRemessaItem s = null;
        if (null != solItem) {
            s = solItem;
            solItem = PersistentUtil.deproxy(s, SolicitacaoRemessaItem.class);
            solItem.setSolicitacaoRemessa(PersistentUtil.deproxy(s.getSolicitacaoRemessa(), SolicitacaoRemessa.class));
            solItem.setItem(PersistentUtil.deproxy(s.getItem(), Item.class));
            solItem.setGrade(PersistentUtil.deproxy(s.getGrade(), RelacionamentoGrade.class));
            solItem.setUnidade(PersistentUtil.deproxy(s.getUnidade(), Unidade.class));
            solItem.setTransferenciaEstoqueItem(PersistentUtil.deproxy(s.getTransferenciaEstoqueItem(), TransferenciaEstoqueItem.class));
            PersistentUtil.inicializa(s.getSeriais());
        }
        return s;
    }

    /**
     * Wraps the id list in a paginator so criaDespachoMercadoria can read it in slices of 10.
     */
    private Paginator<Long> criaPaginator(List<Long> idsSolicitacaoRemessaItem) {
        idsSolicitacaoRemessaItem = NullUtil.listNotNull(idsSolicitacaoRemessaItem);
        return PaginatorUtil.paginate(NullUtil.listNotNull(idsSolicitacaoRemessaItem));
    }

    private void gravaDespachos(List<DespachoMercadoria> despachos) {
        for (DespachoMercadoria despacho : NullUtil.listNotNull(despachos)) {
            gravaDespacho(despacho);
        }
    }

    private void gravaDespacho(DespachoMercadoria despacho) {
        getDespachoMercadoriaBO().inclui(despacho);
    }

    /**
     * Each created item points back to the dispatch, and the dispatch's item set gets every item.
     */
    private void criaItensDespacho(DespachoMercadoria despacho, List<SolicitacaoRemessaItem> solicitacoesItem) {

        despacho = despacho != null ? despacho : criaDespacho();

        instanciaItensDespacho(despacho);

        for (SolicitacaoRemessaItem solicitacaoItem : solicitacoesItem) {
            despacho.getItens().add(criaIDespachoItem(despacho, solicitacaoItem));
        }
    }

    private DespachoMercadoriaItem criaIDespachoItem(DespachoMercadoria despacho, SolicitacaoRemessaItem solicitacaoItem) {

        DespachoMercadoriaItem despachoItem = criaDespachoMercadoriaItem();
        despachoItem.setDespachoMercadoria(despacho);
        despachoItem.setSolicitacaoRemessaItem(solicitacaoItem);
        return despachoItem;
    }

    private SolicitacaoRemessa deprox(SolicitacaoRemessa sol) {
        return (SolicitacaoRemessa) deprox(sol, SolicitacaoRemessa.class);
    }

    private SolicitacaoRemessaItem deprox(SolicitacaoRemessaItem solItem) {
        return (SolicitacaoRemessaItem) deprox(solItem, SolicitacaoRemessaItem.class);
    }

    private TransferenciaEstoqueItem deprox(TransferenciaEstoqueItem transfItem) {
        return (TransferenciaEstoqueItem) deprox(transfItem, TransferenciaEstoqueItem.class);
    }

    private Item deprox(Item item) {
        return (Item) deprox(item, Item.class);
    }

    private RelacionamentoGrade deprox(RelacionamentoGrade grade) {
        return (RelacionamentoGrade) deprox(grade, RelacionamentoGrade.class);
    }

    private Filial deprox(Filial filial) {
        return (Filial) deprox(filial, Filial.class);
    }

    private Usuario deprox(Usuario usuario) {
        return (Usuario) deprox(usuario, Usuario.class);
    }

    private Object deprox(Object obj, Class<?> classe) {
        return PersistentUtil.deproxy(obj, classe);
    }

    /**
     * A new dispatch is stamped with the current time and the logged-in branch and user.
     */
    private DespachoMercadoria criaDespacho() {
        DespachoMercadoria despacho = new DespachoMercadoria();
        despacho.setDataDespacho(new Date());
        despacho.setFilial(getFilialLogada());
        despacho.setUsuario(getUsuarioLogado());

        instanciaItensDespacho(despacho);

        return despacho;
    }

    /**
     * New transfers start ABERTA with empty item and request collections, leaving from the
     * logged-in branch.
     */
    private TransferenciaEstoque criaTransferencia(Filial destino) {
        TransferenciaEstoque transferencia = new TransferenciaEstoque();

        transferencia.setDataTransferencia(DateUtil.getDataAtual());
        transferencia.setFilialDestino(destino);
        transferencia.setFilialOrigem(getFilialLogada());
        transferencia.setItens(new ArrayList<TransferenciaEstoqueItem>());
        transferencia.setSolicitacoes(new HashSet<SolicitacaoRemessa>());
        transferencia.setUsuarioOrigem(getUsuarioLogado());
        transferencia.setStatusTransferencia(StatusTransferencia.ABERTA);

        return transferencia;
    }

    private DespachoMercadoriaItem criaDespachoMercadoriaItem() {
        return new DespachoMercadoriaItem();
    }

    private TransferenciaEstoqueItem criaTransferenciaEstoqueItem() {
        return new TransferenciaEstoqueItem();
    }

    private Filial getFilialLogada() {
        return getAcessoService().getFilial();
    }

    private Usuario getUsuarioLogado() {
        return getAcessoService().getUsuario();
    }

    /**
     * Flushes through the dispatch BO; the other two flush helpers do the same through their own
     * BOs.
     */
    private void despachoMercadoriaFlush() {
        getDespachoMercadoriaBO().flush();
    }

    private void solicitacaoRemessaFlush() {
        getSolicitacaoRemessaBO().executaFlush();
    }

    private void transferenciaEstoqueFlush() {
        getTransferenciaEstoqueBO().flush();
    }

    /**
     * Runs the BO validation, then checks each transfer's required fields and item count and each
     * item's grade, product, unit and non-negative quantity. Serial products must have serials
     * whose count equals the quantity: quantity 3.0 with 2 serials adds an error, 2.0 with 2
     * passes. Serial problems are added to msg rather than raised here.
     */
    private void validaDadosConfirmacaoTransferencia(DespachoMercadoria despacho, ListaMensagens msg) {
        getDespachoMercadoriaBO().valida(despacho);

        ValidationDSL validation = new ValidationDSL(msg);

        validation.naoNulo("Transferência de estoque", despacho.getTransferencias()).maiorQueZero("Transferência de estoque", NullUtil.collectionNotNull(despacho.getTransferencias()).size()).valida();

        for (TransferenciaEstoque tr : despacho.getTransferencias()) {
            validation.naoNulo("Data da transferência", tr.getDataTransferencia()).naoNulo("Filial de origem", tr.getFilialOrigem()).naoNulo("Filial de destino", tr.getFilialDestino())
                    .naoNulo("Usuário de origem", tr.getUsuarioOrigem()).naoNulo("Status", tr.getStatusTransferencia()).naoNulo("Itens", tr.getItens()).valida()
                    .maiorQueZero("Itens da transferência", NullUtil.collectionNotNull(tr.getItens()).size()).valida();

            for (TransferenciaEstoqueItem ti : tr.getItens()) {
                validation.naoNulo("Grade", ti.getGrade()).naoNulo("Produto", ti.getProduto()).naoNulo("unidade", ti.getUnidade()).maiorIgualAZero("Quantidade", NullUtil.doubleNotNull(ti
                        .getQuantidade())).valida();

                Produto prod = PersistentUtil.deproxy(ti.getProduto(), Produto.class);

                if (NullUtil.booleanNotNull(prod.getUsaSerial())) {
                    if (NullUtil.isEmpty(ti.getSeriaisTransferencia())) {
                        msg.adicionarErro(MessageFormat.format("O produto {0} - {1} utiliza série, porem nenhum serial foi informado para a transferência do mesmo.", prod.getCodigo(), prod
                                .getDescricao()));
                    } else if (ti.getQuantidade().doubleValue() != NullUtil.collectionNotNull(ti.getSeriaisTransferencia()).size()) {
                        msg.adicionarErro(MessageFormat.format("A quantidade de series do produto {0} - {1} e diferente da quantidade a ser transferida.", prod.getCodigo(), prod
                                .getDescricao()));
                    }
                }
            }
        }
    }

    /**
     * Each getter below throws ConfigurationException when its setter was never called.
     */
    public DespachoMercadoriaBO<DespachoMercadoria> getDespachoMercadoriaBO() {

        if (despachoMercadoriaBO == null) {
            throw new ConfigurationException("BO de despacho de mercadoria não configurado.");
        }

        return despachoMercadoriaBO;
    }

    public void setDespachoMercadoriaBO(DespachoMercadoriaBO<DespachoMercadoria> despachoMercadoriaBO) {
        this.despachoMercadoriaBO = despachoMercadoriaBO;
    }

    public SolicitacaoRemessaBO<SolicitacaoRemessa> getSolicitacaoRemessaBO() {
        if (solicitacaoRemessaBO == null) {
            throw new ConfigurationException("BO de solicitação de remessa não configurado.");
        }

        return solicitacaoRemessaBO;
    }

    public void setSolicitacaoRemessaBO(SolicitacaoRemessaBO<SolicitacaoRemessa> solicitacaoRemessaBO) {
        this.solicitacaoRemessaBO = solicitacaoRemessaBO;
    }

    public AcessoService<Permissao> getAcessoService() {

        if (acessoService == null) {
            throw new ConfigurationException("O Acesso Service não configurado.");
        }

        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public ReservaEstoqueService getReservaEstoqueService() {
        if (reservaEstoqueService == null) {
            throw new ConfigurationException("Serviço de reserva não configurado.");
        }
        return reservaEstoqueService;
    }

    public void setReservaEstoqueService(ReservaEstoqueService reservaEstoqueService) {
        this.reservaEstoqueService = reservaEstoqueService;
    }

    public TransferenciaEstoqueBO<TransferenciaEstoque> getTransferenciaEstoqueBO() {
        if (transferenciaEstoqueBO == null) {
            throw new ConfigurationException("BO de Transferência de estoque não configurado.");
        }
        return transferenciaEstoqueBO;
    }

    public void setTransferenciaEstoqueBO(TransferenciaEstoqueBO<TransferenciaEstoque> transferenciaEstoqueBO) {
        this.transferenciaEstoqueBO = transferenciaEstoqueBO;
    }

    public SolicitacaoRemessaService getSolicitacaoRemessaService() {

        if (solicitacaoRemessaService == null) {
            throw new ConfigurationException("SolicitacaoRemessaService não configurado.");
        }
        return solicitacaoRemessaService;
    }

    public void setSolicitacaoRemessaService(SolicitacaoRemessaService solicitacaoRemessaService) {
        this.solicitacaoRemessaService = solicitacaoRemessaService;
    }

    public TransferenciaEstoqueOutraFilialService getTransferenciaEstoqueOutraFilialService() {
        if (transferenciaEstoqueOutraFilialService == null) {
            throw new ConfigurationException("Service de Transferencia Estoque Outra Filial não configurado.");
        }
        return transferenciaEstoqueOutraFilialService;
    }

    public void setTransferenciaEstoqueOutraFilialService(TransferenciaEstoqueOutraFilialService transferenciaEstoqueOutraFilialService) {
        this.transferenciaEstoqueOutraFilialService = transferenciaEstoqueOutraFilialService;
    }

    public ReservaEstoqueBO<ReservaEstoque> getReservaEstoqueBO() {

        if (reservaEstoqueBO == null) {
            throw new ConfigurationException("BO de reserva de estoque não foi configurado.");
        }

        return reservaEstoqueBO;
    }

    public void setReservaEstoqueBO(ReservaEstoqueBO<ReservaEstoque> reservaEstoqueBO) {
        this.reservaEstoqueBO = reservaEstoqueBO;
    }

    /**
     * Key contract for the cglib KeyFactory; the ids are primitive longs, so callers must pass
     * non-null values.
     */
    public interface ReservaItemDespachoKeyFactory {

        public Object newInstance(long idItem, long idRelacionamentoGrade, BigDecimal quantidade);

    }
}
