/*
 * Computes the profitability of a sales order, writing per-item figures into RentabilidadeItem
 * entries and order-level totals into a RentabilidadeVenda. The public entry point sums the item
 * totals and, only when that sum is positive, runs an item pass and then an order pass. The order
 * pass only aggregates what the item pass stored, so the two must run in that order. Rates, cost
 * policy and commission policy come per branch from ParametroRentabilidade, and product costs come
 * from ProdutoBO. The order discount is spread over items using a running sum kept on the
 * RentabilidadeVenda.
 */
package com.ats.venda.service.faturamento.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemEstoque;
import com.ats.venda.model.pojo.RentabilidadeItem;
import com.ats.venda.model.pojo.RentabilidadeVenda;
import com.ats.venda.model.pojo.VendedorAdicionalPedido;
import com.ats.venda.model.pojo.enumeration.RentabilidadeConsiderarComissao;
import com.ats.venda.model.pojo.enumeration.RentabilidadeConsiderarPrecoCusto;
import com.ats.venda.model.pojo.filtro.enumeration.RentabilidadeStatus;
import com.ats.venda.service.config.ParametroRentabilidade;
import com.ats.venda.service.faturamento.CalculaRentabilidadeService;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both collaborators are injected through setters and checked lazily by their getters, so a
 * missing one fails only when a calculation first needs it.
 */
public class CalculaRentabilidadeServiceImpl implements CalculaRentabilidadeService {

    /**
     * Supplies every per-branch percentage and policy used here; read only through
     * getParametroRentabilidade, which throws when it is unset.
     */
    private ParametroRentabilidade parametroRentabilidade;
    /**
     * Used only by buscaCusto under the CUSTO_ATUAL and CUSTO_MEDIO_ATUAL cost policies, so other
     * policies work without it.
     */
    private ProdutoBO<Produto> produtoBO;

    @Override
    public final void calculaRentabilidadeVenda(Pedido pedido, RentabilidadeVenda rentabilidadeVenda, Filial filial) {
        // The undiscounted sum of item totals; it is also the denominator for discount proration
        // and financial-expense shares.
        Double totalPedido = NullUtil.doubleNotNull(calculaTotalPedido(pedido));
        // With a zero or negative total nothing is computed and the RentabilidadeVenda passed in
        // is left exactly as it was, including any earlier item entries.
        if (totalPedido > 0) {
            processaRentabilidadeItens(pedido, rentabilidadeVenda, filial, totalPedido);
            processaRentabilidadeVenda(rentabilidadeVenda, filial, pedido);
        }
    }

