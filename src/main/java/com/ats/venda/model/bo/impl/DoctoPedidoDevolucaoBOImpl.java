/*
 * Manages sales documents (orders, receipts and returns that share one model): it fills defaults,
 * validates the header, items, seller and discount limits, prepares the object graph for saving,
 * and records user actions and DAV item changes. On validation, valida first normalises numbers
 * with eliminaNulos, then fills the branch and type, checks the customer and seller, and runs
 * validaItens, which sets the items total. It then computes the document total, spreads it over
 * the items and checks the discount caps. inclui, altera and exclui wrap GenericBO persistence
 * with logaAcaoPedido, and the post-insert and post-update hooks save temporary price-table items.
 * Collaborators are injected through setters, and each getter throws ConfigurationException when
 * its collaborator was never set. Most query methods hand the call straight to the DAO obtained by
 * casting getDao.
 */
package com.ats.venda.model.bo.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.LiberacaoBO;
import com.ats.basico.model.bo.PrioridadeEstoqueFilialBO;
import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.auxiliar.DadoVenda;
import com.ats.basico.model.pojo.auxiliar.DadoVendaPessoa;
import com.ats.basico.model.pojo.auxiliar.DadosTrocaPessoa;
import com.ats.basico.model.pojo.auxiliar.TotalVenda;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.PrioridadeEstoqueFilial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.StatusLiberacao;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.auxiliar.OrigemDocLiquidacaoAuxiliar;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.EncerramentoCupomFiscal;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.ItemSolicitacaoTransferenciaAux;
import com.ats.estoque.model.pojo.auxiliar.SolicitacaoRemessaDespachadaAuxiliar;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.auxiliar.DadoDRE;
import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.financeiro.model.pojo.enumeration.OrigemDRE;
import com.ats.financeiro.model.pojo.enumeration.TipoFormaPagamentoDRE;
import com.ats.financeiro.model.pojo.filtro.DreFilter;
import com.ats.financeiro.service.OrigemDocumentoFinanceiroService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcionalUsuario;
import com.ats.framework.service.config.enumeration.OcultaExibeAltera;
import com.ats.framework.service.lookup.FieldInitializationService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionBuilder;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.venda.model.bo.DoctoPedidoDevolucaoBO;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.dao.DoctoPedidoDevolucaoDAO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.EncerramentoPedido;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.LogDavPedidoItem;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemOutraFilial;
import com.ats.venda.model.pojo.PedidoItemSerial;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.UsuarioPedidoDevolucao;
import com.ats.venda.model.pojo.VendedorAdicionalPedido;
import com.ats.venda.model.pojo.auxiliar.ConsultaComissaoTrocaAuxiliar;
import com.ats.venda.model.pojo.auxiliar.ConsultaFaturamentoPedidoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.FaturamentoProdutoFilialAux;
import com.ats.venda.model.pojo.auxiliar.LogDavPedidoItemAuxiliar;
import com.ats.venda.model.pojo.auxiliar.QuantidadeItemDoctoAuxiliar;
import com.ats.venda.model.pojo.auxiliar.VendaAcumuladaAuxiliar;
import com.ats.venda.model.pojo.auxiliar.abc.ItemCurvaAbcDinamica;
import com.ats.venda.model.pojo.auxiliar.comissao.DadoComissaoItem;
import com.ats.venda.model.pojo.enumeration.TipoFormaPagamento;
import com.ats.venda.model.pojo.enumeration.TipoPedidoCancelaFaturamento;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.filtro.ConsultaVendasClienteFilter;
import com.ats.venda.model.pojo.filtro.CurvaAbcDinamicaFilter;
import com.ats.venda.model.pojo.filtro.FaturamentoProdutoFilialFilter;
import com.ats.venda.model.pojo.filtro.RelatorioCompPrecoVendaTabelaFilter;
import com.ats.venda.model.pojo.filtro.VendaAcumuladaFilter;
import com.ats.venda.model.pojo.filtro.VendaFilter;
import com.ats.venda.model.pojo.filtro.enumeration.StatusPedido;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPedido;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.pojo.enumeration.AcaoPedido;
import com.ats.venda.service.config.DoctoPedidoDevolucaoConfigurationService;
import com.ats.venda.service.config.enumeration.PedidoSolicitacaoDataEntrega;
import com.ats.venda.service.faturamento.SolicitacaoRemessaPedidoService;
import com.ats.venda.service.validation.PedidoItemValidationService;
import com.ats.venda.service.validation.impl.TotalItens;
import com.ats.venda.service.validation.telefonia.impl.PedidoItemTelefoniaValidationImpl;
import com.ats.venda.util.FaturamentoPedidoUtil;
import com.ats.venda.util.PedidoUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;
import org.hibernate.LazyInitializationException;

/**
 * Pojo is bound to DoctoPedidoDevolucao, so every document subtype shares this validation and
 * persistence flow. listaOrigensDocumentoFinanceiro serves the OrigemDocumentoFinanceiroService
 * contract.
 */
public class DoctoPedidoDevolucaoBOImpl<Pojo extends DoctoPedidoDevolucao> extends GenericBO<Pojo, Long> implements DoctoPedidoDevolucaoBO<Pojo>, OrigemDocumentoFinanceiroService {

    private static final long serialVersionUID = 3519340182766610545L;
    private static final Logger logger = Logger.getLogger(DoctoPedidoDevolucaoBOImpl.class);

    /**
     * Per-document settings read throughout validation: automatic numbering, walk-in customer and
     * seller, discount and markup limits, seller requirements, stock date rule, search window.
     * getConfiguracaoDocto throws ConfigurationException when this was never set.
     */
    private DoctoPedidoDevolucaoConfigurationService configuracaoDocto;
    /**
     * Each collaborator from here down is set through its setter and read through a getter that
     * throws ConfigurationException when unset, so a missing wiring shows up on first use with a
     * named message.
     */
    private PedidoItemValidationService<PedidoItem> itemValidation;
    private AcessoService<Permissao> acessoService;
    private FieldInitializationService<Persistent> fieldInitialization;
    private SeriaisService<PedidoItemSerial> seriaisService;
    private ItemBO<Item> itemBO;
    private PedidoItemTelefoniaValidationImpl itemTelefoniaValidation;
    private FilialBO<Filial> filialBO;
    private LiberacaoBO<Liberacao> liberacaoBO;
    private PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO;
    private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
    private SolicitacaoRemessaPedidoService solicitacaoRemessaPedidoService;
    private PedidoBO<Pedido> pedidoBO;
    private VendedorBO<Vendedor> vendedorBO;
    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

    @Override
    public Pojo preencheDefaults(Pojo pojo) {
        if (pojo.getPessoa() == null) {
            // A document with no customer starts with the configured walk-in customer. valida
            // later decides whether a different customer is allowed.
            pojo.setPessoa(getConfiguracaoDocto().getClienteAvulso());
        }
        if (pojo.getDataPedido() == null) {
            pojo.setDataPedido(getAcessoService().getDataAcesso());
        }

        // eliminaNulos also reloads each item's Item by id, so every item must already point at an
        // Item with an id when defaults are filled.
        eliminaNulos(pojo);

        return super.preencheDefaults(pojo);
    }

    @Override
    protected void preparaGravacao(Pojo pojo) {
        // Guarantees a branch and a document type before saving, and recomputes the
        // other-branch-stock flag from the current items.
        preencheCabecalhoEssencial(pojo);

        if (!NullUtil.isEmpty(pojo.getItens())) {
            for (PedidoItem pi : pojo.getItens()) {

                // The item's back-reference is reset on every save, so items moved in from another
                // document are owned by this one.
                pi.setPedido(pojo);
                preparaGravacao(pi);
                // Reservation back-links are set only when the item has reservations. Null and
                // empty collections are skipped.
                if (!NullUtil.isEmpty(pi.getReservasOutrasFiliais())) {
                    preparaGravacaoParaReservaOutrasFiliais(pi);
                }
            }
        }

        // setNotNull makes a null collection of extra sellers iterate as empty, so documents
        // without extra sellers pass through.
        for (VendedorAdicionalPedido ved : NullUtil.setNotNull(pojo.getVendedoresAdicionais())) {
            ved.setPedido(pojo);
        }

        super.preparaGravacao(pojo);
    }

    /**
     * Links each other-branch reservation of the item back to it. The caller checks that the
     * collection is not empty.
     */
    protected void preparaGravacaoParaReservaOutrasFiliais(PedidoItem pi) {
        for (PedidoItemOutraFilial outraFilial : pi.getReservasOutrasFiliais()) {
            outraFilial.setPedidoItem(pi);
        }
    }

    /**
     * Replaces the item's product or service with the instance returned by ItemBO.busca. It clears
     * temporary ids and links the serials back to the item.
     */
    protected void preparaGravacao(PedidoItem item) {
        if (item.getItem() != null) {
            item.setItem(getItemBO().busca(item.getItem()));
        }
        // verifica se o item é novo.
        if (item.getId() != null && item.getId() < 1) {
            item.setId(null);
            item.setVersion(null);
        }
        preparaSeriais(item);
    }

    /**
     * Java picks overloads by declared type. The loop in preparaGravacao(Pojo) declares its items
     * as PedidoItem, so this version runs only where a caller passes a variable declared as
     * PedidoItemTelefonia.
     */
    protected void preparaGravacao(PedidoItemTelefonia item) {
        if (item.getItem() != null) {
            item.setItem(getItemBO().busca(item.getItem()));
        }
        // verifica se o item é novo.
        if (item.getId() != null && item.getId() < 1L) {
            item.setId(null);
            item.setVersion(null);
        }
        preparaSeriais(item);
    }


    /**
     * Saves price-table items that exist only in memory (null or negative id). It detaches them
     * from their order items, saves the order and flushes. Then, for each one, it rewrites the
     * item's default prices through ItemBO and saves the item, which persists the rows. The
     * persisted row for the same price table is attached again, and the order is saved once more.
     * Because of this order of steps, the order can be saved before the price rows exist.
     */
    protected void gravaTabelaPrecoItemTemporariaSeNecessario(Pojo pojo) {

        // A null document is ignored, so both post-save hooks can call this without checking.
        if (pojo == null) {
            return; // nada a fazer.
        }

        // recolhe os itens que precisam de tabela de preço gravada.
        // o mapa será formado de id do pedido item e tabela de preço.
        Map<Long, TabelaPreco> temporarios = new HashMap<Long, TabelaPreco>();

        // The map is keyed by order-item id and holds the price table the temporary row belonged
        // to. The item's reference is removed so the first save does not include the unsaved row.
        for (PedidoItem pedi : NullUtil.collectionNotNull(pojo.getItens())) {

            TabelaPrecoItem tab = pedi.getTabelaPrecoItem();
            // Both a missing id and a negative id mark the row as not yet stored. Rows with id 0
            // or above are left attached.
            if (tab != null && (tab.getId() == null || tab.getId() < 0)) {
                temporarios.put(pedi.getId(), tab.getTabelaPreco());
                pedi.setTabelaPrecoItem(null);
            }
        }

        // se não há tabelas temporarias nao há nada a fazer.
        if (temporarios == null || temporarios.size() <= 0) {
            // When no item had a temporary price row, no extra save or flush happens.
            return;
        }

        // grava o pedido para garantir o id dos itens.
        getDao().altera(pojo);
        // descarregar no bd
        flush();

        // mapeia os itens do pedido pelo id.
        Map<Long, PedidoItem> dados = PersistentUtil.mapeiaPorId(NullUtil.collectionNotNull(pojo.getItens()));

        // restaura as tabelas de preço dos itens.
        for (Map.Entry<Long, TabelaPreco> entry : temporarios.entrySet()) {

            // The key is the order-item id taken before the save. The item is looked up again in
            // the map rebuilt from the saved collection.
            Long pedidoItemId = entry.getKey();
            TabelaPreco tabela = entry.getValue();
            PedidoItem pedi = dados.get(pedidoItemId);

            Item it = pedi.getItem();
            // The Item is reloaded through ItemBO, so the default-price rewrite and the save work
            // on the instance that ItemBO returns.
            it = getItemBO().busca(it);

            if (it instanceof Produto) {
                // For products, the grade relations are loaded before the item is saved again, so
                // the save does not meet an unloaded collection.
                PersistentUtil.inicializa(((Produto)it).getRelacionamentosGrade());
            }

            // obtém os preços padrão do item.
            List<TabelaPrecoItem> precosPadrao = getItemBO().getPrecosPadrao(it);

            // regrava os preços padrão do item.
            getItemBO().setPrecosPadrao(it, precosPadrao);

            // The item is saved with its rewritten default prices, which persists the price-table
            // rows the order refers to. The flush below writes them before they are read back.
            getItemBO().altera(it);

            flush();

            // agora recuperar a tabela do item.
            for (TabelaPrecoItem tb : getItemBO().getPrecosPadrao(it)) {

                // The stored row is chosen by matching the remembered price table. If several rows
                // match, the last one in iteration order wins. If none match, the item stays
                // without a price-table item.
                if (tb.getTabelaPreco().equals(tabela)) {
                    dados.get(pedidoItemId).setTabelaPrecoItem(tb);
                }
            }
        }

        // grava o pedido com as tabelas de preço.
        getDao().altera(pojo);
        // The second save and flush write the reattached price-table items to the database before
        // the hook returns.
        flush();
    }

    @Override
    protected void preparaExclusao(Pojo pojo) {

        if (!NullUtil.isEmpty(pojo.getItens())) {
            for (PedidoItem pedidoItem : pojo.getItens()) {
                PersistentUtil.inicializa(pedidoItem.getSeriaisPedido());
            }
        }
        super.preparaExclusao(pojo);
    }

    /**
     * Makes both serial collections of the item point back at it. Null or empty collections are
     * skipped.
     */
    protected void preparaSeriais(PedidoItem item) {
        if (!NullUtil.isEmpty(item.getSeriaisPedido())) {
            for (SerialPedido ser : item.getSeriaisPedido()) {
                ser.setPedidoItem(item);
            }
        }
        if (!NullUtil.isEmpty(item.getSeriais())) {
            for (PedidoItemSerial ser : item.getSeriais()) {
                ser.setPedidoItem(item);
            }
        }
    }

    /**
     * Same back-linking for telephony items. It is reached only through the telephony overload of
     * preparaGravacao.
     */
    protected void preparaSeriais(PedidoItemTelefonia item) {
        if (!NullUtil.isEmpty(item.getSeriaisPedido())) {
            for (SerialPedido ser : item.getSeriaisPedido()) {
                ser.setPedidoItem(item);
            }
        }

        if (!NullUtil.isEmpty(item.getSeriais())) {
            for (PedidoItemSerial ser : item.getSeriais()) {
                ser.setPedidoItem(item);
            }
        }
    }

