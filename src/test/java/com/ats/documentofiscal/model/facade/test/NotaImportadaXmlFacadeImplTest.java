/*
 * Drives the XML note-import facade end to end, from a stored XML document to a finished
 * NotaEntradaMercadoria. setUp builds the facade, the XML import service, the ValorNF service and
 * the apportionment services as real objects, wires them to jMock mocks of every business object
 * and parameter source, and stubs the lookups both tests share. Each test then adds its own
 * expectations for products, grades and parameters and calls importacaoInicial with the XML bytes.
 * It sets operation, entry date and grade quantities on the returned NotaImportada, calls
 * importacaoFinal, and checks the header and per-item ICMS and IPI values. The call order initial
 * import, then data and grades, then final import, must be kept.
 */
package com.ats.documentofiscal.model.facade.test;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.bo.CSOSNBO;
import com.ats.basico.model.bo.CSTBO;
import com.ats.basico.model.bo.CepBO;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.EnquadramentoIPIBO;
import com.ats.basico.model.bo.FornecedorBO;
import com.ats.basico.model.bo.UnidadeBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.CSOSN;
import com.ats.basico.model.pojo.CST;
import com.ats.basico.model.pojo.Cep;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.IsentoOutras;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.imposto.Imposto;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.basico.model.pojo.itemestoque.enumeration.SituacaoTributaria;
import com.ats.basico.model.service.impl.ImpostoServiceImpl;
import com.ats.basico.model.util.builder.CfopBuilder;
import com.ats.basico.model.util.builder.ImpostoProdutoBuilder;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.bo.ManifestoDestinatarioBO;
import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.bo.NotaImportadaSalvaBO;
import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.facade.impl.NotaImportadaXmlFacadeImpl;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ManifestoDestinatario;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.NotaImportadaSalva;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ItemNotaImportada;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.ItemNotaImportadaGrade;
import com.ats.documentofiscal.model.pojo.auxiliar.importacao.NotaImportada;
import com.ats.documentofiscal.model.pojo.enumeration.AcaoDiferencaDadosFechamento;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.model.pojo.enumeration.ValorConsideradoCalculoNotaImportada;
import com.ats.documentofiscal.service.PisCofinsService;
import com.ats.documentofiscal.service.impl.ItemNotaRateioComFreteServiceCampoStrategy;
import com.ats.documentofiscal.service.impl.ItemNotaRateioSemFreteServiceCampoStrategy;
import com.ats.documentofiscal.service.impl.NotaImportadaXmlServiceImpl;
import com.ats.documentofiscal.service.impl.RateioValorNFServiceImpl;
import com.ats.documentofiscal.service.impl.ValorNFServiceImpl;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIcms;
import com.ats.financeiro.model.pojo.auxiliar.ItemBaseCalcIcmsST;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.util.rateio.RateioServiceCampoStrategy;
import com.ats.framework.service.util.rateio.impl.RateioServiceImpl;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.IOUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapUtil;
import com.google.common.base.Function;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigDecimal;
import java.nio.charset.Charset;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JUnit 3 style: every public method named test* is run, with setUp called before each one, so
 * each test gets a new mockery, new services and new data objects.
 */
public class NotaImportadaXmlFacadeImplTest extends TestCase {

    private static final Logger logger = LoggerFactory.getLogger(NotaImportadaXmlFacadeImplTest.class);

    /**
     * Suffix of the XML resource used by the grade test; carregaXmlTeste inserts it into the
     * resource file name.
     */
    private static final String NOTA_RED_ORANGE = "orange.35150602445185000173550010000232901000165946";

    /**
     * Suffix of the XML resource used by the per-item ICMS test, loaded the same way.
     */
    private static final String NOTA_RED_ORANGE_MANTIS_1806 = "orange.35150702445185000173550010000240411000173542";

    /**
     * Creates every mock below and holds all expectations from setUp and from the running test; a
     * call on a mock that matches no expectation fails the test.
     */
    private Mockery mockery;

    /**
     * Object under test; its collaborators are injected at the end of setUp, and its XML service
     * is the real instance below, so parsing and calculation run production code.
     */
    private NotaImportadaXmlFacadeImpl notaImportadaFacade;

    /**
     * Real instance rather than a mock, so the note totals asserted in the tests are computed by
     * production code over mocked dependencies.
     */
    private ValorNFServiceImpl<ValorNF> valorNfService;

    /**
     * Real service the facade delegates to; it receives nearly all the mocks, so most expectations
     * in the tests are hit through it.
     */
    private NotaImportadaXmlServiceImpl notaImportadaXmlService;

    private ItemBO<Item> itemBO;

    private ProdutoBO<Produto> produtoBO;

    private MessageService messageService;

    private NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO;

    private NotaImportadaSalvaBO<NotaImportadaSalva> notaImportadaSalvaBO;

    private AcessoService<Permissao> acessoService;

    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;

    private ParametroNFSe parametroNFSe;

    private ImpostoServiceImpl<Imposto> impostoService;

    private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;

    /**
     * Real apportionment service composed of the two RateioServiceImpl fields below, one for
     * values with freight and one without.
     */
    private RateioValorNFServiceImpl<ValorNF, ItemNota> rateioService;

    private RateioServiceImpl<ValorNF, ItemNota> rateioSemFrete;

    private RateioServiceImpl<ValorNF, ItemNota> rateioComFrete;

    /**
     * Field strategies given to the two RateioServiceImpl instances; setUp must set them before
     * the instances are handed to rateioService.
     */
    private RateioServiceCampoStrategy<ValorNF, ItemNota> strategySemFrete;

    private RateioServiceCampoStrategy<ValorNF, ItemNota> strategyComFrete;

    private CepBO<Cep> cepBO;

    private CSTBO<CST> cstBO;

    private CSOSNBO<CSOSN> csosnBO;

