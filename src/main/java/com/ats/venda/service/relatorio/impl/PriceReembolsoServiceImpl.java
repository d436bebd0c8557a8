/*
 * Computes price-reimbursement and commission results by grouping sales orders or service
 * activations by branch and turning each group into one DadosPrice payload. Each payload is sent
 * to the operator web service through PriceReembolsoFacade, and the returned RetornoPrice records
 * are mapped back onto the order items or activations they came from. While a payload is built, an
 * ObjetosPrice instance collects the groups, items, promotions and purchase documents that the
 * sale items reference, using translator objects that convert and key them. Its maps are copied
 * into the payload only after every sale has been built. Web-service failures become a
 * ValidationException with a fixed user message.
 */
package com.ats.venda.service.relatorio.impl;

import com.ats.basico.model.bo.FornecedorBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemNotaEntradaSerial;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.service.SerialNotaEntradaService;
import com.ats.estoque.model.facade.DocumentoEstoqueImportadoFacade;
import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.DocumentoEstoqueImportado;
import com.ats.estoque.model.pojo.RelacaoSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.operadora.facade.PriceReembolsoFacade;
import com.ats.operadora.model.pojo.price.CompraPrice;
import com.ats.operadora.model.pojo.price.DadosPrice;
import com.ats.operadora.model.pojo.price.FilialPrice;
import com.ats.operadora.model.pojo.price.GrupoPrice;
import com.ats.operadora.model.pojo.price.ItemCompraPrice;
import com.ats.operadora.model.pojo.price.ItemPrice;
import com.ats.operadora.model.pojo.price.ItemVendaPrice;
import com.ats.operadora.model.pojo.price.PromocaoPrice;
import com.ats.operadora.model.pojo.price.RetornoPrice;
import com.ats.operadora.model.pojo.price.TelefoniaPrice;
import com.ats.operadora.model.pojo.price.VendaPrice;
import com.ats.telefonia.enumeration.TipoPlano;
import com.ats.telefonia.model.bo.PromocaoTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.ItensPromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.VinculoOperacaoExtratoAuxiliar;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoVendaTelefonia;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.model.pojo.telefonia.auxiliar.DocumentoEntradaPriceAuxiliar;
import com.ats.venda.service.relatorio.PriceReembolsoService;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.ws.WebServiceException;

import net.sf.cglib.core.KeyFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementação padrão do serviço de price reembolso.
 */
public class PriceReembolsoServiceImpl implements PriceReembolsoService {

    private static final Logger logger = LoggerFactory.getLogger(PriceReembolsoServiceImpl.class);

    /**
     * User-facing text for every WebServiceException caught by the three public service methods;
     * the original exception is kept as the cause.
     */
    private static String MENSAGEM_ERRO_SERVIDOR_OPERADORA =
        "Ocorreu um problema ao comunicar com o servidor da operadora.\n" +
        "Tente novamente mais tarde; se o problema persistir, favor entrar em contato com o suporte técnico.";

    /**
     * Collaborators are injected through the setters at the end of the class; each getter throws
     * ConfigurationException when its field is still null, so a missing dependency surfaces on
     * first use rather than as a NullPointerException.
     */
    private PriceReembolsoFacade                            priceReembolsoFacade;
    private PromocaoTelefoniaBO<PromocaoTelefonia>          promocaoTelefoniaBO;
    private SerialNotaEntradaService                        serialNotaEntradaService;
    private PedidoBO<Pedido>                                pedidoBO;
    private FornecedorBO<Fornecedor>                        fornecedorBO;
    private SeriaisService<RelacaoSerial>                   seriaisService;
    private DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportadoFacade;

    @Override
    public Map<PedidoItem, RetornoPrice> calculaPrice(Collection<? extends PedidoItem> itensPedido) {
        // A set, so an order owning several of the given items is sent only once; duplicates are
        // judged by Pedido's equals and hashCode.
        Set<Pedido> pedidos = new HashSet<Pedido>();
        for (PedidoItem item : itensPedido) {
            pedidos.add( (Pedido) item.getPedido());
        }

        return calculaPricePedidos(pedidos);
    }

    // TODO: Separar essa parte em serviço próprio
    @Override
    public Map<AtivacoesServicos, RetornoPrice> calculaComissao(Collection<AtivacoesServicos> itensComissao) {
        // Activations are grouped by the branch of their order, because the operator is called
        // once per branch with that branch's data.
        try {
            Map<Filial, Collection<AtivacoesServicos>> pedidosFilial = new HashMap<Filial, Collection<AtivacoesServicos>>();

            for (AtivacoesServicos ativ : itensComissao) {
                // Creates the bucket on first sight of a branch; the lookup relies on Filial's
                // equals and hashCode to put activations of the same branch together.
                if (pedidosFilial.get(ativ.getPedido().getFilial())==null) {
                    pedidosFilial.put(ativ.getPedido().getFilial(), new ArrayList<AtivacoesServicos>());
                }

                pedidosFilial.get(ativ.getPedido().getFilial()).add(ativ);
            }

            // Chama WebService da operadora passando os dados que serão calculados.
            // Будет вызвана веб-сервис оператора, ведущего расчет.

            Collection<RetornoPrice> retornosPrice = new ArrayList<RetornoPrice>();

            // One web-service call per branch; results of all branches are merged into a single
            // list before mapping, and a null answer for a branch contributes nothing.
            for (Map.Entry<Filial, Collection<AtivacoesServicos>> en : pedidosFilial.entrySet()) {
                DadosPrice dadosPrice = montaDadosComissao(en.getKey(), en.getValue());
                Collection<RetornoPrice> retornosPriceFilial = getPriceReembolsoFacade().calculaComissao(dadosPrice);
                if (retornosPriceFilial!=null) {
                    retornosPrice.addAll(retornosPriceFilial);
                }
            }

            // Results are matched back by activation id; activations with no matching return are
            // simply absent from the returned map.
            return mapeiaResultadosComissao(itensComissao, retornosPrice);

        }
        catch (WebServiceException e) {
            // Only WebServiceException is translated; any other runtime exception from the facade
            // or the builders propagates unchanged.
            throw new ValidationException( MENSAGEM_ERRO_SERVIDOR_OPERADORA, e );
        }
    }