    /**
     * Aggregates the item figures into order totals, derives the percentages against the
     * discounted sale value and sets the traffic-light status. Every percentage falls back to zero
     * when the discounted value is zero, which happens when the discount equals the item total.
     */
    private void processaRentabilidadeVenda(RentabilidadeVenda rentabilidadeVenda, Filial filial, Pedido pedido) {
        // Every field zeroed here is reassigned below; the status field is not reset here and is
        // only overwritten by the chain at the end.
        zeraValoresRentabilidadeVenda(rentabilidadeVenda);
        double venda = 0;
        double custo = 0;
        // percAquisicao and somaTotalAquisicao accumulate the same sum; one feeds the
        // acquisition-cost percentage and the other the gross margin value.
        double percAquisicao = 0;
        double percVenda = 0;
        double somaTotalAquisicao = 0;
        double somaMargemContribuicaoBruta = 0;
        double valorDespesasFinanceiras = 0;
        for (RentabilidadeItem retIt : rentabilidadeVenda.getItens()) {
            valorDespesasFinanceiras = valorDespesasFinanceiras + retIt.getValorDespesasFinanceiras().doubleValue();
            custo = custo + retIt.getValorCustoFinal().doubleValue();
            percAquisicao = percAquisicao + retIt.getValorTotalAquisicao().doubleValue();
            // Commission plus other expenses form the selling-cost share; financial expenses are
            // not part of it.
            percVenda = percVenda + retIt.getValorComissao().doubleValue() + retIt.getValorOutrasDespesas().doubleValue();
            somaTotalAquisicao = somaTotalAquisicao + retIt.getValorTotalAquisicao().doubleValue();
            somaMargemContribuicaoBruta = somaMargemContribuicaoBruta + retIt.getValorMargemContribuicaoBruta().doubleValue();
        }
        // Items total minus the order discount; for items of 300 and 700 with a discount of 50
        // this gives 950.
        venda = calculaTotalPedidoComDesconto(pedido);
        rentabilidadeVenda.setValorVenda(BigDecimalUtil.valueOf(venda, 2));
        rentabilidadeVenda.setValorCusto(BigDecimalUtil.valueOf(custo, 2));
        rentabilidadeVenda.setValorDespesasFinanceiras(BigDecimalUtil.valueOf(valorDespesasFinanceiras, 2));
        if (venda == 0) {
            rentabilidadeVenda.setCustoPercentualAquisicao(BigDecimal.ZERO);
        } else {
            rentabilidadeVenda.setCustoPercentualAquisicao(BigDecimalUtil.valueOf((percAquisicao / venda) * 100, 2));
        }
        if (venda == 0) {
            rentabilidadeVenda.setCustoPercentualVenda(BigDecimal.ZERO);
        } else {
            rentabilidadeVenda.setCustoPercentualVenda(BigDecimalUtil.valueOf((percVenda / venda) * 100, 2));
        }
        // Gross margin is the rounded sale value minus the summed acquisition costs (purchase cost
        // plus operating cost) of all items.
        rentabilidadeVenda.setValorMargemRentabilidadeBruta(BigDecimalUtil.valueOf(rentabilidadeVenda.getValorVenda().doubleValue() - somaTotalAquisicao, 2));
        // Operational margin subtracts the summed final item costs, which already include
        // commission, other expenses and financial expenses; sale 1000 and cost 900 give 100.00.
        rentabilidadeVenda.setValorMargemRentabilidadeOperacional(BigDecimalUtil.valueOf(rentabilidadeVenda.getValorVenda().doubleValue() - rentabilidadeVenda.getValorCusto().doubleValue(), 2));
        if (venda == 0) {
            rentabilidadeVenda.setPercentualRentabilidadeBruta(BigDecimal.ZERO);
        } else {
            // Uses the sum of the items' own gross margins rather than the order-level gross
            // margin computed above.
            rentabilidadeVenda.setPercentualRentabilidadeBruta(BigDecimalUtil.valueOf((somaMargemContribuicaoBruta * 100) / rentabilidadeVenda.getValorVenda().doubleValue(), 2));
        }
        if (venda == 0) {
            rentabilidadeVenda.setPercentualRentabilidadeOperacional(BigDecimal.ZERO);
        } else {
            // Continuing the example, 100 over 1000 gives 10.00 percent.
            rentabilidadeVenda.setPercentualRentabilidadeOperacional(BigDecimalUtil.valueOf((rentabilidadeVenda.getValorMargemRentabilidadeOperacional().doubleValue() / rentabilidadeVenda.getValorVenda().doubleValue()) * 100, 2));
        }
        if (venda == 0) {
            rentabilidadeVenda.setValorCustoOperacional(BigDecimal.ZERO);
        } else {
            //Cálculo percentual de custo operacional mensal sobre o total de vendas.
            rentabilidadeVenda.setValorCustoOperacional(BigDecimalUtil.valueOf((venda * getParametroRentabilidade().getPercCustoOperacMes(filial).doubleValue()) / 100, 2));
        }

        // Status bands on the operational percentage: below zero is VERMELHO, from zero up to the
        // planned branch percentage is AMARELO, at or above it is VERDE; with a planned 12, a
        // result of 10.00 is AMARELO.
        if (rentabilidadeVenda.getPercentualRentabilidadeOperacional().doubleValue() < 0) {
            rentabilidadeVenda.setRentabilidadeStatus(RentabilidadeStatus.VERMELHO);
        } else if (rentabilidadeVenda.getPercentualRentabilidadeOperacional().doubleValue() >= 0 && rentabilidadeVenda.getPercentualRentabilidadeOperacional().doubleValue() < getParametroRentabilidade().getPercRentPlanejada(filial).doubleValue()) {
            rentabilidadeVenda.setRentabilidadeStatus(RentabilidadeStatus.AMARELO);
        } else if (rentabilidadeVenda.getPercentualRentabilidadeOperacional().doubleValue() >= getParametroRentabilidade().getPercRentPlanejada(filial).doubleValue()) {
            rentabilidadeVenda.setRentabilidadeStatus(RentabilidadeStatus.VERDE);
        }
    }

