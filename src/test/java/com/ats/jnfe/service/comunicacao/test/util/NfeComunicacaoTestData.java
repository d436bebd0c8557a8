/*
 * Builds a fixed set of test data for Brazilian electronic invoices (NF-e): one outgoing document
 * with a single product item, its totals, carrier, issuing branch, customer and emitter with its
 * web services. criaNFe and criaNFeSN wrap a document from criaDocumentoSaida, or from its Simples
 * Nacional variant, in a JNFe with a random cNF. Branch, customer, carrier, emitter, state and
 * city are created lazily once per instance, and the cached objects are passed into every document
 * the instance builds. TipoTeste picks the city and state used in every address and whether
 * services are built for SCAN. Document ids and numbers come from a counter file in the working
 * directory that each call advances.
 */
package com.ats.jnfe.service.comunicacao.test.util;

import br.com.jnfe.base.NFe;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.ListaServico;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.enumeration.TipoFrete;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.documentofiscal.model.pojo.CofinsItem;
import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.IcmsItem;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.IssItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.PisItem;
import com.ats.documentofiscal.model.pojo.STItem;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.exception.RuntimeIOException;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.jnfe.applet.server.util.NFeAppletServerUtil;
import com.ats.jnfe.pojo.auxiliar.Emitente;
import com.ats.jnfe.pojo.auxiliar.JNFe;
import com.ats.jnfe.pojo.auxiliar.ServicoWeb;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Classe responsável por criar todos os dados necessários para efetuar os
 * testes.
 *
 * Caso seja necessário alterar os dados enviados no teste, podem ser alterados
 * nesta classe.
 */
public class NfeComunicacaoTestData {

    /**
     * Picks location and service mode: BRASILIA gives DF and Brasília in getEstado and getCidade,
     * and any other value gives MG and Belo Horizonte. Only SCAN changes the flag passed to
     * criaServicos.
     */
    public static enum TipoTeste {

        MINAS_GERAIS,
        BRASILIA,
        SCAN;
    }
    /**
     * Resolved against the working directory; holds, as one decimal line, the value the next
     * geraNumero call returns.
     */
    private static final File ARQ_SEQUENCIA = new File("test.seq.log");
    /**
     * Fixed at construction and read by getEstado, getCidade and criaServicos.
     */
    private TipoTeste tipo;
    //datas
    private Date dataEmissao = DateUtil.getDataAtual();
    /**
     * Both dates are taken once, when the instance is created, so every document from one instance
     * shares them; the exit date is the day after emission.
     */
    private Date dataSaida = DateUtil.incrementaDia(DateUtil.getDataAtual());
    //endereços
    private Estado estado;
    /**
     * Lazy caches: each is filled on the first call to its getter and then reused, so objects
     * built later refer to the same instances.
     */
    private Cidade cidade;
    private Filial filial;
    private Cliente cliente;
    private Transportadora transportadora;
    /**
     * Built from the cached branch by getEstado's sibling getEmitente, together with the services
     * list.
     */
    private Emitente emitente;

    public NfeComunicacaoTestData(TipoTeste tipo) {
        this.tipo = tipo;
    }

    public NfeComunicacaoTestData() {
        // The default instance uses Minas Gerais addresses and non-SCAN services.
        this(TipoTeste.MINAS_GERAIS);
    }

    public NFe criaNFe() {
        // Each call builds a fresh document and so consumes two values from the sequence file.
        JNFe nFe = new JNFe(criaDocumentoSaida());
        // The cNF is random and independent of the document number.
        nFe.setCNF(geraCNF());
        return nFe;
    }

    public NFe criaNFeSN() {
        // Same path as criaNFe, but with the Simples Nacional document.
        JNFe nFe = new JNFe(criaDocumentoSaidaSimplesNacional());
        nFe.setCNF(geraCNF());
        return nFe;
    }