    private CFOPBO<CFOP> cfopBO;

    private CidadeBO<Cidade> cidadeBO;

    private FornecedorBO<Fornecedor> fornecedorBO;

    private UnidadeBO<Unidade> unidadeBO;

    private PisCofinsService pisCofinsService;

    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

    private OrdemCompraBO<OrdemCompra> ordemCompraBO;

    private ManifestoDestinatarioBO<ManifestoDestinatario> manifestoDestinatarioBO;

    private ItemNotaBO<ItemNota> itemNotaBO;

    private EnquadramentoIPIBO<EnquadramentoIPI> enquadramentoIPIBO;

    // DADOS
    private Filial filial;

    /**
     * Supplier returned for the CNPJ lookup stubbed in setUp; the second test also uses this
     * instance as the exact argument in its product matchers.
     */
    private Fornecedor fornecedor;

    /**
     * Entry operation shared with the note; setUp sets its flags and the grade test adds ICMS, ST
     * and total bases before importing.
     */
    private OperacaoEntrada operacao;

    /**
     * Unit returned for the key "UN"; the second test also expects buscaUnidade to be called with
     * this same instance.
     */
    private Unidade unidadePadrao;

    /**
     * Returned by cstBO for code "100"; marked active with OUTRAS for both ICMS and IPI.
     */
    private CST cst100;

    /**
     * Returned by csosnBO for code "101"; the grade test's converteParaCSOSN stub always answers
     * "101", so imported items end up with this object.
     */
    private CSOSN csosn101;

    private CSOSN csosn900;

    /**
     * Outgoing CFOP from the document; the cfopBO stub converts "6102" to "2102", which resolves
     * to cfop2102.
     */
    private CFOP cfop6102;

    private CFOP cfop2102;