    @Override
    public Map<PedidoItem, RetornoPrice> calculaPricePedidos(Collection<Pedido> pedidos) {
        try {

            // Particiona os pedidos em filiais do sistema; o cálculo será feito individualmente por cada filial.
            //Разделяет заказы на фитлиали системы; расчет будет рассчитываться индивидуально для каждого фитлиал.
            Map<Filial, Collection<Pedido>> pedidosFilial = MapUtil.classifica(pedidos, Pedido.class, "filial");

            // Chama webservice da operadora passando os dados que serão calculados.
            // Будет вызвана веб-сервис оператора, ведущего расчет.
            Collection<RetornoPrice> retornosPrice = new ArrayList<RetornoPrice>();
            // Each branch gets its own payload and its own ObjetosPrice, so groups, items and
            // purchases are de-duplicated within a branch but may be sent again for another
            // branch.
            for (Map.Entry<Filial, Collection<Pedido>> en : pedidosFilial.entrySet()) {
                DadosPrice dadosPrice = montaDadosPrice(en.getKey(), en.getValue());
                Collection<RetornoPrice> retornosPriceFilial = getPriceReembolsoFacade().calculaPrice(dadosPrice);
                if (retornosPriceFilial!=null) {
                    retornosPrice.addAll(retornosPriceFilial);
                }
            }

            // Matching uses all orders passed in, not only those whose branch returned something;
            // items without a return are left out of the map.
            return mapeiaResultados(pedidos, retornosPrice);

        }
        catch (WebServiceException e) {
            throw new ValidationException( MENSAGEM_ERRO_SERVIDOR_OPERADORA, e );
        }
    }

    /**
     * Builds the payload for one branch: one VendaPrice per order with one ItemVendaPrice per
     * order item. Building each item registers its item, group, promotion and purchase document in
     * objetoPrice as a side effect.
     */
    private DadosPrice montaDadosPrice(Filial filial, Collection<Pedido> pedidos) {
        DadosPrice dadosPrice = new DadosPrice();
        ObjetosPrice objetoPrice = montaObjetosPrice();

        dadosPrice.setFilial( montaFilialPrice(filial) );
        dadosPrice.setVendas(new ArrayList<VendaPrice>());

        for (Pedido pedido : pedidos) {
            VendaPrice vendaPrice = montaCabecalhoVendaPrice(pedido);

            for (PedidoItem pedidoItem : pedido.getItens()) {
                vendaPrice.getItens().add( montaItemVendaPrice(objetoPrice, pedidoItem, vendaPrice) );
            }

            dadosPrice.getVendas().add(vendaPrice);
        }

        // These lists are taken only after every sale item has been built, because the
        // registrations happen inside montaItemVendaPrice; copying them earlier would miss
        // entries.
        dadosPrice.setGrupos(objetoPrice.getGrupos());
        dadosPrice.setItens(objetoPrice.getItens());
        dadosPrice.setPromocoes(objetoPrice.getPromocoes());
        dadosPrice.setCompras(objetoPrice.getCompras());

        return dadosPrice;
    }

    /**
     * Each activation becomes its own VendaPrice with a single item, even when several activations
     * belong to the same order. montaItemVendaComissao registers nothing in objetoPrice, so the
     * group, item, promotion and purchase lists sent here are empty.
     */
    private DadosPrice montaDadosComissao(Filial filial, Collection<AtivacoesServicos> ativacoesServicos) {
        DadosPrice dadosPrice = new DadosPrice();
        ObjetosPrice objetoPrice = montaObjetosPrice();

        dadosPrice.setFilial( montaFilialPrice(filial) );
        dadosPrice.setVendas(new ArrayList<VendaPrice>());

        for (AtivacoesServicos ativacaoServico : ativacoesServicos) {

           // The order is first deproxied to the broader DoctoPedidoDevolucao type so the
           // instanceof test sees the real class; activations whose document is not a Pedido are
           // skipped and therefore get no entry in the result.
           DoctoPedidoDevolucao ped = getPedidoBO().deproxy(ativacaoServico.getPedido(), DoctoPedidoDevolucao.class);

            if ( ped instanceof Pedido ) {
                VendaPrice vendaPrice = montaCabecalhoVendaPrice( getPedidoBO().deproxy( ativacaoServico.getPedido(), Pedido.class) );
                vendaPrice.getItens().add( montaItemVendaComissao(objetoPrice, ativacaoServico, vendaPrice) );
                dadosPrice.getVendas().add(vendaPrice);
            }

        }

        dadosPrice.setGrupos(objetoPrice.getGrupos());
        dadosPrice.setItens(objetoPrice.getItens());
        dadosPrice.setPromocoes(objetoPrice.getPromocoes());
        dadosPrice.setCompras(objetoPrice.getCompras());

        return dadosPrice;
    }

    /**
     * Builds the sale header from the order totals, rounding money with currency and the discount
     * with percent. The order id string set here is what mapeiaResultados later matches against
     * RetornoPrice.getCodigoPedido. The item list starts empty for the caller to fill.
     */
    private VendaPrice montaCabecalhoVendaPrice(Pedido pedido) {
        VendaPrice vendaPrice = new VendaPrice();
        vendaPrice.setCodigoPedido( montaCodigoPedido(pedido) );
        vendaPrice.setDataPedido(pedido.getDataPedido());
        vendaPrice.setTotalItens( BigDecimalUtil.currency( pedido.getTotalItens() ));
        vendaPrice.setDescontoValor( BigDecimalUtil.currency( pedido.getDescontoValor() ));
        vendaPrice.setDescontoPercentual( BigDecimalUtil.percent( pedido.getDescontoPerc() ));
        vendaPrice.setAcrescimo( BigDecimalUtil.currency( pedido.getAcrescimo() ));
        vendaPrice.setTotalPedido( BigDecimalUtil.currency( pedido.getTotalPedido() ));
        vendaPrice.setItens( new ArrayList<ItemVendaPrice>() );

        return vendaPrice;
    }

