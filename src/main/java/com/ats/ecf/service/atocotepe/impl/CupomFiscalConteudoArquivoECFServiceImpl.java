/*
 * Builds the fiscal-file records for sales receipts: for each receipt the filter returns, it
 * appends one header record and then one detail record per item to the content's shared record
 * list. Before the loop it checks the filter period and builds one partial-totalizer index map,
 * which every detail record uses to look up its totalizer code. Each record is filled from printer
 * data, counters, values and buyer or product data, then checked against stored field hashes. A
 * failed check marks the record invalid but still adds it to the output.
 */
package com.ats.ecf.service.atocotepe.impl;

import com.ats.arquivofiscal.ecf.pojo.auxiliar.ConteudoArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.auxiliar.CupomFiscalArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.auxiliar.DetalheCupomFiscalArquivoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoArredondamentoTruncamentoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoDescontoAcrescimoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoOrdemAplicacaoDescontoAcrescimoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoProducaoECF;
import com.ats.arquivofiscal.ecf.pojo.filter.ArquivoECFFilter;
import com.ats.arquivofiscal.ecf.service.ConteudoArquivoECFService;
import com.ats.arquivofiscal.ecf.util.ArquivoECFUtil;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.enumeration.ArredondaTrunca;
import com.ats.basico.model.pojo.itemestoque.enumeration.IndicadorProducao;
import com.ats.ecf.model.bo.BaseCupomFiscalBO;
import com.ats.ecf.model.bo.InformacaoImpressoraECFBO;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.InformacaoImpressoraECF;
import com.ats.ecf.model.pojo.auxiliar.MapaIndices;
import com.ats.ecf.service.TotalizadorParcialService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.PersistentWrapper;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.hash.HashCamposService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.Collection;

public class CupomFiscalConteudoArquivoECFServiceImpl implements ConteudoArquivoECFService {

    private BaseCupomFiscalBO<CupomFiscal> baseCupomFiscalBO;
    private InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO;
    private DecoratorFactory<Persistent, PersistentWrapper<Persistent>> decoratorFactory;
    private TotalizadorParcialService totalizadorParcialService;
    private HashCamposService hashCamposService;

    /**
     * Fixed sequence number returned to callers of the service; nothing in this class reads it,
     * and the document generator next to it returns 6.
     */
    public int numeroSequencia() {
        return 4;
    }

    /**
     * Receipts are listed first, then the index map is built once and shared by every detail
     * record. The filter and period null checks run inside criaMapaIndices, so they come after
     * listaCupons has already used the filter.
     */
    @Override
    public void geraConteudo(ConteudoArquivoECF conteudo) {
        //obtem cupons dos filtros informados
        Collection<CupomFiscal> cupons = getBaseCupomFiscalBO().listaCupons(conteudo.getFiltro());

        //criar mapa de indices do totalizador parcial necessario para saber a letra de cada aliquota
        MapaIndices mapaIndices = criaMapaIndices(conteudo);

        //criar os registros de cupom e detalhe
        for (CupomFiscal cupom : cupons) {
            //montar registro de cupom
            CupomFiscalArquivoECF reg = montaCabecalhoCupom(cupom);
            // The header is added before the loop over items so that each receipt's details follow
            // their own header directly in the record list.
            conteudo.getRegistros().add(reg);

            //montar registros dos itens do cupom
            for (PedidoItem item : cupom.getItens()) {
                //montar detalhe do cupom
                DetalheCupomFiscalArquivoECF det = montaDetalhe(cupom, item, mapaIndices);
                conteudo.getRegistros().add(det);
            }
        }
    }

    /**
     * The fill steps write separate fields, and the hash check runs last, so an invalid detail
     * still carries all its data when it is marked.
     */
    private DetalheCupomFiscalArquivoECF montaDetalhe(CupomFiscal cupom, PedidoItem item, MapaIndices mapaIndices) {
        //instanciar DetalheCupomFiscalArquivoECF
        DetalheCupomFiscalArquivoECF det = new DetalheCupomFiscalArquivoECF();
        //preencher referencias
        preencheReferencias(cupom, item, det);
        //preencher valores
        preencheValores(item, det);
        //preencher totalizador parcial
        preencheTotalizadorParcial(item, det, mapaIndices);
        //preencher cancelamento
        preencheCancelamento(item, det);
        //preencher IAT e Ippt
        preencheIatIppt(item, det);
        //preencher decimais
        preencheDecimais(item, det);
        //validar hash e marcar registro como invalido se necessario
        if (!validaItemCupom(cupom, item)) {
            ArquivoECFUtil.marcaInvalido(det);
        }
        //retornar detalhe
        return det;
    }