    @Override
    protected void setUp() throws Exception {
        super.setUp();

        // A new Mockery per test keeps expectations of one test from matching calls in the other.
        mockery = new Mockery();
        notaImportadaFacade = new NotaImportadaXmlFacadeImpl();
        valorNfService = new ValorNFServiceImpl<ValorNF>();
        notaImportadaXmlService = new NotaImportadaXmlServiceImpl();

        // Mocks are created from raw classes, so the typed fields take them through an unchecked
        // assignment.
        produtoBO = mockery.mock(ProdutoBO.class);
        itemBO = mockery.mock(ItemBO.class);
        messageService = mockery.mock(MessageService.class);
        notaEntradaMercadoriaBO = mockery.mock(NotaEntradaMercadoriaBO.class);
        notaImportadaSalvaBO = mockery.mock(NotaImportadaSalvaBO.class);
        acessoService = mockery.mock(AcessoService.class);
        documentoSaidaBO = mockery.mock(DocumentoSaidaBO.class);
        parametroNFSe = mockery.mock(ParametroNFSe.class);
        // Real tax service, injected only into valorNfService.
        impostoService = new ImpostoServiceImpl();
        rateioService = new RateioValorNFServiceImpl<ValorNF, ItemNota>();
        impostoService = new ImpostoServiceImpl();
        parametroDocumentoFiscalEntrada = mockery.mock(ParametroDocumentoFiscalEntrada.class);

        // Both apportionment instances start empty; the strategy set on each decides which note
        // fields they spread over the items.
        rateioComFrete = new RateioServiceImpl();
        rateioSemFrete = new RateioServiceImpl();

        strategyComFrete = new ItemNotaRateioComFreteServiceCampoStrategy();
        strategySemFrete = new ItemNotaRateioSemFreteServiceCampoStrategy();

        rateioComFrete.setStrategy(strategyComFrete);
        rateioSemFrete.setStrategy(strategySemFrete);

        // rateioService gets the two configured instances, and is in turn given to valorNfService
        // below.
        rateioService.setRateioComFrete(rateioComFrete);
        rateioService.setRateioSemFrete(rateioSemFrete);

        cidadeBO = mockery.mock(CidadeBO.class);
        cepBO = mockery.mock(CepBO.class);
        cstBO = mockery.mock(CSTBO.class);
        csosnBO = mockery.mock(CSOSNBO.class);
        cfopBO = mockery.mock(CFOPBO.class);
        unidadeBO = mockery.mock(UnidadeBO.class);
        fornecedorBO = mockery.mock(FornecedorBO.class);
        pisCofinsService = mockery.mock(PisCofinsService.class);
        relacionamentoGradeBO = mockery.mock(RelacionamentoGradeBO.class);
        ordemCompraBO = mockery.mock(OrdemCompraBO.class);
        manifestoDestinatarioBO = mockery.mock(ManifestoDestinatarioBO.class);
        itemNotaBO = mockery.mock(ItemNotaBO.class);
        enquadramentoIPIBO = mockery.mock(EnquadramentoIPIBO.class);

        // Dependencies of the real ValorNF service; it shares itemBO, itemNotaBO and the parameter
        // mock with the XML service, so one expectation serves both.
        valorNfService.setAcessoService(acessoService);
        valorNfService.setDocumentoSaidaBO(documentoSaidaBO);
        valorNfService.setItemBO(itemBO);
        valorNfService.setParametroNFSe(parametroNFSe);
        valorNfService.setRateioService(rateioService);
        valorNfService.setImpostoService(impostoService);
        valorNfService.setParametroDocumentoFiscalEntrada(parametroDocumentoFiscalEntrada);
        valorNfService.setItemNotaBO(itemNotaBO);

        // Dependencies of the real XML import service; it reaches valorNfService through
        // setValorNFService, closing the chain facade, XML service, ValorNF, apportionment.
        notaImportadaXmlService.setAcessoService(acessoService);
        notaImportadaXmlService.setCepBO(cepBO);
        notaImportadaXmlService.setCfopBO(cfopBO);
        notaImportadaXmlService.setCidadeBO(cidadeBO);
        notaImportadaXmlService.setCsosnBO(csosnBO);
        notaImportadaXmlService.setCstBO(cstBO);
        notaImportadaXmlService.setItemBO(itemBO);
        notaImportadaXmlService.setProdutoBO(produtoBO);
        notaImportadaXmlService.setParametroDocumentoFiscalEntrada(parametroDocumentoFiscalEntrada);
        notaImportadaXmlService.setNotaEntradaMercadoriaBO(notaEntradaMercadoriaBO);
        notaImportadaXmlService.setMessageService(messageService);
        notaImportadaXmlService.setValorNFService(valorNfService);
        notaImportadaXmlService.setFornecedorBO(fornecedorBO);
        notaImportadaXmlService.setPisCofinsService(pisCofinsService);
        notaImportadaXmlService.setUnidadeBO(unidadeBO);
        notaImportadaXmlService.setRelacionamentoGradeBO(relacionamentoGradeBO);
        notaImportadaXmlService.setOrdemCompraBO(ordemCompraBO);
        notaImportadaXmlService.setManifestoDestinatarioBO(manifestoDestinatarioBO);
        notaImportadaXmlService.setItemNotaBO(itemNotaBO);
        notaImportadaXmlService.setEnquadramentoIPIBO(enquadramentoIPIBO);

        // Facade dependencies: it shares productBO, itemBO and the note BOs with the XML service
        // and adds notaImportadaSalvaBO.
        notaImportadaFacade.setItemBO(itemBO);
        notaImportadaFacade.setMessageService(messageService);
        notaImportadaFacade.setProdutoBO(produtoBO);
        notaImportadaFacade.setNotaImportadaXmlService(notaImportadaXmlService);
        notaImportadaFacade.setNotaEntradaMercadoriaBO(notaEntradaMercadoriaBO);
        notaImportadaFacade.setNotaImportadaSalvaBO(notaImportadaSalvaBO);

        // DADOS
        filial = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
        // Same CNPJ the fornecedorBO stub answers for, so resolving the document's supplier by
        // CNPJ returns this object.
        fornecedor = PessoaBuilder.pessoaPreenchida(Fornecedor.class)
            .comCnpj("02445185000173")
            .constroi();

        // Active entry operation with purchases, cost update, stock, finance, books and SPED
        // contributions turned on and adjustment-note use set to NAO_UTILIZADO.
        operacao = new OperacaoEntrada();
        operacao.setAtivo(true);
        operacao.setConsideraCompras(true);
        operacao.setAtualizaCusto(true);
        operacao.setGeraEstoque(true);
        operacao.setGeraFinanceiro(true);
        operacao.setNotaFiscalAjuste(NFAjuste.NAO_UTILIZADO);
        operacao.setGeraLivros(true);
        operacao.setGeraSPEDContribuicoes(true);

        unidadePadrao = new Unidade();
        unidadePadrao.setUnidade("UN");

        // Base tax-code fixtures; the CSOSN ones differ only in code, both ISENTO for ICMS and
        // IPI.
        cst100 = new CST();
        cst100.setCodigoCST("100");
        cst100.setAtivo(true);
        cst100.setIsentoOutrasICMS(IsentoOutras.OUTRAS);
        cst100.setIsentoOutrasIPI(IsentoOutras.OUTRAS);

        csosn101 = new CSOSN();
        csosn101.setCodigoCSOSN("101");
        csosn101.setIsentoOutrasICMS(IsentoOutras.ISENTO);
        csosn101.setIsentoOutrasIPI(IsentoOutras.ISENTO);

        csosn900 = new CSOSN();
        csosn900.setCodigoCSOSN("900");
        csosn900.setIsentoOutrasICMS(IsentoOutras.ISENTO);
        csosn900.setIsentoOutrasIPI(IsentoOutras.ISENTO);

        // Both CFOPs are interstate; 6102 is flagged SAIDA and 2102 ENTRADA, matching the
        // saida-to-entrada conversion stub below.
        cfop6102 = CfopBuilder.cfopPreenchido().comCodigo("6102").constroi();
        cfop6102.setEs(EntradaSaida.SAIDA);
        cfop6102.setProcedenciaDestino(ProcedenciaDestino.INTERESTADUAL);

        cfop2102 = CfopBuilder.cfopPreenchido().comCodigo("2102").constroi();
        cfop2102.setEs(EntradaSaida.ENTRADA);
        cfop2102.setProcedenciaDestino(ProcedenciaDestino.INTERESTADUAL);

        // allowing expectations accept any number of calls, including none, so these base lookups
        // serve both tests without being required by either.
        mockery.checking(new Expectations() {{
            allowing(acessoService).getFilial(); will(returnValue(filial));
            allowing(fornecedorBO).retornaPessoaPeloCpfCnpj("02445185000173"); will(returnValue(fornecedor));
            allowing(unidadeBO).lookupPorChave("UN"); will(returnValue(unidadePadrao));
            allowing(cstBO).lookupPorChave("100"); will(returnValue(cst100));
            allowing(csosnBO).buscaPeloCodidoCSOSN("101"); will(returnValue(csosn101));
            allowing(csosnBO).buscaPeloCodidoCSOSN("900"); will(returnValue(csosn900));
            allowing(cfopBO).saidaParaEntrada("6102"); will(returnValue("2102"));
            allowing(cfopBO).lookupPorChave("6102"); will(returnValue(cfop6102));
            allowing(cfopBO).lookupPorChave("2102"); will(returnValue(cfop2102));
            allowing(itemNotaBO).transformaCstIpiParaEntrada(with(any(String.class))); will(returnValue(with(any(String.class))));
            // The same empty EnquadramentoIPI instance is returned for any code.
            allowing(enquadramentoIPIBO).buscaPeloCodigo(with(any(String.class))); will(returnValue(new EnquadramentoIPI()));
        }});
    }

