/*
 * Validates and totals sales order items, and provides a base that subclasses extend by overriding
 * its hooks. The main entry is valida(pojo, descricao, msg), which takes sibling items from the
 * parent order and delegates to the four-argument valida. That method reloads the item and fills
 * null numeric fields. It computes the item total, checks grade, blocking, quantity, price and
 * discounts, and then checks serial numbers. Totals are built per item by totaliza(Pojo), summed
 * by totaliza(Collection) and spread by rateia. Collaborators are set through setters, and each
 * getter throws ConfigurationException if its collaborator was never set.
 */
package com.ats.venda.service.validation.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.service.validation.AbstractCollectionValidationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemSerial;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.validation.PedidoItemValidationService;
import com.google.common.base.Predicate;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Generic over the order item type, so subclasses can work on specialised items such as
 * PedidoItemTelefonia through the same totaling and validation paths.
 */
public class BasePedidoItemValidationServiceImpl<Pojo extends PedidoItem> extends AbstractCollectionValidationService<Pojo> implements PedidoItemValidationService<Pojo> {

    private static final long serialVersionUID = -8708728372634996253L;

    /**
     * Collaborators injected through setters; all reads except the one in valida go through
     * getters that throw ConfigurationException when unset, so missing wiring surfaces only when a
     * path first needs that collaborator.
     */
    private BO<Produto> produtoBO;
    private SessaoService sessaoService;
    private ItemBO<Item> itemBO;
    private SeriaisService<PedidoItemSerial> seriaisService;
    private UnidadeItemBO<UnidadeItem> unidadeItemBO;

    @Override
    public boolean valida(Pojo pojo, Collection<PedidoItem> pojos, String descricao, ListaMensagens msg, Pedido pedidoPai, Map<ChaveProdutoGrade, Double> valoresReservasLocais) {
        // This overload, the next one and realizaValidacaoEstoque are not implemented here, so any
        // caller reaching them on this base class gets UnsupportedOperationException unless a
        // subclass overrides them.
        throw new UnsupportedOperationException("BasePedidoItemValidationServiceImpl.valida(pojo, pojos, descricao, msg, pedidoPai) não implementado.");
    }

    @Override
    public boolean valida(Pojo pojo, String descricao, ListaMensagens msg, Pedido pedidoPai) {
        throw new UnsupportedOperationException("BasePedidoItemValidationServiceImpl.valida(pojo, descricao, msg, pedidoPai) não implementado.");
    }

    @Override
    public boolean realizaValidacaoEstoque(Pojo pojo, Collection<PedidoItem> pojos, Map<ChaveProdutoGrade, Double> valoresReservasLocais, String descricao, ListaMensagens msg, Pedido pedidoPai) {
        throw new UnsupportedOperationException("BasePedidoItemValidationServiceImpl.realizaValidacaoEstoque(pojo, pojos, valoresReservasLocais, descricao, msg, pedidoPai) não implementado.");
    }

    @Override
    public TotalItens totaliza(Collection<Pojo> itens) {
        TotalItens total = new TotalItens();

        double totalBruto = 0.0;
        double totalComDesconto = 0.0;
        double totalCusto = 0.0;
        double totalSemServico = 0.0;
        boolean controlaSerie = false;

        // Cancelled items, whether the item itself or its complement is cancelled, add nothing to
        // any sum; controlaSerie becomes true if at least one counted item is a product that uses
        // serials.
        for (Pojo pojo : itens) {

            if (isCancelado(pojo)) {
                continue;
            }

            TotalItem totalItem = totaliza(pojo);

            totalBruto += totalItem.getTotalBruto();
            totalComDesconto += totalItem.getTotalComDesconto();
            totalCusto += totalItem.getTotalCusto();
            totalSemServico += totalItem.getTotalSemServico();
            controlaSerie |= totalItem.getControlaSerie();
        }

        total.setTotalBruto(totalBruto);
        total.setTotalComDesconto(totalComDesconto);
        total.setTotalCusto(totalCusto);
        total.setTotalSemServico(totalSemServico);
        total.setControlaSerie(controlaSerie);

        return total;
    }