    /**
     * The checks are joined with &&, so the first failure stops the rest. The sale item, its stock
     * item, its complement and the stock item's tax must all pass.
     */
    private boolean validaItemCupom(CupomFiscal cupom, PedidoItem item) {
        if (getHashCamposService().validaHash(item) && getHashCamposService().validaHash(item.getItem())
                && getHashCamposService().validaHash(item.getComplemento())
                && validaImposto(item.getItem())) {
            return true;
        }
        return false;
    }


    /**
     * The item is passed through deproxy before the instanceof tests so those tests see the
     * concrete subclass. Only Produto and Servico have a tax to check; any other item kind passes
     * with true.
     */
    private boolean validaImposto(Item item) {
        item = getBaseCupomFiscalBO().deproxy(item, Item.class);
        if (item instanceof Produto) {
            return getHashCamposService().validaHash(((Produto) item).getImposto());
        } else if (item instanceof Servico) {
            return getHashCamposService().validaHash(((Servico) item).getImposto());
        }
        return true;
    }

    /**
     * The complement is cast to ComplementoECFItem, so a different complement type fails here with
     * ClassCastException. COO and CCF come from the receipt, and the item number comes from the
     * complement's sequence.
     */
    private void preencheReferencias(CupomFiscal cupom, PedidoItem item, DetalheCupomFiscalArquivoECF det) {
        getInformacaoImpressoraECFBO().preencheRegistro(cupom.getImpressora(), det);
        //preencher dados do item no cupom fiscal
        ComplementoECFItem comp = (ComplementoECFItem) item.getComplemento();
        //referencia ao cupom, COO e CCF
        det.setCoo(cupom.getCoo());
        det.setContadorDocumento(cupom.getCcf());
        det.setNumeroItem(comp.getSequencia());
        //referencia ao produto
        det.setCodigoProduto(item.getItem().getCodigo());
        // The description is cut to 100 characters and the unit to 3. When either of the first two
        // unit levels is null, the unit becomes an empty string.
        det.setDescricao(StringUtil.limitaTamanho(item.getItem().getDescricao(), 100));
        det.setUnidade(item.getItem().getUnidade() != null && item.getItem().getUnidade().getUnidade() != null ?
                StringUtil.limitaTamanho(item.getItem().getUnidade().getUnidade().getUnidade(), 3) : "");
    }

    /**
     * Quantity and unit price are stored as scaled integers using the same decimal helpers that
     * preencheDecimais writes out, so 1.5 units becomes 1500 and 2.99 becomes 299. The discount is
     * gross minus net, so 2 x 10.00 with a total of 18.50 gives 1.50. The increase is always 0.
     */
    private void preencheValores(PedidoItem item, DetalheCupomFiscalArquivoECF det) {
        det.setQuantidadeSemDecimais(converteParaPontoFixo(item.getQuantidade(), casasDecimaisQuantidade(item)));
        det.setValorUnitarioSemDecimais(converteParaPontoFixo(item.getPreco(), casasDecimaisValorUnit(item)));
        det.setDescontoItem(item.getQuantidade() * item.getPreco() - item.getTotalItem());
        det.setAcrescimoItem(0.0);
        det.setValorTotalLiquido(item.getTotalItem());
    }

    /**
     * The code is resolved from the shared index map using the order date, the stock item, and the
     * taxation and ICMS rate taken from the complement.
     */
    private void preencheTotalizadorParcial(PedidoItem item, DetalheCupomFiscalArquivoECF det, MapaIndices mapaIndices) {
        ComplementoECFItem comp = (ComplementoECFItem) item.getComplemento();
        //codigo totalizador parcial
        det.setCodigoTotalizadorParcial(getTotalizadorParcialService().obtemTotalizadorParcial(mapaIndices, item.getPedido().getDataPedido(), item.getItem(),
                comp.getTributacao(), comp.getAliquotaICMS()));
    }

    /**
     * Only the cancelled flag comes from the item; the cancelled quantity and value are always
     * written as zero.
     */
    private void preencheCancelamento(PedidoItem item, DetalheCupomFiscalArquivoECF det) {
        ComplementoECFItem comp = (ComplementoECFItem) item.getComplemento();
        det.setCancelado(comp.getCancelado());
        det.setQuantidadeCanceladaSemDecimais(0);
        det.setValorCancelado(0d);
    }

    /**
     * IAT is rounding only when the item is marked ARREDONDA; any other value, including null,
     * gives truncation. IPPT is own production only for an Acabado with indicator PROPRIA, and
     * everything else counts as third party.
     */
    private void preencheIatIppt(PedidoItem item, DetalheCupomFiscalArquivoECF det) {
        det.setIat(item.getItem().getArredondaTrunca()
                == ArredondaTrunca.ARREDONDA ? TipoArredondamentoTruncamentoECF.ARREDONDAMENTO : TipoArredondamentoTruncamentoECF.TRUNCAMENTO);
        Item itemEstoque = getBaseCupomFiscalBO().deproxy(item.getItem(), Item.class);
        det.setIppt(itemEstoque instanceof Acabado
                && ((Acabado) itemEstoque).getIndicadorProducao() == IndicadorProducao.PROPRIA
                ? TipoProducaoECF.PROPRIA : TipoProducaoECF.TERCEIROS);
    }