    /**
     * com grade
     */
    public void testMontaNotaRedOrangeComGrade() {

        // Filled by the buscaCodigoFornecedor stub and read by the buscaPeloId stub, so a product
        // can be found by id only after the supplier-code lookup has created it.
        final Map<Long, Produto> mapProdutosGerados = new HashMap<Long, Produto>();
        // Reference to code and description table; the codes it yields decide, through usaGrade,
        // which products get grades.
        final Map<String, String[]> mapaCodigoDescricao = criaMapaCodigoDescricao();
        // Blank unit returned by the any-key lookup below and wrapped in the UnidadeItem that
        // buscaUnidade answers.
        final Unidade unidade = new Unidade();
        final UnidadeItem unidadeItem = new UnidadeItem();
        unidadeItem.setUnidade(unidade);

        // ICMS base includes insurance, other expenses, freight and discount; ST base includes
        // insurance and freight; the total includes ST. They are attached to the shared operation
        // before import.
        final ItemBaseCalcIcms baseIcms = new ItemBaseCalcIcms();
        baseIcms.setSeguro(true);
        baseIcms.setOutraDespesa(true);
        baseIcms.setFrete(true);
        baseIcms.setDesconto(true);
        final ItemBaseCalcIcmsST baseST = new ItemBaseCalcIcmsST();
        baseST.setSeguro(true);
        baseST.setFrete(true);
        final CalcTotal calcTotal = new CalcTotal();
        calcTotal.setSt(true);
        operacao.setBaseIcms(baseIcms);
        operacao.setBaseST(baseST);
        operacao.setCalcTotal(calcTotal);

        new ValidationDSL();

        mockery.checking(new Expectations() {{
            // Matches only when the service asks for exactly these seven references in this order,
            // since the list argument is compared by equality.
            allowing(produtoBO).buscaCodigoFornecedor(with(fornecedor), with(CollectionUtil.listOf(
                "3510-0065", "2703-006", "2703-012", "000311", "EPIC-K",  "DS-112040-0209", "DS-R4P-A"
            )));
            // Builds one product per requested reference with code and description from the table,
            // attaches a supplier relationship and the common tax profile, and records it by id.
            will(MockUtil.executeFunction("Busca o produto do fornecedor", new Function<Invocation, Map<String, Produto>>() {
                @Override
                public Map<String, Produto> apply(Invocation inv) {
                    Fornecedor fornecedor = (Fornecedor) inv.getParameter(0);
                    List<String> referencias = (List<String>) inv.getParameter(1);

                    Map<String, Produto> produtos = new HashMap<String, Produto>();
                    for (String referencia : referencias) {
                        String[] dados = mapaCodigoDescricao.get(referencia);

                        Produto prod = ProdutoBuilder.produtoPreenchido(Produto.class)
                            .comCodigo(dados[0])
                            .descritoComo(dados[1])
                            .comReferencia(referencia)
                            .constroi();

                        prod.setRelacionamentosFornecedores(Arrays.asList(criaRelacionamentoFornecedor(fornecedor, referencia, prod)));
                        prod.setImposto(criaPerfilImposto());

                        mapProdutosGerados.put(prod.getId(), prod);
                        produtos.put(referencia, prod);
                    }
                    
                    return produtos;
                }
            }));
            // No item is found by reference, so product resolution has to come from the
            // supplier-code lookup above.
            allowing(itemBO).buscaCodProdPorRef(with(any(List.class))); will(returnValue(new HashMap<String, Item>()));

            // Answers with the first supplier relationship on the product, which for generated
            // products is the single one created in the lookup above.
            allowing(produtoBO).relacaoFornecedor(with(any(Produto.class)), with(any(Fornecedor.class))); will(MockUtil.executeFunction("Busca relacao com fornecedor", new Function<Invocation, RelacionamentoFornecedor>() {
                @Override
                public RelacionamentoFornecedor apply(Invocation inv) {
                    Produto prod = (Produto) inv.getParameter(0);
                    return NullUtil.listNotNull(prod.getRelacionamentosFornecedores()).iterator().next();
                }
            }));

            atLeast(1).of(unidadeBO).lookupPorChave(with(any(String.class))); will(returnValue(unidade));
            allowing(produtoBO).inicializaDadosProduto(with(any(Produto.class))); will(returnValue(with(any(Produto.class))));

            // Delegates to the same usaGrade helper that processaItens uses, so the service and
            // the test agree on which products carry grades.
            atLeast(1).of(itemBO).usaGrade(with(any(Produto.class))); will(MockUtil.executeFunction("Verificando os itens com grade.", new Function<Invocation, Boolean>() {
                @Override
                public Boolean apply(Invocation inv) {
                    Produto prod = (Produto) inv.getParameter(0);
                    String codigo = prod.getCodigo();
                    return usaGrade(codigo);
                }
            }));
            atLeast(1).of(itemBO).usaSeriais(with(any(Produto.class))); will(returnValue(false));

            allowing(itemBO).buscaUnidade(with(any(Produto.class)), with(any(Unidade.class)), with(any(EntradaSaida.class))); will(returnValue(unidadeItem));

            // deproxy and busca both hand back their first argument unchanged.
            allowing(itemBO).deproxy(with(any(Object.class)),  with(any(Class.class))); will(MockUtil.executeFunction("Retornando o item.", new Function<Invocation, Item>(){
                @Override
                public Item apply(Invocation inv) {
                    return (Item) inv.getParameter(0);
                }
            }));
            allowing(itemBO).busca(with(any(Item.class))); will(MockUtil.executeFunction("Retornando o item.", new Function<Invocation, Item>(){
                @Override
                public Item apply(Invocation inv) {
                    return (Item) inv.getParameter(0);
                }
            }));

            // ST values are taken from the XML as given and purchase-order integration is off; the
            // purchase-order calls below are ignored rather than expected.
            atLeast(1).of(parametroDocumentoFiscalEntrada).getStXmlVerdadeiros(with(any(Filial.class))); will(returnValue(true));
            atLeast(1).of(parametroDocumentoFiscalEntrada).getIntegraImportacaoXmlOC(filial); will(returnValue(false));

            atLeast(1).of(produtoBO).buscaPeloId(with(any(Long.class))); will(MockUtil.executeFunction("retornando os produtos.", new Function<Invocation, Produto>(){
                @Override
                public Produto apply(Invocation inv) {
                    Long id = (Long) inv.getParameter(0);
                    return mapProdutosGerados.get(id);
                }
            }));

            atLeast(1).of(fornecedorBO).busca(with(any(Fornecedor.class))); will(returnValue(fornecedor));
            // Whatever CST and rates are passed, the answer is "101", which the setUp stub
            // resolves to csosn101.
            atLeast(1).of(csosnBO).converteParaCSOSN(with(any(String.class)), with(any(BigDecimal.class)), with(any(BigDecimal.class))); will(MockUtil.executeFunction("retornando o CSOSN", new Function<Invocation, String>() {
                @Override
                public String apply(Invocation inv) {
                    return "101";
                }
            }));

            // void call with no result; at least one load of the saved import is required.
            atLeast(1).of(notaImportadaSalvaBO).carrega(with(any(NotaImportada.class)));

            // Differences in closing data are ignored and the values considered for calculation
            // come from the XML.
            atLeast(1).of(parametroDocumentoFiscalEntrada).getAcaoDiferencaDadosFechamento(with(any(Filial.class))); will(returnValue(AcaoDiferencaDadosFechamento.IGNORA));
            atLeast(1).of(parametroDocumentoFiscalEntrada).getValorConsideradoCalculoNotaImportada(with(any(Filial.class))); will(returnValue(ValorConsideradoCalculoNotaImportada.XML));
            ignoring(ordemCompraBO).recarrega(with(any(OrdemCompra.class)));
            ignoring(ordemCompraBO).inicializaParaExibicao(with(any(OrdemCompra.class)));
        }});

        // First phase: parses the UTF-8 XML bytes into a NotaImportada with products resolved
        // through the stubs above.
        NotaImportada nota = notaImportadaFacade.importacaoInicial(operacao, carregaXmlTeste(NOTA_RED_ORANGE).getBytes(Charset.forName("UTF-8")));
        // Operation and entry date are set on the imported note before grades are filled and
        // before the final phase reads them.
        nota.setOperacao(operacao);
        nota.setDataEntrada(DateUtil.getDataAtual());
        // Grade products must have their grade lines before importacaoFinal builds the note items.
        processaItens(nota);

        NotaEntradaMercadoria notaEntrada = notaImportadaFacade.importacaoFinal(nota);

        assertNotNull(notaEntrada);
        assertNotNull(notaEntrada.getItens());
        assertEquals(notaEntrada.getDataEmissao(), DateUtil.stringParaData("09/06/2015"));
        assertEquals("23290", notaEntrada.getNumero());
        assertEquals("1", notaEntrada.getSerie());
        assertEquals(ModeloNotaFiscal.NF_ELETRONICA, notaEntrada.getModeloNotaFiscal());
        // Grades expand items: 17036 and 15805 two grades each, 17570 two, 17573 one, plus three
        // products without grade, 2+2+2+1+3 = 10 items.
        assertEquals(10, notaEntrada.getItens().size());

        // Header values: ICMS 312.09 is 4% of the base 7802.25, and total 9346.50 equals 7802.25
        // of goods plus 1544.25 of IPI.
        assertEquals(BigDecimalUtil.currency(7802.25d), notaEntrada.getValorNF().getIcms().getBase());
        assertEquals(BigDecimalUtil.currency(312.09d), notaEntrada.getValorNF().getIcms().getValor());
        assertEquals(BigDecimalUtil.currency(1544.25d), notaEntrada.getValorNF().getIpi().getValor());
        assertEquals(BigDecimalUtil.currency(9346.50d), notaEntrada.getValorNF().getTotalNF().getValorTotalNota());

        // Sums item values to check that the apportioned items add up exactly to the header
        // amounts.
        BigDecimal totalItens = BigDecimalUtil.ZERO;
        BigDecimal baseICMSItens = BigDecimalUtil.ZERO;
        BigDecimal valorICMSItens = BigDecimalUtil.ZERO;
        BigDecimal valorIPItens = BigDecimalUtil.ZERO;

        for (ItemNota it : notaEntrada.getItens()) {
            totalItens = totalItens.add(it.getTotalItem());
            baseICMSItens = baseICMSItens.add(it.getIcm().getBaseValor());
            valorICMSItens = valorICMSItens.add(it.getIcm().getValor());
            valorIPItens = valorIPItens.add(it.getIpi().getValor());
        }

        // BigDecimal equality compares scale, so the sums are rescaled to two places; setScale
        // without rounding throws ArithmeticException if a sum has non-zero digits beyond the
        // second decimal.
        assertEquals(BigDecimalUtil.currency(7802.25d), totalItens.setScale(2));
        assertEquals(BigDecimalUtil.currency(7802.25d), baseICMSItens.setScale(2));
        assertEquals(BigDecimalUtil.currency(312.09d), valorICMSItens.setScale(2));
        assertEquals(BigDecimalUtil.currency(1544.25d), valorIPItens.setScale(2));
    }