    /**
     * Builds one item's totals; called by totaliza(Collection) for every non-cancelled item and by
     * valida after the fields have been normalised.
     */
    protected TotalItem totaliza(Pojo pojo) {
        TotalItem total = new TotalItem();

        // Gross value before any discount, rounded to 2 places; e.g. quantity 2 at price 10.00
        // gives 20.00.
        double totalBruto = DoubleUtil.round((NullUtil.doubleNotNull(pojo.getQuantidade())
                * NullUtil.doubleNotNull(pojo.getPreco())), 2);

        // The desoneration discount is refreshed before calculaTotalItem, so subclasses that
        // override calculaDesoneracao see their value set on the telephony item whenever it is
        // flagged.
        if (pojo instanceof PedidoItemTelefonia) {
            PedidoItemTelefonia pit = (PedidoItemTelefonia) pojo;
            if (NullUtil.booleanNotNull(pit.getPossuiDesoneracao())) {
                pit.setDescontoDesoneracao(new BigDecimal(calculaDesoneracao(pit)));
            }
        }

        double totalComDesconto = calculaTotalItem(pojo);

        double percentualDesconto = 0.0;
        // Skipping a zero gross avoids dividing by zero and leaves the percentage at 0; e.g. gross
        // 20.00 and net 15.70 give (20 - 15.70) * 100 / 20 = 21.5 percent.
        if (totalBruto != 0.0) {
            percentualDesconto = (((totalBruto - totalComDesconto) * 100.0) / totalBruto);
        }


        total.setTotalBruto(totalBruto);
        total.setTotalComDesconto(totalComDesconto);
        total.setPercentualDesconto(percentualDesconto);
        total.setControlaSerie(false);

        double totalCusto = 0.00;
        double totalSemServico = 0.00;

        // Only products carry cost and a non-service total; for services both stay 0.00 and serial
        // control stays false.
        if (pojo.getItem() instanceof Produto) {

            Produto produto = (Produto) pojo.getItem();
            ComplementoProduto cp = getComplementoProduto(pojo);

            // Cost is the complement's unit cost times quantity and stays 0.00 when no complement
            // matches the session branch and the item's grade.
            if (cp != null) {
                totalCusto = (NullUtil.doubleNotNull(cp.getPrecoCusto())
                        * NullUtil.doubleNotNull(pojo.getQuantidade()));
            }

            totalSemServico = totalComDesconto;
            total.setControlaSerie(NullUtil.booleanNotNull(produto.getUsaSerial()));
        }


        total.setTotalCusto(totalCusto);
        total.setTotalSemServico(totalSemServico);

        return total;
    }

    /**
     * Hook for subclasses; this base returns 0, so a flagged telephony item gets a zero
     * desoneration discount unless overridden.
     */
    protected double calculaDesoneracao(PedidoItemTelefonia pit) {
        return 0;
    }

    /**
     * Reloads the product through the product BO so its complements are available, then picks the
     * first complement that belongs to the session's branch and to the item's grade. It returns
     * null for non-products or when nothing matches. The branch comes from the session, not from
     * the item's order.
     */
    protected final ComplementoProduto getComplementoProduto(Pojo pojo) {
        if (pojo.getItem() instanceof Produto) {
            Produto prod = getProdutoBO().busca(((Produto) pojo.getItem()));
            Filial filial = getSessaoService().getFilial();

            // localiza o complemento que pertença a filial da sessão e à grade do item
            for (ComplementoProduto cp : prod.getComplementos()) {
                if (cp.getFilial().equals(filial)) {
                    if (cp.getRelacionamentoGrade().equals(pojo.getGrade())) {
                        return cp;
                    }
                }
            }
        }

        return null;
    }