    /**
     * Resets the ten numeric totals so the order pass starts from zero on a RentabilidadeVenda
     * that may hold a previous calculation.
     */
    private void zeraValoresRentabilidadeVenda(RentabilidadeVenda rentabilidade) {
        rentabilidade.setCustoPercentualAquisicao(BigDecimal.ZERO);
        rentabilidade.setCustoPercentualVenda(BigDecimal.ZERO);
        rentabilidade.setPercentualRentabilidadeBruta(BigDecimal.ZERO);
        rentabilidade.setPercentualRentabilidadeOperacional(BigDecimal.ZERO);
        rentabilidade.setValorCusto(BigDecimal.ZERO);
        rentabilidade.setValorMargemRentabilidadeBruta(BigDecimal.ZERO);
        rentabilidade.setValorMargemRentabilidadeOperacional(BigDecimal.ZERO);
        rentabilidade.setValorVenda(BigDecimal.ZERO);
        rentabilidade.setValorCustoOperacional(BigDecimal.ZERO);
        rentabilidade.setValorDespesasFinanceiras(BigDecimal.ZERO);
    }

    /**
     * Builds or refreshes one RentabilidadeItem per order item and fills its values in dependency
     * order: net value first, then costs, commission and expenses that are proportional to it,
     * then final cost, margins and percentages. Moving a step earlier would make it read an unset
     * or stale value.
     */
    private void processaRentabilidadeItens(Pedido pedido, RentabilidadeVenda rentabilidade, Filial filial, double totalPedido) {
        RentabilidadeItem retIt = null;
        Boolean incluiRentabilidade = false;
        int quantidadeItem = 0;
        // Resets the running discount sum read by totalItemRateado; without this a repeated
        // calculation would carry the previous run's shares into the last item's remainder.
        rentabilidade.setDescontoTotalParcialPedido(0.0);
        for (PedidoItem pedIt : pedido.getItens()) {
            retIt = null;
            // Entries are matched or created only when the item list is non-null; otherwise retIt
            // stays null and the setters below cannot run.
            if (rentabilidade.getItens() != null) {
                if (!rentabilidade.getItens().isEmpty()) {
                    for (RentabilidadeItem retItem : rentabilidade.getItens()) {
                        // Matches on the order item's id; the loop does not stop at a match, so if
                        // several entries share an id the last one is used.
                        if (retItem.getItem().getId().equals(pedIt.getId())) {
                            retIt = retItem;
                        }
                    }
                    if (retIt == null) {
                        retIt = new RentabilidadeItem();
                        retIt.setItem(pedIt);
                        retIt.setVenda(rentabilidade);
                        incluiRentabilidade = true;
                    }
                } else {
                    retIt = new RentabilidadeItem();
                    retIt.setItem(pedIt);
                    retIt.setVenda(rentabilidade);
                    incluiRentabilidade = true;
                }
            }
            // Counts items seen so the last one can be flagged for totalItemRateado to absorb the
            // rounding remainder of the discount.
            quantidadeItem++;
            //seta regras
            retIt.setValorLiquido(totalItemRateado(pedido, pedIt, ((quantidadeItem == pedido.getItens().size())), rentabilidade, totalPedido));
            retIt.setValorCustoCompra(NullUtil.bigDecimalNotNull(buscaCusto(pedIt, filial)));
            // Operating cost is the branch monthly percentage applied to the item's net value:
            // 200.00 at 5 percent gives 10.00.
            retIt.setValorCustoOperacional(NullUtil.bigDecimalNotNull(BigDecimalUtil.valueOf((retIt.getValorLiquido().doubleValue() * getParametroRentabilidade().getPercCustoOperacMes(filial).doubleValue()) / 100, 2)));
            retIt.setValorTotalAquisicao(BigDecimalUtil.valueOf(retIt.getValorCustoCompra().doubleValue() + retIt.getValorCustoOperacional().doubleValue(), 2));
            // Reads the net value set a few lines above, so it must stay after setValorLiquido.
            retIt.setValorComissao(calculaComissao(retIt, filial, pedIt, pedido));
            retIt.setValorOutrasDespesas(BigDecimalUtil.valueOf((getParametroRentabilidade().getPercOutrasDespeMes(filial).doubleValue() * retIt.getValorLiquido().doubleValue()) / 100, 2));
            // The item's share of card, cheque and receivable financing costs, based on its net
            // value against the order total.
            retIt.setValorDespesasFinanceiras(NullUtil.bigDecimalNotNull(BigDecimalUtil.valueOf(despesasFinanceiras(pedido, filial, retIt.getValorLiquido().doubleValue(), totalPedido), 2)));
            // Final cost is acquisition cost plus commission, other expenses and financial
            // expenses, all already rounded to two places.
            retIt.setValorCustoFinal(BigDecimalUtil.valueOf(retIt.getValorTotalAquisicao().doubleValue() + retIt.getValorComissao().doubleValue() + retIt.getValorOutrasDespesas().doubleValue() + retIt.getValorDespesasFinanceiras().doubleValue(), 2));
            retIt.setValorMargemContribuicaoBruta(BigDecimalUtil.valueOf(retIt.getValorLiquido().doubleValue() - retIt.getValorTotalAquisicao().doubleValue(), 2));
            retIt.setValorMargemContribuicaoOperacional(BigDecimalUtil.valueOf(retIt.getValorLiquido().doubleValue() - retIt.getValorCustoFinal().doubleValue(), 2));
            retIt.setPercentualRentabilidadeBruta(retIt.getValorLiquido().doubleValue() == 0 ? BigDecimal.ZERO : BigDecimalUtil.valueOf((retIt.getValorMargemContribuicaoBruta().doubleValue() / retIt.getValorLiquido().doubleValue()) * 100, 2));
            retIt.setPercentualRentabilidadeOperacional(retIt.getValorLiquido().doubleValue() == 0 ? BigDecimal.ZERO : BigDecimalUtil.valueOf((retIt.getValorMargemContribuicaoOperacional().doubleValue() / retIt.getValorLiquido().doubleValue()) * 100, 2));
            // New entries are appended only after all their values are set, and the flag is
            // cleared so the next matched item is not appended again.
            if (incluiRentabilidade) {
                rentabilidade.getItens().add(retIt);
                incluiRentabilidade = false;
            }
        }
    }