    protected void validaCodigoPedido(Pojo pojo, ListaMensagens msg) {
        msg = (msg == null ? new ListaMensagens() : msg);
        // NullUtil.integerNotNull turns a null code into 0, so a missing code and a code of zero
        // both produce the error.
        if (NullUtil.integerNotNull(pojo.getCodigoPedido()) == 0) {
            msg.adicionarErro("Código de venda não informado. Informe o código e tente novamente.");
        }
    }

    /**
     * When automatic numbering is not configured (null), this returns false.
     */
    protected Boolean usaNumeracaoAutomatica() {
        return NullUtil.booleanNotNull(getConfiguracaoDocto().getNumerarPedidoAutomaticamente());
    }

    @Override
    public boolean valida(Pojo pojo) {

        ListaMensagens msg = new ListaMensagens();

        // Numbers are made non-null first, so the discount, total and markup arithmetic below
        // never unboxes a null Double.
        eliminaNulos(pojo);

        try {
            // A ValidationException from the superclass is caught so its messages join the later
            // checks instead of stopping validation early.
            super.valida(pojo);
        } catch (ValidationException e) {
            msg.adicionarLista(e.getMensagens());
        }

        // cuida das nulidades
        preencheCabecalhoEssencial(pojo);

        // se deve numerar automaticamente e não tiver numero
        if (NullUtil.booleanNotNull(getConfiguracaoDocto().getNumerarPedidoAutomaticamente()) && NullUtil.integerNotNull(pojo.getCodigoPedido()) == 0) {
            // gera o proximo número.
            pojo.setCodigoPedido(geraCodigoPedido(pojo));
        }

        // valida o código do pedido
        if (NullUtil.integerNotNull(pojo.getCodigoPedido()) == 0) {
            // Reached when automatic numbering is off, or when the generated code is still 0. With
            // numbering on and no code, geraCodigoPedido must be overridden, or it throws.
            msg.adicionarErro("Código de venda não informado. Informe o código e tente novamente.");
        }

        // valida data
        if (DateUtil.somenteData(pojo.getDataPedido()).after(DateUtil.getDataAtual())) {
            // DateUtil.somenteData drops the time, so any hour of today passes and only later
            // calendar days are rejected.
            msg.adicionarErro("Não será permitido realizar vendas com data futura.");
        }

        // se Informa cliente for false, então puxa o padrão.
        if (!NullUtil.booleanNotNull(getConfiguracaoDocto().getInformaCliente())) {
            // With the customer prompt switched off, the document is tied to the walk-in customer.
            // If no walk-in customer is configured, the current customer is left as it is.
            Cliente clienteAvulso = getConfiguracaoDocto().getClienteAvulso();
            if (clienteAvulso != null) {
                if (pojo.getPessoa() == null) {
                    pojo.setPessoa(clienteAvulso);
                }
                else if (pojo.getId() == null && !clienteAvulso.equals(pojo.getPessoa())) {
                    // Only new documents (null id) with a different customer are rejected, and
                    // they are switched to the walk-in customer. Stored documents keep their
                    // customer.
                    msg.adicionarErro("Foi informado um cliente inválido. Corrija esta informação e tente novamente.");
                    pojo.setPessoa(clienteAvulso);
                }
            }
        }

        // valida a presença do cliente.
        if (pojo.getPessoa() == null && pojo instanceof Pedido) {
            // Applies only to Pedido instances without a customer. Without a DAV number the
            // message depends on whether there is a pre-sale number. With a DAV number the error
            // appears only when isPedidoConcluido is true, which is always the case in this class.
            if (NullUtil.isEmpty(((Pedido) pojo).getNumeroDAV())) {           	
                if (((Pedido) pojo).getNumeroPreVenda() != null) {
                    msg.adicionarErro("Cliente não informado. Informe o cliente avulso nos parâmetros " 
                        + "do ponto de venda, aba gerais, para que a Pré venda seja realizada.");
                }
                else {
                    msg.adicionarErro("Cliente não informado. Informe o cliente para quem a venda foi realizada e tente novamente.");
                }
			}
            else {
                if (isPedidoConcluido(pojo)) {
                    msg.adicionarErro("Cliente não informado. Informe o cliente para quem a venda foi realizada e tente novamente.");
                }
			}
        }

        // valida a situação do cliente.
        if (pojo.getPessoa() != null && !(pojo instanceof CupomFiscal)) {
            // Cupons fiscais skip the customer status check. getAtivo being null counts as
            // inactive, so a customer with no active flag is rejected.
            if (NullUtil.booleanNotNull(pojo.getPessoa().getBloqueado())) {
                msg.adicionarErro("Não é possível vender para um cliente bloqueado.");
            }
            if (!NullUtil.booleanNotNull(pojo.getPessoa().getAtivo())) {
                msg.adicionarErro("Não é possível vender para um cliente inativo.");
            }
        }

        // When changing the date is not allowed, a new document gets the movement date only if it
        // has none. A date that is already set is kept, and stored documents are not touched.
        if (!NullUtil.booleanNotNull(getConfiguracaoDocto().getPermiteAlterarData()) && (pojo.getId() == null)) {
            pojo.setDataPedido(pojo.getDataPedido() == null ? getDataMovimento() : pojo.getDataPedido());
        }



        if (pojo.getDataPedido() == null) {
            msg.adicionarErro("Data da venda não informada. Preencha esta informação e tente novamente.");
        }

        // se vendedor ao entrar = SEMPRE exige vendedor.
        validaVendedorPedido(pojo, msg);

        // Comissao vendedor principal
        if (getConfiguracaoDocto().getComissaoVendedorPrincipal() != null) {
            // Only with EXIBE are the seller's commission rates copied into the document, and only
            // into fields that are still null. Any other mode leaves the document's values alone.
            OcultaExibeAltera comissaoVendedorPrincipal = getConfiguracaoDocto().getComissaoVendedorPrincipal();

            if (OcultaExibeAltera.EXIBE.equals(comissaoVendedorPrincipal)) {
                if (pojo.getVendedor() != null) {
                    if (pojo.getComissaoPerc() == null) {
                        pojo.setComissaoPerc(pojo.getVendedor().getPercentualComissao());
                    }
                    if (pojo.getComissaoPercServico() == null) {
                        BigDecimal comissao = pojo.getVendedor().getPercentualComissaoServico();
                        // The seller's service commission is a BigDecimal. A null rate becomes 0
                        // before it is turned into a double.
                        pojo.setComissaoPercServico(NullUtil.bigDecimalNotNull(comissao).doubleValue());
                    }
                }
            }
        }

        // Any commission still null after the seller step is stored as 0, so later commission
        // calculations always get a number.
        pojo.setComissaoPerc(NullUtil.doubleNotNull(pojo.getComissaoPerc()));
        pojo.setComissaoPercServico(NullUtil.doubleNotNull(pojo.getComissaoPercServico()));

        // acerta itens e valida-os
        validaItens(pojo, msg);

        // Negative header discounts are reported. Zero is allowed because eliminaNulos turned
        // nulls into 0.
        ValidationUtil.maiorIgualAZero(pojo.getDescontoPerc(), null, "Desconto percentual", msg);
        ValidationUtil.maiorIgualAZero(pojo.getDescontoValor(), null, "Desconto em valor", msg);
        
        

        // The total is computed only after validaItens has set totalItens. Computing it earlier
        // would use the stale items total.
        pojo.setTotalPedido(calculaTotalPedido(pojo));
        ValidationUtil.validaCampoNaoNulo(msg, "Total pedido", pojo.getTotalPedido());

        // The header total is split over the items after it is known, so each item's apportioned
        // total matches the final figure.
        rateiaItens(pojo);

        TotalItens totalItens = getItemValidation().totaliza(NullUtil.collectionNotNull(pojo.getItens()));
        // The discount-limit check runs only when the items' gross total is positive, which also
        // keeps the division below away from zero.
        if (totalItens.getTotalBruto() > 0) {
            Double totalItemBonificado = 0.0;
            // Bonus items were given away, not discounted. Their total is collected so it can be
            // taken out of the discount percentage below.
            if (!NullUtil.isEmpty(pojo.getItens()) && pojo.getItens().size() > 0) {
                for (PedidoItem pedidoItem : pojo.getItens()) {
                    if (pedidoItem.getItemBonificado() != null && pedidoItem.getItemBonificado()) {
                        // valor do item bonificado.
                        totalItemBonificado += pedidoItem.getTotalItem();
                    }
                }
            }

            double descontoOperadora = 0;
            // Only the first item decides whether operator discounts apply. The loop then casts
            // every item to PedidoItemTelefonia, so this path expects all items to be of that type
            // once the first one is.
            if (CollectionUtil.primeiro(pojo.getItens()) instanceof PedidoItemTelefonia) {
                for (PedidoItem item : (Collection<PedidoItem>)pojo.getItens()) {
                    Double valorDescontoOperadora = 0.0;
                    if (totalItens.getTotalBruto() != 0 && ((PedidoItemTelefonia)item).getDescontoOperadora() != null) {
                        valorDescontoOperadora = ((PedidoItemTelefonia) item).getDescontoOperadora().doubleValue();
                    }
                    if (valorDescontoOperadora > 0) {
                        descontoOperadora += valorDescontoOperadora;
                    }
                }
            }

            // The gross total is reduced by operator discounts, so those do not count against the
            // discount caps checked below.
            double totalBruto = totalItens.getTotalBruto();

            if (descontoOperadora > 0) {
                totalBruto = totalItens.getTotalBruto() - descontoOperadora;
            }
            
            //Valida promocoes
            for (PedidoItem item : pojo.getItens()) {
                if (tabelaPrecoItemTemPromocao(item)) {
                    // A promotional price-table discount is taken off the gross before the limits
                    // below are checked, so it does not count as a discount granted at the sale.
                    // The amount is the item's discount percent of the unit price times the
                    // quantity: 10% of 2 × 50.00 removes 10.00.
                    totalBruto -= ((item.getDescontoPerc()  / 100) * item.getPreco() * item.getQuantidade());
                }
            }

            // The discount is a percentage of the adjusted gross. The difference is rounded to two
            // decimals before dividing. For example, gross 200.00, no bonus items and a total of
            // 180.00 give 100 × 20.00 / 200 = 10%.
            double descontoTotal = 100 * round2Decimals((totalBruto - totalItemBonificado - NullUtil.doubleNotNull(pojo.getTotalPedido()))) / totalBruto;

            Usuario usuario = getAcessoService().getUsuario();
            // The user's own cap applies only when the user has no linked seller (see the else
            // branch below).
            Double percentMaxDescUsuario = usuario.getPercMaxDesconto();

            // verificação se ultrapassa o percentual máximo de desconto total.
            if ((getConfiguracaoDocto().getPercentualMaximoDescontoTotal() != null || percentMaxDescUsuario != null) && descontoTotal > 0) {

                // valida o percentual máximo de desconto configurado.
                if (getConfiguracaoDocto().getPercentualMaximoDescontoTotal() != null && getConfiguracaoDocto().getPercentualMaximoDescontoTotal() == 0) {
                    // A configured cap of exactly 0 forbids any positive discount. A null cap
                    // skips this part.
                    msg.adicionarErro("O sistema está configurado para não permitir vendas com desconto.");
                }
                else if (getConfiguracaoDocto().getPercentualMaximoDescontoTotal() != null && getConfiguracaoDocto().getPercentualMaximoDescontoTotal() > 0 && descontoTotal > getConfiguracaoDocto().getPercentualMaximoDescontoTotal()) {
                    // Reported when the configured cap is positive and the discount is above it. A
                    // discount equal to the cap passes.
                    msg.adicionarErro("O sistema está configurado para não permitir vendas com desconto superior de " + NumberUtil.formatNumber(getConfiguracaoDocto().getPercentualMaximoDescontoTotal(), 2) + "% na finalização da venda, portanto não será permitido encerrar este pedido.");
                }

                // obtem o vendedor do usuário.
                Vendedor vendedor = getVendedorBO().busca(usuario.getVendedor());
                // The logged user's seller is loaded and unwrapped from any proxy before it is
                // compared with the document's seller.
                vendedor = PersistentUtil.deproxy(vendedor, Vendedor.class);

                // valida o desconto do vendedor do pedido
                Vendedor vendedorPedido = pojo.getVendedor();

                // When the user has a seller, that seller's cap applies if the seller is also the
                // one on the document, and the document seller's cap applies otherwise. The user's
                // own cap is used only when the user has no seller.
                if (vendedor != null) {

                    Double vendedorMaxDesconto = 0.0;

                    // se os vendedores são iguais, usa o desconto do vendedor do usuário.
                    if (vendedor.equals(vendedorPedido)) {
                        vendedorMaxDesconto = vendedor == null ? null : vendedor.getPercentualMaxDesconto();
                    }
                    else {
                        // senão usa o desconto do vendedor do pedido.
                        vendedorMaxDesconto = vendedorPedido == null ? null : vendedorPedido.getPercentualMaxDesconto();
                    }

                    // testa se o vendedor é considerado sem desconto.
                    if (vendedorMaxDesconto != null && vendedorMaxDesconto == 0) {
                        // A seller cap of 0 means no discount at all. A null cap means no limit
                        // from the seller.
                        msg.adicionarErro("O vendedor não possui permissão para realizar vendas com desconto. Para finalizar a venda"
                                + " será necessário remover o desconto ou definir um desconto máximo para o vendedor. ");
                    }
                    else if (vendedorMaxDesconto != null && vendedorMaxDesconto > 0 && descontoTotal > vendedorMaxDesconto) {
                        // superou o desconto máximo.
                        msg.adicionarErro("O vendedor possui o desconto máximo de " + NumberUtil.formatNumber(vendedorMaxDesconto, 2) + "%. "
                                + "Para finalizar a venda será necessário "
                                + "diminuir o desconto da venda ou aumentar o desconto máximo do vendedor. ");
                    }
                }
                else {
                    // verifica o desconto máximo pegando do usuário.
                    if (percentMaxDescUsuario != null && percentMaxDescUsuario == 0) {
                        // Same rule for the user's cap: 0 forbids discounts, a positive value
                        // limits them, and null imposes nothing.
                        msg.adicionarErro("O usuário não possui permissão para realizar vendas com desconto. "
                                + "Para finalizar esta venda será necessário remover o desconto da venda ou "
                                + "definir um desconto máximo para o usuário.");
                    }
                    else if (percentMaxDescUsuario != null && percentMaxDescUsuario > 0 && descontoTotal > percentMaxDescUsuario) {
                        // superou o desconto máximo.
                        msg.adicionarErro("O usuário não possui permissão para realizar vendas com desconto superior a "
                                + NumberUtil.formatNumber(percentMaxDescUsuario, 2) + "%. "
                                + "Para finalizar esta venda será necessário diminuir o desconto da venda ou "
                                + "aumentar o desconto máximo do usuário.");
                    }
                }
            }
        }


        if (pojo != null) {
            // An operation without an id counts as missing. The message names the pedido or cupom
            // variant based on the runtime type.
            if (pojo.getOperacao() == null || pojo.getOperacao().getId() == null) {

                msg.adicionarErro("A operação "
                        + (pojo instanceof Pedido ? "do pedido " : (pojo instanceof CupomFiscal ? "do cupom " : ""))
                        + "não foi informada.");

            }

        }

        // All collected messages are passed on here. Anything that should stop the save has to
        // surface through trataMensagens, because the method returns true regardless.
        ValidationUtil.trataMensagens(msg);

        return true;
    }
    