    /**
     * testa importacao de nota com produtos com grade e impostos ICMS e IPI,
     * conferindo a base e o valor do ICMS de cada item.
     */
    public void testMontaNotaRedOrangeMantis1806CentavosImposto() {

        // Sets the tax regime on the same filial instance that acessoService returns and that the
        // parameter expectations below match.
        filial.setRegimeTributario(RegimeTributario.LUCRO_REAL);

        // One tax profile shared by all six products.
        ImpostoProduto impostoProduto = ImpostoProdutoBuilder.impostoPreenchido(ImpostoProduto.class)
            .constroi();

        Produto produtoBota = ProdutoBuilder.produtoPreenchido(Produto.class)
            .descritoComo("BOTA THOR PARA MOTOCROSS - BLITZ")
            .comReferencia("000310")
            .comImposto(impostoProduto)
            .controlandoGrade()
            .constroi();
        Produto produtoLuva = ProdutoBuilder.produtoPreenchido(Produto.class)
            .descritoComo("LUVA EVS - VALENCIA")
            .comReferencia("000775")
            .comImposto(impostoProduto)
            .controlandoGrade()
            .constroi();
        Produto produtoMeia = ProdutoBuilder.produtoPreenchido(Produto.class)
            .descritoComo("MEIAO EVS FUSION")
            .comReferencia("FSN")
            .comImposto(impostoProduto)
            .controlandoGrade()
            .constroi();
        Produto produtoProtetorColunaBack = ProdutoBuilder.produtoPreenchido(Produto.class)
            .descritoComo("PROTETOR DE COLUNA EVS SPORT BACK")
            .comReferencia("512101")
            .comImposto(impostoProduto)
            .controlandoGrade()
            .constroi();
        // The only product built without grade control, so it stays a single item with no grade
        // lines.
        Produto produtoProtetorPescoco = ProdutoBuilder.produtoPreenchido(Produto.class)
            .descritoComo("PROTETOR DE PESCOCO EVS R4 - INFANTIL")
            .comReferencia("DS-112040-0210")
            .comImposto(impostoProduto)
            .constroi();
        Produto produtoProtetorColunaVest = ProdutoBuilder.produtoPreenchido(Produto.class)
            .descritoComo("PROTETOR DE COLUNA EVS SPORT VEST")
            .comReferencia("512200")
            .comImposto(impostoProduto)
            .controlandoGrade()
            .constroi();

        final Produto[] produtosDisponiveis = { produtoBota, produtoLuva, produtoMeia, produtoProtetorColunaBack, produtoProtetorPescoco, produtoProtetorColunaVest };
        final UnidadeItem unidadeItem = new UnidadeItem();
        unidadeItem.setUnidade(unidadePadrao);

        mockery.checking(new Expectations() {{

            allowing(csosnBO).converteParaCSOSN("100", BigDecimalUtil.CEM, new BigDecimal("4.00")); 

            // Exact reference list in request order; both lookups answer with the products keyed
            // by their referencia property.
            allowing(produtoBO).buscaCodigoFornecedor(fornecedor, CollectionUtil.listOf(
                "000310", "000775", "FSN", "512101", "DS-112040-0210", "512200"
            ));
            will(returnValue(MapUtil.cria(Arrays.asList(produtosDisponiveis), Produto.class, "referencia")));
            allowing(itemBO).buscaCodProdPorRef(CollectionUtil.listOf(
                "000310", "000775", "FSN", "512101", "DS-112040-0210", "512200"
            ));
            will(returnValue(MapUtil.cria(Arrays.asList(produtosDisponiveis), Produto.class, "referencia")));

            allowing(produtoBO).inicializaDadosProduto(with(any(Produto.class))); will(returnValue(with(any(Produto.class))));

            // Per product: a supplier relationship whose item code is the reference, lookup by id,
            // and a grade flag taken from the product, with null treated as false.
            for (Produto prod : produtosDisponiveis) {
                RelacionamentoFornecedor rel = new RelacionamentoFornecedor();
                rel.setProduto(prod);
                rel.setFornecedor(fornecedor);
                rel.setCodigoItem(prod.getReferencia());

                atLeast(1).of(produtoBO).relacaoFornecedor(prod, fornecedor); will(returnValue(rel));
                atLeast(1).of(produtoBO).buscaPeloId(prod.getId()); will(returnValue(prod));
                atLeast(1).of(itemBO).usaGrade(prod); will(returnValue(NullUtil.booleanNotNull(prod.getUsaGrade())));
            }

            // Parameters are matched against the exact filial instance, with the same answers as
            // in the grade test.
            atLeast(1).of(notaImportadaSalvaBO).carrega(with(any(NotaImportada.class)));
            atLeast(1).of(parametroDocumentoFiscalEntrada).getIntegraImportacaoXmlOC(filial); will(returnValue(false));
            atLeast(1).of(parametroDocumentoFiscalEntrada).getStXmlVerdadeiros(filial); will(returnValue(true));
            atLeast(1).of(parametroDocumentoFiscalEntrada).getAcaoDiferencaDadosFechamento(filial); will(returnValue(AcaoDiferencaDadosFechamento.IGNORA));
            atLeast(1).of(parametroDocumentoFiscalEntrada).getValorConsideradoCalculoNotaImportada(filial); will(returnValue(ValorConsideradoCalculoNotaImportada.XML));

            // Unit lookups must use the standard unit and the ENTRADA direction.
            atLeast(1).of(itemBO).buscaUnidade(with(any(Item.class)), with(unidadePadrao), with(EntradaSaida.ENTRADA)); will(returnValue(unidadeItem));
            atLeast(1).of(itemBO).usaSeriais(with(any(Item.class))); will(returnValue(false));

            atLeast(1).of(itemBO).busca(with(any(Item.class))); will(MockUtil.echo());
            atLeast(1).of(itemBO).deproxy(with(any(Object.class)), with(any(Class.class))); will(MockUtil.echo());
        }});

        NotaImportada nota = notaImportadaFacade.importacaoInicial(operacao, carregaXmlTeste(NOTA_RED_ORANGE_MANTIS_1806).getBytes(Charset.forName("UTF-8")));
        nota.setOperacao(operacao);
        nota.setDataEntrada(DateUtil.getDataAtual());

        // Keys imported items by their resolved product, so montaGradesQuantidades can find each
        // item by the same instances built above.
        Map<?, ItemNotaImportada> mapaItens = MapUtil.cria(nota.getItens(), ItemNotaImportada.class, "produto");

        // Each number is one grade line: boot 3, glove 4, sock 1, each back protector 2, giving 12
        // lines plus the neck protector item, 13 items.
        montaGradesQuantidades(mapaItens, produtoBota, 
            5, 11, 20);
        montaGradesQuantidades(mapaItens, produtoLuva, 
            3, 4, 7, 3);
        montaGradesQuantidades(mapaItens, produtoMeia, 
            15);
        montaGradesQuantidades(mapaItens, produtoProtetorColunaBack, 
            2, 2);
        montaGradesQuantidades(mapaItens, produtoProtetorColunaVest, 
            1, 1);

        NotaEntradaMercadoria notaEntrada = notaImportadaFacade.importacaoFinal(nota);

        assertNotNull(notaEntrada);
        assertNotNull(notaEntrada.getItens());
        // 3+4+1+2+2 grade items plus the ungraded neck protector give 13.
        assertEquals(13, notaEntrada.getItens().size());

        // Assertions depend on the order getItens returns: the three boot grades come first, then
        // the glove grades.
        ItemNota[] itensNota = notaEntrada.getItens().toArray(new ItemNota[notaEntrada.getItens().size()]);
        // Boot grades share a unit base of 494.10: 5, 11 and 20 pairs give 2470.50, 5435.10 and
        // 9882.00, with 4% ICMS rounded to cents, such as 5435.10 × 0.04 = 217.404 → 217.40.
        assertIcmsItemNota(itensNota[0], 2470.50d, 98.82d);
        assertIcmsItemNota(itensNota[1], 5435.10d, 217.40d);
        assertIcmsItemNota(itensNota[2], 9882.00d, 395.28d);
        // Glove grades at 87.20 each: 3, 4, 7 and 3 units give 261.60, 348.80, 610.40 and 261.60;
        // 348.80 × 0.04 = 13.952 → 13.95.
        assertIcmsItemNota(itensNota[3], 261.60d, 10.46d);
        assertIcmsItemNota(itensNota[4], 348.80d, 13.95d);
        assertIcmsItemNota(itensNota[5], 610.40d, 24.42d);
        assertIcmsItemNota(itensNota[6], 261.60d, 10.46d);
    }