    public DocumentoSaida criaDocumentoSaida() {
        DocumentoSaida doc = new DocumentoSaida();
        // geraNumero is called twice, so id and number differ. For example, if the file holds 7,
        // the id is 7, the number is "8" and the file is left holding 9.
        doc.setId(geraNumero());

        doc.setNumero(String.valueOf(geraNumero()));
        doc.setSerie("1");
        doc.setDataEmissao(dataEmissao);
        doc.setDataSaida(dataSaida);
        doc.setHoraSaida("12:34");
        doc.setFilial(getFilial());
        doc.setPessoa(getCliente());
        doc.setValorNF(criaValorNF());
        doc.setTransportador(criaTransportadorDocumentoSaida());
        doc.setOperacao(new OperacaoSaida());
        doc.getOperacao().setDescricao("Nota Fiscal Eletrônica");
        // Marks the document as a state NF-e in the homologation environment.
        doc.setNotaFiscalEletronica(new NotaFiscalEletronica());
        doc.getNotaFiscalEletronica().setTipoNotaEletronica(TipoNotaEletronica.ESTADO);
        doc.getNotaFiscalEletronica().setAmbiente(AmbienteNFe.HOMOLOGACAO);
        doc.setItens(criaItensDocumentoSaida());

        // Items are numbered from 1 in iteration order, and each item gets a back-reference to
        // this document.
        int seq = 1;
        for (ItemNota item : doc.getItens()) {
            item.setNota(doc);
            item.setSequencia(seq++);
        }

        return doc;
    }

    public DocumentoSaida criaDocumentoSaidaSimplesNacional() {
        DocumentoSaida doc = criaDocumentoSaida();
        // Switches the regime on the branch the document holds, then adds ST data to each product
        // item.
        doc.getFilial().setRegimeTributario(RegimeTributario.SIMPLES_NACIONAL);

        // Only Produto items get ST and a CSOSN; any other item kind is left unchanged.
        for (ItemNota item : doc.getItens()) {
            if (item.getItem() instanceof Produto) {
                item.setSt(new STItem());
                // ST figures: MVA 40%, base percentage 90%, base 200 and rate 18%, giving 200 ×
                // 18% = 36.
                item.getSt().setMva(BigDecimalUtil.currency(40D));
                item.getSt().setBasePerc(BigDecimalUtil.percent(90D));
                item.getSt().setBaseValor(BigDecimalUtil.currency(200D));
                item.getSt().setAliquota(BigDecimalUtil.percent(18D));
                item.getSt().setValor(BigDecimalUtil.currency(36D));

                item.setCsosn(new CSOSN());
                item.getCsosn().setCodigoCSOSN("0202");
            }
        }

        // Moves the ICMS totals to ICMS-ST. Own ICMS becomes zero and ST becomes 200/36, matching
        // the item's ST. The item's own ICMS values of 200/36 are left as set.
        doc.getValorNF().getIcms().setBase(BigDecimalUtil.ZERO);
        doc.getValorNF().getIcms().setValor(BigDecimalUtil.ZERO);
        doc.getValorNF().getIcmsST().setBase(BigDecimalUtil.currency(200));
        doc.getValorNF().getIcmsST().setValor(BigDecimalUtil.currency(36));

        return doc;
    }

    private Transportador criaTransportadorDocumentoSaida() {
        Transportador transp = new Transportador();
        // Freight is paid by the emitter. The vehicle UF stays "MG" even for the BRASILIA type.
        transp.setTipoFrete(TipoFrete.EMITENTE);
        transp.setTransportadora(getTransportadora());
        transp.setPlaca("ABC1234");
        transp.setUfVeiculo("MG");
        transp.setCodigoANTT("RNTC1234");
        return transp;
    }

    private Collection<ItemNota> criaItensDocumentoSaida() {
        // A one-element list holding only the product item.
        return CollectionUtil.listOf(criaItemDocumentoSaida());
    }