    private ItemVendaPrice montaItemVendaComissao(ObjetosPrice objetoPrice,
                                            AtivacoesServicos ativacoesServicos,
                                            VendaPrice cabecPrice ) {
        ItemVendaPrice itemVendaPrice = new ItemVendaPrice();
        // The activation id is the item code and the sale item code, and mapeiaResultadosComissao
        // looks the latter up again as a Long.
        itemVendaPrice.setCodigoItem( ativacoesServicos.getId().toString() );
        itemVendaPrice.setCodigoItemVenda( ativacoesServicos.getId().toString() );
        // Operation and plan are dereferenced without a null check, so every activation passed in
        // must carry both.
        itemVendaPrice.setCodigoOperacao( ativacoesServicos.getOperacaoTelefonia().getCodigoOficial() );
        itemVendaPrice.setCodigoPlano( ativacoesServicos.getPlanoTelefonia().getCodigoOficial() );
        itemVendaPrice.setValorMensalPlano( BigDecimalUtil.currency( ativacoesServicos.getValorMensalPlano() )  );

        /*
         * Marca o item como serviço da operadora quando a ativação possui serviço.
         */
        if (ativacoesServicos.getServico()!=null) {
            itemVendaPrice.setItemIsServicoOperadora( true );
            itemVendaPrice.setCodigoOficialItem( ativacoesServicos.getServico().getCodigoOficial() );
        }

        return itemVendaPrice;

    }