    /**
     * True only when the item has a price-table item whose table is flagged as a promotion. Any
     * missing link, or a null flag, gives false.
     */
    private boolean tabelaPrecoItemTemPromocao(PedidoItem item) {
        if (item.getTabelaPrecoItem() != null
            && item.getTabelaPrecoItem().getTabelaPreco() != null
            && NullUtil.booleanNotNull(item.getTabelaPrecoItem().getTabelaPreco().getPromocao())) {
            return true;
        }
        return false;
    }

    /**
     * Scales by 100, rounds with Math.round and scales back. For example, 20.456 → 2045.6 → 2046 →
     * 20.46. Math.round rounds .5 upward.
     */
    public double round2Decimals(double d) {
        double result = d * 100;
        result = Math.round(result);
        result = result / 100;
        return result;
    }
    /**
     * Garante que nenhum Double nulo baixe para dentro do sistema.
     *
     * @param pojo o Pedido a ser considerado
     */
    protected void eliminaNulos(Pojo pojo) {
        pojo.setDescontoValor(NullUtil.doubleNotNull(pojo.getDescontoValor()));
        pojo.setDescontoPerc(NullUtil.doubleNotNull(pojo.getDescontoPerc()));
        pojo.setDescontoTroca(NullUtil.doubleNotNull(pojo.getDescontoTroca()));
        pojo.setDescontoCredito(NullUtil.doubleNotNull(pojo.getDescontoCredito()));
        pojo.setAcrescimo(NullUtil.doubleNotNull(pojo.getAcrescimo()));
        pojo.setSeguro(NullUtil.doubleNotNull(pojo.getSeguro()));

        if (!NullUtil.isEmpty(pojo.getItens())) {
            for (PedidoItem it : pojo.getItens()) {
                // verifica o item.
                it.setQuantidade(NullUtil.doubleNotNull(it.getQuantidade()));
                it.setPreco(NullUtil.doubleNotNull(it.getPreco()));
                it.setDescontoValor(NullUtil.doubleNotNull(it.getDescontoValor()));
                it.setDescontoPerc(NullUtil.doubleNotNull(it.getDescontoPerc()));
                // The discount over the item total is a BigDecimal, so it gets a BigDecimal zero
                // instead of a Double one.
                it.setDescontoSobreTotalItem(NullUtil.bigDecimalNotNull(it.getDescontoSobreTotalItem()));
                it.setTotalItem(NullUtil.doubleNotNull(it.getTotalItem()));
                it.setTotalItemRateado(NullUtil.doubleNotNull(it.getTotalItemRateado()));
                
                // Every item is reloaded by its Item id on each call, so an item with no Item, or
                // an Item without an id, cannot pass through here.
                Item item = getItemBO().buscaPeloId(it.getItem().getId());
                item = getItemBO().recarrega(item);
                it.setItem(item);
                
                // The converted unit price and quantity are computed from the freshly reloaded
                // Item. Reloading first keeps the unit conversion in line with the stored unit
                // setup.
                QuantidadeConvertidaUnidade precoConv = getItemValidation().getQuantConvertidaUnidade(it);
                it.setPrecoConvertido(precoConv.getValorUnit().doubleValue());
                it.setQuantidadeConvertida(precoConv.getQuantidade().doubleValue());
                

            }
        }
    }

    /**
     * Gera o código do pedido; pode ser sobrecarregado para gerar o código de uma
     * forma diferente.<br/>
     * Esta rotina não deveria ser alcançada, pois existe como um backup. Ela deveria
     * ser sobrescrita (override) nos BOs subjacentes.
     *
     * @param pojo o pojo ao qual o código será atribuído
     *
     * @return o código do pedido devidamente gerado.
     */
    protected int geraCodigoPedido(Pojo pojo) {
        // valida calls this whenever automatic numbering is on and the code is 0, so any document
        // BO used with that setting must override it.
        throw new UnsupportedOperationException("Esta rotina não deveria estar sendo invocada"
                + " diretamente do DoctoPedidoDevolucaoBOImpl; verifique se você não está invocando o BO errado.");
    }

    /**
     * @return o tipo de pedido equivalente a este BO; este retorno é obrigatório
     *    e irá eliminar problemas com a validação.
     */
    protected int getTipoPedido() {
        // preencheCabecalhoEssencial calls this whenever the document type is null, which happens
        // on both validation and save.
        throw new UnsupportedOperationException("Esta rotina não deveria estar sendo invocada"
                + " diretamente do DoctoPedidoDevolucaoBOImpl; verifique se você não está invocando o BO errado.");
    }

    /**
     * @param pojo a Venda em questão
     *
     * @return o total do pedido.
     */
    protected double calculaTotalPedido(Pojo pojo) {

        // inicializa pojos nulos.
        eliminaNulos(pojo);

        // Non-fiscal documents take the items total, apply the percentage discount, subtract the
        // value discount and add the surcharge. For example, 200 × (1 − 10/100) − 5 + 3 = 178.
        // Cupons fiscais keep their stored total, with null read as 0.
        double valor = 0;

        // diverge quando for cupom fiscal ou não.
        if (!(pojo instanceof CupomFiscal)) {
            // para pedido usa o total dos itens.
            valor = pojo.getTotalItens() * (1 - (pojo.getDescontoPerc() / 100)) - pojo.getDescontoValor() + pojo.getAcrescimo();
        }
        else { // cupom fiscal.
            valor = NullUtil.doubleNotNull(pojo.getTotalPedido());
        }

        // The result is fixed to two decimals before it is returned, so totalPedido is always a
        // currency-sized figure.
        valor = NumberUtil.toFixed(valor, 2);

        // retorna.
        return valor;
    }

    /**
     * Rateia os itens em relação ao percentual, aplicado e o valor informado caso exista.
     *
     * @param pojo o pedido em questão.
     */
    protected void rateiaItens(Pojo pojo) {
        // The split itself is done by the item validation service. A null item collection is
        // passed as empty.
        getItemValidation().rateia(pojo, NullUtil.collectionNotNull(pojo.getItens()));
    }

    protected void preencheCabecalhoEssencial(Pojo pojo) {

        // A document with no branch takes the access session's branch.
        if (pojo.getFilial() == null) {
            pojo.setFilial(getAcessoService().getFilial());
        }

        if (pojo.getTipoPedido() == null) {
            pojo.setTipoPedido(getTipoPedido());
        }

        // The flag is recomputed on every call, so it follows the current items and ignores any
        // value set earlier.
        pojo.setUsouEstoqueOutraFilial(prencheUsouEstoqueOutraFilial(pojo));

    }