    /**
     * Compares base and value of the item's ICMS as two-decimal currency; BigDecimal equality
     * makes scale part of the check.
     */
    private void assertIcmsItemNota(ItemNota itemNota, double valorBaseIcms, double valorIcms) {
        assertEquals(BigDecimalUtil.currency(valorBaseIcms), itemNota.getIcm().getBaseValor());
        assertEquals(BigDecimalUtil.currency(valorIcms), itemNota.getIcm().getValor());
    }

    /**
     * Adiciona ao item importado do produto uma grade para cada quantidade informada.
     */
    private void montaGradesQuantidades(Map<?, ItemNotaImportada> mapaItens, Produto produto, double... quantidades) {
        // Creates the grade list on first use so repeated calls append to it instead of replacing
        // it.
        ItemNotaImportada itemImp = mapaItens.get(produto);

        if (itemImp.getGradesNf() == null) {
            itemImp.setGradesNf(new ArrayList<ItemNotaImportadaGrade>());
        }

        for (double quantidade : quantidades) {
            ItemNotaImportadaGrade itemGrade = new ItemNotaImportadaGrade();
            // Every grade line takes the item's unit commercial price from the XML detail, so only
            // the quantities differ.
            itemGrade.setPreco(itemImp.getDet().getProd().getVUnCom());
            // new BigDecimal(double) is exact for the whole-number quantities passed in.
            itemGrade.setQuantidade(new BigDecimal(quantidade));
            itemGrade.setRelacionamentoGrade(criaRelacionamentoGrade(produto));
            itemImp.getGradesNf().add(itemGrade);
        }
    }