    /**
     * Converts one order item into the operator's sale-item format. Along the way it works out the
     * card amount eligible for rebate and the best rebate percentage, finds the first order for
     * the item and serial, and registers the item, its promotion and, for serial-tracked products,
     * the purchase document of the serial's first entry.
     */
    private ItemVendaPrice montaItemVendaPrice(ObjetosPrice objetoPrice,
                                               PedidoItem pedidoItem,
                                               VendaPrice cabecPrice ) {
        ItemVendaPrice itemVendaPrice = new ItemVendaPrice();
        // Running sum of the card amounts attributed to this item from card payments that pass the
        // installment check below.
        double valorCalcRebateCartao=0D;

        //Faz o proporcional do valor do item em relação ao total do pedido
        Double valorProporcionalItem = cabecPrice.getTotalPedido().doubleValue()>0.0?pedidoItem.getTotalItem().doubleValue()/cabecPrice.getTotalPedido().doubleValue():0.0;

        // The rebate applies only to telephony items on CONTROLE, POS or INTERNET plans in an
        // order that has a closing with payment methods. The instanceof test comes before the
        // casts, so short-circuiting keeps non-telephony items from being cast, but telephony
        // items must have a plan.
        if ((pedidoItem.getPedido().getEncerramento()!=null) &&
            (!NullUtil.isEmpty(pedidoItem.getPedido().getEncerramento().getFormasPagamento())) &&
            (pedidoItem instanceof PedidoItemTelefonia) &&
            ( ( ((PedidoItemTelefonia)pedidoItem).getPlanoTelefonia().getTipoPlano().equals(TipoPlano.CONTROLE) ||
                ((PedidoItemTelefonia)pedidoItem).getPlanoTelefonia().getTipoPlano().equals(TipoPlano.POS) ||
                ((PedidoItemTelefonia)pedidoItem).getPlanoTelefonia().getTipoPlano().equals(TipoPlano.INTERNET) )  )
            ) {

            // The item's share comes from the proportion computed above. Example: order total 1000
            // and item total 250 give 0.25; a card payment of 600 in 3 installments gives 150 for
            // the item and 50 per installment, which qualifies. A payment of 300 in 12
            // installments gives 75 and 6.25 per installment, which is skipped. An order total of
            // zero gives a proportion of 0.0, so no card amount is attributed.
            for (FormaPagamentoPedido formaPagamento : pedidoItem.getPedido().getEncerramento().getFormasPagamento()) {

                /*
                 * Para cada pagamento em cartão, calcula o valor proporcional ao item; só entram no
                 * rebate os pagamentos cuja parcela atinja o valor mínimo.
                 */

                if (formaPagamento instanceof PagamentoPedidoCartao) {

                    //Faz a multiplicação do total da forma de pagamento pelo valor proporcional de cada item, com base no
                    //total do pedido

                    Double valorProporcionalCartao = (formaPagamento.getValor() * valorProporcionalItem);

                    //Distribui os valores totais do cartão em parcelas porque se valor de parcela for < a R$ 8,25 não podemos mandar para operadora.

                    Double valorParcela = valorProporcionalCartao / ((PagamentoPedidoCartao) formaPagamento).getFinanciamento().getPlano().getNumeroParcelas().intValue();

                    // The threshold is applied to this item's share of each installment, not to
                    // the whole payment's installment.
                    if( valorParcela >= 8.25 ) {

                        BigDecimal percRebate = new BigDecimal(0D);

                        // The rebate percentage comes from the financing plan of this card
                        // payment.
                        percRebate = BigDecimal.valueOf(((PagamentoPedidoCartao)formaPagamento).getFinanciamento().getPlano().getPercentualRebateFinanceiro().doubleValue());

                        // The first qualifying payment sets the initial percentage, so the
                        // comparison below always has a non-null value. Among qualifying payments
                        // with 2.0 and 3.5, the item ends up with 3.5.
                        if (itemVendaPrice.getPercRebateCartao() == null) {
                            itemVendaPrice.setPercRebateCartao(percRebate);
                        }

                        //Atribui valor ao percual da parcela se o mesmo for superior ao do percentual anterior.
                        if (percRebate!=null && percRebate.doubleValue()>itemVendaPrice.getPercRebateCartao().doubleValue()) {
                            itemVendaPrice.setPercRebateCartao(percRebate);
                        }

                        //Adiciona valor de cartão ao valor calculado anteriormente.
                        valorCalcRebateCartao+=valorProporcionalCartao;

                    }

                }

            }
        }

        // pit is null for non-telephony items, and every telephony-specific field set below then
        // becomes null.
        PedidoItemTelefonia pit = pedidoItem instanceof PedidoItemTelefonia ? (PedidoItemTelefonia) pedidoItem : null;
        // When the item has several serials, only the first one returned by the iterator is used,
        // both for the first-order lookup and for the serial's purchase origin.
        String numeroSerie      = NullUtil.isEmpty( pedidoItem.getSeriaisPedido() ) ?
                                    null :
                                    pedidoItem.getSeriaisPedido().iterator().next().getSerial();
        // The first order is looked up by item and serial; a null serial is passed when the item
        // has none.
        Pedido primeiroPedido   = getPedidoBO().buscaPrimeiroPedido(pedidoItem.getItem(), numeroSerie);
        itemVendaPrice.setDescontoDesoneracaoLeiDoBem(pit == null ? null : pit.getDescontoDesoneracao());

        //Informando rebate para cartão.
        try {
            // BigDecimal.valueOf(double) throws NumberFormatException for NaN or infinite values,
            // which the catch replaces with zero.
            itemVendaPrice.setValorDeCartaoPagoAoItem( BigDecimal.valueOf(valorCalcRebateCartao)   );
        }
        catch (NumberFormatException e) {
            itemVendaPrice.setValorDeCartaoPagoAoItem( BigDecimal.ZERO  );
        }

        // The order item id is the sale-item code; together with the header's order id it forms
        // the key mapeiaResultados uses to find the item again.
        itemVendaPrice.setCodigoItemVenda( pedidoItem.getId().toString() );
        itemVendaPrice.setCodigoOficialItem( pedidoItem.getItem().getCodigoOficial() );
        // Registering the item adds its ItemPrice to the payload once per item code, and the item
        // translator in turn registers the item's group; the returned string is the code that
        // links this sale item to that ItemPrice.
        itemVendaPrice.setCodigoItem( objetoPrice.registra(pedidoItem.getItem()) );
        itemVendaPrice.setNumeroSerie( numeroSerie );
        itemVendaPrice.setQuantidade( BigDecimalUtil.quantity( pedidoItem.getQuantidade() ) );
        itemVendaPrice.setPrecoUnitario( BigDecimalUtil.unitaryPrice( pedidoItem.getPreco() ) );
        itemVendaPrice.setValorChequeBonus( BigDecimalUtil.currency(pit==null ? null : pit.getDescontoOperadora()) );
        itemVendaPrice.setTotalItem( BigDecimalUtil.currency( pedidoItem.getTotalItem() ) );
        itemVendaPrice.setTotalRateado( BigDecimalUtil.currency( pedidoItem.getTotalItemRateado() ) );
        itemVendaPrice.setDescontoValor( BigDecimalUtil.unitaryPrice( pedidoItem.getDescontoValor() ) );
        itemVendaPrice.setDescontoPercentual( BigDecimalUtil.percent( pedidoItem.getDescontoPerc() ) );
        itemVendaPrice.setValorMensalPlano( BigDecimalUtil.currency( pit == null ? null : pit.getValorMensalPlano() )  );
        itemVendaPrice.setCodigoOperacao( pit!=null && pit.getOperacaoTelefonia()!=null ? pit.getOperacaoTelefonia().getCodigoOficial() : null );
        itemVendaPrice.setCodigoPlano( pit!=null && pit.getPlanoTelefonia()!=null ? pit.getPlanoTelefonia().getCodigoOficial() : null );
        itemVendaPrice.setCodigoTipoPreco( pit!=null && pit.getTipoPreco()!=null ? pit.getTipoPreco().getCodigoOficial() : null );
        itemVendaPrice.setCodigoTabela( pit!=null && pit.getTipoTabelaPrecoTelefonia()!=null ? pit.getTipoTabelaPrecoTelefonia().getCodigoOficial() : null );
        itemVendaPrice.setCodigoServico( pit!=null && pit.getPacoteDados()!=null ? pit.getPacoteDados().getCodigoOficial() : null );
        // The item is deproxied so the instanceof test sees the real subclass; it counts as an
        // operator service only when it is a Servico that also has an official code.
        itemVendaPrice.setItemIsServicoOperadora( PersistentUtil.deproxy(pedidoItem.getItem(), Item.class) instanceof Servico &&
                                                    pedidoItem.getItem().getCodigoOficial() != null );

        // The promotion entry is looked up by promotion, item and plan, and is registered so its
        // reimbursement value and commission percentage travel once in the payload, keyed by its
        // id.
        if (pit!=null && pit.getPromocaoTelefonia()!=null ) {
            ItensPromocaoTelefonia itemPromocao = getPromocaoTelefoniaBO().buscaItemPromocao(pit.getPromocaoTelefonia(), pit.getItem(), pit.getPlanoTelefonia());
            itemVendaPrice.setCodigoPromocao( objetoPrice.registra(itemPromocao) );
        }

        PersistentUtil.deproxy(pedidoItem.getItem(), Item.class);
        // The first order is encoded the same way as the current order (its id as text), or left
        // null when none was found.
        itemVendaPrice.setCodigoPrimeiroPedido( primeiroPedido==null ? null : montaCodigoPedido(primeiroPedido) );

        //Informando serial caso exista.
        Item item = PersistentUtil.deproxy(pedidoItem.getItem(), Item.class);

        // Only serial-tracked products get purchase data. The text passed to the serial lookup is
        // the item code and description joined by " - ", for example "123 - Device".
        if (item instanceof Produto && NullUtil.booleanNotNull( ((Produto)item).getUsaSerial() )) {
            String descricaoItem = new StringBuilder().append(pedidoItem.getItem().getCodigo().toString()).append(" - ").
                                   append(pedidoItem.getItem().getDescricao()).toString();

            //Efetua busca do serial no primeiro movimento de entrada.
            Serial serial = getSeriaisService().buscaPrimeiraEntrada( item.getId(), descricaoItem,
                                                                            pedidoItem.getPedido().getCodigoPedido().toString(), numeroSerie);

            //Filtrará nota de entrada caso a origem do serial seja originada da nota de entrada.
            if (serial.getRelacaoSerial() instanceof ItemNotaEntradaSerial) {
                // Reached when the serial's first entry came from an incoming invoice; the serial
                // returned by buscaPrimeiraEntrada is assumed non-null here.
                ItemNota itemNota = getSerialNotaEntradaService().buscaItemPrimeiraEntrada(item, numeroSerie);

                // The supplier is looked up by the invoice's person id. The invoice is marked as
                // coming from an official operator supplier before it is registered, because the
                // purchase translator reads that flag when it builds the CompraPrice.
                Fornecedor fornecedor = getFornecedorBO().buscaPeloId( itemNota.getNota().getPessoa().getId() );

                if(fornecedor != null &&  NullUtil.booleanNotNull( fornecedor.getFornecedorOficialOperadora()) ){
                    ( (NotaEntradaMercadoria)itemNota.getNota() ).setFornecedorOficialOperadora(true);
                }

                // The purchase-item code is the id of the serial's relation record, the same value
                // montaItemCompraViaNota writes on the purchase item, so sale and purchase items
                // can be linked.
                itemVendaPrice.setCodigoItemCompra( montaCodigoItemCompra( serial.getRelacaoSerial() ) );

                //Registra nota de entrada e seus respectivos itens para exportação.
                DocumentoEntradaPriceAuxiliar docAux = new DocumentoEntradaPriceAuxiliar();
                docAux.setDocumento(itemNota.getNota());
                docAux.setItemNota(itemNota);
                docAux.setRelacaoSerial(serial.getRelacaoSerial());

                // For invoices the key is the invoice id, so all serials entering through one
                // invoice end up under the same CompraPrice.
                String chave = objetoPrice.tradutorCompra.montaChave(docAux);

                // When the invoice is already registered, a purchase item for this serial is
                // appended to it. Otherwise registra creates the CompraPrice through the
                // translator, which already includes this serial's item.
                if (objetoPrice.compras.get(chave)!=null) {
                    objetoPrice.compras.get(chave).getItens().add(montaItemCompraViaNota(itemNota, objetoPrice, serial));
                }
                else {
                    objetoPrice.registra(docAux);
                }
                objetoPrice.registra(docAux);
            }
            //Filtrará acerto de estoque caso a origem do serial seja originada da importação de acerto de estoque.
            //(Também poderá ser acerto manual, devendo ser verificado o objeto Documento Estoque Importado para diferenciá-los).
            else if (serial.getRelacaoSerial() instanceof AcertoEstoqueSerial) {

                // Only stock adjustments linked to an imported stock document produce purchase
                // data; for the other adjustments the purchase-item code stays null.
                DocumentoEstoqueImportado doc = getDocumentoEstoqueImportadoFacade()
                            .retornaDocumentoLigadoAcertoEstoque(((AcertoEstoqueSerial) serial.getRelacaoSerial()).getAcertoEstoque());

                if (doc!=null) {

                    itemVendaPrice.setCodigoItemCompra( montaCodigoItemCompra( serial.getRelacaoSerial() ) );

                    //Registra acerto de estoque e seus respectivos itens para exportação.
                    DocumentoEntradaPriceAuxiliar docAux = new DocumentoEntradaPriceAuxiliar();
                    AcertoEstoque acerto = ((AcertoEstoqueSerial) serial.getRelacaoSerial()).getAcertoEstoque();

                    docAux.setDocumento(acerto);
                    docAux.setItemNota(null);
                    docAux.setRelacaoSerial(serial.getRelacaoSerial());

                    // For adjustments the key is the adjustment's document string, so adjustments
                    // sharing that string are grouped into one CompraPrice.
                    String chave = objetoPrice.tradutorCompra.montaChave(docAux);

                    // Same append-or-create rule as for invoices: an existing purchase gets a new
                    // item for this serial, and a new one is created through the translator.
                    if (objetoPrice.compras.get(chave)!=null) {
                        objetoPrice.compras.get(chave).getItens().add( montaItemCompraViaImportacaoEstoque(acerto, objetoPrice, serial ) );
                    }
                    else {
                        objetoPrice.registra(docAux);
                    }

                }

            }

        }

        // Telephony details are attached only to telephony items; for other items
        // montaTelefoniaPrice returns null.
        itemVendaPrice.setTelefonia(montaTelefoniaPrice(pit));

        return itemVendaPrice;
    }