    /**
     * True as soon as one item has reservations in other branches and the document's branch is
     * configured to use other branches' stock. With no branch, or no reservations, it is false.
     */
    private Boolean prencheUsouEstoqueOutraFilial(Pojo pojo) {
        for (PedidoItem item : NullUtil.setNotNull(pojo.getItens())) {
            if (!NullUtil.isEmpty(item.getReservasOutrasFiliais()) && pojo.getFilial() != null &&
                getPrioridadeEstoqueFilialBO().utilizaEstoqueOutrasFiliais(pojo.getFilial())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void validaVendedorPedido(Pojo pojo, ListaMensagens msg) {

        // A cupom fiscal that already has a seller skips all checks. A cupom without a seller goes
        // through the same rules as other documents.
        if (pojo instanceof CupomFiscal && pojo.getVendedor() != null) {
            // para cupom.
            return;
        }

        // With both settings null, nothing is checked. With only pedirVendedorPrincipal set,
        // nothing is checked either, because the branches below need pedirVendedorAoEntrar.
        if (getConfiguracaoDocto().getPedirVendedorAoEntrar() != null || getConfiguracaoDocto().getPedirVendedorPrincipal() != null) {

            // USUARIO ties the document to the logged user's seller. Any other mode passes when it
            // is neither SEMPRE nor backed by a true pedirVendedorPrincipal, or when a seller is
            // given. Otherwise the missing seller is an error. For example, SEMPRE with no seller
            // produces the error.
            NuncaSempreOpcionalUsuario pedirVendedorAoEntrar = getConfiguracaoDocto().getPedirVendedorAoEntrar();
            Boolean pedirVendedorPrincipal = getConfiguracaoDocto().getPedirVendedorPrincipal();

            // valida se foi informado o vendedor.
            if (pedirVendedorAoEntrar != null) {

                // se for usuário atribuir o vendedor atual.
                if (NuncaSempreOpcionalUsuario.USUARIO.equals(pedirVendedorAoEntrar)) {

                    // inicializa o vendedor do usuário de acesso.
                    getFieldInitialization().inicializaPropriedade(getAcessoService().getUsuario(), "vendedor");

                    // valida o vendedor do usuário.
                    if (getAcessoService().getUsuario().getVendedor() == null) {
                        // usuário atual não vinculado a um vendedor.
                        msg.adicionarErro("O usuário atual não possui um vendedor relacionado e, "
                                + "portanto, não poderá realizar vendas. Para vender, utilize um usuário com "
                                + "permissão para tal.");
                    }

                    // valida o vendedor eleito e vinculado ao usuário.
                    if (pojo.getVendedor() == null) {
                        // An empty seller is filled from the user. If the user has no seller
                        // either, the document stays without one, and the error above has already
                        // been added.
                        pojo.setVendedor(getAcessoService().getUsuario().getVendedor());
                    }
                    else if (!pojo.getVendedor().equals(getAcessoService().getUsuario().getVendedor())) {
                        // vendedor do pedido e do usuário diferem.
                        msg.adicionarErro("O vendedor deste pedido não corresponde ao vendedor do usuário. "
                                + "Selecione o vendedor correto e tente novamente.");

                    }
                }
                else if ((!NuncaSempreOpcionalUsuario.SEMPRE.equals(pedirVendedorAoEntrar) && !NullUtil.booleanNotNull(pedirVendedorPrincipal))
                        || pojo.getVendedor() != null) {
                    // With NUNCA and a configured walk-in seller, the document's seller is
                    // replaced by the walk-in seller, even when one was entered.
                    if (NuncaSempreOpcionalUsuario.NUNCA.equals(pedirVendedorAoEntrar)
                            && getConfiguracaoDocto().getVendedorAvulso() != null) {
                        pojo.setVendedor(getConfiguracaoDocto().getVendedorAvulso());
                    }
                }
                else {
                    // vendedor obrigatório e não informado.
                    msg.adicionarErro("O vendedor deste pedido não foi informado. "
                            + "Selecione um vendedor e tente novamente.");
                }
            }
        }
    }


    /**
     * Permite a inclusão do registro, convenientemente encaminhando para o método da super
     * classe.
     *
     * @param pojo o registro a ser incluído.
     */
    @Override
    public void inclui(Pojo pojo) {

        // The id is cleared, so this path always inserts a new row even when a stored document is
        // passed in.
        pojo.setId(null);
        // The inclusion entry is added to acoesUsuarios before the insert, so it belongs to the
        // graph being saved.
        logaAcaoPedido(pojo, AcaoPedido.INCLUSAO);

        inclusaoNormal(pojo);
    }

    /**
     * Kept separate from inclui so an override can change how the insert happens while the id
     * reset and the logging stay in place.
     */
    protected void inclusaoNormal(Pojo pojo) {
        super.inclui(pojo);
    }

    /**
     * After the insert, items have their ids, which the temporary price-table save needs for its
     * map.
     */
    @Override
    protected void aposInclusao(Pojo pojo) {

        // grava as tabelas de preço temporárias (id negativo).
        gravaTabelaPrecoItemTemporariaSeNecessario(pojo);
    }

    /**
     * Runs the same price-table save after an update, for items given new temporary prices while
     * editing.
     */
    @Override
    protected void aposAlteracao(Pojo pojo) {
        // grava as tabelas de preço temporárias (id negativo).
        gravaTabelaPrecoItemTemporariaSeNecessario(pojo);
    }



    /**
     * Limpa id's do Pedido.
     *
     * @param pojo o pedido a ser limpo
     */
    protected void limpaIdsPedido(Pojo pojo) {

        // ids do pedido.
        pojo.setId(null);

        // Item ids are cleared along with the document's, and the action history is emptied, so
        // the document and its items carry no identity or audit trail from their source.
        if (pojo.getItens() != null) {
            // Os itens do pedido.
            for (PedidoItem item : pojo.getItens()) {
                item.setId(null);
            }
        }

        if (pojo.getAcoesUsuarios() != null) {
            pojo.getAcoesUsuarios().clear();
        }
    }
    
    @Override
    public void altera(Pojo pojo) {
        // Stays empty for non-DAV documents, so the log steps below run only for DAV documents.
        List<LogDavPedidoItemAuxiliar> listaItens = new ArrayList<LogDavPedidoItemAuxiliar>();

        //Verifica se o doc é um DAV. caso positivo, irá incluir o log registrando as alteracoes
        if (isDAV(pojo)) {
            //Busca os itens salvos na base relacionados ao pedido
            listaItens = buscaItensLogPedido(pojo);
            // Log entries whose item is no longer in the document lose their item link before
            // saving, so they stop pointing at removed items.
            removeRelacaoItensLog(pojo, listaItens);
        }

        // Decimal places of quantity and price are recorded on each item before saving.
        setNumCasasDecimais(pojo);

        // Each save of a Pedido raises its revision by one. A null revision is read as 0, so the
        // first save records 1.
        if (pojo instanceof Pedido) {
            ((Pedido)pojo).setRevisaoAlteracao(NullUtil.integerNotNull(((Pedido)pojo).getRevisaoAlteracao()) + 1);
        }

        // The check runs against the database before super.altera, so it reflects the stored state
        // from before this change.
        boolean existeItensGravadosDAV = NullUtil.booleanNotNull(getDoctoPedidoDevolucaoDAO().existeItensGravadosDAV(NullUtil.longNotNull(pojo.getId())));
        super.altera(pojo);

        // gera o log da ação depois da alteração.
        logaAcaoPedido(pojo, AcaoPedido.ALTERACAO);

        //Inclui o log de alteracoes DAV
        if (isDAV(pojo)) {
            // The DAV log compares the current items against the snapshot read before the save and
            // gets the flag computed above.
            incluiLogDoctoPedidoDevolucao(pojo, listaItens, existeItensGravadosDAV);
        }

        // The flush writes the update and the new log rows before the method returns.
        getDao().flush();
    }

    @Override
    public boolean exclui(Pojo registro) {

        // The document is reloaded, so deletion works on the stored version and not on a possibly
        // detached copy.
        registro = busca(registro);

        // gera o log da ação antes de excluir.
        logaAcaoPedido(registro, AcaoPedido.EXCLUSAO);

        // inicializa os seriais dos itens.
        for (PedidoItem pi : NullUtil.collectionNotNull(registro.getItens())) {
            // Calling getSerial on each serial loads it while the session is open, so the delete
            // cascade can reach it.
            for (SerialPedido sp : pi.getSeriaisPedido()) {
                sp.getSerial();
            }
        }

        // desvincula e exclui a liberação do pedido.
        Liberacao liberacao = registro.getLiberacao();
        // The release is unlinked and the document saved and flushed before the release is
        // deleted, so no stored row still refers to it when it goes.
        registro.setLiberacao(null);
        getDao().altera(registro);
        flush();

        if (liberacao != null) {
            getLiberacaoBO().exclui(liberacao);
        }

        // The GenericBO delete runs last, after the log entry and the release removal.
        return super.exclui(registro);
    }

    /**
     * Checks that items exist, links them to the document, defaults their timestamps and table
     * prices, validates grades, and gives new items temporary negative ids. It then validates
     * them, numbers their sequences, checks telephony items against the operation, sets the items
     * total and enforces the minimum markup.
     */
    protected void validaItens(Pojo pojo, ListaMensagens msg) {

        // verifica a ausência de itens conforme o tipo de documento
        validaAusenciaItens(pojo, msg);

        // Prepara a lista de itens, exceto para ordem de serviço.
        if (NullUtil.isEmpty(pojo.getItens()) && (!(pojo instanceof OrdemServico))) {
            // An empty item set is replaced with an ordered LinkedHashSet, except on service
            // orders, which may have no items.
            pojo.setItens(new LinkedHashSet<PedidoItem>());
        }

        //pre processa. cuida do preenchimento e formato das informações.
        for (PedidoItem item : NullUtil.collectionNotNull(pojo.getItens())) {

            item.setPedido(pojo);

            // basicamente para cupons.
            if (item.getDataHoraInclusao() == null) {
                // Items without a creation time get the access date, which matters mostly for
                // cupom items.
                item.setDataHoraInclusao(getAcessoService().getDataAcesso());
            }

            // Each item's grade relation is checked, and errors go into the shared message list.
            getItemValidation().validaRelacionamentoGrade(item, msg, "", null);
        }

        for (PedidoItem item : NullUtil.collectionNotNull(pojo.getItens())) {
            // The table price is filled only when missing. It comes from the item's price-table
            // row, or 0 when there is none.
            if (item.getPrecoTabela() == null) {
                item.setPrecoTabela(item.getTabelaPrecoItem() == null ? 0.0 : item.getTabelaPrecoItem().getPreco().doubleValue());
            }
        }

        // calcula tudo para nao depender dos previos.
        if (!(pojo instanceof CupomFiscal)) {

            // acerta id caso necessário para nao ver conflito de validação.
            long minId = Math.min(0, PersistentUtil.minimoId(NullUtil.collectionNotNull(pojo.getItens()))) - 1;
            // New items get ids below every existing id and below zero. For example, ids 5 and −2
            // plus two new items give the new items −3 and −4. With only positive ids they get −1
            // and −2. preparaGravacao later turns any id below 1 back into null.
            for (PedidoItem pedIt : NullUtil.collectionNotNull(pojo.getItens())) {

                if (pedIt.getId() == null) {
                    pedIt.setId(minId);
                    minId--;
                }
            }

            // Cupons fiscais skip item validation here. All other documents validate the full
            // collection under the label "Item pedido".
            getItemValidation().valida(NullUtil.collectionNotNull(pojo.getItens()), "Item pedido");
        }
        
        // Runs for every document type, cupons included, so every item leaves with a unique
        // sequence number.
        completaSequenciaItens(pojo);

        // valida os itens de telefonia do pedido concluído.
        if (!NullUtil.isEmpty(pojo.getItens()) && (pojo.getItens().iterator().next() instanceof PedidoItemTelefonia) && isPedidoConcluido(pojo)) {

            // Telephony items of a concluded document are checked against the operation only once
            // all non-cancelled items are stored. A new document (null id) has both counts at 0,
            // so it is always checked.
            Integer countItensNaoCancelados = 0;
            Integer countItensGravadosNaoCancelados= 0;
            
            if (pojo.getId() != null) {
                
                for (PedidoItem pit : pojo.getItens()) {
                    if (!NullUtil.booleanNotNull(pit.getCancelado())) {
                        countItensNaoCancelados++;
                    }
                }
                
                // The stored version is loaded to count its non-cancelled items and then detached,
                // so it is not managed alongside the document being edited.
                Pojo pojoGravado = getDoctoPedidoDevolucaoDAO().buscaPelaChave(pojo.getId());

                Collection<PedidoItem> itens = (Collection<PedidoItem>) pojoGravado.getItens();
                for (PedidoItem pit : itens) {
                    if (!NullUtil.booleanNotNull(pit.getCancelado())) {
                        countItensGravadosNaoCancelados++;
                    }
                }
                
                desanexa(pojoGravado);
            }
            // se completou a inclusao de todos os itens.            
            if (countItensGravadosNaoCancelados.compareTo(countItensNaoCancelados) == 0) {
                // Runs only when the two counts match. For example, 3 items in memory against 2
                // stored skips the check.
                getItemTelefoniaValidation().validaItemComOperacao((Collection) NullUtil.collectionNotNull(pojo.getItens()), msg);
            }
            
        }
        
        if (!(pojo instanceof CupomFiscal)) {
            // The items total, after item discounts, is fixed to two decimals. calculaTotalPedido
            // later reads it.
            TotalItens totalItens = getItemValidation().totaliza(NullUtil.collectionNotNull(pojo.getItens()));
            // soma total. total dos itens.
            pojo.setTotalItens(NumberUtil.toFixed(totalItens.getTotalComDesconto(), 2));

            // The markup check needs a nonzero configured minimum and a nonzero cost total.
            // Services are left out of the base, and header discounts are applied to it.
            if (NullUtil.doubleNotNull(getConfiguracaoDocto().getPercentualMinimoMarkup()) != 0 && totalItens.getTotalCusto() != 0) {
                double base = aplicaDesconto(totalItens.getTotalSemServico(), pojo.getDescontoValor(),
                        pojo.getDescontoPerc());

                // For example, a base of 150 over a cost of 100 gives (1.5 − 1) × 100 = 50%. With
                // a minimum of 60% that is below the limit and is reported.
                double markup = (base / totalItens.getTotalCusto() - 1.0) * 100.0;
                double markupMinimo = getConfiguracaoDocto().getPercentualMinimoMarkup();
                if (markup < markupMinimo) {
                    msg.adicionarErro("O sistema está configurado para não permitir vendas com markup abaixo de "
                            + NumberUtil.formatNumber(markupMinimo, 2)
                            + "%, portanto não será permitido encerrar este pedido.");
                }
            }
        }
    }

    /**
     * Gives each item a unique sequence number. The first item in iteration order keeps a
     * contested number, and later duplicates are cleared and renumbered. Outside DAV orders, the
     * lowest free number at or above the running counter is used; on DAV orders, the lowest free
     * number above the order's item counter.
     */
    private void completaSequenciaItens(Pojo pojo) {
        // Sequence numbers already given in this pass. The first item to hold a number keeps it.
        Set<Integer> utilizadas = new HashSet<Integer>();
        int seq = 1;

        for (PedidoItem item : NullUtil.collectionNotNull(pojo.getItens())) {

            // A duplicate sequence is cleared, so the next step treats the item as unnumbered.
            if (utilizadas.contains(item.getSequencia())) {
                item.setSequencia(null);
            }

            // A null, zero or negative sequence counts as unnumbered.
            if (NullUtil.integerNotNull(item.getSequencia()).intValue() <= 0) {
                if(!isDAV(pojo) || !(pojo instanceof Pedido)) {
                    // Outside DAV, seq is never reset, so gaps are filled from the bottom. For
                    // example, items 2, null, null get 2, 1 and 3.
                    while (utilizadas.contains(seq)) {
                        seq++;
                    }
                }else {
                    // On DAV orders a new number comes from the order's item counter, past the
                    // numbers already taken, and the counter is then advanced to it. Numbers are
                    // never reused after an item is removed. Example: counter 7 gives the item 8
                    // (9 when 8 is taken), and the counter becomes that number.
                    if (NullUtil.integerNotNull((((Pedido)pojo).getSequenciaItens())).intValue() >= 0) {
                        seq = NullUtil.integerNotNull((((Pedido)pojo).getSequenciaItens())).intValue() + 1;
                        while (utilizadas.contains(seq)) {
                            seq++;
                        }
                        ((Pedido)pojo).setSequenciaItens(seq);
                    }
                }

                item.setSequencia(seq);
            }

            // The final number, kept or assigned, is recorded so later items cannot reuse it.
            utilizadas.add(item.getSequencia());
        }
    }

    /**
     * Here every document counts as concluded. That affects the customer check in valida and the
     * telephony check in validaItens.
     */
    protected boolean isPedidoConcluido(Pojo pojo) {
    	return true;
    }

    /**
     * Valida se os itens foram informados, quando necessário.
     *
     * @param pojo Pojo
     * @param msg msg
     */
    protected void validaAusenciaItens(Pojo pojo, ListaMensagens msg) {
        // Service orders may have no items. Other documents need at least one, unless their
        // operation is marked as a complement adjustment note. The operation is cast to
        // OperacaoSaida, so it must be of that type when present.
        if (!(pojo instanceof OrdemServico)) {
            if (NullUtil.isEmpty(pojo.getItens()) && (pojo.getOperacao() == null || !((OperacaoSaida) pojo.getOperacao()).getNotaFiscalAjuste().equals(
                    NFAjuste.NF_COMPLEMENTO))) {
                msg.adicionarErro("Não foram informados itens para esta venda. Informe um ou mais itens e tente novamente.");
            }
        }
    }

    /**
     * Undoing stock reservations is left to the remittance service and runs only when the document
     * has remittance requests.
     */
    @Override public void desfazReservaPedido(Pojo pojo) {
        if (contemSolicitacaoRemessa(pojo)) {
            getSolicitacaoRemessaPedidoService().desfazReservaSolicitacaoRemessa(pojo);
        }
    }

    /**
     * Desamarra as solicitações de remessa de estoque do pedido e grava o pedido.
     */
    @Override
    public void desamaraSolicitacaoRemessaDoPedido(Pojo pedido) {
        // The document is saved through the DAO after the requests are detached, so the link
        // removal is stored. Without requests, nothing is saved.
        if (contemSolicitacaoRemessa(pedido)) {
            getSolicitacaoRemessaPedidoService().desamaraSolicitacaoRemessaDoPedido(pedido);
            getDao().altera(pedido);
        }
    }

    private boolean contemSolicitacaoRemessa(Pojo pedido) {
        // False for a null document or a null or empty request collection.
        return pedido != null && !NullUtil.isEmpty(pedido.getSolicitacoes());
    }

    /**
     * The date used for new documents when the date cannot be edited. It is the access date.
     */
    protected Date getDataMovimento() {
        return getAcessoService().getDataAcesso();
    }

    /**
     * Read by almost every rule in validation. It throws instead of returning null, so a BO
     * without configuration fails with a clear message.
     */
    public DoctoPedidoDevolucaoConfigurationService getConfiguracaoDocto() {
        if (configuracaoDocto == null) {
            throw new ConfigurationException("Configuração de Documento não informada.");
        }
        return configuracaoDocto;
    }

    public void setConfiguracaoDocto(DoctoPedidoDevolucaoConfigurationService configuracaoDocto) {
        this.configuracaoDocto = configuracaoDocto;
    }

    /**
     * Used for grade checks, item validation, totals, splitting and unit conversion.
     */
    public PedidoItemValidationService<PedidoItem> getItemValidation() {
        if (itemValidation == null) {
            throw new ConfigurationException("Serviço de validação de itens de pedido não configurado.");
        }
        return itemValidation;
    }

    public void setItemValidation(PedidoItemValidationService<PedidoItem> itemValidation) {
        this.itemValidation = itemValidation;
    }

    /**
     * Provides the current user, branch and access date used for defaults and logs.
     */
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não configurado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public FieldInitializationService<Persistent> getFieldInitialization() {
        if (fieldInitialization == null) {
            throw new ConfigurationException("Serviço de inicialização de campos não configurado.");
        }
        return fieldInitialization;
    }

    public void setFieldInitialization(FieldInitializationService<Persistent> fieldInitialization) {
        this.fieldInitialization = fieldInitialization;
    }

    /**
     * Used to reload items, read and write default prices and look up price tables.
     */
    public ItemBO<Item> getItemBO() {
        if (itemBO == null) {
            throw new ConfigurationException("BO de itens não configurado.");
        }
        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    public SeriaisService<PedidoItemSerial> getSeriaisService() {
        if (seriaisService == null) {
            throw new ConfigurationException("Serviço de controle de série não configurado.");
        }
        return seriaisService;
    }

    public void setSeriaisService(SeriaisService<PedidoItemSerial> seriaisService) {
        this.seriaisService = seriaisService;
    }

    @Override
    public Double calculaTotalLiquido(Pojo pojo) {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em calculaTotalLiquido(" + pojo + ")");
        }

        double total = NullUtil.doubleNotNull(pojo.getTotalItens());
        total = aplicaDesconto(total, pojo.getDescontoValor(), pojo.getDescontoPerc());
        total += NullUtil.doubleNotNull(pojo.getAcrescimo());

        return total;
    }

    /**
     * The percentage is applied before the value discount. For example, 200 with 10% and 5 off
     * gives 200 × 0.9 − 5 = 175. Null discounts count as 0, but the value itself must not be null,
     * because it is unboxed.
     */
    public Double aplicaDesconto(Double valor, Double descontoValor, Double descontoPerc) {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em aplicaDesconto(" + valor + ", " + descontoValor + ", " + descontoPerc + ")");
        }

        double total = valor;
        // converte o percentual para fator (de 0 a 1).
        total *= (100.0 - NullUtil.doubleNotNull(descontoPerc)) * 0.01;
        total -= NullUtil.doubleNotNull(descontoValor);
        return total;
    }

    @Override
    /**
     * {@inheritDoc}
     *
     */
    public void logaAcaoPedido(Pojo pojo, AcaoPedido acao) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em logaAcaoPedido(" + pojo + ", " + acao + ")");
        }

        UsuarioPedidoDevolucao up = new UsuarioPedidoDevolucao();
        up.setPedido(pojo);
        up.setAcao(acao);
        up.setDataHora(new Date());
        up.setUsuario(getAcessoService().getUsuario());

        // The history collection is loaded first, so adding to it does not touch an unloaded lazy
        // collection. A null collection is replaced with a new list.
        inicializaPropriedade(pojo, "acoesUsuarios");
        if (pojo.getAcoesUsuarios() == null) {
            pojo.setAcoesUsuarios(new ArrayList<UsuarioPedidoDevolucao>());
        }

        pojo.getAcoesUsuarios().add(up);
    }