    /**
     * <p>
     * Adiciona o valor de cada item da devolução o valor referente ao valor
     * rateado (valor que o item contribui no valor total).
     * </p>
     *
     * @param pedido
     * @param itens
     */
    @Override
    public void rateia(final DoctoPedidoDevolucao pedido, final Collection<Pojo> itens) {
        // With a zero or negative items total the rate stays 1.0 and each rateado value equals its
        // own total; e.g. order total 90.00 over items total 100.00 gives rate 0.9, so an item of
        // 50.00 gets 45.00.
        double taxaRateio = 1.0;

        if (pedido.getTotalItens() > 0.00) {
            taxaRateio = pedido.getTotalPedido() / pedido.getTotalItens();
        }

        for (Pojo pojo : itens) {
            pojo.setTotalItemRateado(DoubleUtil.arredondaValor(pojo.getTotalItem() * taxaRateio));
        }
    }

    @Override
    public Double calculaTotalItem(Pojo pojo) {
        // Net total = quantity * (price - unit discount) * (1 - percent / 100) - discount over the
        // item total. Example: 2 * (10.00 - 1.00) * 0.90 - 0.50 = 15.70. The unit discount is
        // applied before the percentage, and the total discount is applied last.
        return DoubleUtil.arredondaValor(NullUtil.doubleNotNull(pojo.getQuantidade())
                * (NullUtil.doubleNotNull(pojo.getPreco()) - NullUtil.doubleNotNull(pojo.getDescontoValor()))
                * (1.00 - (NullUtil.doubleNotNull(pojo.getDescontoPerc()) / 100.00))
                - BigDecimalUtil.currency(pojo.getDescontoSobreTotalItem()).doubleValue());
    }

    @Override
    public Double custoEntrada(Pojo pojo) {
        double custo = 0.00;

        // Average entry cost across the item's serials, each costed by the serials service; e.g.
        // serial costs 10.00 and 20.00 give 15.00. With no serials the cost is 0.00.
        if (!NullUtil.isEmpty(pojo.getSeriais())) {
            for (PedidoItemSerial serial : pojo.getSeriais()) {
                Double custoSerial = getSeriaisService().calculaCusto(serial);
                custo += NullUtil.doubleNotNull(custoSerial);
            }

            custo = (custo / pojo.getSeriais().size());
        }

        return custo;
    }

    @Override
    public boolean isCancelado(Pojo pojo) {
        // An item counts as cancelled if either the item or its complement is marked cancelled.
        if (PersistentUtil.isCancelado(pojo)
                || PersistentUtil.isCancelado(pojo.getComplemento())) {
            return true;
        }

        return false;
    }

    @Override
    public boolean isSomenteServico(Collection<Pojo> itens) {
        // True only for a non-empty collection where every item, after deproxying, is a Servico; a
        // null or empty collection gives false.
        if (!NullUtil.isEmpty(itens)) {
            if (CollectionUtil.todos(itens, new Predicate<Pojo>() {

                @Override
                public boolean apply(Pojo pojo) {
                    if (PersistentUtil.deproxy(pojo.getItem(), Item.class) instanceof Servico) {
                        return true;
                    }
                    return false;
                }
            })) {
                return true;
            }
        }
        return false;
    }

    /**
     * Both stock hooks are no-ops in this base, so subclasses supply any finished-product or
     * minimum-stock checks.
     */
    @Override
    public void validaProdutoAcabadoEstoquePreco(Pojo pojo, String descricao, ListaMensagens msg, boolean semErros){

    }

    @Override
    public void validaEstoqueMinimo(Pojo pojo, Collection<PedidoItem> pojos, String descricao, ListaMensagens msg) {

    }