    /**
     * Sums each item's total, passing each through NullUtil.doubleNotNull; the order discount is
     * not applied.
     */
    private Double calculaTotalPedido(Pedido pedido) {
        Double retorno = 0.0;
        for (PedidoItem pedIt : pedido.getItens()) {
            retorno = retorno + NullUtil.doubleNotNull(pedIt.getTotalItem());
        }
        return retorno;
    }

    /**
     * Same sum as calculaTotalPedido minus the order-level discount value.
     */
    private Double calculaTotalPedidoComDesconto(Pedido pedido) {
        Double retorno = 0.0;
        for (PedidoItem pedIt : pedido.getItens()) {
            retorno = retorno + NullUtil.doubleNotNull(pedIt.getTotalItem());
        }
        Double descontoVenda = pedido.getDescontoValor();
        retorno = retorno - NullUtil.doubleNotNull(descontoVenda);
        return retorno;
    }

    @Override
    public BigDecimal buscaCustoExt(PedidoItem pedIt, Filial filial) {
        return buscaCusto(pedIt, filial);
    }

    /**
     * Returns the purchase cost of an order item according to the branch cost policy, rounded to
     * two decimals. Services always cost zero, and a policy outside the four handled values also
     * yields zero.
     */
    protected BigDecimal buscaCusto(PedidoItem pedIt, Filial filial) {
        BigDecimal custo = BigDecimal.ZERO;
        if (pedIt.getItem() instanceof Servico) {
            return custo;
        }
        RentabilidadeConsiderarPrecoCusto rentabilidadeCusto = getParametroRentabilidade().getConsidPrecoCusto(filial);
        // Current-cost policies read the product's per-branch complement records.
        if (ObjectUtil.estaDentre(rentabilidadeCusto,
                new RentabilidadeConsiderarPrecoCusto[]{RentabilidadeConsiderarPrecoCusto.CUSTO_ATUAL,
                    RentabilidadeConsiderarPrecoCusto.CUSTO_MEDIO_ATUAL})) {

            Produto prod = getProdutoBO().buscaPeloId(pedIt.getItem().getId());
            prod.getComplementos().iterator();
            List<ComplementoProduto> listaComplemento = prod.getComplementos();
            if (listaComplemento != null && listaComplemento.size() > 0) {
                for (ComplementoProduto complemento : listaComplemento) {
                    // Only the complement for this branch and this item's grade counts; the first
                    // such match ends the search, and with no match the cost stays zero.
                    if (complemento.getFilial().getId().equals(filial.getId()) && complemento.getRelacionamentoGrade().getId().equals(pedIt.getGrade().getId())) {
                        if (rentabilidadeCusto.equals(RentabilidadeConsiderarPrecoCusto.CUSTO_ATUAL)) {
                            custo = BigDecimal.valueOf(NullUtil.doubleNotNull(complemento.getPrecoCusto()));
                            break;
                        } else if (rentabilidadeCusto.equals(RentabilidadeConsiderarPrecoCusto.CUSTO_MEDIO_ATUAL)) {
                            custo = BigDecimal.valueOf(NullUtil.doubleNotNull(complemento.getPrecoMedio()));
                            break;
                        }
                    }
                }
            }
        } else if (ObjectUtil.estaDentre(rentabilidadeCusto,
                new RentabilidadeConsiderarPrecoCusto[]{RentabilidadeConsiderarPrecoCusto.CUSTO_DIA_VENDA,
                    RentabilidadeConsiderarPrecoCusto.CUSTO_MEDIO_DIA_VENDA})) {
            if (pedIt.getPedido().getRelacoesEstoque() != null) {
                pedIt.getPedido().getRelacoesEstoque().iterator();
                if (pedIt.getPedido().getRelacoesEstoque().size() > 0) {
                    for (PedidoItemEstoque pedItEst : pedIt.getPedido().getRelacoesEstoque()) {
                        // The first relation pointing at this order item supplies the cost; items
                        // without a stock relation keep zero.
                        if (pedItEst.getPedidoItem().getId().equals(pedIt.getId())) {
                            if (rentabilidadeCusto.equals(RentabilidadeConsiderarPrecoCusto.CUSTO_DIA_VENDA)) {
                                custo = BigDecimal.valueOf(NullUtil.doubleNotNull(pedItEst.getMovimentoEstoque().getPrecoCusto()));
                                break;
                            } else if (rentabilidadeCusto.equals(RentabilidadeConsiderarPrecoCusto.CUSTO_MEDIO_DIA_VENDA)) {
                                custo = BigDecimal.valueOf(NullUtil.doubleNotNull(pedItEst.getMovimentoEstoque().getPrecoMedio()));
                                break;
                            }
                        }
                    }
                }
            }
        }
        return BigDecimalUtil.valueOf(custo, 2);
    }