    /**
     * Vincula as ações dos usuários ao pedido.
     *
     * @param pojo pojo
     */
    protected void preparaLogPedido(Pojo pojo) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em preparaLogPedido(" + pojo + ")");
        }

        if (NullUtil.isEmpty(pojo.getAcoesUsuarios())) {
            return;
        }

        //inicializa as acoes.
        for (UsuarioPedidoDevolucao up : pojo.getAcoesUsuarios()) {
            up.setPedido(pojo);
        }
    }

    /**
     * The header delivery date is the first non-null delivery date in item iteration order. It is
     * null when no item has one.
     */
    public Date getDataEntregaCabecalho(Pojo pojo) {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em getDataEntregaCabecalho(" + pojo + ")");
        }

        if (!NullUtil.isEmpty(pojo.getItens())) {
            for (PedidoItem item : pojo.getItens()) {
                if (item.getDataEntrega() != null) {
                    return item.getDataEntrega();
                }
            }
        }
        return null;
    }

    public void setDataEntregaCabecalho(Pojo pojo, Date data) {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em setDataEntregaCabecalho(" + pojo + ", " + data + ")");
        }

        // When delivery dates are asked for per item, the header date is ignored. Otherwise every
        // item gets the given date, null included.
        if (getConfiguracaoDocto().getSolicitarDataEntrega() == PedidoSolicitacaoDataEntrega.NOS_ITENS) {
            return;
        }

        if (!NullUtil.isEmpty(pojo.getItens())) {
            for (PedidoItem item : pojo.getItens()) {
                item.setDataEntrega(data);
            }
        }
    }

    @Override
    /** {@inheritDoc} */
    public void salvaCancelado(Pojo pojo) {

        logger.debug("Entrando em salvaCancelado(" + pojo + ")");

        validaCancelado(pojo);

        logaAcaoPedido(pojo, AcaoPedido.CANCELAMENTO);
        getDao().altera(pojo);
    }

    protected void validaCancelado(Pojo pojo) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em validaCancelado(" + pojo + ")");
        }

        ListaMensagens msg = new ListaMensagens();

        // pedido não gravado.
        if (pojo.getId() == null || pojo.getId() < 1) {
            msg.adicionarErro("Falha no cancelamento: pedido não consta do banco.");
        }

        // Cancelling is refused while any stock relation is still attached to the document.
        if (!NullUtil.isEmpty(pojo.getRelacoesEstoque())) {
            msg.adicionarErro("Falha no cancelamento: estoque não foi apagado.");
        }

        ValidationUtil.trataMensagens(msg);
    }

    public void selecionaTabelaPreco(PedidoItem item, TabelaPreco tabela) {
        // ItemBO chooses the item's row for the given table. Whatever it returns, null included,
        // replaces the item's current price-table row.
        TabelaPrecoItem tpi = getItemBO().getTabelaPreco(item.getItem(), tabela);
        item.setTabelaPrecoItem(tpi);
    }

    @Override
    public Date getDataEstoqueSugerida(Pojo pojo) {
        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em getDataEstoqueSugerida(" + pojo + ")");
        }

        // Without a separate delivery date, the order date is used as the delivery date.
        return getDataEstoqueSugerida(pojo, pojo.getDataPedido());
    }

    @Override
    public Date getDataEstoqueSugerida(Pojo pedido, Date dataEntrega) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em getDataEstoqueSugerida(" + pedido + ", " + dataEntrega + ")");
        }

        Date dataEstoque = pedido.getDataPedido();

        // The configured rule decides the stock date: order date, closing date or delivery date.
        // It must not be null, since a switch on a null enum throws NullPointerException.
        // DATA_FATURAMENTO also needs the document to have a closing.
        switch (getConfiguracaoDocto().getDataBaixaEstoque()) {
        case DATA_PEDIDO:
            dataEstoque = pedido.getDataPedido();
            break;
        case DATA_FATURAMENTO:
            dataEstoque = pedido.getEncerramento().getDataEncerramento();
            break;
        case DATA_ENTREGA:
            dataEstoque = dataEntrega;
            break;
        default:
            break;
        }
        return dataEstoque;
    }

    @Override
    public Date getDataEstoqueSugerida(PedidoItem item) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em getDataEstoqueSugerida(" + item + ")");
        }

        DoctoPedidoDevolucao pedido = item.getPedido();
        Date dataEntrega = item.getDataEntrega();

        // Uses the item's own delivery date with its document. The document is cast to this BO's
        // Pojo type.
        return getDataEstoqueSugerida((Pojo) pedido, dataEntrega);
    }

    @Override
    public Collection<Pojo> buscaPedidos(String[] codigos) {

        Collection<Pojo> pedidos = new ArrayList<Pojo>();

        // Keys that are not numeric, or that match no document in the current branch, are skipped.
        // The rest keep the order of the input.
        for (String s : codigos) {
            Pojo pedido = lookupPorChave(s);
            if (pedido != null) {
                pedidos.add(pedido);
            }
        }

        return pedidos;
    }

    @Override
    public Pojo lookupPorChave(String chave) {

        // Only non-empty, all-digit keys are looked up, in the access branch. A number too large
        // for an int makes Integer.parseInt throw NumberFormatException.
        if (!NullUtil.isEmpty(chave) && StringUtil.contemSomenteDigitos(chave)) {
            return getDoctoPedidoDevolucaoDAO().busca(getAcessoService().getFilial(), Integer.parseInt(chave));
        }

        return null;
    }

    @Override
    public Pojo busca(Filial filial, Integer numeroVenda) {

        // valida os parâmetros obrigatórios.
        new ValidationDSL()
        .naoNulo("filial", filial)
        .naoNulo("Nº pedido", numeroVenda)
        .valida();


        Pojo pojo = getDoctoPedidoDevolucaoDAO().busca(filial, numeroVenda);
        if (pojo == null) {
            throw new ValidationException("Venda não encontrada. Verifique a filial e o número de venda informados, e tente novamente.");
        }
        return pojo;
    }

    @Override
    public Collection<Pojo> buscaPedidosFiltrados(VendaFilter filtro) {

        if (logger.isDebugEnabled()) {
            logger.debug("Entrando em buscaPedidosFiltrados(" + filtro + ")");
        }

        // tratamento para filial.
        if (filtro.getFilial() == null) {
            // A filter with no branch is limited to the access branch.
            filtro.setFilial(getAcessoService().getFilial());
        }

        // preenche defaults do periodo.
        preencheDefaultPeriodo(filtro.getPeriodo());

        // realiza a consulta.
        return getDoctoPedidoDevolucaoDAO().lista(filtro);
    }

    @Override
    public void preencheDefaultPeriodo(Periodo periodo) {

        if (periodo.getDataFinal() == null) {
            periodo.setDataFinal(getAcessoService().getDataAcesso());
        }
        if (periodo.getDataInicio() == null) {
            Date dataFinal = periodo.getDataFinal();
            Integer numeroDiasPesquisa = getConfiguracaoDocto().getNumeroDiasPesquisa();
            periodo.setDataInicio(DateUtil.incrementaDia(dataFinal, -numeroDiasPesquisa));
        }
    }

    @Override
    public void recalculaTotais(Pojo pojo) {
        TotalItens totalItens = getItemValidation().totaliza(NullUtil.collectionNotNull(pojo.getItens()));
        pojo.setTotalItens(NumberUtil.toFixed(totalItens.getTotalComDesconto(), 2));
        pojo.setTotalPedido(calculaTotalPedido(pojo));
        rateiaItens(pojo);


    }

    private DoctoPedidoDevolucaoDAO<Pojo> getDoctoPedidoDevolucaoDAO() {
        // An unchecked cast. The DAO given to this BO must implement DoctoPedidoDevolucaoDAO.
        return (DoctoPedidoDevolucaoDAO<Pojo>) getDao();
    }

    @Override
    public void inicializaParaExibicao(Pojo pedido) {

        if (pedido.getPessoa() != null) {
            // Calling a getter on the related entity forces its lazy proxy to load.
            pedido.getPessoa().getCodigo();
        }
        if (pedido.getVendedor() != null) {
            pedido.getVendedor().getCodigo();
        }
        if (pedido.getVendedoresAdicionais() != null) {
            for (VendedorAdicionalPedido va : pedido.getVendedoresAdicionais()) {
                if (va.getVendedor() != null) {
                    va.getVendedor().getNome();
                }
            }
        }

        if (!NullUtil.isEmpty(pedido.getRelacoesEstoque())) {
            pedido.getRelacoesEstoque().iterator(); // inicializa lista.
        }
        if (pedido.getVendedoresAdicionais() != null) {
            pedido.getVendedoresAdicionais().iterator();
        }

        if (!NullUtil.isEmpty(pedido.getAcoesUsuarios())) {
            pedido.getAcoesUsuarios().iterator().next();
        }
        PersistentUtil.inicializa(pedido.getEncerramento());

        if (pedido.getEncerramento() != null) {

            // For exchange payments, the items and serials of the exchanged document are loaded as
            // well, so the payment screen can list them.
            for (FormaPagamentoPedido forma : NullUtil.collectionNotNull(pedido.getEncerramento().getFormasPagamento())) {
                if (forma instanceof PagamentoPedidoTroca) {
                    PagamentoPedidoTroca troca = (PagamentoPedidoTroca) forma;
                    if (troca.getPedidoTroca() != null) {
                        for (PedidoItem item : troca.getPedidoTroca().getItens()) {
                            PersistentUtil.inicializa(item);
                            PersistentUtil.inicializa(item.getSeriaisPedido());
                        }
                    }
                }
            }
        }

        PersistentUtil.inicializa(pedido.getLogDoctoPedidoDevolucao());

        if (pedido == null || NullUtil.isEmpty(pedido.getSolicitacoes())) {
            pedido.setContemEstoquePendente(false);
        }
        else {
            for (SolicitacaoRemessa solicitacao :pedido.getSolicitacoes()) {
                PersistentUtil.inicializa(solicitacao);
            }
            // A new document with requests keeps whatever pending-stock flag it already had,
            // because the DAO query needs a stored id.
            if (NullUtil.longNotNull(pedido.getId()) > 0) {
                pedido.setContemEstoquePendente(contemEstoquePendente(pedido));
            }
        }
    }

    @Override
    public void inicializaItens(Pojo pojo) {

        if (!NullUtil.isEmpty(pojo.getItens())) {
            for (PedidoItem pi : NullUtil.collectionNotNull(pojo.getItens())) {
                Item item = PersistentUtil.deproxy(getItemBO().buscaPeloId(pi.getItem().getId()), Item.class);
                item = getItemBO().recarrega(item);
                if (item != null) {
                    getItemBO().inicializaParaExibicao(item);
                }
                // Loads the price collection by fetching its first element.
                if (!NullUtil.isEmpty(item.getPrecos())) {
                    item.getPrecos().iterator().next(); // força a inicialização dos preços.
                }

                if (item instanceof Produto) {
                    Produto produto = (Produto) item;
                    PersistentUtil.inicializa(produto.getUnidadesSaida());
                    PersistentUtil.inicializa(produto.getRelacionamentosGrade());
                    PersistentUtil.inicializa(produto.getCest()); 
                }

                if (item instanceof Servico) {
                    Servico servico = (Servico) item;
                    PersistentUtil.inicializa(servico.getImposto()); 
                    PersistentUtil.inicializa(servico.getImpostoServicoLocal());                     
                }

                pi.setItem(item);

                if (pi.getGrade() != null) {
                    pi.getGrade().getProduto();
                }

                // lida com tabela de preço.
                if (pi.getTabelaPrecoItem() != null && pi.getTabelaPrecoItem().getTabelaPreco() != null) {

                    pi.getTabelaPrecoItem().setTabelaPreco(
                            PersistentUtil.deproxy(pi.getTabelaPrecoItem().getTabelaPreco(), TabelaPreco.class));

                    if (NullUtil.booleanNotNull(pi.getTabelaPrecoItem().getTabelaPreco().getPromocao())) {
                        // When the promotional items cannot be loaded lazily, they are read again
                        // through TabelaPrecoBO and put on the table. A null result leaves the
                        // table as it was.
                        try {
                            PersistentUtil.inicializa(pi.getTabelaPrecoItem().getTabelaPreco().getItensPromocao());
                        }
                        catch (LazyInitializationException ex) {
                            Set<ItemPromocaoTabelaPreco> itensPromocao = getTabelaPrecoBO().recarregaItensTabelaPreco(pi.getTabelaPrecoItem().getTabelaPreco());

                            if (itensPromocao != null) {
                                pi.getTabelaPrecoItem().getTabelaPreco().setItensPromocao(itensPromocao);
                            }
                        }
                    }

                }

                PersistentUtil.inicializa(pi.getSeriaisPedido());
                PersistentUtil.inicializa(pi.getSeriais());
                PersistentUtil.inicializa(pi.getReservasOutrasFiliais());
            }
        }
    }

    @Override
    public List<ItemCurvaAbcDinamica> itensCurvaAbcDinamica(CurvaAbcDinamicaFilter filtro) {
        logger.info("Início busca dos itens: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));

        Collection<ItemCurvaAbcDinamica> itens = getDoctoPedidoDevolucaoDAO().lista(filtro);

        logger.info("Fim busca dos itens: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));

        List<ItemCurvaAbcDinamica> lista = new ArrayList<ItemCurvaAbcDinamica>(itens);

        logger.info("Início busca das trocas: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));

        lista.addAll(NullUtil.collectionNotNull(getDoctoPedidoDevolucaoDAO().listaTrocas(filtro)));

        logger.info("Fim busca das trocas: " + DateUtil.dataHoraMinutoSegundoParaString(new Date()));

        return lista;
    }

    @Override
    public List<DadoDRE> dadosDRE(DreFilter filtro) {

        Map<String, DadoDRE> mapa = new LinkedHashMap<String, DadoDRE>();

        //preenche os dados iniciais.
        for (TipoFormaPagamentoDRE tipo : TipoFormaPagamentoDRE.values()) {
            DadoDRE dado = new DadoDRE();
            dado.setCodigo(tipo.name());
            dado.setDescricao(EnumUtil.descreve(tipo));
            dado.setOrigem(OrigemDRE.PAGAMENTO_PEDIDO);
            dado.setValor(BigDecimal.ZERO);
            mapa.put(tipo.name(), dado);
        }

        // preenche os pagamentos.
        List<FormaPagamentoPedido> formas = getDoctoPedidoDevolucaoDAO().formasPagamento(filtro);
        // Set.add returns true only the first time a closing is seen, which is how each closing's
        // change is taken once.
        Set<Encerramento> vendasComTroco = new HashSet<Encerramento>();

        for (FormaPagamentoPedido forma : formas) {

            TipoFormaPagamento tipoFormaPedido = FaturamentoPedidoUtil.tipoFormaPagamento(forma);
            TipoFormaPagamentoDRE tipo;

            // A cheque whose issue date equals its entry date goes to CHEQUE_PRE, and any other
            // cheque to CHEQUE_VISTA. Other types map by name, so each non-cheque type needs a DRE
            // constant of the same name, or valueOf throws IllegalArgumentException.
            if (tipoFormaPedido == TipoFormaPagamento.CHEQUE) {

                PagamentoPedidoCheque cheque = (PagamentoPedidoCheque) forma;

                if (NullUtil.equals(cheque.getDataEmissao(), cheque.getDataEntrada())) {
                    tipo = TipoFormaPagamentoDRE.CHEQUE_PRE;
                }
                else {
                    tipo = TipoFormaPagamentoDRE.CHEQUE_VISTA;
                }
            }
            else {
                tipo = TipoFormaPagamentoDRE.valueOf(tipoFormaPedido.name());
            }

            DadoDRE dado = mapa.get(tipo.name());
            // Each payment adds its value, rounded as currency. The change or credit of a sale is
            // subtracted once, on the first of its payments.
            BigDecimal troco = vendasComTroco.add(forma.getEncerramento()) ? trocoOuCreditoVenda(forma) : BigDecimal.ZERO;
            // For example, payments of 100 and 50 on a total of 140 leave a change of 10, which
            // comes off the first payment counted for that sale.
            dado.setValor(dado.getValor().add(BigDecimalUtil.currency(forma.getValor()).subtract(troco)));
        }

        ArrayList<DadoDRE> naoAgrupados = new ArrayList<DadoDRE>(mapa.values());

        //preenche os totais.
        DadoDRE totalGeral = new DadoDRE();
        totalGeral.setCodigo("TOTAL_GERAL");
        totalGeral.setDescricao("Venda geral");
        totalGeral.setOrigem(OrigemDRE.PAGAMENTO_PEDIDO);
        totalGeral.setValor(BigDecimal.ZERO);

        DadoDRE totalSemTroca = new DadoDRE();
        totalSemTroca.setCodigo("TOTAL_SEM_DEVOLUCAO");
        totalSemTroca.setDescricao("Venda sem troca");
        totalSemTroca.setOrigem(OrigemDRE.PAGAMENTO_PEDIDO);
        totalSemTroca.setValor(BigDecimal.ZERO);

        for (DadoDRE dado : naoAgrupados) {
            totalGeral.setValor(totalGeral.getValor().add(dado.getValor()));
            // Only the exchange line is left out of the total without exchanges. Every other line
            // counts in both totals.
            if (!TipoFormaPagamentoDRE.TROCA.name().equals(dado.getCodigo())) {
                totalSemTroca.setValor(totalSemTroca.getValor().add(dado.getValor()));
            }
        }

        // prepara o retorno consolidado.
        return new CollectionBuilder().add(totalGeral).add(totalSemTroca).addAll(naoAgrupados).asList();
    }

    /**
     * Only order closings yield change: the sum of all their payments minus the document total.
     * Other closing types give 0. The BigDecimal is built from the double difference without
     * rounding.
     */
    private BigDecimal trocoOuCreditoVenda(FormaPagamentoPedido forma) {

        BigDecimal trocoCredito = new BigDecimal(0);

        Encerramento encerramento = PersistentUtil.deproxy(forma.getEncerramento(), Encerramento.class);

        if (forma != null && encerramento != null && encerramento instanceof EncerramentoPedido) {

            DoctoPedidoDevolucao docto = ((EncerramentoPedido) encerramento).getDocumento();
            Double totalFormas = totalVendaPedido(docto.getEncerramento());
            trocoCredito = new BigDecimal(totalFormas - docto.getTotalPedido());
        }
        return trocoCredito;
    }

    /**
     * Adds up the values of every payment in the closing.
     */
    private Double totalVendaPedido(Encerramento enc) {
        Double retorno = 0.0;
        for (FormaPagamentoPedido forma : enc.getFormasPagamento()){
            retorno+= forma.getValor();
        }

        return retorno;
    }

    @Override
    public boolean possuiMovimentacao(Filial filial, Date data, Usuario usuario) {
        return getDoctoPedidoDevolucaoDAO().possuiMovimentacao(filial, data, usuario);
    }

    @Override
    public Pojo ultimaMovimentacao(Usuario usuario, Date dataInicial, Date dataFinal) {
        return getDoctoPedidoDevolucaoDAO().ultimaMovimentacao(usuario, dataInicial, dataFinal);
    }

    @Override
    public List<Pojo> listaMovimentacoes(Usuario usuario, Filial filial, Date dataInicial, Date dataFinal) {
        return getDoctoPedidoDevolucaoDAO().listaMovimentacoes(usuario, filial, dataInicial, dataFinal);
    }

    @Override
    public OrigemDocLiquidacaoAuxiliar buscaOrigemDocumento(Documento documento) {
        return getDoctoPedidoDevolucaoDAO().buscaOrigemDocumento(documento);
   }

    @Override
    public BigDecimal totalVendas(VendaAcumuladaFilter filtro) {

        List<VendaAcumuladaAuxiliar> acumuladas = getDoctoPedidoDevolucaoDAO().vendasAcumuladas(filtro);
        BigDecimal totalVendas = BigDecimalUtil.ZERO;

        for (VendaAcumuladaAuxiliar aux : NullUtil.listNotNull(acumuladas)) {

            BigDecimal frete = BigDecimalUtil.ZERO;

            // Freight is shared out only when requested and the order total is positive, which
            // keeps the division from dividing by zero.
            if (filtro.getConsideraFrete() && BigDecimalUtil.maiorQueZero(aux.getTotalPedido())) {

                BigDecimal taxa = NullUtil.bigDecimalNotNull(aux.getTotalItem()).multiply(BigDecimalUtil.CEM).divide(aux.getTotalPedido(), 4, RoundingMode.HALF_UP);
                frete = BigDecimalUtil.currency(BigDecimalUtil.currency(aux.getFretePedido()).multiply(taxa).divide(BigDecimalUtil.CEM));
            }

            totalVendas = BigDecimalUtil.add(totalVendas, aux.getTotalItem(), frete);
        }

        BigDecimal totalTrocas = BigDecimalUtil.currency(getDoctoPedidoDevolucaoDAO().totalTrocas(filtro));

        return NullUtil.bigDecimalNotNull(totalVendas).subtract(NullUtil.bigDecimalNotNull(totalTrocas));
    }

    @Override
    public BigDecimal vendasDevolucao(VendaAcumuladaFilter filtro) {

        // Returns are added up only for a set status other than NAO_FATURADO. With no status, or
        // with that status, the result is zero.
        if (filtro.getStatus() != null && !filtro.getStatus().equals(StatusPedido.NAO_FATURADO)) {
            List<BigDecimal> totaisPedidos = getDoctoPedidoDevolucaoDAO().vendasDevolucao(filtro);
            BigDecimal totalPedido = BigDecimal.ZERO;

            for (BigDecimal total : totaisPedidos) {
                totalPedido = BigDecimalUtil.add(totalPedido, total);
            }

            return totalPedido;
        }
        else {
            return BigDecimal.ZERO;
        }
    }

    @Override
    public List<QuantidadeItemDoctoAuxiliar> quantidadeItemPorDocto(Date dataInicial, Date dataFinal) {
        return getDoctoPedidoDevolucaoDAO().quantidadeItemPorDocto(dataInicial, dataFinal);
    }

    @Override
    public Pojo buscaPorLiberacao(Liberacao liberacao) {
        return getDoctoPedidoDevolucaoDAO().buscaPorLiberacao(liberacao);
    }

    @Override public Liberacao buscaLiberacao(Pojo pojo, MotivoLiberacao motivo) {
        return getDoctoPedidoDevolucaoDAO().buscaLiberacao(pojo, motivo);
    }

    @Override
    public void executaFlush() {
        flush();
    }

    @Override
    public DoctoPedidoDevolucao buscaPeloCodigo(Integer codigoPedido) {
        return ((DoctoPedidoDevolucaoDAO<?>) getDao()).buscaPeloCodigo(codigoPedido);
    }

    @Override
    public DoctoPedidoDevolucao buscaPeloCodigo(Integer codigoPedido, TipoPedido tipo) {
        return getDoctoPedidoDevolucaoDAO().buscaPeloCodigo(codigoPedido, tipo);
    }

    @Override
    public boolean possuiNota(Pojo pojo) {
        return getDoctoPedidoDevolucaoDAO().possuiNota(pojo);
    }

    @Override
    public boolean possuiNotaNaoCancelada(List<Pojo> pojos) {
        // An empty or null list is rejected with a validation message before the DAO is queried.
        new ValidationDSL()
            .falso("Nenhum pedido informado.", NullUtil.isEmpty(pojos))
            .valida();

        return getDoctoPedidoDevolucaoDAO().possuiNotaNaoCancelada(pojos);
    }

    @Override
    public boolean possuiNotaFechada(Pojo pojo) {
        return getDoctoPedidoDevolucaoDAO().possuiNotaFechada(pojo);
    }

    @Override public boolean possuiNFeFechada(Pojo pojo) {
        return getDoctoPedidoDevolucaoDAO().possuiNFesFechada(pojo);
    }

    @Override
    public  List<DocumentoSaida> listaNotasFechadas(Pojo pojo) {
        return getDoctoPedidoDevolucaoDAO().listaNotasFechadas(pojo);
    }

    @Override public List<DocumentoSaida> listaNFesFechadas(Pojo pojo) {
        return getDoctoPedidoDevolucaoDAO().listaNFesFechadas(pojo);
    }

    @Override public List<DocumentoSaida> listaNotasFechadasOuEditaveis(Pojo pojo) {
        return getDoctoPedidoDevolucaoDAO().listaNotasFechadasOuEditaveis(pojo);
    }
    @Override
    public Pojo buscaPedido(Integer numeroVenda, TipoPedidoCancelaFaturamento tipoPedido, Filial filial) {
        // ORDEM_SERVICO selects type code 65. Any other value, null included, selects 55 for the
        // DAO lookup.
        Integer tipo = tipoPedido != null && tipoPedido.equals(TipoPedidoCancelaFaturamento.ORDEM_SERVICO) ? 65 : 55;
        return getDoctoPedidoDevolucaoDAO().buscaPedido(numeroVenda, tipo, filial);
    }
    @Override
    public DadoVenda buscaDadosPrimeiraCompra(Pessoa pessoa) {
        return getDoctoPedidoDevolucaoDAO().buscaDadosPrimeiraCompra(pessoa);
    }
    @Override
    public DadoVenda buscaDadosUltimaCompra(Pessoa pessoa) {
        return getDoctoPedidoDevolucaoDAO().buscaDadosUltimaCompra(pessoa);
    }
    @Override
    public DadoVenda buscaDadosMaiorCompra(Pessoa pessoa) {
        return getDoctoPedidoDevolucaoDAO().buscaDadosMaiorCompra(pessoa);
    }
    @Override
    public DadoVenda buscaDadosMenorCompra(Pessoa pessoa) {
        return getDoctoPedidoDevolucaoDAO().buscaDadosMenorCompra(pessoa);
    }
    @Override
    public BigDecimal buscaMediaMensalCompras(Pessoa pessoa) {
        return getDoctoPedidoDevolucaoDAO().buscaMediaMensalCompras(pessoa);
    }
    @Override
    public List<Item> buscaTopItensCompra(Pessoa pessoa, int qtd) {
        return getDoctoPedidoDevolucaoDAO().buscaTopItensCompra(pessoa, qtd);
    }
    @Override
    public TotalVenda buscaDadosTotaisCompra(Pessoa pessoa) {
        return getDoctoPedidoDevolucaoDAO().buscaDadosTotaisCompra(pessoa);
    }
    @Override
    public List<DadosTrocaPessoa> buscaDadosTroca(Pessoa pessoa) {
        // A null DAO result comes back as an empty list.
        return NullUtil.listNotNull(getDoctoPedidoDevolucaoDAO().buscaDadosTroca(pessoa));
    }
    @Override
    public List<DoctoPedidoDevolucao> buscaPedidosPeloItem(Item item, Filial filial, Pessoa cliente, Date dataInicio,
            Date dataFim) {
       return NullUtil.listNotNull(getDoctoPedidoDevolucaoDAO().buscaPedidosPeloItem(item, filial, cliente, dataInicio, dataFim));
    }

    @Override
    public Collection<DadoVendaPessoa> buscaDadosVendasPorPessoa(Pessoa pessoa) {
        return getDoctoPedidoDevolucaoDAO().buscaDadosVendasPorPessoa(pessoa);
    }

    @Override
    public Collection<FormaPagamentoPedido> buscaDadosFormaPagamentoVenda(Long idEncerramento) {
        return getDoctoPedidoDevolucaoDAO().buscaDadosFormaPagamentoVenda(idEncerramento);
    }

    @Override
    public Collection<FaturamentoProdutoFilialAux> buscaDadosConsultaFaturamentoProdutoFilial(FaturamentoProdutoFilialFilter filtro) {
        return getDoctoPedidoDevolucaoDAO().buscaDadosConsultaFaturamentoProdutoFilial(filtro);
    }

    @Override
    public Map<Long, String> retornaDocumentoPedidoItemRelacMovEstoque(List<Long> idsRelacMovEstoque) {
        return getDoctoPedidoDevolucaoDAO().retornaDocumentoPedidoItemRelacMovEstoque(idsRelacMovEstoque);
    }

    /**
     * Exclusions are logged first from the stored snapshot, then each current item is checked for
     * inclusion or change.
     */
    public void incluiLogDoctoPedidoDevolucao(Pojo pojo, List<LogDavPedidoItemAuxiliar> itens, boolean existeItensGravadosDAV) {

        verificaExclusaoLogDav(pojo, itens);
        //inclui ou altera alguns registros no log
        for (PedidoItem pedItem : NullUtil.collectionNotNull(pojo.getItens())) {
            verificaAlteracaoInclusao(pojo, pedItem, itens, existeItensGravadosDAV);
        }

    }

    /**
     * Registra no log do DAV a ação realizada sobre o item do pedido. O parâmetro itemPedAux
     * só é usado na alteração, para registrar os valores anteriores.
     *
     * @param pojo o pedido
     * @param pedItem o item do pedido
     * @param acao a ação realizada
     * @param itemPedAux os dados gravados anteriormente do item
     * @param existeItensGravadosDAV se já existiam itens gravados no DAV
     */
    private void preencheLogDavPedidoItem(Pojo pojo, PedidoItem pedItem, AcaoPedido acao, LogDavPedidoItemAuxiliar itemPedAux, boolean existeItensGravadosDAV) {
        LogDavPedidoItem logDocto = new LogDavPedidoItem();
        Produto produto = new Produto();
        Servico servico = new Servico();

        if (pojo instanceof Pedido) {
            logDocto.setCodDav(((Pedido)pojo).getNumeroDAV());
        }

        // verifica o tipo de pessoa.
        if ((Object) pojo.getPessoa().getTipoPessoa() instanceof Juridica) {
            logDocto.setTipoPessoa("J");
            logDocto.setCpf_cnpj(((Juridica) (Object) pojo.getPessoa().getTipoPessoa()).getCnpj());
        }
        else if ((Object) pojo.getPessoa().getTipoPessoa() instanceof Fisica) {
            logDocto.setTipoPessoa("F");
            logDocto.setCpf_cnpj(((Fisica) (Object) pojo.getPessoa().getTipoPessoa()).getCpf());
        }
        // The item discount is gross minus net. For example, 3 × 10.00 − 27.00 = 3.00.
        BigDecimal descontoTotal = new BigDecimal(NullUtil.doubleNotNull(
                (pedItem.getQuantidade() * pedItem.getPreco() - pedItem.getTotalItem())));

        logDocto.setExistiaItensGravados(existeItensGravadosDAV);

        // A change also records the earlier quantity, discount and net total taken from the
        // snapshot. The earlier surcharge is always logged as 0.
        if (acao.equals(AcaoPedido.ALTERACAO)) {
            BigDecimal descontoTotalPedAux = new BigDecimal(NullUtil.doubleNotNull(
            (itemPedAux.getQuantidade() * itemPedAux.getVlrUnitario() - itemPedAux.getTotalLiquido())));

            logDocto.setQuantidadeAnterior(itemPedAux.getQuantidade());
            logDocto.setVlrAcrescimoAnterior(0.0);
            logDocto.setVlrDescontoAnterior(descontoTotalPedAux);
            logDocto.setTotalLiquidoAnterior(itemPedAux.getTotalLiquido());
            logDocto.setNumCasasDecimaisQuantAnterior(DoubleUtil.quantidadeDecimais(itemPedAux.getQuantidade()));
            logDocto.setNumCasasDecimaisValorAnterior(DoubleUtil.quantidadeDecimais(itemPedAux.getVlrUnitario()));
        }
        logDocto.setQuantidade(pedItem.getQuantidade());
        logDocto.setVlrDesconto(descontoTotal);
        logDocto.setVlrAcrescimo(0.0);
        logDocto.setTotalLiquido(pedItem.getTotalItem());

        logDocto.setNumCasasDecimaisQuant(DoubleUtil.quantidadeDecimais(pedItem.getQuantidade()));
        logDocto.setNumCasasDecimaisValor(DoubleUtil.quantidadeDecimais(pedItem.getPreco()));
        logDocto.setDataPedido(pojo.getDataPedido());
        // When the document total is still null and there is a single item, that item's total
        // stands in for the document total.
        logDocto.setTotalLiquidoPedido(
                (pojo.getTotalPedido() == null && pojo.getItens().size() == 1) ? pedItem.getTotalItem() : pojo.getTotalPedido());
        logDocto.setNomeCliente(pojo.getPessoa().getNome());
        logDocto.setPedido(pojo);
        logDocto.setPedidoItem(pedItem);
        logDocto.setFilial(pojo.getFilial());
        // a sequência não é informada na exclusão.
        logDocto.setSequencia(acao == AcaoPedido.EXCLUSAO ? null : (pedItem.getSequencia() != null ? pedItem.getSequencia() : (pojo.getItens().size() == 1 ? Integer.valueOf(1) : null)));
        logDocto.setDataHora(new Date());
        logDocto.setItem(pedItem.getItem());
        logDocto.setUnidade(pedItem.getUnidade());
        logDocto.setDescricao(pedItem.getItem().getDescricao());
        logDocto.setVlrUnitario(pedItem.getPreco());

        // verifica qual forma de instancia do item (produto/servico) para
        // recuperar os dados conforme seu tipo.
        if (pedItem.getItem() instanceof Produto) {
            produto = (Produto) pedItem.getItem();
            logDocto.setAliqIcmsIssqn(produto.getImposto().getAliqIcmsEcf().getAliquota());
            if (produto.getImposto().getSituacaoTributaria().equals(SituacaoTributaria.ISENTO)) {
                logDocto.setSubsTributaria("I");
            }
            else if (produto.getImposto().getSituacaoTributaria().equals(SituacaoTributaria.NAO_TRIBUTADO)) {
                logDocto.setSubsTributaria("N");
            }
            else if (produto.getImposto().getSituacaoTributaria().equals(SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA)) {
                logDocto.setSubsTributaria("F");
            }
            else if (produto.getImposto().getSituacaoTributaria().equals(SituacaoTributaria.TRIBUTADO)) {
                logDocto.setSubsTributaria("T");
            }
        }
        else if (pedItem.getItem() instanceof Servico) {
            // For services, the ISS rate is taken from the local tax whose city matches the
            // customer's address city, and the last match wins. With no local taxes the rate is 0.
            // The code is always S.
            servico = (Servico) pedItem.getItem();
            if (servico.getImpostoServicoLocal() != null && !NullUtil.isEmpty(servico.getImpostoServicoLocal())) {                
                for (ImpostoServicoLocal impostoServico : NullUtil.collectionNotNull(servico.getImpostoServicoLocal())) {
                    if(impostoServico.getCidade().getId().equals( pojo.getPessoa().getEndereco().getCidade().getId())) {      
                        logDocto.setAliqIcmsIssqn(impostoServico.getIss().getValor());
                    }
                }                
            }else {
                logDocto.setAliqIcmsIssqn(new BigDecimal(0));
            }
            logDocto.setSubsTributaria("S");
        }
        logDocto.setCancelado(false);
        logDocto.setTipoAlteracao(acao);

        if (pojo.getLogDoctoPedidoDevolucao() == null) {
            pojo.setLogDoctoPedidoDevolucao(new ArrayList<LogDavPedidoItem>());
        }
        pojo.getLogDoctoPedidoDevolucao().add(logDocto);
    }

    /**
     * Builds an entry from the stored snapshot of an item that is no longer in the document. It is
     * used for exclusions, so there are no earlier values and the sequence comes from the
     * snapshot.
     */
    private void preencheLogDavPedidoItem (Pojo pojo, LogDavPedidoItemAuxiliar pedItem, AcaoPedido acao) {
        LogDavPedidoItem logDocto = new LogDavPedidoItem();
        Produto produto = new Produto();
        Servico servico = new Servico();
        if (pojo instanceof Pedido) {
            logDocto.setCodDav(((Pedido)pojo).getNumeroDAV());
        }

        // verifica o tipo de pessoa.
        if((Object) pojo.getPessoa().getTipoPessoa() instanceof Juridica) {
            logDocto.setTipoPessoa("J");
            logDocto.setCpf_cnpj(((Juridica) (Object) pojo.getPessoa().getTipoPessoa()).getCnpj());
        }
        else if((Object) pojo.getPessoa().getTipoPessoa() instanceof Fisica) {
            logDocto.setTipoPessoa("F");
            logDocto.setCpf_cnpj(((Fisica) (Object) pojo.getPessoa().getTipoPessoa()).getCpf());
        }
        logDocto.setDataPedido(pojo.getDataPedido());
        logDocto.setTotalLiquidoPedido((pojo.getTotalPedido()));
        logDocto.setNomeCliente(pojo.getPessoa().getNome());
        logDocto.setPedido(pojo);
        logDocto.setFilial(pojo.getFilial());
        logDocto.setSequencia(pedItem.getSequencia());
        logDocto.setDataHora(new Date());
        logDocto.setItem(pedItem.getItem());
        logDocto.setUnidade(pedItem.getUnidade());
        logDocto.setDescricao(pedItem.getItem().getDescricao());
        logDocto.setQuantidade(pedItem.getQuantidade());
        // A null snapshot unit price is logged as 0. The discount line below still multiplies the
        // raw value.
        logDocto.setVlrUnitario(NullUtil.doubleNotNull(pedItem.getVlrUnitario()));
        BigDecimal descontoTotal = new BigDecimal(NullUtil.doubleNotNull(
                (pedItem.getQuantidade() * pedItem.getVlrUnitario() - pedItem.getTotalLiquido())));
        logDocto.setVlrDesconto(descontoTotal);
        logDocto.setVlrAcrescimo(0.0);
        logDocto.setTotalLiquido(pedItem.getTotalLiquido());


        // verifica qual forma de instancia do item (produto/servico) para
        // recuperar os dados conforme seu tipo.
        if(pedItem.getItem() instanceof Produto) {
            produto = (Produto) pedItem.getItem();
            logDocto.setAliqIcmsIssqn(produto.getImposto().getAliqIcmsEcf().getAliquota());
            if(produto.getImposto().getSituacaoTributaria().equals(SituacaoTributaria.ISENTO)) {
                logDocto.setSubsTributaria("I");
            }
            else if(produto.getImposto().getSituacaoTributaria().equals(SituacaoTributaria.NAO_TRIBUTADO)) {
                logDocto.setSubsTributaria("N");
            }
            else if(produto.getImposto().getSituacaoTributaria().equals(SituacaoTributaria.SUBSTITUICAO_TRIBUTARIA)) {
                logDocto.setSubsTributaria("F");
            }
            else if(produto.getImposto().getSituacaoTributaria().equals(SituacaoTributaria.TRIBUTADO)) {
                logDocto.setSubsTributaria("T");
            }
        }
        else if(pedItem.getItem() instanceof Servico) {
            servico = (Servico)pedItem.getItem();
            if (servico.getImpostoServicoLocal() != null && !NullUtil.isEmpty(servico.getImpostoServicoLocal())) {                
                for (ImpostoServicoLocal impostoServico : NullUtil.collectionNotNull(servico.getImpostoServicoLocal())) {
                    if(impostoServico.getCidade().getId().equals( pojo.getPessoa().getEndereco().getCidade().getId())) {      
                        logDocto.setAliqIcmsIssqn(impostoServico.getIss().getValor());
                    }
                }                
            }else {
                logDocto.setAliqIcmsIssqn(new BigDecimal(0));
            }
            logDocto.setSubsTributaria("S");
        }
        logDocto.setCancelado(false);

        logDocto.setNumCasasDecimaisQuant(DoubleUtil.quantidadeDecimais(pedItem.getQuantidade()));
        logDocto.setNumCasasDecimaisValor(DoubleUtil.quantidadeDecimais(pedItem.getVlrUnitario()));

        logDocto.setTipoAlteracao(acao);

        if(pojo.getLogDoctoPedidoDevolucao() == null) {
            pojo.setLogDoctoPedidoDevolucao(new ArrayList<LogDavPedidoItem>());
        }

        pojo.getLogDoctoPedidoDevolucao().add(logDocto);
    }

    /**
     * Any snapshot item whose id is missing from the current items was removed. It gets an
     * exclusion entry, and PedidoBO removes its stored record. The document is cast to Pedido
     * here.
     */
    private void verificaExclusaoLogDav(Pojo pojo, List<LogDavPedidoItemAuxiliar> itens) {

        List<Long> ids = new ArrayList<Long>();

        //verifica se houve exclusao de um item, e registra a acao
        for (PedidoItem itemLogDav : NullUtil.collectionNotNull(pojo.getItens())) {
            ids.add(itemLogDav.getId());
        }

        for (LogDavPedidoItemAuxiliar item : itens) {
            if (!ids.contains(item.getPedidoItem())) {
                preencheLogDavPedidoItem(pojo, item, AcaoPedido.EXCLUSAO);
                getPedidoBO().removeRegistroItem(item, (Pedido)pojo, itens);
            }
        }
    }

    /**
     * A snapshot with the same item id means the item already existed. It counts as changed when
     * the quantity, the discount value (compared by value, not scale) or the discount percentage
     * differs. Changed items log ALTERACAO, unmatched ones INCLUSAO, and unchanged ones nothing.
     */
    private void verificaAlteracaoInclusao(Pojo pojo, PedidoItem pedItem,
            List<LogDavPedidoItemAuxiliar> itens, boolean existeItensGravadosDAV) {
        boolean existeId = false;
        boolean isAlteracao = false;
        LogDavPedidoItemAuxiliar itemAux = new LogDavPedidoItemAuxiliar();

        for (LogDavPedidoItemAuxiliar item : NullUtil.listNotNull(itens)) {
            if (item.getPedidoItem().equals(pedItem.getId())) {
                existeId = true;
                if (!(item.getQuantidade().equals(pedItem.getQuantidade()))
                        || (!(item.getVlrDesconto().compareTo(pedItem.getDescontoSobreTotalItem()) == 0))
                        || (!(item.getDescontoPerc().equals(pedItem.getDescontoPerc())))) {
                    isAlteracao = true;
                    itemAux = item;
                }
            }
        }

        if (existeId && isAlteracao) {
            preencheLogDavPedidoItem(pojo, pedItem, AcaoPedido.ALTERACAO, itemAux, existeItensGravadosDAV);
        }
        else if (!existeId) {
            preencheLogDavPedidoItem(pojo, pedItem, AcaoPedido.INCLUSAO, new LogDavPedidoItemAuxiliar(), existeItensGravadosDAV);
        }
    }

    /**
     * Preenche o número de casas decimais da quantidade e do valor dos itens.
     *
     * @param pojo o pedido
     */
    protected void setNumCasasDecimais(Pojo pojo) {
        for (PedidoItem item : NullUtil.collectionNotNull(pojo.getItens())) {
            item.setNumCasasDecimaisQuant(DoubleUtil.quantidadeDecimais(item.getQuantidade()));
            item.setNumCasasDecimaisValor(DoubleUtil.quantidadeDecimais(item.getPreco()));
        }
    }

    protected boolean isDAV(Pojo pojo) {
        return PedidoUtil.isDAV(pojo);
    }

    /**
     * Finds stored items no longer in the document and clears the item link on log entries that
     * point at them.
     */
    protected void removeRelacaoItensLog(Pojo pojo, List<LogDavPedidoItemAuxiliar> listaItens) {
        List<Long> ids = new ArrayList<Long>();
        List<Long> idsExcluidos = new ArrayList<Long>();

        //verifica se houve exclusao de um item
        for (PedidoItem itemLogDav : NullUtil.collectionNotNull(pojo.getItens())) {
            ids.add(itemLogDav.getId());
        }

        for (LogDavPedidoItemAuxiliar item : listaItens) {
            if (!ids.contains(item.getPedidoItem())) {
                idsExcluidos.add(item.getPedidoItem());
            }
        }

        for (LogDavPedidoItem logItem : NullUtil.collectionNotNull(pojo.getLogDoctoPedidoDevolucao())) {
            if (logItem.getPedidoItem() != null && idsExcluidos.contains(logItem.getPedidoItem().getId())) {
                logItem.setPedidoItem(null);
            }
        }
    }

    /**
     * Reads the stored state of the items before altera saves, which serves as the comparison
     * snapshot for the DAV log.
     */
    protected List<LogDavPedidoItemAuxiliar> buscaItensLogPedido(Pojo pojo) {
        return getDoctoPedidoDevolucaoDAO().buscaItensLogPedido(pojo);
    }

    @Override
    public List<ItemSolicitacaoTransferenciaAux> buscaItensSolicitacaoTransferencia(Filial filial, Long idTransferencia) {
        return NullUtil.listNotNull(getDoctoPedidoDevolucaoDAO().buscaItensSolicitacaoTransferencia(filial, idTransferencia));
    }

    @Override
    public Collection<Date> buscaPedidoValidadePorUsuario(Usuario usuario, Filial filial) {
        return getDoctoPedidoDevolucaoDAO().buscaPedidoValidadePorUsuario(usuario, filial);
    }

    @Override
    public DocumentoSaida pedidoUtilizadoEmNota(Pojo pojo) {
        return getDoctoPedidoDevolucaoDAO().pedidoUtilizadoEmNota(pojo);
    }

    @Override
    public Pojo pedidoQueGerouReceber(DocumentoReceber receber) {
        return getDoctoPedidoDevolucaoDAO().pedidoQueGerouReceber(receber);
    }

    /**
     * The document is reloaded. The result is true when any remittance request's transfer is not
     * confirmed at the destination, and false with no requests. Every request must have a
     * transfer.
     */
    @Override public Boolean isPedidoOutraFilialComPendencia(Pojo pojoGravado) {

        pojoGravado = busca(pojoGravado);

        Boolean isTransferenciaPendente = false;
        if (pojoGravado != null && !NullUtil.isEmpty(pojoGravado.getSolicitacoes())) {

            for (SolicitacaoRemessa solicitacao : pojoGravado.getSolicitacoes()) {
                if (!solicitacao.getTransferencia().getStatusTransferencia().equals(StatusTransferencia.CONFIRMADA_DESTINO)) {
                    isTransferenciaPendente = true;
                }
            }
            return isTransferenciaPendente;
        }
        return isTransferenciaPendente;
    }

    @Override public List<SolicitacaoRemessa> buscaSolicitacoesPedidoTransferenciaEstoque(Long idTransferencia) {
        return getDoctoPedidoDevolucaoDAO().buscaSolicitacoesPedidoTransferenciaEstoque(idTransferencia);
    }

    @Override public boolean transferenciaVinculadaAPedido(Long idTransferencia) {
        return getDoctoPedidoDevolucaoDAO().transferenciaVinculadaAPedido(idTransferencia);
    }

    @Override
    public boolean isTransferenciaVinculadaAPedidoFaturado(Long idTransferencia) {
        return getDoctoPedidoDevolucaoDAO().isTransferenciaVinculadaAPedidoFaturado(idTransferencia);
    }

    @Override public Pojo buscaPedidoSolicitacaRemessa(SolicitacaoRemessa solicitacaoRemessa) {
        return getDoctoPedidoDevolucaoDAO().buscaPedidoSolicitacaRemessa(solicitacaoRemessa);
    }

    @Override public List<Integer> buscaCodigosPedido(Collection<SolicitacaoRemessa> solicitacoes) {
        return getDoctoPedidoDevolucaoDAO().buscaCodigosPedido(solicitacoes);
    }

    @Override
    public Integer buscaCodigoPedido(TransferenciaEstoqueItem transfItem) {
        // A missing code comes back as 0.
        return NullUtil.integerNotNull(getDoctoPedidoDevolucaoDAO().buscaCodigoPedido(transfItem));
    }

    /**
     * Marks the release as cancelled with the current time and user. Saving it is left to the
     * caller.
     */
    @Override public void preencheDadosCancelamentoLiberacao(Liberacao liberacao) {
        liberacao = PersistentUtil.deproxy(liberacao, Liberacao.class);
        liberacao.setStatus(StatusLiberacao.CANCELADA);
        liberacao.setDataHoraCancelamento(new Date());
        liberacao.setUsuarioCancelamento(getAcessoService().getUsuario());
    }

    private Boolean contemEstoquePendente(Pojo registro) {
        // A null DAO answer counts as no pending stock.
        return NullUtil.booleanNotNull(getDoctoPedidoDevolucaoDAO().contemEstoquePendente(registro));
    }

    @Override public List<SolicitacaoRemessaDespachadaAuxiliar> solicitacoesPedidoDespachadas(Pojo pojo) {
        return NullUtil.listNotNull(getDoctoPedidoDevolucaoDAO().solicitacoesPedidoDespachadas(pojo));
    }

    @Override public List<Pojo> buscaItensComissao(ConsultaComissaoFilter filtro) {
        return getDoctoPedidoDevolucaoDAO().buscaItensComissao(filtro);
    }

    @Override public List<Pojo> buscaItensComissaoLiquidacao(ConsultaComissaoFilter filtro) {
        return getDoctoPedidoDevolucaoDAO().buscaItensComissaoLiquidacao(filtro);
    }

    @Override public List<ConsultaComissaoTrocaAuxiliar> buscaTrocasComissao(ConsultaComissaoFilter filtro) {
        return getDoctoPedidoDevolucaoDAO().buscaTrocasComissao(filtro);
    }

    @Override public List<ConsultaComissaoTrocaAuxiliar> buscaTrocasComissaoLiquidacao(ConsultaComissaoFilter filtro) {
        return getDoctoPedidoDevolucaoDAO().buscaTrocasComissaoLiquidacao(filtro);
    }

    @Override public List<DadoComissaoItem> extraiDadosComissao(DoctoPedidoDevolucao ped) {
        return getDoctoPedidoDevolucaoDAO().extraiDadosComissao(ped);
    }

    @Override public boolean permiteNotaConjugada(Filial filial) {
        return getFilialBO().permiteNotaConjugada(filial);
    }

    /**
     * Links payments before saving. Exchanged items point to their exchange. Receivable payments
     * with installments link the closing back to the document and get a document number on every
     * installment. An agreement's value is copied from the payment.
     */
    protected void preparaFormasPagamento(Pojo pojo) {

        if (pojo != null && pojo.getEncerramento() != null) {

            for (FormaPagamentoPedido forma : NullUtil.collectionNotNull(pojo.getEncerramento().getFormasPagamento())) {

                if (forma instanceof PagamentoPedidoTroca) {
                    PagamentoPedidoTroca troca = (PagamentoPedidoTroca) forma;
                    for (ItemTrocado trocado : NullUtil.collectionNotNull(troca.getItens())) {
                        trocado.setTroca(troca);
                    }
                }
                if (forma instanceof PagamentoPedidoReceber) {

                    if (((PagamentoPedidoReceber) forma).getPagamento() != null && !NullUtil.isEmpty(((PagamentoPedidoReceber) forma).getPagamento().getParcelas())) {

                        if (pojo.getEncerramento() instanceof EncerramentoPedido) {
                            EncerramentoPedido encerramento = (EncerramentoPedido) pojo.getEncerramento();
                            encerramento.setDocumento(pojo);
                            forma.setEncerramento(encerramento);
                        }
                        else if (pojo.getEncerramento() instanceof EncerramentoCupomFiscal) {
                            EncerramentoCupomFiscal encerramentoCupom = (EncerramentoCupomFiscal) pojo.getEncerramento();
                            encerramentoCupom.setDocumento(pojo);
                            forma.setEncerramento(encerramentoCupom);
                        }

                        for (Parcela parc : ((PagamentoPedidoReceber) forma).getPagamento().getParcelas()) {

                            parc.setDocumento(FaturamentoPedidoUtil.montaNumeroDocumento(forma, getDecoratorFactory()));
                        }
                    }
                }
                if (forma instanceof PagamentoPedidoConvenio) {
                    PagamentoPedidoConvenio convenio = (PagamentoPedidoConvenio) forma;

                    if (convenio.getConvenio() != null) {
                        convenio.getConvenio().setValor(convenio.getValor());
                    }
                }
            }
        }
    }

    @Override
    public List<Object[]> buscaDadosCompPrecoVendaTabela(RelatorioCompPrecoVendaTabelaFilter filtro) {
        return getDoctoPedidoDevolucaoDAO().buscaDadosCompPrecoVendaTabela(filtro);
    }

    /**
     * True when any item has at least one other-branch reservation. A null document or no items
     * gives false.
     */
    @Override
    public Boolean utilizouEstoqueOutrasFiliais(DoctoPedidoDevolucao docto) {
        Boolean retorno = false;
        if (docto != null && !NullUtil.isEmpty(docto.getItens())) {
            for (PedidoItem pedi : docto.getItens()) {
                if (utilizouEstoqueOutrasFiliais(pedi)) {
                    retorno = true;
                    break;
                }
            }
        }
        return retorno;
    }

    @Override
    public Boolean utilizouEstoqueOutrasFiliais(PedidoItem pedidoItem) {
        if (pedidoItem != null && !NullUtil.isEmpty(pedidoItem.getReservasOutrasFiliais()) && pedidoItem.getReservasOutrasFiliais().size() > 0) {
            return true;
        }
        return false;
    }

    /**
     * Serves the financial-origin lookup by handing the ids to the DAO.
     */
    public List<OrigemDocumentoFinanceiro> listaOrigensDocumentoFinanceiro(List<Long> ids) {
        return getDoctoPedidoDevolucaoDAO().listaOrigensDocumentoFinanceiro(ids);
    }

    @Override
    public Paginator<ConsultaFaturamentoPedidoAuxiliar> listaDadosFaturamento(ConsultaVendasClienteFilter filtro) {
        return getDoctoPedidoDevolucaoDAO().listaDadosFaturamento(filtro);
    }

    @Override
    public List<ConsultaFaturamentoPedidoAuxiliar> listaDevolucoesPedidoPDV(List<Long> listaIds) {
        return getDoctoPedidoDevolucaoDAO().listaDevolucoesPedidoPDV(listaIds);
    }

    @Override
    public List<ConsultaFaturamentoPedidoAuxiliar.DadoItem> listaItensDadosFaturamento(Long pedidoId) {
        return getDoctoPedidoDevolucaoDAO().listaItensDadosFaturamento(pedidoId);
    }

    @Override
    public List<ItemCurvaAbcDinamica> listaDashboard(CurvaAbcDinamicaFilter filtro) {
        return getDoctoPedidoDevolucaoDAO().listaDashboard(filtro);
    }

    /**
     * Used only for telephony items of concluded documents in validaItens.
     */
    public PedidoItemTelefoniaValidationImpl getItemTelefoniaValidation () {
        if (itemTelefoniaValidation == null) {
            throw new ConfigurationException("O serviço de validação de itens de telefonia não foi configurado,");
        }
        return itemTelefoniaValidation;
    }

    public void setItemTelefoniaValidation (PedidoItemTelefoniaValidationImpl itemTelefoniaValidation) {
        this.itemTelefoniaValidation = itemTelefoniaValidation;
    }

    public FilialBO<Filial> getFilialBO() {
        if (filialBO == null) {
            throw new ConfigurationException("BO de filial não informado.");
        }
        return filialBO;
    }

    public void setFilialBO(FilialBO<Filial> filialBO) {
        this.filialBO = filialBO;
    }

    /**
     * Used by exclui to delete the document's release.
     */
    public LiberacaoBO<Liberacao> getLiberacaoBO() {
        if (liberacaoBO == null) {
            throw new ConfigurationException("LiberacaoBO não foi configurado.");
        }
        return liberacaoBO;
    }

    public void setLiberacaoBO(LiberacaoBO<Liberacao> liberacaoBO) {
        this.liberacaoBO = liberacaoBO;
    }

    /**
     * Decides, per branch, whether other branches' stock may be used, which feeds the flag in
     * preencheCabecalhoEssencial.
     */
    public PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> getPrioridadeEstoqueFilialBO() {
        if (prioridadeEstoqueFilialBO == null) {
            throw new ConfigurationException("BO Prioridade Estoque Filial não foi configurado.");
        }
        return prioridadeEstoqueFilialBO;
    }

    public void setPrioridadeEstoqueFilialBO(PrioridadeEstoqueFilialBO<PrioridadeEstoqueFilial> prioridadeEstoqueFilialBO) {
        this.prioridadeEstoqueFilialBO = prioridadeEstoqueFilialBO;
    }

    public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
        if (tabelaPrecoBO == null) {
            throw new ConfigurationException("O BO de tabela de preço não foi configurado corretamente.");
        }
        return tabelaPrecoBO;
    }

    public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
        this.tabelaPrecoBO = tabelaPrecoBO;
    }

    /**
     * Handles undoing reservations and detaching remittance requests.
     */
    public SolicitacaoRemessaPedidoService getSolicitacaoRemessaPedidoService() {
        if (solicitacaoRemessaPedidoService == null) {
            throw new ConfigurationException("Serviço de solicitação de remessa não configurado.");
        }
        return solicitacaoRemessaPedidoService;
    }

    public void setSolicitacaoRemessaPedidoService(SolicitacaoRemessaPedidoService solicitacaoRemessaPedidoService) {
        this.solicitacaoRemessaPedidoService = solicitacaoRemessaPedidoService;
    }

    /**
     * Used to build installment document numbers in preparaFormasPagamento.
     */
    public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
        if (decoratorFactory == null) {
            throw new ConfigurationException("DecoratorFactory não informado.");
        }
        return decoratorFactory;
    }

    public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
        this.decoratorFactory = decoratorFactory;
    }

    /**
     * Used to remove stored item records during DAV exclusion logging.
     */
    public PedidoBO<Pedido> getPedidoBO() {
        if (pedidoBO == null) {
            throw new ConfigurationException("O BO do pedido não foi configurado corretamente.");
        }
        return pedidoBO;
    }

    public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }

    /**
     * Used in valida to load the logged user's seller for the discount cap.
     */
    public VendedorBO<Vendedor> getVendedorBO() {
        if (vendedorBO == null) {
            throw new ConfigurationException("O BO do vendedor não foi configurado corretamente.");
        }
        return vendedorBO;
    }

    public void setVendedorBO(VendedorBO<Vendedor> vendedorBO) {
        this.vendedorBO = vendedorBO;
    }

}