    /**
     * Only acts on products with no grade set: it reloads the product to read its grade
     * relationships and auto-selects the grade when exactly one exists.
     */
    @Override
    public void validaRelacionamentoGrade(Pojo pojo, ListaMensagens msg, String prefixoMensagem, Boolean semErros) {
        // testa se foi informado um produto sem relacionamento de grade
        if (pojo.getGrade() == null && pojo.getItem() != null && pojo.getItem() instanceof Produto) {

            // converte o produto no produto com todas suas configurações para
            // avaliar seus relacionamentos de grade.
            Produto prod = (Produto) pojo.getItem();
            prod = getProdutoBO().busca(prod);
            List<String> mensagens = new ArrayList<String>();

            // valida se nao existe nenhum relacionamento de grade
            if (NullUtil.isEmpty(prod.getRelacionamentosGrade())) {
                // When the product has no relationships at all, this message is added, and the
                // missing-grade message below is added as well, because the grade is still null.
                StringBuilder sb = new StringBuilder();
                sb.append(prefixoMensagem);
                sb.append("O produto não possui relacionamentos de grade, ");
                sb.append("quando deveria haver, pelo menos, um. Verifique o cadastro deste produto.");
                mensagens.add(sb.toString());
                // valida se existe apenas um relacionamento de grade
            } else if (prod.getRelacionamentosGrade().size() == 1) {
                pojo.setGrade(prod.getRelacionamentosGrade().iterator().next());
            }

            // verifica se a grade não foi preenchida com nenhum valor.
            if (pojo.getGrade() == null) {
                StringBuilder sb = new StringBuilder();
                sb.append(prefixoMensagem);
                sb.append("Não foi informada a grade para este produto. ");
                sb.append("Selecione a grade, e tente novamente.");
                mensagens.add(sb.toString());
            }

            if (!NullUtil.isEmpty(mensagens)) {
                for (String s : mensagens) {
                    msg.adicionarErro(s);
                }
                return;
            }
        }
    }

    @Override
    public QuantidadeConvertidaUnidade getQuantConvertidaUnidade(Pojo pojo) {
        // Looks up the item's outgoing unit and converts quantity and price to it; valida stores
        // the results as the converted price and converted quantity.
        UnidadeItem unidadeItem = getItemBO().buscaUnidade(pojo.getItem(), pojo.getUnidade(), EntradaSaida.SAIDA);
        return getUnidadeItemBO().converteQuantidadePreco(pojo.getItem(), unidadeItem, pojo.getQuantidade(), pojo.getPreco());
    }

