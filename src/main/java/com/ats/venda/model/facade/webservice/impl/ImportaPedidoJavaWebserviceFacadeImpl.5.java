package com.ats.venda.model.facade.webservice.impl;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.CoeficienteFinanceira;
import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosChequesJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCoefPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosProdutoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCartaoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosChequesJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCoefPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosConvenioJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCreditoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPlanoFinancJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosProdutoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosProdutoServicoJavaSincronizacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosServicoJavaSincronizacaoECF;
import java.text.MessageFormat;
import java.util.Date;
import java.util.List;

import javax.jws.WebService;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;

/**
 * SOAP endpoint for the ECF. It syncs products since a version, looks up a single product or
 * service by code, and holds helpers that turn an order's payment forms into transfer DTOs.
 */
@WebService(targetNamespace="http://www.fornecedor.example", 
            endpointInterface="com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo>{
    private static final Logger logger = Logger.getLogger(ImportaPedidoJavaWebserviceFacadeImpl.class);
    
    /**
     * Returns an empty plan DTO when the order has no payment forms. Null numeric and text fields
     * become defaults through NullUtil.
     */
    private DadosPlanoFinancJavaImportacaoECF carregaDadosPlanoFinanceiro(Pedido ped) {
        DadosPlanoFinancJavaImportacaoECF planoFinanc = new DadosPlanoFinancJavaImportacaoECF();
        if (!temFormasPagamento(ped)) {
            return planoFinanc;
        }

        // If the order has several financing payments, each pass overwrites the same object, so
        // the last one in the list is what gets returned.
        for (FormaPagamentoPedido forma: ped.getEncerramento().getFormasPagamento()) {
            if (forma instanceof PagamentoPedidoFinanciamento) {
                PlanoFinanceira plano = ((PagamentoPedidoFinanciamento) forma).getFinanciamento().getPlano();
                planoFinanc.setIdPlano(NullUtil.stringNotNull(plano.getCodigoPlano()));
                planoFinanc.setNroParc(NullUtil.integerNotNull(plano.getNumeroParcelas()));
                planoFinanc.setTipoPlano(NullUtil.stringNotNull(plano.getTipoPlanoFinanceira().name()));
                planoFinanc.setTac(NullUtil.doubleNotNull(plano.getTac()));
                planoFinanc.setTacProm(NullUtil.doubleNotNull(plano.getTacPromocional()));
                ArrayDadosCoefPlanoFinancJavaImportacaoECF arrayDados = new ArrayDadosCoefPlanoFinancJavaImportacaoECF();
                // The coefficient array has one slot per CoeficienteFinanceira of the plan, filled
                // in iteration order.
                DadosCoefPlanoFinancJavaImportacaoECF[] coeficientes = new DadosCoefPlanoFinancJavaImportacaoECF[plano.getCoeficienteFinanceira().size()];
                Integer i = 0;
                for (CoeficienteFinanceira coef : plano.getCoeficienteFinanceira()) {
                    DadosCoefPlanoFinancJavaImportacaoECF coeficiente = new DadosCoefPlanoFinancJavaImportacaoECF();
                    coeficiente.setDiasCoeficiente(NullUtil.integerNotNull(coef.getPrazo()));
                    coeficiente.setCoeficiente(NullUtil.doubleNotNull(coef.getCoeficiente()));
                    coeficientes[i] = coeficiente;
                    i++;
                }
                arrayDados.setItem(coeficientes);
                planoFinanc.setCoeficientes(arrayDados);
            }
        }

        return planoFinanc;
    }

    /**
     * Builds the convênio DTO from the order's convênio payment. The tipo is always sent as "2".
     */
    private DadosConvenioJavaImportacaoECF carregaDadosConvenio(Pedido ped) {
        DadosConvenioJavaImportacaoECF convenio = new DadosConvenioJavaImportacaoECF();
        if (!temFormasPagamento(ped)) {
            return convenio;
        }

        // As with the financing plan, only the last convênio payment in the list survives, because
        // every match overwrites the same object.
        for (FormaPagamentoPedido forma: ped.getEncerramento().getFormasPagamento()) {
            if (forma instanceof PagamentoPedidoConvenio) {
                ConvenioFinanceiro conv = ((PagamentoPedidoConvenio) forma).getConvenio().getConvenio();
                convenio.setIdConvenioCartao(conv.getId().toString());
                convenio.setNome(NullUtil.stringNotNull(conv.getNome()));
                convenio.setTipo("2");
                convenio.setDiaVencimento(conv.getDiaVencimento());
                convenio.setVlrConvenio(NullUtil.doubleNotNull(forma.getValor()));
                convenio.setConveniado(NullUtil.stringNotNull(((PagamentoPedidoConvenio) forma).getConvenio().getConveniado().toString()) );
                convenio.setMatricula(NullUtil.stringNotNull(((PagamentoPedidoConvenio) forma).getConvenio().getMatricula().toString()));
            }
        }

        return convenio;
    }

    /**
     * Builds one card entry per card payment, each carrying the card administrator id, plan id and
     * paid value.
     */
    private ArrayDadosCartaoJavaImportacaoECF carregaDadosAdmCartao(Pedido ped) {
        Integer totCart = 0;

        if (temFormasPagamento(ped)) {
            for (FormaPagamentoPedido forma: ped.getEncerramento().getFormasPagamento()) {
                if (forma instanceof PagamentoPedidoCartao) {
                    totCart++;
                }
            }
        }

        ArrayDadosCartaoJavaImportacaoECF cartoes = new ArrayDadosCartaoJavaImportacaoECF();
        // The array is sized by every card payment, but the second pass below fills it in order
        // only for card payments whose financing has a plan. The remaining slots at the end stay
        // null.
        DadosCartaoJavaImportacaoECF[] arrayCart = new DadosCartaoJavaImportacaoECF[totCart];

        if (temFormasPagamento(ped)) {
            Integer i = 0;
            for (FormaPagamentoPedido forma: ped.getEncerramento().getFormasPagamento()) {
                if (forma instanceof PagamentoPedidoCartao
                    && ((PagamentoPedidoCartao) forma).getFinanciamento().getPlano() != null) {
                    AdmCartaoFinanceira admCart = ((PagamentoPedidoCartao) forma).getFinanciamento().getPlano().getAdmCartaoFinanceira();
                    DadosCartaoJavaImportacaoECF admCartao = new DadosCartaoJavaImportacaoECF();
                    admCartao.setIdCartao(admCart.getId().toString());
                    admCartao.setIdPlano(((PagamentoPedidoCartao) forma).getFinanciamento().getPlano().getId().toString());
                    admCartao.setValor(NullUtil.doubleNotNull(((PagamentoPedidoCartao) forma).getValor()));
                    arrayCart[i] = admCartao;
                    i++;
                }
            }
        }
        cartoes.setCartoes(arrayCart);
        return cartoes;
    }

    /**
     * Builds one cheque entry per cheque payment, in the order of the payment forms.
     */
    private ArrayDadosChequesJavaImportacaoECF carregaDadosCheques(Pedido ped) {
        ArrayDadosChequesJavaImportacaoECF arrayCheques = new ArrayDadosChequesJavaImportacaoECF();

        Integer qtdeCheques = 0;
        if (temFormasPagamento(ped)) {
            for (FormaPagamentoPedido forma: ped.getEncerramento().getFormasPagamento()) {
                if (forma instanceof PagamentoPedidoCheque) {
                    qtdeCheques++;
                }
            }
        }

        // Two passes are needed because the array length must be known before it is filled. Every
        // cheque payment gets one slot.
        DadosChequesJavaImportacaoECF[] cheques = new DadosChequesJavaImportacaoECF[qtdeCheques];

        if (temFormasPagamento(ped)) {
            Integer i = 0;
            for (FormaPagamentoPedido forma: ped.getEncerramento().getFormasPagamento()) {
                if (forma instanceof PagamentoPedidoCheque) {
                    DadosChequesJavaImportacaoECF cheque = new DadosChequesJavaImportacaoECF();
                    ChequeRecebido ch;
                    // When a ChequeRecebido is attached, its data is used. Otherwise the fields
                    // come from the payment record itself, and that branch never sets a telephone.
                    if (((PagamentoPedidoCheque) forma).getCheque() != null) {
                        ch = ((PagamentoPedidoCheque) forma).getCheque();
                        cheque.setCodAgencia(NullUtil.stringNotNull(ch.getAgencia().toString()));
                        cheque.setCodBanco(NullUtil.stringNotNull(ch.getBanco().toString()));
                        cheque.setCodCliente(NullUtil.stringNotNull(ch.getPessoa().getCodigo()));
                        cheque.setNomeCliente(NullUtil.stringNotNull(ch.getPessoa().getNome()));
                        cheque.setCpfCnpj(NullUtil.stringNotNull(ch.getCpfCnpj()));
                        cheque.setDataEmissao(NullUtil.stringNotNull(ch.getDataEmissao().toString()));
                        cheque.setDataEntrada(NullUtil.stringNotNull(ch.getDataEntrada().toString()));
                        cheque.setHistorico(NullUtil.stringNotNull(ch.getHistorico()));
                        cheque.setNomeBanco(NullUtil.stringNotNull(ch.getNomeBanco()));
                        cheque.setNumCheque(NullUtil.stringNotNull(ch.getNumeroCheque().toString()));
                        cheque.setNumConta(NullUtil.stringNotNull(ch.getConta().toString()));
                        cheque.setSacado(NullUtil.stringNotNull(ch.getSacado()));
                        cheque.setValor(NullUtil.doubleNotNull(ch.getValorCheque()));
                        if (ch.getTelefoneSacado() != null) {
                            // The phone number is placed before the area code. For example, fone
                            // "5551234" with ddd "11" gives "555123411".
                            cheque.setTelefone(NullUtil.stringNotNull(NullUtil.stringNotNull(ch.getTelefoneSacado().getFone())+NullUtil.stringNotNull(ch.getTelefoneSacado().getDdd())));
                        }
                    } else {
                        PagamentoPedidoCheque pagCheque = (PagamentoPedidoCheque) forma;
                        cheque.setCodAgencia(NullUtil.stringNotNull(pagCheque.getAgencia().toString()));
                        cheque.setCodBanco(NullUtil.stringNotNull(pagCheque.getBanco().toString()));
                        cheque.setCodCliente(NullUtil.stringNotNull(pagCheque.getPessoa().getCodigo()));
                        cheque.setNomeCliente(NullUtil.stringNotNull(pagCheque.getPessoa().getNome()));
                        cheque.setCpfCnpj(NullUtil.stringNotNull(pagCheque.getCpfCnpj()));
                        cheque.setDataEmissao(NullUtil.stringNotNull(pagCheque.getDataEmissao().toString()));
                        cheque.setDataEntrada(NullUtil.stringNotNull(pagCheque.getDataEntrada().toString()));
                        cheque.setHistorico(NullUtil.stringNotNull(pagCheque.getHistorico()));
                        cheque.setNomeBanco(NullUtil.stringNotNull(pagCheque.getNomeBanco()));
                        cheque.setNumCheque(NullUtil.stringNotNull(pagCheque.getNumeroCheque().toString()));
                        cheque.setNumConta(NullUtil.stringNotNull(pagCheque.getConta().toString()));
                        cheque.setSacado(NullUtil.stringNotNull(pagCheque.getSacado()));
                        cheque.setValor(NullUtil.doubleNotNull(pagCheque.getValorCheque()));
                    }

                    cheques[i] = cheque;
                    i++;
                }
            }
        }
        arrayCheques.setCheques(cheques);
        return arrayCheques;
    }

    private ArrayDadosCreditoJavaSincronizacaoECF carregaDadosCredito(Pedido ped) {
        ArrayDadosCreditoJavaSincronizacaoECF arrayCreditos = new ArrayDadosCreditoJavaSincronizacaoECF();

        if (temFormasPagamento(ped)) {
            // A null list from the helper becomes empty, so the array has length zero. If the
            // order has no payment forms, setCreditos is never called.
            List<DadosCreditoJavaSincronizacaoECF> creditos = NullUtil.listNotNull(preparaListaDadosCreditoPedido(ped));
            arrayCreditos.setCreditos(creditos.toArray(new DadosCreditoJavaSincronizacaoECF[creditos.size()]));
        }
        return arrayCreditos;
    }

    /**
     * Thin wrapper so both product sync versions resolve the version date in the same way.
     */
    private Date retornaDataVersion(Date dataVersion, Long ultimoIdSincronizado, Class classe) {
        return verificaDataVersionUltimoId(dataVersion, ultimoIdSincronizado, classe);
    }

    @Override
    public ArrayDadosProdutoJavaSincronizacaoECF sincronizaDadosProdutosJava(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado) throws ValidationException {
        ArrayDadosProdutoJavaSincronizacaoECF arrayProdutos = new ArrayDadosProdutoJavaSincronizacaoECF();

        try {
            // Serializes product synchronization on this instance. criaArrayDadosProduto locks the
            // same monitor and re-enters it without blocking.
            synchronized (this) {
                logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO PRODUTO DE ID: {0}.", ultimoIdSincronizado));
                // The client's calendar is converted to a Date before it is combined with the last
                // synchronized id to get the version used for the query.
                Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Produto.class);
                List<Item> produtos = retornaItens(version, ultimoIdSincronizado, Produto.class);
                // A null filial is passed, so product data is built without filial-specific
                // values.
                arrayProdutos = criaArrayDadosProduto(produtos, null);
            }
            return arrayProdutos;
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro na sincronização de produtos", msg, e);
        }
    }

    @Override
    public ArrayDadosProdutoJavaSincronizacaoECF sincronizaDadosProdutosJava_v2(XMLGregorianCalendar dataVersion, Long ultimoIdSincronizado, Long idFilialLogada) throws ValidationException {
        ArrayDadosProdutoJavaSincronizacaoECF arrayProdutos = new ArrayDadosProdutoJavaSincronizacaoECF();

        try {
            synchronized(this) {
                logger.warn(MessageFormat.format("RETORNANDO A DATA VERSION DO PRODUTO DE ID: {0}.", ultimoIdSincronizado));
                // The filial id is validated first, so an invalid id fails before any items are
                // read.
                validaIdFilialLogada(idFilialLogada);
                Date version = retornaDataVersion(DateUtil.getDateSemTimeZone(dataVersion), ultimoIdSincronizado, Produto.class);
                List<Item> produtos = retornaItens(version, ultimoIdSincronizado, Produto.class);
                // idFilialLogada has already been checked to be positive, so this lookup receives
                // a usable id.
                arrayProdutos = criaArrayDadosProduto(produtos, retornaFilial(NullUtil.longNotNull(idFilialLogada)));
            }

            return arrayProdutos;
        } catch (ValidationException e) {
            throw new ValidationException("Erro na sincronização de produtos", e.getMensagens(), e);
        } catch (Exception e) {
            ListaMensagens msg = getExceptionTranslationService().toListaMensagens(e);
            throw new ValidationException("Erro na sincronização de produtos", msg, e);
        }
    }

    private void validaIdFilialLogada(Long idFilialLogada) {
        // Expects the id to be positive. Zero or below fails validation with this message.
        new ValidationDSL().falso("O ID da filial logada não foi informado. Favor, conferir se a filial está cadastrada corretamente " +
                                  "no ECF.", NullUtil.longNotNull(idFilialLogada) <= 0).valida();
    }

    private List<Item> retornaItens(Date dataVersion, Long ultimoIdSincronizado, Class classe) {
        // A null result from the BO becomes an empty list, so callers never need a null check.
        List<Item> lista = NullUtil.listNotNull(getItemBO().getItensParaSincronizacaoECF(dataVersion, ultimoIdSincronizado, classe));
        return lista;
    }

    @Override
    public DadosProdutoJavaSincronizacaoECF buscaDadosProduto(String codigoProduto) throws ValidationException {
        // "P" selects the product branch of buscaDadosItem. The cast holds because the product
        // path returns product DTOs.
        return (DadosProdutoJavaSincronizacaoECF) buscaDadosItem(codigoProduto, "P", null);

    }

    @Override
    public DadosProdutoJavaSincronizacaoECF buscaDadosProduto_v2(String codigoProduto, String codigoFilial) throws ValidationException {
        return (DadosProdutoJavaSincronizacaoECF) buscaDadosItem(codigoProduto, "P", codigoFilial);
    }

    @Override
    public DadosServicoJavaSincronizacaoECF buscaDadosServico(String codigoServico, String codigoFilial) throws ValidationException {
        // "S" selects the service branch, which requires a filial code that resolves to a
        // registered filial.
        return (DadosServicoJavaSincronizacaoECF) buscaDadosItem(codigoServico, "S", codigoFilial);
    }

    /**
     * An empty or null list returns the DTO without calling setProdutos. Otherwise each item maps
     * to the slot with the same index.
     */
    private synchronized ArrayDadosProdutoJavaSincronizacaoECF criaArrayDadosProduto(List<Item> itens, Filial filial) {
        ArrayDadosProdutoJavaSincronizacaoECF arrayProdutos = new ArrayDadosProdutoJavaSincronizacaoECF();
        itens = NullUtil.listNotNull(itens);

        if (!NullUtil.isEmpty(itens)) {
            DadosProdutoJavaSincronizacaoECF dados[] = new DadosProdutoJavaSincronizacaoECF[itens.size()];
            Integer i = 0;
            for (Item prod : itens) {
                // The cast assumes every item builds a product DTO, which holds for the Produto
                // items this method receives.
                dados[i] = (DadosProdutoJavaSincronizacaoECF)carregaDadosProdutoServico(prod, filial);
                i++;
            }
            arrayProdutos.setProdutos(dados);
            return arrayProdutos;
        }
        return arrayProdutos;
    }

    private DadosProdutoServicoJavaSincronizacaoECF buscaDadosItem(String codigoItem, String tipoProd, String codigoFilial) throws ValidationException {
        try {
            if (!NullUtil.isEmpty(NullUtil.stringNotNull(codigoItem)) && !NullUtil.isEmpty(NullUtil.stringNotNull(tipoProd))) {
                Filial filial = null;
                if (!NullUtil.isEmpty(codigoFilial)) {
                    filial = (Filial) getFilialBO().buscaPeloCodigo(codigoFilial);
                }

                // Any type other than "S" (case-insensitive) is handled as a product.
                if (tipoProd.equalsIgnoreCase("S")) {
                    Item servico = getServicoBO().buscaPeloCodigo(codigoItem);

                    // A service requires a filial, while a product accepts a null one. A blank
                    // codigoFilial leaves filial null and always fails here for services. The
                    // service is looked up before this check.
                    if (PersistentUtil.isNull(filial)) {
                        throw new ValidationException(MessageFormat.format("Não foi encontrado uma filial java com o código de filial informado, " +
                                                                           "verifique o código da filial java amarrado a filia do ECF em aberto. " +
                                                                           " Código de filial informado: {0}", codigoFilial));
                    }

                    if (PersistentUtil.isNull(servico)) {
                        throw new ValidationException(MessageFormat.format("Não foi encontrado um serviço cadastrado com o código informado." +
                                                                     " Código informado: {0}", codigoItem));
                    }
                    return carregaDadosProdutoServico(servico,filial);
                } else {
                    Item produto = getProdutoBO().buscaPeloCodigo(codigoItem);

                    if (PersistentUtil.isNull(produto)) {
                        throw new ValidationException(MessageFormat.format("Não foi encontrado um produto cadastrado com o código informado."+
                                                                " Código informado: {0}", codigoItem));
                    }
                    return carregaDadosProdutoServico(produto,filial);
                }
            }
        } catch (Exception e) {
            throw new ValidationException(montaMensagem(e), e);
        }

        // A blank item code or type does not raise an error and returns an empty DTO with no
        // fields loaded.
        return new DadosProdutoServicoJavaSincronizacaoECF();
    }
}