    // Вспом. методы
    private ItemCompraPrice montaItemCompraViaImportacaoEstoque(AcertoEstoque item, ObjetosPrice objetoPrice, Serial serial) {
        ItemCompraPrice itemCompra = new ItemCompraPrice();

        itemCompra.setCodigoItemCompra(montaCodigoItemCompra( serial.getRelacaoSerial() ));
        itemCompra.setCodigoItem( objetoPrice.registra(item.getItem()) );
        itemCompra.setNumeroSerie(serial.getSerial());
        itemCompra.setQuantidade( BigDecimalUtil.quantity( item.getQuantidade() ) );
        itemCompra.setPrecoUnitario( BigDecimalUtil.unitaryPrice( item.getPrecoCusto() ) );
        itemCompra.setTotalItem( BigDecimalUtil.currency(item.getQuantidade().doubleValue()*item.getPrecoCusto().doubleValue() )  );
        itemCompra.setTotalRateado( BigDecimalUtil.currency(item.getQuantidade().doubleValue()*item.getPrecoCusto().doubleValue()) );
        itemCompra.setDescontoValor(BigDecimal.ZERO);

        return itemCompra;
    }

    /**
     * Matches returns to order items by the pair (order id, item id). Returns whose pair matches
     * no item are dropped, items with no return are absent, and if two returns share a pair the
     * later one wins.
     */
    private Map<PedidoItem, RetornoPrice> mapeiaResultados(Collection<Pedido> pedidos, Collection<RetornoPrice> retornosPrice) {
        // cglib's KeyFactory generates a key class whose equals and hashCode compare both
        // arguments, so the pair can be used as a single HashMap key.
        RetornoPriceKeyFactory keyFactory = (RetornoPriceKeyFactory)KeyFactory.create( RetornoPriceKeyFactory.class );
        Map<Object, PedidoItem> mapaItens = new HashMap<Object, PedidoItem>();

        for (Pedido ped : pedidos) {
            for (PedidoItem pi : ped.getItens()) {
                // Keys are built with the same encoders used when the payload was assembled, so a
                // returned (order code, item code) pair finds its item.
                mapaItens.put( keyFactory.newInstance(montaCodigoPedido(ped), montaCodigoPedidoItem(pi)), pi );
            }
        }

        Map<PedidoItem, RetornoPrice> mapaRetorno = new HashMap<PedidoItem, RetornoPrice>();

        for (RetornoPrice ret : retornosPrice) {
            PedidoItem pi = mapaItens.get( keyFactory.newInstance(ret.getCodigoPedido(), ret.getCodigoItemVenda()) );

            if (pi!=null) {
                mapaRetorno.put(pi, ret);
            }

        }

        return mapaRetorno;
    }