    @Override
    public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
        // Sibling items come from the item's own order; with no order they stay null and are
        // passed on as such.
        Set<PedidoItem> pojos = null;
        if (pojo.getPedido() != null) {
            pojos = pojo.getPedido().getItens();
        }
      return valida (pojo, pojos, descricao, msg);
    }

    public boolean valida(Pojo pojo, Collection<PedidoItem> pojos, String descricao, ListaMensagens msg) {
        // Prefix for messages built in this method; e.g. descricao "Item 3" gives "Item 3: ". An
        // empty descricao gives no prefix. ValidationUtil calls receive the raw descricao instead.
        String prefixoMensagem = (NullUtil.isEmpty(descricao) ? "" : (descricao + ": "));
        boolean semErros = true;

        if (pojo.getItem() != null) {
            // Replaces the item reference with the version loaded by the item BO, so the later
            // checks on blocking, serial use and product type read loaded fields.
            pojo.setItem(getItemBO().busca(pojo.getItem()));
        }

        // seta valores não nulos
        pojo.setQuantidade(NullUtil.doubleNotNull(pojo.getQuantidade()));
        pojo.setPreco(NullUtil.doubleNotNull(pojo.getPreco()));
        pojo.setDescontoValor(NullUtil.doubleNotNull(pojo.getDescontoValor()));
        pojo.setDescontoPerc(NullUtil.doubleNotNull(pojo.getDescontoPerc()));
        pojo.setDescontoSobreTotalItem(NullUtil.bigDecimalNotNull(pojo.getDescontoSobreTotalItem()));

        if (pojo instanceof PedidoItemTelefonia) {
            PedidoItemTelefonia pit = (PedidoItemTelefonia) pojo;
            if (NullUtil.booleanNotNull(pit.getPossuiDesoneracao())) {
                pit.setDescontoDesoneracao(new BigDecimal(calculaDesoneracao(pit)));
            }
        }

        // seta total do item (considerando os descontos preenchidos) no atributo apropriado
        pojo.setTotalItem(calculaTotalItem(pojo));

        // seta o valor padrão para rateio de valor
        pojo.setTotalItemRateado(0.00);

        if (pojo.getItem() == null) {
            msg.adicionarErro(new StringBuilder().append(prefixoMensagem).append("Item vendido não pode ficar em branco. Informe um produto, serviço ou matéria-prima e tente novamente.").toString());
            semErros = false;
        }

        // May assign the grade or add messages to msg, but its outcome does not change semErros.
        validaRelacionamentoGrade(pojo, msg, prefixoMensagem, semErros);
        
        // verifica se o item selecionado está bloqueado.
        PedidoItem pojoAux = itemBO.deproxy(pojo, PedidoItem.class);
        // The blocked flag is read from the deproxied item, and only an explicit true blocks the
        // sale.
        if (pojoAux.getItem() != null && pojoAux.getItem().getBloqueado() != null && pojoAux.getItem().getBloqueado()) {
            msg.adicionarErro(new StringBuilder().append(prefixoMensagem).append("Este item não pode ser vendido, pois encontra-se com status bloqueado em seu cadastro.").toString());
            semErros = false;
        }

        QuantidadeConvertidaUnidade precoConv = getQuantConvertidaUnidade(pojo);
        pojo.setPrecoConvertido(precoConv.getValorUnit().doubleValue());
        pojo.setQuantidadeConvertida(precoConv.getQuantidade().doubleValue());

        // Every check runs even after a failure, so msg collects all problems at once while
        // semErros keeps any false.
        semErros &= ValidationUtil.maiorQueZero(pojo.getQuantidade(), descricao, "Quantidade", msg);
        semErros &= ValidationUtil.maiorQueZero(pojo.getPreco(), descricao, "Preço", msg);
        semErros &= ValidationUtil.maiorIgualAZero(pojo.getDescontoValor(), descricao, "Desconto valor", msg);

        // Unit discount must not exceed unit price (compared at 2 decimals); skipped when price is
        // not positive, since the check above already reported that.
        if (NullUtil.doubleNotNull(pojo.getPreco()) > 0.00) {
            semErros &= ValidationUtil.menorIgualA(descricao, "Desconto valor", "preço unitário", pojo.getDescontoValor(), pojo.getPreco(), 2, msg);
        }

        semErros &= ValidationUtil.validaPercentual(pojo.getDescontoPerc(), descricao, "Desconto percentual", msg);
        semErros &= ValidationUtil.maiorIgualAZero(pojo.getDescontoSobreTotalItem(), descricao, "Desconto sobre o total", msg);

        // Re-run for its effects on the item, such as refreshing the telephony desoneration
        // discount; the returned totals are not kept here.
        totaliza(pojo);

        if (pojo.getQuantidade() == null || pojo.getQuantidade().doubleValue() == 0) {
            msg.adicionarErro("Quantidade não pode ficar zerada.");
            semErros = false;
        }



        // Serial checks run only when everything above passed, so serial messages never pile onto
        // basic field errors.
        if (semErros) {
            Collection<String> listaSeriais = new ArrayList<String>();

            // Serials linked to the order line are back-linked to this item. Any already recorded
            // in the item's serials are then dropped from the list to check. For example, A, B and
            // C entered with B already recorded leave only A and C to validate.
            if (!NullUtil.isEmpty(pojo.getSeriaisPedido())) {
                for (SerialPedido ser : pojo.getSeriaisPedido()) {
                    ser.setPedidoItem(pojo);
                    listaSeriais.add(ser.getSerial());
                }

                if (!NullUtil.isEmpty(pojo.getSeriais())) {
                    for (PedidoItemSerial ser : pojo.getSeriais()) {
                        listaSeriais.remove(ser.getSerial().getSerial());
                    }
                }
            } else {
                // Ensures the later size comparison works on an empty list instead of null.
                pojo.setSeriaisPedido(new ArrayList<SerialPedido>());
            }

            // Order type defaults to 55 when the item has no order; otherwise the order's own type
            // is passed to the serials service.
            int tipoPedido = 55;

            if (pojo.getPedido() != null) {
                tipoPedido = pojo.getPedido().getTipoPedido();
            }

            // The branch used for serial validation is the order's branch, falling back to the
            // session branch only when there is no order.
            Filial filial = null;
            if (pojo.getPedido() != null) {
                filial = pojo.getPedido().getFilial();
            } else {
                filial = getSessaoService().getFilial();
            }

            Collection<NFAjuste> opcoesNfAjuste = new ArrayList<NFAjuste>();
            opcoesNfAjuste.add(NFAjuste.TRANSFERENCIA_ESTOQUE);
            opcoesNfAjuste.add(NFAjuste.NF_CUPOM);

            OperacaoSaida operacaoSaida = pojo.getPedido() == null ? null : (OperacaoSaida) pojo.getPedido().getOperacao();

            // Serial control applies only to products that use serials when the order's operation
            // has an adjustment setting outside stock transfer and NF_CUPOM. With no order,
            // operation or adjustment setting, the else branch runs and any entered serials are
            // rejected.
            if (pojo.getItem() instanceof Produto && NullUtil.booleanNotNull(((Produto) pojo.getItem()).getUsaSerial())
                    && (operacaoSaida != null && operacaoSaida.getNotaFiscalAjuste() != null && !operacaoSaida.getNotaFiscalAjuste().entre(opcoesNfAjuste))) {

                semErros &= getSeriaisService().valida(filial, pojo.getItem(), tipoPedido, listaSeriais, new StringBuilder().append("Item ").append(pojo.getItem().getCodigo()).toString(), msg);

                // Each new serial is checked against other orders, with this order's id excluded
                // when it has one; a positive returned code reports the order that already holds
                // the serial.
                for (String serie : listaSeriais) {
                    Long idPedido = (!PersistentUtil.isNull(pojo.getPedido()) ? NullUtil.longNotNull(pojo.getPedido().getId()) : null);
                    Integer codigoPedido = NullUtil.integerNotNull(getSeriaisService().serialPendenteEmOutroPedido(
                            pojo.getItem(), serie, idPedido));

                    if (codigoPedido.intValue() > 0) {
                        msg.adicionarErro(MessageFormat.format("A série {0} já foi lançada no pedido de código {1}.", serie, codigoPedido));
                        semErros = false;
                    }
                }

                // Compares quantity with all serials entered on the line, including ones already
                // recorded, so 3 units need exactly 3 serials.
                if (pojo.getQuantidade().doubleValue() != pojo.getSeriaisPedido().size()) {
                    msg.adicionarErro("Quantidade informada difere das séries informadas. Favor, verificar se a quantidade ou as séries do produto estão erradas.");
                    semErros = false;
                }
            } else if (!NullUtil.isEmpty(pojo.getSeriaisPedido())) {
                msg.adicionarErro("Foram informadas séries para um produto que não possui controle de séries.");
                semErros = false;
            }
        }

        return semErros;
    }

    /**
     * Each getter below fails fast with ConfigurationException when its collaborator was not
     * injected.
     */
    public SessaoService getSessaoService() {
        if (sessaoService == null) {
            throw new ConfigurationException("Serviço de controle de sessão não configurado.");
        }

        return sessaoService;
    }

    public void setSessaoService(SessaoService sessaoService) {
        this.sessaoService = sessaoService;
    }

    public ItemBO<Item> getItemBO() {
        if (itemBO == null) {
            throw new ConfigurationException("BO de itens não informado.");
        }

        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    public BO<Produto> getProdutoBO() {
        if (produtoBO == null) {
            throw new ConfigurationException("BO de produto não informado.");
        }

        return produtoBO;
    }

    public void setProdutoBO(BO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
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

    public UnidadeItemBO<UnidadeItem> getUnidadeItemBO() {
        if (unidadeItemBO == null) {
            throw new ConfigurationException("BO de unidade de item não informado.");
        }


        return unidadeItemBO;
    }

    public void setUnidadeItemBO(UnidadeItemBO<UnidadeItem> unidadeItemBO) {
        this.unidadeItemBO = unidadeItemBO;
    }
}
