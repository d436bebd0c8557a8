/*
 * Compares the items returned in an exchange with the items of the original order, giving one
 * ComparacaoItemTrocado per item, grade and serial. One map, keyed by a cglib-generated key, is
 * shared by the private steps. The steps run in a fixed order: exchange items are summed first,
 * then order items are summed and their unit value is derived, and last the quantity already used
 * is filled in through PedidoBO. Collaborators are set through setters, and their getters throw
 * ConfigurationException when one is missing.
 */
package com.ats.venda.service.validation.impl;

import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.consulta.troca.ComparacaoItemTrocado;
import com.ats.venda.model.pojo.consulta.troca.UtilizacaoItemTroca;
import com.ats.venda.service.validation.ComparacaoItemTrocadoService;
import com.ats.framework.exception.ConfigurationException;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import net.sf.cglib.core.KeyFactory;

import org.apache.log4j.Logger;

public class ComparacaoItemTrocadoServiceImpl implements ComparacaoItemTrocadoService {

    private static final Logger logger = Logger.getLogger(ComparacaoItemTrocadoServiceImpl.class);

    /**
     * Built on first use by getChaveFactory and kept for later keys.
     */
    private FactoryChaveComparacaoItemTrocado chaveFactory;

    private PedidoBO<Pedido> pedidoBO;

    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