    /**
     * These counts must match the ones used for scaling in preencheValores; both read the same
     * helpers, so change them together.
     */
    private void preencheDecimais(PedidoItem item, DetalheCupomFiscalArquivoECF det) {
        det.setDecimaisQuantidade(casasDecimaisQuantidade(item));
        det.setDecimaisValorUnitario(casasDecimaisValorUnit(item));
    }

    /**
     * Multiplies by 10 once per decimal place and then rounds to the nearest integer, so 0.125
     * with 2 decimals gives 12.5 and then 13. The loop stops on equality, so decimals is expected
     * to be zero or more.
     */
    private int converteParaPontoFixo(Double valor, int decimais) {
        double v = NullUtil.doubleNotNull(valor);
        for (int i = 0; i != decimais; i++) {
            v = v * 10;
        }
        return (int) Math.round(v); //TODO validar erros de precisão
    }

    /**
     * Returns 3 for every item; the argument is not read.
     */
    private int casasDecimaisQuantidade(PedidoItem item) {
        return 3; //TODO ver como calcular qtde de decimais depois
    }


    /**
     * Returns 2 for every item; the argument is not read.
     */
    private int casasDecimaisValorUnit(PedidoItem item) {
        return 2; //TODO ver como calcular num de decimais depois
    }


    /**
     * Fills printer data, counters, values and buyer in that order, then runs the hash check last
     * so an invalid header is still complete.
     */
    private CupomFiscalArquivoECF montaCabecalhoCupom(CupomFiscal cupom) {
        //instanceiar objeto
        CupomFiscalArquivoECF reg = new CupomFiscalArquivoECF();
        //dados da impressora
        getInformacaoImpressoraECFBO().preencheRegistro(cupom.getImpressora(), reg);
        //contadores
        preencheContadores(cupom, reg);
        //valores
        preencheValores(cupom, reg);
        //pessoa
        preenchePessoa(cupom, reg);
        //validar hash do cupom
        if (!validaCupom(cupom)) {
            ArquivoECFUtil.marcaInvalido(reg);
        }
        //retornar objeto
        return reg;
    }

    /**
     * The receipt and its printer must both pass the hash check; && skips the printer check when
     * the receipt fails.
     */
    private boolean validaCupom(CupomFiscal cupom) {
        //teste de hash do cupom e da impressora
        if (getHashCamposService().validaHash(cupom) && getHashCamposService().validaHash(cupom.getImpressora())) {
            return true;
        }
        return false;
    }

    /**
     * Buyer data is chosen in this priority: a consumer with a non-empty CPF/CNPJ, then the linked
     * person through its decorator, then an empty name with 0. A consumer with no document falls
     * through to the linked person.
     */
    private void preenchePessoa(CupomFiscal cupom, CupomFiscalArquivoECF reg) {
        if (cupom.getConsumidor() != null && !NullUtil.isEmpty(cupom.getConsumidor().getCnpjCpf())) {
            reg.setNomeAdquirente(NullUtil.stringNotNull(cupom.getConsumidor().getNome()));
            reg.setCnpjCpfAdquirente(CNPJCPFUtil.toLong(NullUtil.stringNotNull(cupom.getConsumidor().getCnpjCpf())));
        } else if (cupom.getPessoa() == null) {
            reg.setNomeAdquirente("");
            reg.setCnpjCpfAdquirente(0l);
        } else {
            reg.setNomeAdquirente(NullUtil.stringNotNull(cupom.getPessoa().getNome()));
            PessoaDecorator decorator = decora(cupom.getPessoa());
            reg.setCnpjCpfAdquirente(CNPJCPFUtil.toLong(NullUtil.stringNotNull(decorator.getCpfCnpj())));
        }
    }

