package com.ats.venda.model.facade.webservice.impl;

import com.ats.auditoria.model.pojo.auxiliar.AlteracaoManual;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalItemSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalResumoDiarioSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalResumoMensalSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.VendedorAdicionalPedido;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.ArrayDadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCabecalhoJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosClienteJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosItemJavaImportacaoECF;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosPedidoJavaImportacaoECF;
import com.ats.venda.service.importacao.MontaCupomFiscalImportacaoService;
import com.ats.venda.util.PedidoUtil;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;

import java.io.StringReader;
import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.jws.WebService;

/**
 * Implementacao da interface ImportaPedidoJavaWebserviceFacade
 */
@WebService(targetNamespace = "http://www.fornecedor.example", endpointInterface = "com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade")
@SuppressWarnings("unchecked")
public class ImportaPedidoJavaWebserviceFacadeImpl<Pojo extends DadosPedidoJavaImportacaoECF> implements ImportaPedidoJavaWebserviceFacade<Pojo> {

    private MontaCupomFiscalImportacaoService montaCupomService;

    @Override
    public void retornaDadosSintegra(String dadosSintegra, String anoMes, String numSerieImp) throws ValidationException {
        StringReader arq = null;
        try {
            arq = new StringReader(dadosSintegra);
        } catch (Exception e1) {
            throw new ValidationException("Erro ao criar o arquivo temporário.", e1);
        }
        ConteudoSintegra conteudo;
        try {
            // The cast through Object lets the parser result be cast whatever its declared type. A
            // parse failure is reported as a ValidationException.
            conteudo = (ConteudoSintegra) (Object) getParserService().parse(arq);
        } catch (Exception e) {
            throw new ValidationException("Erro ao ler o arquivo temporário.", e);
        }

        // Product codes on item, daily summary and monthly summary records get a "00" prefix
        // before saving. Every call adds it again, so content that already carries the prefix
        // would end up with "0000". Records of any other type are saved unchanged.
        for (RegistroSintegra registro : conteudo.getRegistros()) {
            if (registro instanceof CupomFiscalItemSintegra) {
                ((CupomFiscalItemSintegra) registro).setCodigoProduto("00" + ((CupomFiscalItemSintegra) registro).getCodigoProduto());
            }
            if (registro instanceof CupomFiscalResumoDiarioSintegra) {
                ((CupomFiscalResumoDiarioSintegra) registro).setCodigoProduto("00" + ((CupomFiscalResumoDiarioSintegra) registro).getCodigoProduto());
            }
            if (registro instanceof CupomFiscalResumoMensalSintegra) {
                ((CupomFiscalResumoMensalSintegra) registro).setCodigoProduto("00" + ((CupomFiscalResumoMensalSintegra) registro).getCodigoProduto());
            }
        }

        AnoMes data = new AnoMes();
        data.setAnoMes(anoMes);
        getSintegraMesBO().grava(data, numSerieImp, conteudo.getRegistros());
    }