    /**
     * Returns the commission value for one item as a percentage of BigDecimalUtil.unitaryPrice
     * applied to its net value. The percentage is the branch default under the PADRAO policy;
     * otherwise it is the item's own percentage, falling back to the sellers' percentages when
     * that is zero.
     */
    protected BigDecimal calculaComissao(RentabilidadeItem retIt, Filial filial, PedidoItem pedIt, Pedido pedido) {
        RentabilidadeConsiderarComissao rentabilidade = getParametroRentabilidade().getConsiderarComissao(filial);
        BigDecimal comissao = BigDecimal.ZERO;
        if (rentabilidade == RentabilidadeConsiderarComissao.PADRAO) {
            comissao = NullUtil.bigDecimalNotNull(getParametroRentabilidade().getComissaoPadrao(filial));
        } else {
            comissao = BigDecimal.valueOf(NullUtil.doubleNotNull(pedIt.getItem().getComissaoPercentual()));
            if (comissao.doubleValue() == 0) {
                comissao = comissaoVendaVendedor(pedido, retIt);
            }
        }
        // With a percentage of 5, a base of 200.00 gives 10.00.
        return BigDecimalUtil.valueOf((BigDecimalUtil.unitaryPrice(retIt.getValorLiquido()).doubleValue() * comissao.doubleValue()) / 100, 2);
    }