    private ItemNota criaItemDocumentoSaida() {
        ItemNota item = new ItemNota();

        Produto produto = new Produto();
        produto.setCodigo("PR001");
        produto.setReferencia("012345678905");
        produto.setDescricao("Kit para testes de NFe");
        produto.setClassificacaoFiscal(new ClassificacaoFiscal());
        produto.getClassificacaoFiscal().setCodigoNcm("12341212");
        produto.setUnidade(new UnidadeItem());
        produto.getUnidade().setUnidade(new Unidade());
        produto.getUnidade().getUnidade().setUnidade("UN");

        item.setItem(produto);

        item.setCfop(new CFOP());
        item.getCfop().setCfop("5102");

        // The item is sold in "CX" while the product's unit is "UN". Quantity 20 at price 15 and
        // converted quantity 5 at converted price 60 both give 300, which is the gross total.
        item.setUnidade(new UnidadeItem());
        item.getUnidade().setUnidade(new Unidade());
        item.getUnidade().getUnidade().setUnidade("CX");

        item.setQuantidade(BigDecimalUtil.currency(20D));
        item.setQuantidadeConvertida(BigDecimalUtil.currency(5D));
        item.setPreco(BigDecimalUtil.currency(15D));
        item.setPrecoConvertido(BigDecimalUtil.currency(60D));
        item.setDescontoItem(new DescontoItem());
        // The discount of 100 brings the 300 total down to 200, the base used for ICMS, IPI, PIS
        // and COFINS below.
        item.getDescontoItem().setTotalDesconto(BigDecimalUtil.currency(100D));
        item.setTotalItem(BigDecimalUtil.currency(300D));

        item.setCst(new CST());
        item.getCst().setCodigoCST("000");

        // Tax values follow base × rate: ICMS 200 × 18% = 36, IPI 200 × 7% = 14, PIS 200 × 5% =
        // 10, COFINS 200 × 9% = 18.
        item.setIcm(new IcmsItem());
        item.getIcm().setBaseValor(BigDecimalUtil.currency(200D));
        item.getIcm().setAliquota(BigDecimalUtil.percent(18D));
        item.getIcm().setValor(BigDecimalUtil.currency(36D));

        item.setIpi(new IpiItem());
        item.getIpi().setCst("00");
        item.getIpi().setBaseValor(BigDecimalUtil.currency(200D));
        item.getIpi().setAliquota(BigDecimalUtil.percent(7D));
        item.getIpi().setValor(BigDecimalUtil.currency(14D));

        item.setPis(new PisItem());
        item.getPis().setCst("01");
        item.getPis().setBaseValor(BigDecimalUtil.currency(200D));
        item.getPis().setAliquota(BigDecimalUtil.percent(5D));
        item.getPis().setValor(BigDecimalUtil.currency(10D));

        item.setCofins(new CofinsItem());
        item.getCofins().setCst("01");
        item.getCofins().setBaseValor(BigDecimalUtil.currency(200D));
        item.getCofins().setAliquota(BigDecimalUtil.percent(9D));
        item.getCofins().setValor(BigDecimalUtil.currency(18D));

        // The apportioned freight of 19 and insurance of 8 match the freight and insurance totals
        // in criaValorNF.
        item.getRateio().setFreteRateado(BigDecimalUtil.currency(19D));

        item.getRateio().setSeguroRateado(BigDecimalUtil.currency(8D));
        return item;
    }