    /**
     * A receipt flagged as cancelled but never closed (no encerramento) gets a subtotal and net
     * total of 0, while its cancelled flag is still written as true. Discount and increase are
     * written as amounts, and discount is applied first.
     */
    private void preencheValores(CupomFiscal cupom, CupomFiscalArquivoECF reg) {
        boolean canceladoPelaMetade = cupom.getEncerramento() == null && NullUtil.booleanNotNull(cupom.getCancelado());
        reg.setSubTotalDocumento(NullUtil.doubleNotNull((canceladoPelaMetade) ? 0d : cupom.getTotalItens().doubleValue()));
        reg.setDescontoSubTotal(NullUtil.doubleNotNull(cupom.getDescontoValor()));
        reg.setTipoDescontoSubTotal(TipoDescontoAcrescimoECF.VALOR);
        reg.setAcrescimoSubTotal(NullUtil.doubleNotNull(cupom.getAcrescimo()));
        reg.setTipoAcrescimoSubTotal(TipoDescontoAcrescimoECF.VALOR);
        reg.setValorTotalLiquido(NullUtil.doubleNotNull((canceladoPelaMetade) ? 0d : cupom.getTotalPedido().doubleValue()));
        reg.setCancelado(NullUtil.booleanNotNull(cupom.getCancelado()));
        reg.setCancelamentoAcrescimo(0d);
        reg.setOrdemAplicacaoDescontoAcrescimo(TipoOrdemAplicacaoDescontoAcrescimoECF.DESCONTO_PRIMEIRO);
    }

    /**
     * The same CCF and COO are copied onto each detail in preencheReferencias, which ties the
     * details to this header.
     */
    private void preencheContadores(CupomFiscal cupom, CupomFiscalArquivoECF reg) {
        reg.setContadorDocumento(cupom.getCcf());
        reg.setCoo(cupom.getCoo());
        reg.setDataInicioEmissao(cupom.getDataPedido());
    }

    /**
     * Validation runs in two stages because the second stage reads through the filter and period.
     * The first valida stops on a null filter or period before those reads happen. The map then
     * covers the ECF manufacture number and both period dates.
     */
    private MapaIndices criaMapaIndices(ConteudoArquivoECF conteudo) {
        new ValidationDSL()
                .naoNulo("Filtro", conteudo.getFiltro())
                .naoNulo("Período", conteudo.getFiltro().getPeriodo())
                .valida()
                .naoNulo("Data inicial", conteudo.getFiltro().getPeriodo().getDataInicio())
                .naoNulo("Data final", conteudo.getFiltro().getPeriodo().getDataFinal())
                .valida();

        return getTotalizadorParcialService().montaMapaIndices(conteudo.getFiltro().getNumeroFabricacaoECF(),
                conteudo.getFiltro().getPeriodo().getDataInicio(),
                conteudo.getFiltro().getPeriodo().getDataFinal());
    }

    /**
     * The cast is unchecked, so W is chosen by the caller's target type, here PessoaDecorator. If
     * the factory returns another type, the failure appears where the result is assigned.
     */
    private <T extends Persistent, W extends Wrapper<T>> W decora(T t) {
        return (W) getDecoratorFactory().decora(t);
    }

    /**
     * Each getter throws ConfigurationException when its collaborator was not set, so a missing
     * setter call fails on first use with a named message instead of a NullPointerException.
     */
    public BaseCupomFiscalBO<CupomFiscal> getBaseCupomFiscalBO() {
        if (baseCupomFiscalBO == null) {
            throw new ConfigurationException("BO de cupom fiscal não informado.");
        }
        return baseCupomFiscalBO;
    }

    public void setBaseCupomFiscalBO(BaseCupomFiscalBO<CupomFiscal> baseCupomFiscalBO) {
        this.baseCupomFiscalBO = baseCupomFiscalBO;
    }

    public InformacaoImpressoraECFBO<InformacaoImpressoraECF> getInformacaoImpressoraECFBO() {
        if (informacaoImpressoraECFBO == null) {
            throw new ConfigurationException("BO de informações de impressora não informado.");
        }
        return informacaoImpressoraECFBO;
    }

    public void setInformacaoImpressoraECFBO(InformacaoImpressoraECFBO<InformacaoImpressoraECF> informacaoImpressoraECFBO) {
        this.informacaoImpressoraECFBO = informacaoImpressoraECFBO;
    }

    public DecoratorFactory<Persistent, PersistentWrapper<Persistent>> getDecoratorFactory() {
        if (decoratorFactory == null) {
            throw new ConfigurationException("DecoratorFactory não informado.");
        }
        return decoratorFactory;
    }

    public void setDecoratorFactory(DecoratorFactory<Persistent, PersistentWrapper<Persistent>> decoratorFactory) {
        this.decoratorFactory = decoratorFactory;
    }

    public HashCamposService getHashCamposService() {
        if (hashCamposService == null) {
            throw new ConfigurationException("Serviço de hash de campos não informado.");
        }
        return hashCamposService;
    }

    public void setHashCamposService(HashCamposService hashCamposService) {
        this.hashCamposService = hashCamposService;
    }

    public TotalizadorParcialService getTotalizadorParcialService() {
        if (totalizadorParcialService == null) {
            throw new ConfigurationException("Serviço de totalizador parcial não informado.");
        }
        return totalizadorParcialService;
    }

    public void setTotalizadorParcialService(TotalizadorParcialService totalizadorParcialService) {
        this.totalizadorParcialService = totalizadorParcialService;
    }

}