    /**
     * Returns the combined commission percentage for the order's sellers. Percentages stored on
     * the order and its additional sellers are summed first; only when that sum is zero are the
     * sellers' registered percentages used, titular plus each additional seller.
     */
    private BigDecimal comissaoVendaVendedor(Pedido pedido, RentabilidadeItem retIt) {
        BigDecimal comissao = BigDecimal.valueOf(NullUtil.doubleNotNull(pedido.getComissaoPerc())); //Vendedor titular já entra aqui
        if (pedido.getVendedoresAdicionais() != null && pedido.getVendedoresAdicionais().size() > 0) {
            for (VendedorAdicionalPedido vendedor : pedido.getVendedoresAdicionais()) {
                comissao = comissao.add(BigDecimal.valueOf(NullUtil.doubleNotNull(vendedor.getComissaoPerc())));
            }
        }

        // Example of the fallback: order percentages of 0 for everyone, titular registered at 3
        // and one additional seller at 2 give 5.
        if (comissao.doubleValue() == 0) {
            comissao = retornaValorComissaoVendedor(pedido.getVendedor(), retIt.getItem().getItem());
            if (pedido.getVendedoresAdicionais() != null && pedido.getVendedoresAdicionais().size() > 0) {
                for (VendedorAdicionalPedido vendedor : pedido.getVendedoresAdicionais()) {
                    comissao = comissao.add(BigDecimal.valueOf(NullUtil.doubleNotNull(retornaValorComissaoVendedor(vendedor.getVendedor(), retIt.getItem().getItem()))));
                }
            }
        }
        return comissao;
    }

    /**
     * Picks the seller's service or product percentage by the item's kind; a null seller
     * contributes zero.
     */
    protected BigDecimal retornaValorComissaoVendedor(Vendedor vendedor, Item item) {
        if (vendedor == null) {
            return BigDecimal.ZERO;
        }
        BigDecimal retorno;
        if (item instanceof Servico) {
            retorno = BigDecimal.valueOf(NullUtil.doubleNotNull(vendedor.getPercentualComissaoServico()));
        } else {
            retorno = BigDecimal.valueOf(NullUtil.doubleNotNull(vendedor.getPercentualComissao()));
        }
        return retorno;
    }

    @Override
    public Double despesasFinanceiras(Pedido pedido, Filial filial, Double totalItemRateado, double totalPedido) {
        BigDecimal parametroRentabilidade;
        Double retorno = 0.0;
        parametroRentabilidade = getParametroRentabilidade().getJurosVendaChqReceb(filial);
        HashMap<Double, Double> valorFinanceiraProduto = new HashMap<Double, Double>();
        if (pedido.getEncerramento() != null && !NullUtil.isEmpty(pedido.getEncerramento().getFormasPagamento())) {
            pedido.getEncerramento().getFormasPagamento().iterator();
            for (FormaPagamentoPedido forma : pedido.getEncerramento().getFormasPagamento()) {
                Double valorFinanceiraAux = 0.0;
                if (forma instanceof PagamentoPedidoCheque || forma instanceof PagamentoPedidoReceber) {
                    // When no interest rate is configured, cheque and receivable payments are
                    // skipped entirely.
                    if (parametroRentabilidade != null) {
                        if (valorFinanceiraProduto.containsKey(parametroRentabilidade.doubleValue())) {
                            valorFinanceiraAux = valorFinanceiraProduto.get(parametroRentabilidade.doubleValue());
                            valorFinanceiraProduto.put(parametroRentabilidade.doubleValue(), valorFinanceiraProduto.get(parametroRentabilidade.doubleValue()).doubleValue() + forma.getValor());
                        } else {
                            valorFinanceiraProduto.put(parametroRentabilidade.doubleValue(), forma.getValor());
                        }
                    }

                } else if (forma instanceof PagamentoPedidoCartao) {
                    Double taxaCartao = ((PagamentoPedidoCartao) forma).getFinanciamento().getPlano().getTaxaAdministrativa();
                    int parcelas = ((PagamentoPedidoCartao) forma).getFinanciamento().getPlano().getNumeroParcelas();
                    // For a rate of 2, three installments and a fee of 4 the key is 10; a cheque
                    // paid at the same time sits under key 2.
                    Double chave = NullUtil.bigDecimalNotNull(parametroRentabilidade).doubleValue() * NullUtil.doubleNotNull(parcelas) + NullUtil.doubleNotNull(taxaCartao);
                    if (valorFinanceiraProduto.containsKey(chave)) {
                        valorFinanceiraAux = valorFinanceiraProduto.get(chave);
                        valorFinanceiraProduto.put(chave, valorFinanceiraProduto.get(chave).doubleValue() + forma.getValor());
                    } else {
                        valorFinanceiraProduto.put(chave, forma.getValor());
                    }
                }
            }

            // Each distinct percentage is applied once to the summed amount paid at that
            // percentage.
            for (Map.Entry<Double, Double> map : valorFinanceiraProduto.entrySet()) {
                retorno = retorno + calculaValorFinanceira(map.getValue(), totalItemRateado, map.getKey(), totalPedido, pedido.getDescontoValor());
            }
        }
        return retorno;
    }