    /**
     * The header and client are always filled. Items, payment data, manual-change flags and the
     * log are filled only when carregaDadosItens is set. Building the header throws if the order
     * has no items, even when items are not requested.
     */
    private Pojo carregaDadosPedido(Pedido ped, boolean verificaAlteracao, boolean carregaDadosItens) {
        Pojo dados = (Pojo) new DadosPedidoJavaImportacaoECF();
        dados.setCabecalho(carregaDadosCabecalho(ped));
        dados.setCliente(carregaDadosCliente(ped));
        if (NullUtil.booleanNotNull(carregaDadosItens)) {
            // The list is copied so that sorting by id does not reorder the order's own
            // collection, and the output always comes in id order.
            List<PedidoItem> itensPedido = new ArrayList<>(ped.getItens());
            Collections.sort(itensPedido, Ordering.natural().onResultOf(new Function<PedidoItem, Long>() {

                @Override
                public Long apply(PedidoItem pi) {
                    return pi == null ? null : pi.getId();
                }
            }));
            ArrayDadosItemJavaImportacaoECF arrayItens = new ArrayDadosItemJavaImportacaoECF();
            List<DadosItemJavaImportacaoECF> itens = new ArrayList<>();
            for (PedidoItem pedItem : itensPedido) {
                // For a service order only items whose real class is Produto are sent, and service
                // items are left out. deproxy runs before instanceof so the check sees the
                // concrete subclass.
                if (ped instanceof OrdemServico) {
                    Item item = PersistentUtil.deproxy(pedItem.getItem(), Item.class);
                    if (item instanceof Produto) {
                        itens.add(carregaDadosItem(pedItem, verificaAlteracao));
                    }
                } else {
                    itens.add(carregaDadosItem(pedItem, verificaAlteracao));
                }
            }
            // Items removed by hand are appended after the sorted items. They are loaded without
            // change checking and are flagged as excluded.
            if (verificaAlteracao) {
                /*
                 * Carregar produtos excluidos manualmente
                 */
                List<PedidoItem> itensExcluidos = getPedidoBO().buscaItensExcluidosManualmente(ped);
                for (PedidoItem item : itensExcluidos) {
                    DadosItemJavaImportacaoECF dadoItem = carregaDadosItem(item, false);
                    dadoItem.setAlteracaoManual(new AlteracaoManual());
                    dadoItem.getAlteracaoManual().setExcluido(true);
                    itens.add(dadoItem);
                }
            }
            arrayItens.setItem(itens.toArray(new DadosItemJavaImportacaoECF[itens.size()]));
            dados.setProdutos(arrayItens);
            dados.setCondicaoPagamento(carregaDadosCondPag(ped));
            dados.setParcelasAvulsas(carregaDadosParcelasAvulsas(ped));
            dados.setFinanceira(carregaDadosFinanceira(ped));
            dados.setPlanoFinanceiro(carregaDadosPlanoFinanceiro(ped));
            dados.setConvenio(carregaDadosConvenio(ped));
            dados.setAdmCartao(carregaDadosAdmCartao(ped));
            dados.setCheques(carregaDadosCheques(ped));
            dados.setCreditosUtilizadosNoPedido(carregaDadosCredito(ped));
            dados.setAlteracaoManual(verificaAlteracaoManual(ped));
            // Only service orders get their total recalculated, since their item list above leaves
            // out services.
            if (ped instanceof OrdemServico) {
                dados = (Pojo) recalculaTotalPedido(dados);
            }
            dados.setLogAlteracoes(carregaLogDavPedidoItem(ped.getLogDoctoPedidoDevolucao()));
        }

        return dados;
    }