    /**
     * Builds a service item: 2 × 60 = 120 total. It carries ISS, with no ICMS or IPI.
     */
    private ItemNota criaItemServicoDocumentoSaida() {
        ItemNota item = new ItemNota();

        Servico servico = new Servico();
        servico.setCodigo("SV001");
        servico.setReferencia("");
        servico.setDescricao("Serviço para testes");
        servico.setClassificacaoFiscal(new ClassificacaoFiscal());
        servico.getClassificacaoFiscal().setCodigoNcm("12341212");
        servico.setUnidade(new UnidadeItem());
        servico.getUnidade().setUnidade(new Unidade());
        servico.getUnidade().getUnidade().setUnidade("UN");
        servico.setImposto(new ImpostoServico());
        servico.getImposto().setListaServico(new ListaServico());
        // The service list item code is stored on the service's tax data, not on the item.
        servico.getImposto().getListaServico().setItemListaServico("1102");

        item.setItem(servico);

        item.setCfop(new CFOP());
        item.getCfop().setCfop("5102");

        item.setUnidade(new UnidadeItem());
        item.getUnidade().setUnidade(new Unidade());
        item.getUnidade().getUnidade().setUnidade("UN");

        item.setQuantidade(BigDecimalUtil.currency(2D));
        item.setPreco(BigDecimalUtil.currency(60D));
        item.setDescontoItem(new DescontoItem());
        item.setTotalItem(BigDecimalUtil.currency(120D));

        item.setPis(new PisItem());
        item.getPis().setCst("01");
        item.getPis().setBaseValor(BigDecimalUtil.currency(80D));
        item.getPis().setAliquota(BigDecimalUtil.percent(5D));
        item.getPis().setValor(BigDecimalUtil.currency(16D));

        item.setCofins(new CofinsItem());
        item.getCofins().setCst("01");
        item.getCofins().setBaseValor(BigDecimalUtil.currency(80D));
        item.getCofins().setAliquota(BigDecimalUtil.percent(7.2D));
        item.getCofins().setValor(BigDecimalUtil.currency(18D));

        item.setIss(new IssItem());
        item.getIss().setBaseValor(BigDecimalUtil.currency(80D));
        item.getIss().setAliquota(BigDecimalUtil.percent(7D));
        // ISS is 80 × 7% = 5.6.
        item.getIss().setValor(BigDecimalUtil.currency(5.6D));

        item.getRateio().setFreteRateado(BigDecimalUtil.currency(2D));

        item.getRateio().setSeguroRateado(BigDecimalUtil.currency(2D));
        return item;
    }

    /**
     * Totals mirror the single product item: products 300, discount 100, note total 200, ICMS
     * 200/36, IPI 14, PIS 10, COFINS 18, insurance 8 and freight 19. ICMS-ST and all ancillary
     * expenses are zero.
     */
    private ValorNF criaValorNF() {
        ValorNF valor = new ValorNF();
        valor.getTotalNF().setValorTotalProdutos(BigDecimalUtil.currency(300D));
        valor.getTotalNF().setValorTotalNota(BigDecimalUtil.currency(200D));
        valor.getDesconto().setTotalGeral(BigDecimalUtil.currency(100D));
        valor.getIcms().setBase(BigDecimalUtil.currency(200D));
        valor.getIcms().setValor(BigDecimalUtil.currency(36D));
        valor.getIcmsST().setBase(BigDecimalUtil.currency(0));
        valor.getIcmsST().setValor(BigDecimalUtil.currency(0));
        valor.getIpi().setBase(BigDecimalUtil.currency(200D));
        valor.getIpi().setValor(BigDecimalUtil.currency(14D));
        valor.getPis().setBase(BigDecimalUtil.currency(200D));
        valor.getPis().setValor(BigDecimalUtil.currency(10D));
        valor.getCofins().setBase(BigDecimalUtil.currency(200D));
        valor.getCofins().setValor(BigDecimalUtil.currency(18D));
        valor.getSeguro().setValorSeguro(BigDecimalUtil.currency(8D));
        valor.getDespesaAcessoria().setValorTributado(BigDecimalUtil.currency(0D));
        valor.getDespesaAcessoria().setValorNaoTributado(BigDecimalUtil.currency(0D));
        valor.getDespesaAcessoria().setValorForaNF(BigDecimalUtil.currency(0D));
        valor.getFrete().setValorTotalFrete(BigDecimalUtil.currency(19D));

        return valor;
    }

    public Emitente getEmitente() {
        // The first call creates the emitter from the cached branch and appends the services from
        // criaServicos; later calls return that same object without adding services again.
        if (emitente == null) {
            emitente = new Emitente(getFilial());
            emitente.getServicos().addAll(criaServicos(emitente));
        }
        return emitente;
    }

    public Filial getFilial() {
        // The branch is a legal entity under Lucro Real with a fixed CNAE. Its CNPJ and state
        // registration equal the carrier's.
        if (filial == null) {
            filial = new Filial();
            filial.setNome("Empresa Exemplo Ltda.");
            filial.setRegimeTributario(RegimeTributario.LUCRO_REAL);
            filial.setCnae(new Cnae());
            filial.getCnae().setCodigoCnae("6202300");

            Juridica jur = new Juridica();
            jur.setNomeFantasia("Exemplo Sistemas");
            jur.setCnpj("11222333000181");
            jur.setInscricaoEstadual("1234567890123");
            jur.setInscricaoMunicipal("123EXEMPLO4");
            filial.setTipoPessoa(jur);

            preencheEnderecoPessoa(filial);
        }
        return filial;
    }