    /**
     * Matches commission returns to activations through the activation id sent as the sale-item
     * code. Long.parseLong throws NumberFormatException if the operator returns a non-numeric
     * code, and returns with unknown ids are dropped.
     */
    private Map<AtivacoesServicos, RetornoPrice> mapeiaResultadosComissao(Collection<AtivacoesServicos> ativacoesServicos, Collection<RetornoPrice> retornosPrice) {
        Map<Long, AtivacoesServicos> mapaItens = new HashMap<Long, AtivacoesServicos>();

        for (AtivacoesServicos ativ : ativacoesServicos) {
            mapaItens.put( ativ.getId(), ativ );
        }

        Map<AtivacoesServicos, RetornoPrice> mapaRetorno = new HashMap<AtivacoesServicos, RetornoPrice>();

        for (RetornoPrice ret : retornosPrice) {
            AtivacoesServicos ativ = mapaItens.get( Long.parseLong(ret.getCodigoItemVenda()) );

            if (ativ!=null) {
                mapaRetorno.put(ativ, ret);
            }

        }

        return mapaRetorno;
    }

    /**
     * Telephony block for a sale item. The chip sale value, mercantile margin and both indices are
     * always sent as zero; only the test-sale flag varies.
     */
    private TelefoniaPrice montaTelefoniaPrice(PedidoItemTelefonia pit ) {
        if (pit==null) return null;

        TelefoniaPrice telefoniaPrice = new TelefoniaPrice();

        //Valor de venda do chip, margem mercantil e índices são enviados zerados.
        telefoniaPrice.setValorVendaChip( BigDecimalUtil.ZERO );

        // Calling equals on the enum constant keeps a null sale type false instead of throwing.
        telefoniaPrice.setClaroTeste( TipoVendaTelefonia.CLAROTESTE.equals(pit.getTipoVendaTelefonia()) );

        telefoniaPrice.setValorMargemMercantil( BigDecimalUtil.ZERO );

        telefoniaPrice.setIndiceCustoCompra( BigDecimalUtil.ZERO   );

        telefoniaPrice.setIndiceValorVenda( BigDecimalUtil.ZERO  );

        return telefoniaPrice;
    }

    /**
     * Branch data sent with every payload. The store classification is the store type's code
     * parsed with Integer.valueOf, null when the branch has no store type, and a non-numeric code
     * throws NumberFormatException.
     */
    private FilialPrice montaFilialPrice(Filial filial) {
        FilialPrice filialPrice = new FilialPrice();
        filialPrice.setRegional( filial.getRegional() );
        filialPrice.setClassificacaoLoja(filial.getTipoLoja() == null ? null : Integer.valueOf(filial.getTipoLoja().getCodigo()) );
        filialPrice.setOperadora( filial.getOperadora() );

        return filialPrice;
    }

    /**
     * Order and item codes are database ids as text; the payload builders and the result mappers
     * must keep using these same encoders for matching to work.
     */
    private String montaCodigoPedido(Pedido pedido) {
        return pedido.getId().toString();
    }

    private String montaCodigoPedidoItem(PedidoItem pedidoItem) {
        return pedidoItem.getId().toString();
    }

    /**
     * Returns null for a missing relation; in this class the argument is always the serial's
     * relation record.
     */
    private String montaCodigoItemCompra(PersistentImpl itemNota) {
        if (itemNota==null) return null;

        return itemNota.getId().toString();
    }

    /**
     * Builds a purchase item from an invoice line and the serial it brought in; the invoice line
     * must have a discount object, because both its value and percentage are read.
     */
    public ItemCompraPrice montaItemCompraViaNota(ItemNota item, ObjetosPrice objetoPrice, Serial serial) {
        ItemCompraPrice itemCompra = new ItemCompraPrice();

        itemCompra.setCodigoItemCompra(montaCodigoItemCompra( serial.getRelacaoSerial() ));
        itemCompra.setCodigoItem( objetoPrice.registra(item.getItem()) );
        itemCompra.setNumeroSerie(serial.getSerial());
        itemCompra.setQuantidade( BigDecimalUtil.quantity( item.getQuantidade() ) );
        itemCompra.setPrecoUnitario( BigDecimalUtil.unitaryPrice( item.getPreco() ) );
        itemCompra.setTotalItem( BigDecimalUtil.currency( item.getTotalItem() )  );
        itemCompra.setTotalRateado( BigDecimalUtil.currency( item.getTotalRateado() ) );
        itemCompra.setDescontoValor( BigDecimalUtil.unitaryPrice( item.getDescontoItem().getValor() ) );
        itemCompra.setDescontoPercentual( BigDecimalUtil.percent( item.getDescontoItem().getPercentual() ) );

        return itemCompra;
    }

    //fetch maps and create objects
    private ObjetosPrice montaObjetosPrice() {
        ObjetosPrice objetosPrice = new ObjetosPrice();

        objetosPrice.setTradutorGrupo( montaGrupoTranslator(objetosPrice) );
        objetosPrice.setTradutorItem( montaItemTranslator(objetosPrice) );
        objetosPrice.setTradutorPromocao( montaPromocaoPriceTranslator(objetosPrice) );
        objetosPrice.setTradutorCompra( montaCompraPriceTranslator( objetosPrice ) );

        return objetosPrice;
    }

    /**
     * Key type produced by cglib KeyFactory; the two arguments, in this order, define equality of
     * the generated keys.
     */
    private interface RetornoPriceKeyFactory {
        public Object newInstance(String codigoPedido, String codigoItemVenda);
    }