    private DadosCabecalhoJavaImportacaoECF carregaDadosCabecalho(Pedido ped) {
        DadosCabecalhoJavaImportacaoECF cabecalho = new DadosCabecalhoJavaImportacaoECF();
        cabecalho.setData(NullUtil.stringNotNull(ped.getDataPedido().toString()));
        cabecalho.setFilial(NullUtil.stringNotNull(ped.getFilial().getCodigo()));
        if (!NullUtil.isEmpty(ped.getItens())) {
            Integer quantProdutos = 0;
            Integer quantServicos = 0;
            for (PedidoItem item : ped.getItens()) {
                Item it = PersistentUtil.deproxy(item.getItem(), Item.class);
                if (it instanceof Produto) {
                    quantProdutos++;
                } else if (it instanceof Servico) {
                    quantServicos++;
                }
            }
            cabecalho.setQuantProdutos(quantProdutos);
            cabecalho.setQuantServicos(quantServicos);
        }
        /*
         * Nao deixara montar o pedido se nao existir itens dentro do pedido
         */
        if (NullUtil.integerNotNull(cabecalho.getQuantProdutos()) + NullUtil.integerNotNull(cabecalho.getQuantServicos()) < 1) {
            throw new ValidationException(MessageFormat.format("O pedido {0} não contém itens. Por esse motivo não poderá ser importado!", (ped.getNumeroDAV() != null ? NumberUtil.parseInt(ped
                    .getNumeroDAV()) : StringUtil.somenteDigitos(Integer.toString(ped.getCodigoPedido())))));
        }

        if (ped.getVendedor() != null) {
            Vendedor vendedor = ped.getVendedor();
            cabecalho.setCodVendedor(NullUtil.stringNotNull(vendedor.getCodigo()));
            cabecalho.setNomeVendedor(NullUtil.stringNotNull(removeAcentos(vendedor.getNome())));
            cabecalho.setIdVendJava(NullUtil.longNotNull(vendedor.getId()).toString());
        }

        /*
         * Lê vendedor adicional do pedido (dav)
         */
        VendedorAdicionalPedido vendedorAdicionalPedido = montaCupomService.retornaVendedorAdicionalPedido(ped);
        // The additional salesman is optional. Its fields stay unset when none is returned.
        if (!PersistentUtil.isNull(vendedorAdicionalPedido)) {
            Vendedor vend2 = PersistentUtil.deproxy(vendedorAdicionalPedido.getVendedor(), Vendedor.class);
            cabecalho.setCodVendedor2(NullUtil.stringNotNull(vend2.getCodigo()));
            cabecalho.setNomeVendedor2(NullUtil.stringNotNull(removeAcentos(vend2.getNome())));
            cabecalho.setIdVendJava2(NullUtil.longNotNull(vend2.getId()).toString());
        }

        // A missing imported COO is sent as 0.
        cabecalho.setCooEcf(NullUtil.integerNotNull(ped.getCooECFImportado()));
        cabecalho.setCodDav(PedidoUtil.codificaNumeroDAV(ped));

        List<ChaveValor<String, Double>> formas = retornaTotaisFormaPagamento(ped);
        Double vlrChequeVista = 0.0d;
        Double vlrChequePre = 0.0d;
        Double vlrFinanceiro = 0.0d;
        Double vlrDinheiro = 0.0d;
        Double vlrReceber = 0.0d;
        Double vlrCartao = 0.0d;
        Double vlrConvenio = 0.0d;
        Double vlrCredito = 0.0d;
        Double vlrTotal = 0.0d;
        Double vlrDeposito = 0.0d;

        // Keys are matched exactly and are case-sensitive. A key outside this list has no field of
        // its own, but its value still counts toward vlrTotal, so it can raise the change.
        for (ChaveValor<String, Double> forma : formas) {
            if (forma.getChave().equals("Dinheiro")) {
                vlrDinheiro = NullUtil.doubleNotNull(forma.getValor());
            } else if (forma.getChave().equals("ChequeVista")) {
                vlrChequeVista = NullUtil.doubleNotNull(forma.getValor());
            } else if (forma.getChave().equals("ChequePre")) {
                vlrChequePre = NullUtil.doubleNotNull(forma.getValor());
            } else if (forma.getChave().equals("Cartao")) {
                vlrCartao = NullUtil.doubleNotNull(forma.getValor());
            } else if (forma.getChave().equals("Convenio")) {
                vlrConvenio = NullUtil.doubleNotNull(forma.getValor());
            } else if (forma.getChave().equals("Credito")) {
                vlrCredito = NullUtil.doubleNotNull(forma.getValor());
            } else if (forma.getChave().equals("Financiamento")) {
                vlrFinanceiro = NullUtil.doubleNotNull(forma.getValor());
            } else if (forma.getChave().equals("Receber")) {
                vlrReceber = NullUtil.doubleNotNull(forma.getValor());
            } else if (forma.getChave().equals("Deposito")) {
                vlrDeposito = NullUtil.doubleNotNull(forma.getValor());
            }
            vlrTotal += NullUtil.doubleNotNull(forma.getValor());
        }

        cabecalho.setVlrCheque(vlrChequeVista);
        cabecalho.setVlrChequePre(vlrChequePre);
        cabecalho.setVlrFinanc(vlrFinanceiro);
        cabecalho.setVlrDinheiro(vlrDinheiro);
        cabecalho.setVlrReceber(vlrReceber);
        cabecalho.setVlrCartao(vlrCartao);
        cabecalho.setVlrConvenio(vlrConvenio);
        cabecalho.setVlrCredito(vlrCredito);
        cabecalho.setVlrDeposito(vlrDeposito);

        // A missing observation is sent as an empty string. Accents are stripped from text fields
        // before sending.
        if (ped.getObservacao() != null) {
            cabecalho.setObservacao(removeAcentos(ped.getObservacao().getObservacao()));
        } else {
            cabecalho.setObservacao("");
        }

        cabecalho.setVlrTotal(NullUtil.doubleNotNull(ped.getTotalPedido()));
        cabecalho.setVlrAcre(NullUtil.doubleNotNull(ped.getAcrescimo()));
        // Freight is folded into the surcharge and the sum is rounded.
        if (ped.getFrete() != null) {
            Double frete = NullUtil.doubleNotNull(ped.getFrete().getValor());
            cabecalho.setVlrAcre(DoubleUtil.arredondaValor(NullUtil.doubleNotNull(cabecalho.getVlrAcre()) + NullUtil.doubleNotNull(frete)));
        }
        // A value discount is kept only when it is greater than zero. Otherwise vlrDesc stays
        // unset and is read as zero below.
        if (ped.getDescontoValor() != null && NullUtil.doubleNotNull(ped.getDescontoValor()) > 0) {
            cabecalho.setVlrDesc(NullUtil.doubleNotNull(ped.getDescontoValor()));
        }
        if (ped.getDescontoPerc() != null && NullUtil.doubleNotNull(ped.getDescontoPerc()) > 0) {
            // The percentage discount is taken over the items total and added to any value
            // discount. For example, items of 200.00 at 5% give 200.00 * 5 / 100 = 10.00, and with
            // a value discount of 3.00 the result is 13.00. Dividing by 100 always terminates, so
            // the divide without a scale cannot throw.
            BigDecimal descValor = BigDecimalUtil.currency(NullUtil.doubleNotNull(ped.getTotalItens())).multiply(BigDecimalUtil.percent(NullUtil.doubleNotNull(ped.getDescontoPerc())))
                    .divide(BigDecimalUtil.CEM);
            cabecalho.setVlrDesc(DoubleUtil.arredondaValor(NullUtil.doubleNotNull(cabecalho.getVlrDesc()) + NullUtil.doubleNotNull(descValor.doubleValue())));
        }
        // Change is the payments total minus (items + surcharge - discount), and it is never
        // negative. For example, items of 100.00, a surcharge of 5.00 and a discount of 10.00 give
        // 95.00. A payment of 100.00 then gives a change of 5.00. This uses the items total, not
        // the order total set above.
        BigDecimal total = BigDecimalUtil.currency(NullUtil.doubleNotNull(ped.getTotalItens()));
        total = total.add(BigDecimalUtil.currency(NullUtil.doubleNotNull(cabecalho.getVlrAcre())));
        total = total.subtract(BigDecimalUtil.currency(NullUtil.doubleNotNull(cabecalho.getVlrDesc())));
        if (BigDecimalUtil.compare(NullUtil.doubleNotNull(vlrTotal), total) > 0) {
            BigDecimal troco = BigDecimalUtil.currency(NullUtil.doubleNotNull(vlrTotal)).subtract(total);
            cabecalho.setVlrTroco(NullUtil.doubleNotNull(troco.doubleValue()));
        } else {
            cabecalho.setVlrTroco(0.0d);
        }

        return cabecalho;
    }