    /**
     * Takes the original order and the returned items from the exchange payment and hands them to
     * the two-argument overload.
     */
    @Override
    public Collection<ComparacaoItemTrocado> comparaItens(final PagamentoPedidoTroca troca) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em comparaItens(").append(troca).append(")").toString());
        }

        Pedido pedidoTrocado = troca.getPedidoTroca();
        Collection<ItemTrocado> itensTrocados = troca.getItens();

        return comparaItens(pedidoTrocado, itensTrocados);
    }

    /**
     * itensTrocados must not be null because mapeiaItensTroca iterates it first. When
     * pedidoTrocado is null, only exchange entries exist and each gets a used quantity of zero.
     * The order of the calls matters: order totals must be complete before the unit value is
     * computed, and every entry must exist before the used quantities are looked up.
     */
    @Override
    public Collection<ComparacaoItemTrocado> comparaItens(final Pedido pedidoTrocado,
                                                          final Collection<ItemTrocado> itensTrocados) {
        Map<Object, ComparacaoItemTrocado> mapa = new HashMap<Object, ComparacaoItemTrocado>();

        mapeiaItensTroca(mapa, itensTrocados);
        if (pedidoTrocado != null) {
            mapeiaItensPedido(mapa, pedidoTrocado.getItens());
        }

        mapeiaItensAproveitados(mapa, pedidoTrocado, itensTrocados);

        // The returned collection is the values view of the local map, with one element per
        // distinct key.
        return mapa.values();
    }

    private void mapeiaItensAproveitados(final Map<Object, ComparacaoItemTrocado> mapa, final Pedido pedidoTrocado,
                                         final Collection<ItemTrocado> itensTrocados) {
        PersistentUtil.coletaIds(itensTrocados);

        // Covers every entry, whether it came from the exchange, from the order or from both.
        for (ComparacaoItemTrocado cit : mapa.values()) {
            if (pedidoTrocado == null) {
                cit.setQuantidadeAproveitada(0D);
            } else {
                // Gets the used quantity for this item, grade and serial from PedidoBO, passing
                // the full exchange item list with it.
                UtilizacaoItemTroca quantidadeTrocada = getPedidoBO().quantidadeTrocada(pedidoTrocado, cit.getItem(),
                                                                                        cit.getRelacionamentoGrade(),
                                                                                        cit.getSerial(), itensTrocados);

                cit.setQuantidadeAproveitada(quantidadeTrocada.getQuantidade());
            }
        }
    }

    /**
     * An order line with serials adds one entry per serial. A line without serials uses the empty
     * serial, so it matches exchange items whose serial was null or blank, since those are trimmed
     * to "".
     */
    private void mapeiaItensPedido(final Map<Object, ComparacaoItemTrocado> mapa, final Collection<PedidoItem> itens) {
        for (PedidoItem item : itens) {
            if (!NullUtil.isEmpty(item.getSeriaisPedido())) {
                for (SerialPedido serial : item.getSeriaisPedido()) {
                    Object chave = criaChave(item, serial.getSerial());

                    mapeiaItemPedido(mapa, chave, item, serial.getSerial());
                }
            } else {
                Object chave = criaChave(item, "");
                mapeiaItemPedido(mapa, chave, item, "");
            }
        }

        // Runs only after all lines are summed. For example, lines of 2 for 20 and 3 for 45 under
        // one key give 5 for 65, so the unit value is 13. Entries that came only from the exchange
        // have a null total and are skipped, and a zero quantity is skipped so there is no
        // division by zero.
        for (ComparacaoItemTrocado trocado : mapa.values()) {
            if (trocado.getTotalItemPedido() != null && NullUtil.doubleNotNull(trocado.getQuantidadePedido()) != 0) {
                trocado.setValorUnitarioPedido(trocado.getTotalItemPedido() / trocado.getQuantidadePedido());
            }
        }
    }

    private void mapeiaItensTroca(Map<Object, ComparacaoItemTrocado> mapa, final Collection<ItemTrocado> itens) {
        for (ItemTrocado item : itens) {
            Object chave = criaChave(item);
            // The stored serial is trimmed and null becomes empty, and the key is built from the
            // same serial.
            String serial = NullUtil.stringNotNull(item.getSerial()).trim();

            mapeiaItemTrocado(mapa, chave, item, serial);
        }
    }

    /**
     * Adds one order line into its entry using the line's prorated total (totalItemRateado). Null
     * counters start at zero and the line set is created on first use.
     */
    protected void mapeiaItemPedido(Map<Object, ComparacaoItemTrocado> mapa, Object chave, PedidoItem item,
                                    String serial) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em mapeiaItemPedido(").append(mapa).append(", ").append(chave)
                                                                           .append(", ").append(item).append(", ")
                                                                           .append(serial).append(")").toString());
        }

        ComparacaoItemTrocado comp = buscaComparacao(mapa, chave, item.getItem(), item.getGrade(), serial);
        if (comp.getQuantidadePedido() == null) {
            comp.setQuantidadePedido(0D);
        }

        if (comp.getTotalItemPedido() == null) {
            comp.setTotalItemPedido(0D);
        }

        if (comp.getItensPedido() == null) {
            comp.setItensPedido(new HashSet<PedidoItem>());
        }

        // A null quantity or total counts as zero.
        double quantidade = NullUtil.doubleNotNull(item.getQuantidade());
        double totalItem = NullUtil.doubleNotNull(item.getTotalItemRateado());

        // With a serial, each call stands for one unit. A line of 3 for 30 adds 1 and 10 for each
        // of its serials.
        if (!NullUtil.isEmpty(serial)) {
            totalItem /= quantidade;
            quantidade = 1d;
        }

        comp.setQuantidadePedido(comp.getQuantidadePedido() + quantidade);
        comp.setTotalItemPedido(comp.getTotalItemPedido() + totalItem);
        comp.getItensPedido().add(item);
    }

    /**
     * Mirrors mapeiaItemPedido for the exchange side, but it uses the item's plain total and its
     * grade relation.
     */
    protected void mapeiaItemTrocado(Map<Object, ComparacaoItemTrocado> mapa, Object chave, ItemTrocado item,
                                     String serial) {
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em mapeiaItemTrocado(").append(mapa).append(", ").append(chave)
                                                                             .append(", ").append(item).append(", ")
                                                                             .append(serial).append(")").toString());
        }

        ComparacaoItemTrocado comp = buscaComparacao(mapa, chave, item.getItem(), item.getRelacionamentoGrade(),
                                                     serial);
        if (comp.getQuantidadeTroca() == null) {
            comp.setQuantidadeTroca(0D);
        }

        if (comp.getTotalItemTroca() == null) {
            comp.setTotalItemTroca(0D);
        }

        if (comp.getItensTroca() == null) {
            comp.setItensTroca(new HashSet<ItemTrocado>());
        }

        double quantidade = NullUtil.doubleNotNull(item.getQuantidade());
        double totalItem = NullUtil.doubleNotNull(item.getTotalItem());

        // A serialized exchange item counts as one unit carrying its per-unit share of the total.
        // For example, quantity 2 with a total of 50 adds 1 and 25.
        if (!NullUtil.isEmpty(serial)) {
            totalItem /= quantidade;
            quantidade = 1d;
        }

        comp.setQuantidadeTroca(comp.getQuantidadeTroca() + quantidade);
        comp.setTotalItemTroca(comp.getTotalItemTroca() + totalItem);
        comp.getItensTroca().add(item);
    }

    /**
     * Returns the entry for the key, creating it on the first hit. Only on creation are the item,
     * grade and serial arguments stored; later hits ignore them.
     */
    protected ComparacaoItemTrocado buscaComparacao(Map<Object, ComparacaoItemTrocado> mapa, Object chave, Item item,
                                                    RelacionamentoGrade grade, String serial) {
        ComparacaoItemTrocado comp = mapa.get(chave);
        if (comp == null) {
            comp = new ComparacaoItemTrocado();
            comp.setItem(item);

            // A grade with a positive id is reloaded through the BO and its grades are
            // initialized. A grade with a null or non-positive id is stored as given.
            if ((grade != null) && (NullUtil.longNotNull(grade.getId()) > 0)) {
                grade = getRelacionamentoGradeBO().busca(grade);
                PersistentUtil.inicializa(grade.getGrades());
            }

            comp.setRelacionamentoGrade(grade);
            comp.setSerial(serial);

            mapa.put(chave, comp);
        }

        return comp;
    }

    /**
     * Trims the serial the same way mapeiaItensTroca does, so the key and the stored serial agree.
     */
    protected Object criaChave(final ItemTrocado itemTrocado) {
        Object chave = getChaveFactory().newInstance(itemTrocado.getItem(), itemTrocado.getRelacionamentoGrade(),
                                                     NullUtil.stringNotNull(itemTrocado.getSerial()).trim());

        return chave;
    }

    /**
     * The caller supplies the serial, either the serial's own value or "" for lines without
     * serials.
     */
    protected Object criaChave(final PedidoItem pedidoItem, String serial) {
        return getChaveFactory().newInstance(pedidoItem.getItem(), pedidoItem.getGrade(), serial);
    }

    /**
     * cglib KeyFactory.create generates a class that implements the interface. Its newInstance
     * returns a key whose equals and hashCode combine the three arguments, so equal item, grade
     * and serial values land on the same map entry.
     */
    private FactoryChaveComparacaoItemTrocado getChaveFactory() {
        if (chaveFactory == null) {
            chaveFactory = (FactoryChaveComparacaoItemTrocado) KeyFactory
                .create(FactoryChaveComparacaoItemTrocado.class);
        }

        return chaveFactory;
    }

    /**
     * Throws ConfigurationException when the BO was never set.
     */
    public PedidoBO<Pedido> getPedidoBO() {
        if (pedidoBO == null) {
            throw new ConfigurationException("BO de pedido não informado.");
        }
        return pedidoBO;
    }

    public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }

    /**
     * Throws ConfigurationException when the BO was never set.
     */
    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (relacionamentoGradeBO == null) {
            throw new ConfigurationException("O bo de relacionamento de grades não foi "
                                             + "configurado corretamente");
        }

        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }


    /**
     * cglib's KeyFactory requires an interface with a single method named newInstance. The
     * argument types set the key's components.
     */
    protected interface FactoryChaveComparacaoItemTrocado {

        Object newInstance(Item item, RelacionamentoGrade grade, String serial);
    }
}
