/*
 * Records and removes stock movements for the items of a sale or return order. It builds on the
 * generic relation-to-movement service. gravaEstoquePedido first removes every movement the order
 * already has, then records each item that is not cancelled. gravaEstoque lets only
 * stock-controlled products through to the superclass, which calls montaRelacao and
 * preencheMovimento. Those create the PedidoItemEstoque link, register it in the order's
 * relacoesEstoque set, and choose the movement type. That set is the shared state: it is filled
 * while recording, read when deleting and cleared after a full removal.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.auxiliar.DocumentoOrigemEstoque;
import com.ats.estoque.model.service.impl.RelacaoMovimentoEstoqueServiceImpl;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.PedidoDevolucaoEstoque;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemEstoque;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.PedidoItemEstoqueService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractPedidoItemEstoqueService<Pojo extends PedidoItemEstoque,
    Relacao extends PedidoItem, Venda extends DoctoPedidoDevolucao>
    extends RelacaoMovimentoEstoqueServiceImpl<Pojo, Relacao>
    implements PedidoItemEstoqueService<Pojo, Relacao, Venda> {

    private static final long serialVersionUID = -6880286501642879451L;
    private static final Logger logger = Logger.getLogger(AbstractPedidoItemEstoqueService.class);

    private PedidoConfigurationService<PedidoConfiguration> configuration;
    private DoctoPedidoDevolucaoBO<Venda> vendaBO;

    /**
     * Creates the link between one order item and its stock movement and copies the item's serials
     * onto it. It adds the link to the order's set, creating the set when it is null, so
     * apagaEstoquePedido can find it later.
     */
    @Override
    protected Pojo montaRelacao(Relacao relacao) {
        PedidoItemEstoque pie = new PedidoItemEstoque();
        montaRelacaoSeriais(pie, relacao);
        pie.setPedidoItem(relacao);
        // amarra o item no pedido caso já não tenha amarrado
        DoctoPedidoDevolucao pedido = relacao.getPedido();
        if (pedido.getRelacoesEstoque() == null) {
            pedido.setRelacoesEstoque(new HashSet<>());
        }
        pedido.getRelacoesEstoque().add(pie);
        return (Pojo) pie;
    }

    /**
     * Each serial is pointed back at the new link, so the serials and the link refer to each
     * other.
     */
    protected void montaRelacaoSeriais(PedidoItemEstoque pie, Relacao relacao) {
        pie.setRelacoesSeriais(montaRelacaoSeriais(relacao));
        for (RelacaoSerial rs : pie.getRelacoesSeriais()) {
            rs.setRelacaoEstoque(pie);
        }
    }

    /**
     * Returns a new list holding the item's serials, or an empty list when there are none, so the
     * loop above never gets null.
     */
    protected Collection<RelacaoSerial> montaRelacaoSeriais(Relacao relacao) {
        Collection<RelacaoSerial> retorno = new ArrayList<>();
        if (!NullUtil.isEmpty(relacao.getSeriais())) {
            retorno.addAll(relacao.getSeriais());
        }
        return retorno;
    }

    @Override
    protected void preencheMovimento(Relacao relacao, MovimentoEstoque movimento) {
        // informações para preenchimento do movimento de estoque:
        DoctoPedidoDevolucao pedido = PersistentUtil.deproxy(relacao.getPedido(), DoctoPedidoDevolucao.class);
        Filial filial = pedido.getFilial();
        Pessoa pessoa = pedido.getPessoa();
        Item item = relacao.getItem();
        RelacionamentoGrade grade = relacao.getGrade();
        Date dataEstoque = getDataEstoque(relacao);
        TipoMovEstoque tipo;

        // Return orders always give an incoming ENTRADA_DEVOLUCAO. Other orders map tipoPedido as
        // follows: 55 gives SAIDA_PDV, 56 gives SAIDA_ECF and 65 gives SAIDA_ORDEM_SERVICO. Any
        // other value also falls back to SAIDA_PDV.
        if (pedido instanceof PedidoDevolucaoEstoque) {
            tipo = TipoMovEstoque.ENTRADA_DEVOLUCAO;
        } else {
            // TODO: TEREMOS OUTROS TIPOS??
            switch (NullUtil.integerNotNull(pedido.getTipoPedido())) {
                case 55:
                    tipo = TipoMovEstoque.SAIDA_PDV;
                    break;
                case 56:
                    tipo = TipoMovEstoque.SAIDA_ECF;
                    break;
                case 65:
                    tipo = TipoMovEstoque.SAIDA_ORDEM_SERVICO;
                    break;
                default:
                    tipo = TipoMovEstoque.SAIDA_PDV;
                    break;
            }
        }
        Double quantidade = relacao.getQuantidadeConvertida();

        preencheMovimento(movimento, filial, pessoa, item, grade, dataEstoque, tipo, quantidade);
    }

    /**
     * Skips orders whose subclass check says they do not record stock.
     */
    @Override
    public void gravaEstoquePedido(Venda pedido) {
        logger.debug("Entrando em gravaEstoquePedido(" + pedido + ")");
        if (!usaGravacaoEstoque(pedido)) {
            // pedido não usa gravação de estoque
            return;
        }

        logger.debug("Iniciando gravação de estoque para o pedido " + pedido);
        // Removes earlier movements first, so recording the same order twice does not duplicate
        // stock changes.
        apagaEstoquePedido(pedido);

        // grava os itens:
        for (PedidoItem item : pedido.getItens()) {
            if (!NullUtil.booleanNotNull(item.getCancelado())) {
                gravaEstoque((Relacao) item);
            }
        }
        // montaRelacao only adds links to the set, so each link gets its order reference here,
        // after all items are recorded.
        if (!NullUtil.isEmpty(pedido.getRelacoesEstoque())) {
            for (PedidoItemEstoque pie : pedido.getRelacoesEstoque()) {
                pie.setPedido(pedido);
            }
        }
    }

    protected abstract boolean usaGravacaoEstoque(Venda pedido);

    protected abstract boolean usaGravacaoEstoque(Relacao relacao);

    /**
     * Deletes the movement of every link, then empties the set. With no links it does nothing.
     */
    @Override
    public void apagaEstoquePedido(Venda pedido) {
        if (NullUtil.isEmpty(pedido.getRelacoesEstoque())) {
            return;
        }
        for (PedidoItemEstoque pie : pedido.getRelacoesEstoque()) {
            apagaEstoque((Pojo) pie);
        }
        pedido.getRelacoesEstoque().clear();
    }

    /**
     * Services, and other items that are not Produto, are skipped. So are products whose
     * stock-control flag is not set. Both cases are logged and return without error.
     */
    @Override
    public void gravaEstoque(Relacao item) {
        logger.debug("Entrando em gravaEstoque(" + item + ")");
        Item itemEstoque = PersistentUtil.deproxy(item.getItem(), Item.class);
        if (!(itemEstoque instanceof Produto)) {
            logger.info("Item " + itemEstoque.getCodigo() + " não é um produto. Não será realizada movimentação " +
                    "de estoque para o mesmo.");
            return;
        }
        if (!NullUtil.booleanNotNull(((Produto) itemEstoque).getControlaEstoque())) {
            logger.info("O produto " + itemEstoque.getCodigo() + " não controla estoque.");
            return;
        }
        // A validation failure is rethrown with the item code in its message, which tells the user
        // which line blocked the stock update.
        try {
            super.gravaEstoque(item);
        } catch (ValidationException e) {
            throw new ValidationException("Erro ao gravar estoque do item " + itemEstoque.getCodigo(), e.getMensagens(), e);
        }
    }

    /**
     * Deletes only the links whose order item equals the given item. The order's set itself is
     * left unchanged.
     */
    @Override
    public void apagaEstoque(Relacao item) {
        DoctoPedidoDevolucao pedido = item.getPedido();
        if (NullUtil.isEmpty(pedido.getRelacoesEstoque())) {
            return;
        }
        for (PedidoItemEstoque pie : pedido.getRelacoesEstoque()) {
            if (pie.getPedidoItem().equals(item)) {
                apagaEstoque((Pojo) pie);
            }
        }
    }

    /**
     * The stock date is the one the sales BO suggests for this item.
     */
    protected Date getDataEstoque(Relacao relacao) {
        return getVendaBO().getDataEstoqueSugerida(relacao);
    }

    /**
     * The source is the order item, with the item and its order both passed through the BO's
     * deproxy. The document number is the order code as text, and the value is always zero.
     */
    @Override
    public DocumentoOrigemEstoque<Pojo, Relacao> descreveDocumento(Pojo pojo) {
        DocumentoOrigemEstoque<Pojo, Relacao> origem = new DocumentoOrigemEstoque<>();
        Relacao pedidoItem = (Relacao) getVendaBO().deproxy(pojo.getPedidoItem(), PedidoItem.class);
        pedidoItem.setPedido(getVendaBO().deproxy(pedidoItem.getPedido(), DoctoPedidoDevolucao.class));

        origem.setRelacaoMovimentoEstoque(pojo);
        origem.setDocumento(pedidoItem);
        origem.setNumeroDocumento(pojo.getPedidoItem().getPedido().getCodigoPedido().toString());
        origem.setValor(0d);

        return origem;
    }

    public Map<Long, String> retornaDocumentoOrigem(List<Long> idsRelacMovEstoque) {
        return getVendaBO().retornaDocumentoPedidoItemRelacMovEstoque(idsRelacMovEstoque);
    }

    public PedidoConfigurationService<PedidoConfiguration> getConfiguration() {
        if (configuration == null) {
            throw new ConfigurationException("Serviço de configuração de pedido não informado.");
        }
        return configuration;
    }

    public void setConfiguration(PedidoConfigurationService<PedidoConfiguration> configuration) {
        this.configuration = configuration;
    }

    public DoctoPedidoDevolucaoBO<Venda> getVendaBO() {
        if (vendaBO == null) {
            throw new ConfigurationException("BO de vendas não configurado.");
        }
        return vendaBO;
    }

    public void setVendaBO(DoctoPedidoDevolucaoBO<Venda> vendaBO) {
        this.vendaBO = vendaBO;
    }
}