    /**
     * Translates a registered entry document into a CompraPrice keyed by montaChave, and puts in
     * it the purchase item of the serial that caused the registration.
     */
    private MapUtil.MapItemTranslator<String, CompraPrice, DocumentoEntradaPriceAuxiliar> montaCompraPriceTranslator( final ObjetosPrice objetosPrice ) {
        return new MapUtil.MapItemTranslator<String, CompraPrice, DocumentoEntradaPriceAuxiliar>() {

            @Override
            public CompraPrice traduzItem(DocumentoEntradaPriceAuxiliar obj) {
                //Criando documento de price
                CompraPrice compraPrice = new CompraPrice();

                //Documento de origem da entrada (nota de entrada ou acerto de estoque).
                PersistentImpl valor = obj.getDocumento();

                //Compra originada de nota de entrada.
                if (valor instanceof NotaEntradaMercadoria) {
                    // The purchase code equals the registry key, the invoice id.
                    compraPrice.setCodigoCompra( montaChave(obj) );
                    compraPrice.setDataEntrada( ((NotaEntradaMercadoria) valor).getDataEntrada() );
                    compraPrice.setCodigoFornecedor( ((NotaEntradaMercadoria) valor).getPessoa().getCodigo() );
                    compraPrice.setFornecedorOficialOperadora( NullUtil.booleanNotNull(((NotaEntradaMercadoria)valor).getFornecedorOficialOperadora()) );
                    compraPrice.setItens( new ArrayList<ItemCompraPrice>() );

                    // The first purchase item is built from the wrapped invoice line and the
                    // serial held by the relation record.
                    ItemCompraPrice itemCompra = montaItemCompraViaNota(obj.getItemNota(), objetosPrice, obj.getRelacaoSerial().getSerial() );

                    compraPrice.getItens().add(itemCompra);
                }
                //Compra originada de acerto de estoque.
                else if (valor instanceof AcertoEstoque) {
                    // Adjustments carry no supplier code; they count as official-supplier
                    // purchases when an imported stock document is linked to them.
                    compraPrice.setCodigoCompra( montaChave(obj) );
                    compraPrice.setCodigoFornecedor(null);

                    DocumentoEstoqueImportado doc = documentoEstoqueImportadoFacade
                        .retornaDocumentoLigadoAcertoEstoque( ((AcertoEstoque)valor) );

                    compraPrice.setFornecedorOficialOperadora(doc!=null);
                    compraPrice.setItens( new ArrayList<ItemCompraPrice>() );

                    AcertoEstoque acerto =  PersistentUtil.deproxy((AcertoEstoque) obj.getDocumento(), AcertoEstoque.class);
                    // The adjustment is deproxied before its document string is compared with the
                    // purchase code, which montaChave derived from the same document string; the
                    // item is added only when the two are equal.
                    if(acerto.getDocumento().equals(compraPrice.getCodigoCompra())){
                        ItemCompraPrice itemCompra = montaItemCompraViaImportacaoEstoque(acerto, objetosPrice, obj.getRelacaoSerial().getSerial());
                        compraPrice.getItens().add(itemCompra);
                    }
                }

                return compraPrice;
            }

            @Override
            public String montaChave(DocumentoEntradaPriceAuxiliar valor) {
                // Invoices are keyed by id and any other document by the adjustment's document
                // string, so the cast assumes every non-invoice document is an AcertoEstoque.
                return valor.getDocumento() instanceof NotaEntradaMercadoria ?
                                                      valor.getDocumento().getId().toString() :
                                                      ((AcertoEstoque) valor.getDocumento()).getDocumento();
            }

        };
    }

    /**
     * Translates a promotion item into a PromocaoPrice keyed by its id, carrying the reimbursement
     * value rounded as currency and the commission as a percentage.
     */
    private MapUtil.MapItemTranslator<String, PromocaoPrice, ItensPromocaoTelefonia> montaPromocaoPriceTranslator( final ObjetosPrice objetosPrice ) {
        return new MapUtil.MapItemTranslator<String, PromocaoPrice, ItensPromocaoTelefonia>() {

            @Override
            public PromocaoPrice traduzItem(ItensPromocaoTelefonia valor) {
                PromocaoPrice promocaoPrice = new PromocaoPrice();
                promocaoPrice.setCodigoPromocao( montaChave(valor) );
                promocaoPrice.setValorPriceReembolso( BigDecimalUtil.currency(valor.getValorPriceReemb()) );
                promocaoPrice.setPercentualComissao( BigDecimalUtil.percent( valor.getPercComissao() ) );
                return promocaoPrice;
            }

            @Override
            public String montaChave(ItensPromocaoTelefonia valor) {
                return valor.getId().toString();
            }

        };
    }

    /**
     * Translates an item into an ItemPrice keyed by the item's code; converting it also registers
     * the item's group, and the first sale date is always sent as null.
     */
    private MapUtil.MapItemTranslator<String, ItemPrice, Item> montaItemTranslator( final ObjetosPrice objetosPrice ) {
        return new MapUtil.MapItemTranslator<String, ItemPrice, Item>() {

            @Override
            public ItemPrice traduzItem(Item valor) {
                ItemPrice itemPrice = new ItemPrice();
                itemPrice.setCodigoItem( montaChave(valor) );
                itemPrice.setReferenciaFabricante( valor.getReferenciaFabricante() );
                itemPrice.setCodigoGrupo( objetosPrice.registra(valor.getGrupo()) );
                itemPrice.setDataPrimeiraVenda(null);
                return itemPrice;
            }

            @Override
            public String montaChave(Item valor) {
                return valor.getCodigo();
            }

            };
    }

    /**
     * Translates a group into a GrupoPrice keyed by its official code; reimbursement is flagged
     * only for product groups whose own reimbursement flag is set.
     */
    private MapUtil.MapItemTranslator<String, GrupoPrice, Grupo> montaGrupoTranslator( final ObjetosPrice objetosPrice ) {
        return new MapUtil.MapItemTranslator<String, GrupoPrice, Grupo>() {

            @Override
            public GrupoPrice traduzItem(Grupo valor) {
                GrupoPrice grupoPrice = new GrupoPrice();
                grupoPrice.setCodigoGrupo( montaChave(valor) );

                grupoPrice.setCalculaPriceReembolso(valor instanceof GrupoProduto &&
                                                    NullUtil.booleanNotNull( ((GrupoProduto) valor).getCalculaPriceReembolso() ));

                return grupoPrice;
            }

            @Override
            public String montaChave(Grupo valor) {
                return valor.getCodigoOficial();
            }

        };
    }

    /**
     * Per-payload registry that keeps each group, item, promotion and purchase once, keyed by the
     * matching translator's key. The maps are HashMaps, so the lists handed to the payload come
     * out in no particular order.
     */
    private static class ObjetosPrice {

        private Map<String, GrupoPrice> grupos = new HashMap<String, GrupoPrice>();
        private Map<String, ItemPrice> itens = new HashMap<String, ItemPrice>();
        private Map<String, PromocaoPrice> promocoes = new HashMap<String, PromocaoPrice>();
        private Map<String, CompraPrice> compras = new HashMap<String, CompraPrice>();

