/*
 * Validates an order item entered by hand for an invoice. When the description is not the
 * invoice-typing literal, the parent validation runs instead. For that literal it reloads the
 * item, replaces null amounts with zero, recomputes totals and converted values, and checks
 * quantity, price, discounts, blocked status and serial numbers. Both paths then check the tax
 * complement (CSTs, CFOP, CSOSN for Simples branches, and ST consistency), normalize the tax
 * amounts, zero ICMS and ST for services and let ItemNotaBO check IPI. The result is false when
 * any check failed or msg holds any error.
 */
package com.ats.venda.service.validation.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.pojo.ImpostoItemNota;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.enumeration.CsosnPadrao;
import com.ats.documentofiscal.model.pojo.enumeration.CstPadrao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.venda.model.pojo.ComplementoPedidoItemNF;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.PedidoItemSerial;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;

public class DigitacaoNfPedidoItemValidationServiceImpl
    extends BasePedidoItemValidationServiceImpl<PedidoItem> {

    private static final long serialVersionUID = -8666820549344846333L;
    /**
     * Injected through setItemNotaBO; getItemNotaBO throws ConfigurationException while it is
     * null.
     */
    private ItemNotaBO<ItemNota> itemNotaBO;

    /**
     * descricao must not be null, because equalsIgnoreCase is called on it. Every check
     * accumulates with &= or with direct assignments to false, so all messages are collected
     * rather than stopping at the first failure.
     */
    @Override
    public boolean valida(final PedidoItem pojo, final Collection<PedidoItem> pojos, final String descricao,
                          final ListaMensagens msg) {
        boolean semErros = true;

        if (!descricao.equalsIgnoreCase("movimentoDigitacaoEmissaoNF-digitada")) {
            semErros = super.valida(pojo, pojos, descricao, msg);
        } else {
            String prefixoMensagem = NullUtil.isEmpty(descricao) ? "" : descricao + ": ";

            if (pojo.getItem() != null) {
                // The item is replaced by the instance returned from getItemBO().busca before any
                // checks read it.
                pojo.setItem(getItemBO().busca(pojo.getItem()));
            }

            // Nulls become zero so that calculaTotalItem, the conversion and the validations below
            // work with numbers.
            pojo.setQuantidade(NullUtil.doubleNotNull(pojo.getQuantidade()));
            pojo.setPreco(NullUtil.doubleNotNull(pojo.getPreco()));
            pojo.setDescontoValor(NullUtil.doubleNotNull(pojo.getDescontoValor()));
            pojo.setDescontoPerc(NullUtil.doubleNotNull(pojo.getDescontoPerc()));
            pojo.setDescontoSobreTotalItem(NullUtil.bigDecimalNotNull(pojo.getDescontoSobreTotalItem()));

            if (pojo instanceof PedidoItemTelefonia) {
                PedidoItemTelefonia pit = (PedidoItemTelefonia) pojo;
                // The telephony exemption discount is recomputed only when the exemption flag is
                // true. A null flag counts as false.
                if (NullUtil.booleanNotNull(pit.getPossuiDesoneracao())) {
                    pit.setDescontoDesoneracao(new BigDecimal(calculaDesoneracao(pit)));
                }
            }

            pojo.setTotalItem(calculaTotalItem(pojo));

            pojo.setTotalItemRateado(0D);

            if (pojo.getItem() == null) {
                msg.adicionarErro(new StringBuilder(prefixoMensagem).append("Item vendido não pode ficar em branco. ")
                                                                    .append("Informe um produto, serviço ou matéria-prima ")
                                                                    .append("e tente novamente.").toString());
                semErros = false;
            }

            validaRelacionamentoGrade(pojo, msg, prefixoMensagem, semErros);

            PedidoItem pojoAux = PersistentUtil.deproxy(pojo, PedidoItem.class);

            if (pojoAux.getItem() != null) {
                // Validação executada apenas se o item estiver preenchido
                if ((pojoAux.getItem().getBloqueado() != null) && pojoAux.getItem().getBloqueado()) {
                    msg.adicionarErro(new StringBuilder(prefixoMensagem)
                                          .append("Este item não pode ser vendido, pois encontra-se com ")
                                          .append("status bloqueado em seu cadastro.").toString());
                    semErros = false;
                }
            }

            // Stores the converted unit price and quantity. Both returned values must be non-null,
            // since doubleValue is called on them.
            QuantidadeConvertidaUnidade precoConv = getQuantConvertidaUnidade(pojo);
            pojo.setPrecoConvertido(precoConv.getValorUnit().doubleValue());
            pojo.setQuantidadeConvertida(precoConv.getQuantidade().doubleValue());

            // A zero quantity or price fails here, while a zero discount passes.
            semErros &= ValidationUtil.maiorQueZero(pojo.getQuantidade(), descricao, "Quantidade", msg);
            semErros &= ValidationUtil.maiorQueZero(pojo.getPreco(), descricao, "Preço", msg);
            semErros &= ValidationUtil.maiorIgualAZero(pojo.getDescontoValor(), descricao, "Desconto valor", msg);

            // With a price of zero or less, the discount-versus-price comparison is skipped,
            // because the check above already reported the price.
            if (NullUtil.doubleNotNull(pojo.getPreco()) > 0D) {
                semErros &= ValidationUtil.menorIgualA(descricao, "Desconto valor", "preço unitário",
                                                       pojo.getDescontoValor(), pojo.getPreco(), 2, msg);
            }

            semErros &= ValidationUtil.validaPercentual(pojo.getDescontoPerc(), descricao, "Desconto percentual", msg);

            semErros &= ValidationUtil.maiorIgualAZero(pojo.getDescontoSobreTotalItem(), descricao,
                                                       "Desconto sobre o total", msg);

            // Runs after the field checks and even when they failed. The quantity check below
            // reads the quantity after totaliza.
            totaliza(pojo);

            if ((pojo.getQuantidade() == null) || (pojo.getQuantidade() == 0)) {
                msg.adicionarErro("Quantidade não pode ficar zerada.");
                semErros = false;
            }

            // Serial checks run only when every check above passed.
            if (semErros) {
                Collection<String> listaSeriais = new ArrayList<String>();

                // remove da lista as séries que já existiam no item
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
                    // An empty list lets the size comparison below work, giving a size of zero.
                    pojo.setSeriaisPedido(new ArrayList<SerialPedido>());
                }

                int tipoPedido = 55; // nota de digitação está sendo emitida

                // With an order, its own type replaces the default.
                if (pojo.getPedido() != null) {
                    tipoPedido = pojo.getPedido().getTipoPedido();
                }

                Filial filial = null;

                // The branch comes from the order when there is one, and otherwise from the
                // session.
                if (pojo.getPedido() != null) {
                    filial = pojo.getPedido().getFilial();
                } else {
                    filial = getSessaoService().getFilial();
                }

                // Only a Produto with the serial flag set may carry serials. Any other item that
                // has serials is an error.
                if ((pojo.getItem() instanceof Produto)
                        && NullUtil.booleanNotNull(((Produto) pojo.getItem()).getUsaSerial())) {
                    semErros &= getSeriaisService().valida(filial, pojo.getItem(), tipoPedido, listaSeriais,
                                                           new StringBuilder("Item ").append(pojo.getItem().getCodigo())
                                                                                     .toString(), msg);

                    // verifica se alguma série da lista já foi lançada em outro pedido
                    for (String serie : listaSeriais) {
                        // The current order id is passed, or null when PersistentUtil.isNull
                        // reports no order. A null result from the lookup becomes 0, and any
                        // positive code means the serial is pending in another order.
                        Long idPedido = (!PersistentUtil.isNull(pojo.getPedido())) ? NullUtil.longNotNull(pojo
                            .getPedido().getId()) : null;
                        Integer codigoPedido = NullUtil.integerNotNull(getSeriaisService()
                            .serialPendenteEmOutroPedido(pojo.getItem(), serie, idPedido));

                        if (codigoPedido > 0) {
                            msg.adicionarErro(MessageFormat.format("A série {0} já foi lançada no pedido de código {1}.",
                                                                   serie, codigoPedido));
                            semErros = false;
                        }
                    }

                    // The Double quantity is unboxed and compared with the count of all informed
                    // serials, including ones already linked. For example, quantity 3 with two
                    // serials is an error.
                    if (pojo.getQuantidade() != pojo.getSeriaisPedido().size()) {
                        msg.adicionarErro("Quantidade informada difere das séries informadas. "
                                          + "Favor, verificar se a quantidade ou as séries do "
                                          + "produto estão erradas.");
                        semErros = false;
                    }
                } else {
                    if (!NullUtil.isEmpty(pojo.getSeriaisPedido())) {
                        msg.adicionarErro("Foram informadas séries para um produto que não possui "
                                          + "controle de séries.");
                        semErros = false;
                    }
                }
            }
        }

        // Runs for both the parent path and the typed-invoice path. The complement and its PIS and
        // COFINS parts are dereferenced, so they must be present.
        ComplementoPedidoItemNF complemento = PersistentUtil.deproxy(pojo.getComplemento(),
                                                                      ComplementoPedidoItemNF.class);

        semErros &= new ValidationDSL(msg).naoVazio("CST de PIS", complemento.getPis().getCst())
                                          .naoVazio("CST de COFINS", complemento.getCofins().getCst())
                                          .naoNulo("CST", complemento.getCst())
                                          .naoNulo("CFOP", complemento.getCfop()).isValid();

        // Simples status comes from the session branch, not from the order's branch used for the
        // serial checks.
        boolean filialSimples = RegimeTributario.isSimples(getSessaoService().getFilial().getRegimeTributario());

        if (filialSimples) {
            semErros &= new ValidationDSL(msg).naoNulo("CSOSN", complemento.getCsosn()).isValid();
        }

        // Reports only through msg. Its errors reach the result through the contemErros check
        // below.
        validaDadosST(complemento, pojo, msg);

        // Every tax block is normalized, so none of them may be null.
        completaImposto(complemento.getIcms());
        completaImposto(complemento.getIpi());
        completaImposto(complemento.getAproveitamentoCredito());
        completaImposto(complemento.getPis());
        completaImposto(complemento.getCofins());
        completaImposto(complemento.getSt());
        completaImposto(complemento.getStForaNF());
        completaImposto(complemento.getIss());

        // For services, ICMS and ST are zeroed after they were normalized.
        if (PersistentUtil.pertenceClasse(pojo.getItem(), Servico.class)) {
            zeraImposto(complemento.getIcms());
            zeraImposto(complemento.getSt());
        }

        // Reports through msg like validaDadosST. The returned value is not used here.
        getItemNotaBO().validaDadosIPI(complemento.getIpi(), true, false, msg);

        // Any error in msg makes the result false, including errors added before this call.
        semErros &= !msg.contemErros();

        return semErros;
    }

    /**
     * Reports an error when the CSOSN or CST of the complement forbids ST but the ST base or the
     * ST value is positive. A code that doCSOSN or doCST does not recognize, or a zero ST, passes
     * without an error.
     */
    private void validaDadosST(final ComplementoPedidoItemNF complemento, final PedidoItem pedIt,
                               final ListaMensagens msg) {
        // verifica equivalência de CSOSN nos dados de ST
        if (complemento.getCsosn() != null) {
            CsosnPadrao csosn = CsosnPadrao.doCSOSN(complemento.getCsosn().getCodigoCSOSN());

            if ((csosn != null) && !csosn.isSt()
                    && (BigDecimalUtil.isPositive(complemento.getSt().getBaseValor()) // CSOSN NÃO permite ST
                           || BigDecimalUtil.isPositive(complemento.getSt().getValor()))) {
                msg.adicionarErro(new StringBuilder("O CSOSN ")
                                      .append(complemento.getCsosn().getCodigoCSOSN())
                                      .append(" não pode ter ")
                                      .append("ST, portanto não pode ser informado dados de ST.").toString());
            }
        }

        // verifica equivalência de CST nos dados de ST
        if (complemento.getCst() != null) {
            CstPadrao cst = CstPadrao.doCST(complemento.getCst().getCodigoCST());

            if ((cst != null) && cst.proibeICMS_ST()
                    && (BigDecimalUtil.isPositive(complemento.getSt().getBaseValor()) // CST NÃO permite ST
                           || BigDecimalUtil.isPositive(complemento.getSt().getValor()))) {
                msg.adicionarErro(new StringBuilder("O CST ").append(complemento.getCst().getCodigoCST())
                                                             .append(" não pode ter ")
                                                             .append("ST, portanto não pode ser informado dados de ST.")
                                                             .toString());
            }
        }
    }

    /**
     * Percentage fields go through BigDecimalUtil.percent and money fields through
     * BigDecimalUtil.currency.
     */
    private void completaImposto(final ImpostoItemNota imposto) {
        imposto.setBasePerc(BigDecimalUtil.percent(imposto.getBasePerc()));
        imposto.setBaseValor(BigDecimalUtil.currency(imposto.getBaseValor()));
        imposto.setAliquota(BigDecimalUtil.percent(imposto.getAliquota()));
        imposto.setValor(BigDecimalUtil.currency(imposto.getValor()));
    }

    /**
     * Sets all four amounts to zero, so a service item carries no ICMS or ST.
     */
    private void zeraImposto(final ImpostoItemNota imposto) {
        imposto.setBasePerc(BigDecimalUtil.ZERO);
        imposto.setBaseValor(BigDecimalUtil.ZERO);
        imposto.setAliquota(BigDecimalUtil.ZERO);
        imposto.setValor(BigDecimalUtil.ZERO);
    }

    public ItemNotaBO<ItemNota> getItemNotaBO() {
        if (itemNotaBO == null) {
            throw new ConfigurationException("BO de item nota não foi configurado corretamente.");
        }
        return itemNotaBO;
    }

    public void setItemNotaBO(final ItemNotaBO<ItemNota> itemNotaBO) {
        this.itemNotaBO = itemNotaBO;
    }
}