    /**
     * Only products whose code passes usaGrade receive grade lines; the rest are left as plain
     * items.
     */
    private void processaItens(NotaImportada nota) {
        for (ItemNotaImportada item : NullUtil.listNotNull(nota.getItens())) {
            Produto prod = (Produto) item.getProduto();
            if (usaGrade(prod.getCodigo())) {
                item.setGradesNf(criaItensGrade(prod));
            }
        }
    }

    /**
     * Parses the zero-padded product code, such as "00017036" to 17036, and returns fixed grade
     * lines for the four grade products; any other code yields an empty list.
     */
    private List<ItemNotaImportadaGrade> criaItensGrade(Produto produto) {
        List<ItemNotaImportadaGrade> lista = new ArrayList<ItemNotaImportadaGrade>();
        String codigo = produto.getCodigo();
        Integer cod = NumberUtil.parseInt(codigo);
        switch (cod) {
            // Two grades of 2 units at 356.25 each.
            case 17036:
                lista.add(criaItemGrade(282272L, BigDecimalUtil.quantity(2), BigDecimalUtil.currency(356.25d), produto));
                lista.add(criaItemGrade(282273L, BigDecimalUtil.quantity(2), BigDecimalUtil.currency(356.25d), produto));
                break;
            case 17570:
                lista.add(criaItemGrade(491495L, BigDecimalUtil.quantity(5), BigDecimalUtil.currency(119.25d), produto));
                lista.add(criaItemGrade(491496L, BigDecimalUtil.quantity(5), BigDecimalUtil.currency(119.25d), produto));
                break;
            case 17573:
                lista.add(criaItemGrade(491657L, BigDecimalUtil.quantity(5), BigDecimalUtil.currency(96.75d), produto));
                break;
            case 15805:
                lista.add(criaItemGrade(282272L, BigDecimalUtil.quantity(5), BigDecimalUtil.currency(217.50d), produto));
                lista.add(criaItemGrade(282273L, BigDecimalUtil.quantity(5), BigDecimalUtil.currency(217.50d), produto));
                break;
        }
        return lista;
    }