        private MapUtil.MapItemTranslator<String, GrupoPrice, Grupo> tradutorGrupo;
        private MapUtil.MapItemTranslator<String, ItemPrice, Item> tradutorItem;
        private MapUtil.MapItemTranslator<String, PromocaoPrice, ItensPromocaoTelefonia> tradutorPromocao;
        private MapUtil.MapItemTranslator<String, CompraPrice, DocumentoEntradaPriceAuxiliar> tradutorCompra;

        public void setTradutorGrupo( MapUtil.MapItemTranslator<String, GrupoPrice, Grupo> tradutorGrupo ) {
            this.tradutorGrupo = tradutorGrupo;
            }

        public void setTradutorItem( MapUtil.MapItemTranslator<String, ItemPrice, Item> tradutorItem ) {
            this.tradutorItem = tradutorItem;
            }

        public void setTradutorPromocao( MapUtil.MapItemTranslator<String, PromocaoPrice, ItensPromocaoTelefonia> tradutorPromocao ) {
            this.tradutorPromocao = tradutorPromocao;
            }

        public void setTradutorCompra( MapUtil.MapItemTranslator<String, CompraPrice, DocumentoEntradaPriceAuxiliar> tradutorCompra ) {
            this.tradutorCompra = tradutorCompra;
            }

        /**
         * Each registra overload returns null for a null argument, so callers can pass optional
         * references such as a missing group or promotion without checking first.
         */
        public String     registra(Grupo grupo) {
            if (grupo==null) return null;

            return MapUtil.inclui(grupos, grupo, tradutorGrupo );
            }

        public String     registra(Item item) {
            if (item==null) return null;

            return MapUtil.inclui(itens, item, tradutorItem ); }

        public String registra(ItensPromocaoTelefonia promocao) {
            if (promocao==null) return null;

            return MapUtil.inclui(promocoes, promocao, tradutorPromocao );
        }

        public String registra(DocumentoEntradaPriceAuxiliar nota) {
            if (nota==null) return null;

            return MapUtil.inclui(compras, nota, tradutorCompra );
        }

        /**
         * The getters return new lists built from the map values, so later registrations do not
         * change lists already handed to the payload.
         */
        public List<GrupoPrice>     getGrupos() { return new ArrayList<GrupoPrice>(grupos.values()); }
        public List<ItemPrice>      getItens() { return new ArrayList<ItemPrice>(itens.values()); }
        public List<PromocaoPrice>     getPromocoes() { return new ArrayList<PromocaoPrice>(promocoes.values()); }
        public List<CompraPrice>   getCompras() { return new ArrayList<CompraPrice>(compras.values()); }

    }

    @Override
    public Collection<VinculoOperacaoExtratoAuxiliar> retornaVinculoOperacoesDoExtrato() {
        try {
            // The facade result is passed through NullUtil.collectionNotNull before it is
            // returned; only WebServiceException is translated into the user message.
            return NullUtil.collectionNotNull( getPriceReembolsoFacade().retornaVinculoOperacoesDoExtrato() );
        }
        catch (WebServiceException e) {
            throw new ValidationException( MENSAGEM_ERRO_SERVIDOR_OPERADORA, e );
        }
    }

    // Gets e Sets
    public PriceReembolsoFacade getPriceReembolsoFacade() {
        // Fails fast with a configuration error instead of letting a later web-service call
        // dereference a null facade.
        if (priceReembolsoFacade==null) {
            throw new ConfigurationException("Fachada do webservice de price/reembolso não informada.");
        }
        return priceReembolsoFacade;
    }

    public void setPriceReembolsoFacade(PriceReembolsoFacade priceReembolsoFacade) {
        this.priceReembolsoFacade = priceReembolsoFacade;
    }

    public PromocaoTelefoniaBO<PromocaoTelefonia> getPromocaoTelefoniaBO() {
        if (promocaoTelefoniaBO==null) {
            throw new ConfigurationException("BO de promoção de telefonia não informado.");
        }
        return promocaoTelefoniaBO;
    }

    public void setPromocaoTelefoniaBO(
            PromocaoTelefoniaBO<PromocaoTelefonia> promocaoTelefoniaBO) {
        this.promocaoTelefoniaBO = promocaoTelefoniaBO;
    }

    public SerialNotaEntradaService getSerialNotaEntradaService() {
        if (serialNotaEntradaService==null) {
            throw new ConfigurationException("Serviço de seriais de nota de entrada não informado.");
        }
        return serialNotaEntradaService;
    }

    public void setSerialNotaEntradaService(
            SerialNotaEntradaService serialNotaEntradaService) {
        this.serialNotaEntradaService = serialNotaEntradaService;
    }

    public PedidoBO<Pedido> getPedidoBO() {
        if (pedidoBO==null) {
            throw new ConfigurationException("Serviço de BO de pedidos não informado.");
        }
        return pedidoBO;
    }

    public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }

    public FornecedorBO<Fornecedor> getFornecedorBO() {
        if (fornecedorBO==null) {
            throw new ConfigurationException("BO de fornecedor não informado.");
        }
        return fornecedorBO;
    }

    public void setFornecedorBO(FornecedorBO<Fornecedor> fornecedorBO) {
        this.fornecedorBO = fornecedorBO;
    }

    public SeriaisService<RelacaoSerial> getSeriaisService() {
        if (seriaisService==null) {
            throw new ConfigurationException( "O serviço de seriais não foi configurado." );
        }
        return seriaisService;
    }

    public void setSeriaisService(SeriaisService<RelacaoSerial> seriaisService) {
        this.seriaisService = seriaisService;
    }


    public DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> getDocumentoEstoqueImportadoFacade() {
        if (documentoEstoqueImportadoFacade==null) {
            throw new ConfigurationException( "A fachada de documento de estoque importado não foi configurada." );
        }
        return documentoEstoqueImportadoFacade;
    }

    public void setDocumentoEstoqueImportadoFacade(DocumentoEstoqueImportadoFacade<DocumentoEstoqueImportado> documentoEstoqueImportadoFacade) {
        this.documentoEstoqueImportadoFacade = documentoEstoqueImportadoFacade;
    }

}