    private DadosClienteJavaImportacaoECF carregaDadosCliente(Pedido ped) {
        // An order with no person has no client block.
        if (ped.getPessoa() == null) {
            return null;
        }
        DadosClienteJavaImportacaoECF cliente = new DadosClienteJavaImportacaoECF();
        TipoPessoa tipoPessoa = PersistentUtil.deproxy(ped.getPessoa().getTipoPessoa(), TipoPessoa.class);
        // Any person type other than Fisica is handled as Juridica. The fields of the other type
        // are sent as empty strings rather than null.
        if (tipoPessoa instanceof Fisica) {
            Fisica fisica = (Fisica) tipoPessoa;
            cliente.setCpf(NullUtil.stringNotNull(fisica.getCpf()));
            cliente.setCnpj("");
            cliente.setIe("");
            cliente.setIm("");
        } else {
            Juridica juridica = (Juridica) tipoPessoa;
            cliente.setCpf("");
            cliente.setCnpj(NullUtil.stringNotNull(juridica.getCnpj()));
            cliente.setIe(NullUtil.stringNotNull(juridica.getInscricaoEstadual()));
            cliente.setIm(NullUtil.stringNotNull(juridica.getInscricaoMunicipal()));
        }
        cliente.setCodigo(ped.getPessoa().getCodigo());
        cliente.setNome(removeAcentos(ped.getPessoa().getNome()));
        if (ped.getPessoa().getEndereco() != null) {
            cliente.setLogradouro(removeAcentos(ped.getPessoa().getEndereco().getLogradouro()));
            cliente.setNro(ped.getPessoa().getEndereco().getNumero());
            cliente.setComplemento(removeAcentos(ped.getPessoa().getEndereco().getComplemento()));
            cliente.setBairro(removeAcentos(ped.getPessoa().getEndereco().getBairro()));
            if (ped.getPessoa().getEndereco().getCidade() != null) {
                cliente.setCidade(removeAcentos(ped.getPessoa().getEndereco().getCidade().getNome()));
                cliente.setCodIBGE(ped.getPessoa().getEndereco().getCidade().getCodigoIBGE());
                cliente.setUf(ped.getPessoa().getEndereco().getCidade().getEstado().getUf());
            }
            if (ped.getPessoa().getEndereco().getCep() != null) {
                cliente.setCep(ped.getPessoa().getEndereco().getCep().getNumero());
            }
        }
        if (ped.getPessoa().getTelefone() != null && ped.getPessoa().getTelefone().getFone() != null) {
            cliente.setFone(ped.getPessoa().getTelefone().getFone());
        }
        if (ped.getPessoa().getCelular() != null && ped.getPessoa().getCelular().getFone() != null) {
            cliente.setCelular(ped.getPessoa().getCelular().getFone());
        }
        cliente.setEmail(ped.getPessoa().getEmail());
        return cliente;
    }

}