    /**
     * Builds a grade line with id, quantity, price and a relationship pointing back to the
     * product.
     */
    private ItemNotaImportadaGrade criaItemGrade(Long id, BigDecimal qtde, BigDecimal preco, Produto produto) {
        ItemNotaImportadaGrade grade = new ItemNotaImportadaGrade();
        grade.setId(id);
        grade.setPreco(preco);
        grade.setQuantidade(qtde);
        grade.setRelacionamentoGrade(criaRelacionamentoGrade(produto));
        return grade;
    }

    /**
     * Fixed set of product codes treated as grade products; shared by the usaGrade mock and
     * processaItens so both decide the same way.
     */
    private boolean usaGrade(String codigo) {
        return codigo.equals("00017570") || codigo.equals("00017573") || codigo.equals("00017036") || codigo.equals("00015805");
    }

    /**
     * Only the product is set on the relationship; no grade id or other attributes.
     */
    private RelacionamentoGrade criaRelacionamentoGrade(Produto produto) {
        RelacionamentoGrade grade = new RelacionamentoGrade();
        grade.setProduto(produto);
        return grade;
    }

    /**
     * Keyed by supplier reference; each value is the product code and description the supplier
     * lookup stub assigns.
     */
    private Map<String, String[]> criaMapaCodigoDescricao() {
        Map<String, String[]> mapa = new HashMap<String, String[]>();
        mapa.put("3510-0065", new String[] { "00017297", "BOLSA DE FERRAMENTAS THOR TECH VAULT" });
        mapa.put("2703-006", new String[] { "00017570", "CINTA ABDOMINAL DE PROTECAO THOR FORCE BELT" });
        mapa.put("2703-012", new String[] { "00017573", "CINTA ABDOMINAL DE PROTECAO THOR SECTOR" });
        mapa.put("000311", new String[] { "00017036", "COLETE INTEGRAL THOR IMPAC RIG SE BLACK" });
        mapa.put("EPIC-K", new String[] { "00015805", "JOELHEIRA EVS EPIC" });
        mapa.put("DS-112040-0209", new String[] { "00017296", "PROTETOR DE PESCOCO EVS R4 BRANCO" });
        mapa.put("DS-R4P-A", new String[] { "00017295", "PROTETOR DE PESCOCO EVS R4 CARBONO" });
        return mapa;
    }

    /**
     * Supplier relationship whose item code is the supplier reference, later returned by the
     * relacaoFornecedor stub.
     */
    private RelacionamentoFornecedor criaRelacionamentoFornecedor(Fornecedor fornecedor, String codItem, Produto produto) {
        RelacionamentoFornecedor relacionamento = new RelacionamentoFornecedor();
        relacionamento.setFornecedor(fornecedor);
        relacionamento.setProduto(produto);
        relacionamento.setCodigoItem(codItem);
        return relacionamento;
    }

    /**
     * Common profile: taxed, CST 200, CFOPs for in-state, out-of-state and out-of-state
     * contributor, PIS rate 2 and COFINS rate 3.
     */
    private ImpostoProduto criaPerfilImposto() {

        ImpostoProduto imposto = ImpostoProdutoBuilder.impostoProdutoPreenchido(ImpostoProduto.class)
            .comSituacao(SituacaoTributaria.TRIBUTADO)
            .usandoCst(criaCST("200"))
            .dentroDoEstadoUsa(criaCFOP("5102", EntradaSaida.SAIDA, ProcedenciaDestino.NAMESMAUF))
            .foraDoEstadoUsa(criaCFOP("6108", EntradaSaida.SAIDA, ProcedenciaDestino.INTERESTADUAL))
            .foraDoEstadoContribuinteUsa(criaCFOP("6102", EntradaSaida.SAIDA, ProcedenciaDestino.INTERESTADUAL))

            .aliquotaPis(2)
            .aliquotaCofins(3)
            .constroi();

        return imposto;
    }

    /**
     * Active CST with OUTRAS for both ICMS and IPI.
     */
    private CST criaCST(String codigo) {
        CST cst = new CST();
        cst.setAtivo(true);
        cst.setCodigoCST(codigo);
        cst.setIsentoOutrasICMS(IsentoOutras.OUTRAS);
        cst.setIsentoOutrasIPI(IsentoOutras.OUTRAS);
        return cst;
    }

    /**
     * Filled CFOP with the given code, direction and origin.
     */
    private CFOP criaCFOP(String codigo, EntradaSaida es, ProcedenciaDestino procedencia) {
        CFOP cfop = CfopBuilder.cfopPreenchido()
            .comCodigo(codigo)
            .constroi();
        cfop.setEs(es);
        cfop.setProcedenciaDestino(procedencia);
        return cfop;
    }

    /**
     * Loads the test XML as UTF-8 text; the path has no leading slash, so it is resolved relative
     * to this test class's package.
     */
    private String carregaXmlTeste(String nome) {

        InputStream in = getClass().getResourceAsStream(MessageFormat.format("resource/notaImportadaXmlService.{0}.xml", nome));

        try {
            return IOUtil.leParaString(new InputStreamReader(in, "UTF-8"));
        } catch (IOException e) {
            logger.error("Erro ao ler o XML de " + nome, e);
            // fail throws, so the return after it is never reached and only satisfies the
            // compiler.
            fail("Erro ao ler o XML de " + nome);
            return null;
        } finally {
            // The stream is closed whether reading succeeds or fails.
            IOUtil.fecha(in);
        }
    }
}