    /**
     * Prorates a payment amount to the item and applies the percentage, rounding both steps to two
     * places: a payment of 500 for an item worth 200 in an order of 1000 with no discount gives a
     * share of 100.00, and at 10 percent an expense of 10.00.
     */
    private Double calculaValorFinanceira(Double valorFinanceira, Double totalItemRateado, Double percentualFinanceira, Double totalPedido, Double descontoValor) {
        Double valorFinanceiraProduto = BigDecimalUtil.valueOf((valorFinanceira * totalItemRateado) / (totalPedido - NullUtil.doubleNotNull(descontoValor)), 2).doubleValue();
        return BigDecimalUtil.valueOf((valorFinanceiraProduto * percentualFinanceira) / 100, 2).doubleValue();
    }

    @Override
    public BigDecimal totalItemRateado(Pedido pedido, PedidoItem pedidoItem, Boolean ultimoItem, RentabilidadeVenda rentabilidadeVenda, double totalPedido) {
        // Share rounded to two places: with a discount of 10 over three items of 100 in a 300
        // order, each share is 3.33.
        Double valorDescontoItem = BigDecimalUtil.valueOf((pedidoItem.getTotalItem().doubleValue() * NullUtil.doubleNotNull(pedido.getDescontoValor())) / totalPedido, 2).doubleValue();
        double valorDescontoRateado = rentabilidadeVenda.getDescontoTotalParcialPedido();

        // The last item also gets the order discount minus the accumulated rounded shares subtracted
        // from its value.
        if (ultimoItem) {
            valorDescontoRateado = valorDescontoRateado + valorDescontoItem;
            rentabilidadeVenda.setDescontoTotalParcialPedido(valorDescontoRateado);
            // In that example the first two items give 96.67; on the last the accumulated 9.99
            // leaves 0.01, so it gives 100 - 3.33 - 0.01 = 96.66 and the three sum to exactly
            // 290.00.
            return NullUtil.bigDecimalNotNull(BigDecimalUtil.valueOf(pedidoItem.getTotalItem().doubleValue() - valorDescontoItem - (NullUtil.doubleNotNull(pedido.getDescontoValor()) - NullUtil.doubleNotNull(valorDescontoRateado)), 2));
        } else {
            valorDescontoRateado = valorDescontoRateado + valorDescontoItem;
            rentabilidadeVenda.setDescontoTotalParcialPedido(valorDescontoRateado);
            return NullUtil.bigDecimalNotNull(BigDecimalUtil.valueOf(pedidoItem.getTotalItem().doubleValue() - valorDescontoItem, 2));
        }
    }

    /**
     * Fails fast with ConfigurationException when the parameter service was never injected,
     * instead of a null dereference deep in a calculation.
     */
    public ParametroRentabilidade getParametroRentabilidade() {
        if (parametroRentabilidade == null) {
            throw new ConfigurationException("Serviço de parâmetro rentabilidade não configurando.");
        }
        return parametroRentabilidade;
    }

    public void setParametroRentabilidade(ParametroRentabilidade parametroRentabilidade) {
        this.parametroRentabilidade = parametroRentabilidade;
    }

    /**
     * Same lazy check for the product service, reached only by the current-cost branches of
     * buscaCusto.
     */
    public ProdutoBO<Produto> getProdutoBO() {
        if (produtoBO == null) {
            throw new ConfigurationException("Bo de produto não injetado.");
        }
        return produtoBO;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }
}