    public Cliente getCliente() {
        if (cliente == null) {
            cliente = new Cliente();
            // The customer is an individual identified only by CPF.
            cliente.setNome("NF-E EMITIDA EM AMBIENTE DE HOMOLOGACAO - SEM VALOR FISCAL");

            Fisica fis = new Fisica();
            fis.setCpf("12345678909");
            cliente.setTipoPessoa(fis);

            preencheEnderecoPessoa(cliente);
        }
        return cliente;
    }

    public Transportadora getTransportadora() {
        if (transportadora == null) {
            transportadora = new Transportadora();
            transportadora.setNome("Multiversal Transportes Ltda.");

            Juridica jur = new Juridica();
            jur.setNomeFantasia("OK Transportes");
            jur.setCnpj("11222333000181");
            jur.setInscricaoEstadual("1234567890123");
            transportadora.setTipoPessoa(jur);
            preencheEnderecoPessoa(transportadora);
        }
        return transportadora;
    }

    /**
     * Each person gets a new Endereco, but all of them point to the cached Cidade, so city and
     * state follow the tipo. Protected, so subclasses can supply other addresses.
     */
    protected void preencheEnderecoPessoa(Pessoa pessoa) {
        Endereco endereco = new Endereco();
        endereco.setTipo("RUA");
        endereco.setLogradouro("Catete");
        endereco.setNumero("999");
        endereco.setBairro("Barroca");
        endereco.setCidade(getCidade());

        Cep cep = new Cep();
        cep.setNumero("12345123");
        endereco.setCep(cep);

        pessoa.setEndereco(endereco);
    }

    public Estado getEstado() {
        if (estado == null) {
            estado = new Estado();
            // Only BRASILIA selects DF; MINAS_GERAIS and SCAN both use MG.
            if (tipo == TipoTeste.BRASILIA) {
                estado.setUf("DF");
            } else {
                estado.setUf("MG");
            }
        }
        return estado;
    }

    public Cidade getCidade() {
        if (cidade == null) {
            cidade = new Cidade();
            if (tipo == TipoTeste.BRASILIA) {
                // IBGE municipality codes for the chosen city.
                cidade.setCodigoIBGE(5300108);
                cidade.setNome("Brasília");
            } else {
                cidade.setCodigoIBGE(3106200);
                cidade.setNome("Belo Horizonte");
            }
            // Links the city to the cached state, so getCidade also creates the state if needed.
            cidade.setEstado(getEstado());
        }
        return cidade;
    }

    protected List<ServicoWeb> criaServicos(Emitente emitente) {
        // Passes true only for SCAN.
        return NFeAppletServerUtil.criaServicos(emitente, tipo == TipoTeste.SCAN);
    }

    /**
     * Lê o próximo número da sequência salva em arquivo e grava o seguinte.
     */
    private long geraNumero() {
        // Starts at 1 when the file does not exist. An empty or non-numeric first line makes
        // parseLong throw NumberFormatException, which the IOException handler does not catch.
        long numero = 1;
        if (ARQ_SEQUENCIA.exists()) {
            try {
                BufferedReader rd = new BufferedReader(new FileReader(ARQ_SEQUENCIA));
                numero = Long.parseLong(rd.readLine());
                rd.close();
            } catch (IOException e) {
                throw new RuntimeIOException("Erro ao carregar o número.", e);
            }
        }
        try {
            // Overwrites the file with numero + 1 on every call. For example, with no file the
            // method returns 1 and writes 2.
            PrintWriter wr = new PrintWriter(new FileWriter(ARQ_SEQUENCIA));
            wr.println(numero + 1);
            wr.flush();
            wr.close();
        } catch (IOException e) {
            throw new RuntimeIOException("Erro ao salvar o número.", e);
        }
        return numero;
    }

    private long geraCNF() {
        // nextInt with this bound gives 0 to 99,999,999, at most eight digits. A new Random is
        // created on each call.
        return new Random().nextInt(100000000);
    }
}
