/*
 * Integration test that renders an NFS-e print to PDF through real report classes. setUp wires a
 * real SimplesRelatorioFacadeImpl, PDFSimplesRelatorioPrinterImpl and NfseRelatorioServiceImpl
 * together and mocks every other collaborator with jMock. Each printing test loads an XML fixture
 * and stubs the lookups the service makes while building its data. It compiles the jrxml template
 * from a sibling project path and writes the PDF to a temporary file. A separate test only runs
 * montaDataSource for a manual note, and tearDown checks that the expectations requiring calls
 * were met.
 */
package com.ats.nfse.service.impressao.test;

import com.ats.basico.config.ParametroNFSe;
import com.ats.basico.model.bo.CidadeBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.framework.mock.MockUtil;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.SistemaConfigurationService;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.test.TestUtil;
import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.jnfe.danfe.pojo.filter.DanfeFilter;
import com.ats.nfse.binding.abrasf2_02.EnviarLoteRpsEnvio;
import com.ats.nfse.binding.abrasf2_02.TcDeclaracaoPrestacaoServico;
import com.ats.nfse.binding.abrasf2_02.TcLoteRps;
import com.ats.nfse.pojo.enumeration.MunicipioNfse;
import com.ats.nfse.service.comunicacao.NfseXmlService;
import com.ats.nfse.service.impressao.DadoImpressaoNfseService;
import com.ats.nfse.service.impressao.impl.NfseRelatorioServiceImpl;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.impl.SimplesRelatorioFacadeImpl;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioLoader;
import com.ats.relatorio.service.simples.impl.PDFSimplesRelatorioPrinterImpl;
import com.google.common.base.Function;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.MessageFormat;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperReport;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.jmock.api.Invocation;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;

public class NfseRelatorioServiceIntegrationTest {

    /**
     * Recreated in setUp before each test, so expectations and mocks from one test never carry
     * into another.
     */
    private Mockery mockery;
    private NfseRelatorioServiceImpl service;
    private SimplesRelatorioFacadeImpl<DanfeFilter> facade;
    private PDFSimplesRelatorioPrinterImpl<DanfeFilter> simplesRelatorioPrinter;
    private ExceptionTranslationService translator;
    private DadoImpressaoNfseService dadoImpressaoNfseService;
    private SimplesRelatorioLoader<DanfeFilter> simplesRelatorioLoader;
    private AcessoService<Permissao> acessoService;
    private SistemaConfigurationService sistemaConfigurationService;
    private CidadeBO<Cidade> cidadeBO;
    private PessoaBO<Pessoa> pessoaBO;
    private ServicoBO<Servico> servicoBO;
    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
    private NfseXmlService nfseXmlService;
    private ParametroNFSe parametroNFSe;
    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

    @Before
    public void setUp() throws Exception {
        // Mocks of generic interfaces such as SimplesRelatorioLoader are assigned to parameterised
        // fields through an unchecked conversion.
        mockery = new Mockery();
        service = new NfseRelatorioServiceImpl();
        facade = new SimplesRelatorioFacadeImpl<DanfeFilter>();
        simplesRelatorioPrinter = new PDFSimplesRelatorioPrinterImpl<DanfeFilter>();

        translator = mockery.mock(ExceptionTranslationService.class);
        dadoImpressaoNfseService = mockery.mock(DadoImpressaoNfseService.class);
        simplesRelatorioLoader = mockery.mock(SimplesRelatorioLoader.class);
        acessoService = mockery.mock(AcessoService.class);
        sistemaConfigurationService = mockery.mock(SistemaConfigurationService.class);
        cidadeBO = mockery.mock(CidadeBO.class);
        pessoaBO = mockery.mock(PessoaBO.class);
        documentoSaidaBO = mockery.mock(DocumentoSaidaBO.class);
        nfseXmlService = mockery.mock(NfseXmlService.class);
        servicoBO = mockery.mock(ServicoBO.class);
        parametroNFSe = mockery.mock(ParametroNFSe.class);
        decoratorFactory = mockery.mock(DecoratorFactory.class);

        // The facade gets the report list and data from the real service, renders through the real
        // PDF printer, and sends exception translation to the mock.
        facade.setSimplesRelatorioService(service);
        facade.setSimplesRelatorioPrinter(simplesRelatorioPrinter);
        facade.setTranslator(translator);

        service.setDadoImpressaoNfseService(dadoImpressaoNfseService);
        service.setCidadeBO(cidadeBO);
        service.setPessoaBO(pessoaBO);
        service.setNfseXmlService(nfseXmlService);
        service.setDocumentoSaidaBO(documentoSaidaBO);
        service.setServicoBO(servicoBO);
        service.setParametroNFSe(parametroNFSe);
        service.setDecoratorFactory(decoratorFactory);

        // The printer needs the loader to obtain the compiled report, plus the access and
        // configuration services whose values it reads while printing.
        simplesRelatorioPrinter.setSimplesRelatorioLoader(simplesRelatorioLoader);
        simplesRelatorioPrinter.setAcessoService(acessoService);
        simplesRelatorioPrinter.setSistemaConfig(sistemaConfigurationService);
    }

    @After
    public void tearDown() throws Exception {
        // Fails the test if any oneOf or atLeast(1) expectation was never invoked, for example if
        // compila was never called.
        mockery.assertIsSatisfied();
    }

    @Test
    public void testeImpressao() throws IOException {
        // The name picks the fixture resource retornoConsultaRps.xml and the output file
        // testeImpressao.retornoConsultaRps.pdf.
        testeImpressao("retornoConsultaRps");
    }

    @Test
    public void testeImpressaoSemOutrasInformacoes() throws IOException {
        // Same flow with the fixture retornoConsultaRps.semOutrasInformacoes.xml.
        testeImpressao("retornoConsultaRps.semOutrasInformacoes");
    }

    private void testeImpressao(final String nome) throws IOException {
        // Uses the first report from listaRelatorios(""), so the list must not be empty; an empty
        // list makes next() throw NoSuchElementException.
        final Relatorio rel = service.listaRelatorios("").iterator().next();
        final DanfeFilter filtro = new DanfeFilter();
        // Id 123 must match the buscaPeloId(123L) expectation below, or the lookup counts as an
        // unexpected invocation.
        filtro.setDocumentoSaidaId(123L);
        final OpcaoAdicional opcoes = new OpcaoAdicional();
        final Filial filial = new Filial();
        final Usuario usuario = new Usuario();
        final Cidade beloHorizonte = new Cidade();
        beloHorizonte.setNome("Belo Horizonte");
        final Pessoa prestador = new Pessoa();
        // One prestador instance answers all three CNPJ lookups, so they all get the same phone
        // and e-mail.
        prestador.setTelefone(TelefoneUtil.fromString("1234-5678"));
        prestador.setEmail("teste@exemplo.example");
        final DocumentoSaida documentoSaida = carregaDocumentoSaida();
        final Servico servico = new Servico();
        mockery.checking(new Expectations() {
            {
                // Any call to translate an exception runs the MockUtil.failOnInvocation action
                // instead of a real translation.
                allowing(translator).toStringArray(with(any(Exception.class)));
                will(MockUtil.failOnInvocation());

                // The fixture is parsed once, when the expectation is declared, and the same
                // Document instance is returned on every busca call.
                allowing(dadoImpressaoNfseService).busca(filtro);
                will(returnValue(carregaDadoImpressaoNfse(nome)));

                // Expected exactly once, with these exact rel, filtro and opcoes instances; the
                // stub compiles the real template instead of using the loader.
                oneOf(simplesRelatorioLoader).compila(rel, filtro, opcoes);
                will(MockUtil.executeFunction("", new Function<Invocation, JasperReport>() {

                    @Override
                    public JasperReport apply(final Invocation inv) {
                        try {
                            // The relative path resolves against the JVM working directory, so the
                            // test only finds the template when it runs next to the NFe_Visao
                            // project.
                            final FileInputStream in = new FileInputStream("../NFe_Visao/web/WEB-INF/jasper/impressaoNfse.jrxml");
                            try {
                                return JasperCompileManager.compileReport(in);
                            } finally {
                                in.close();
                            }
                        } catch (final JRException e) {
                            // Function.apply cannot throw checked exceptions, so compile and I/O
                            // failures are wrapped in AssertionError and the test fails.
                            throw new AssertionError(e);
                        } catch (final IOException e) {
                            throw new AssertionError(e);
                        }
                    }
                }));

                // getFilial must be called exactly once and getUsuario at least once;
                // getClasseLogotipo may be called any number of times.
                oneOf(acessoService).getFilial();
                will(returnValue(filial));
                allowing(acessoService).getClasseLogotipo();
                will(returnValue("logotipojbu"));
                atLeast(1).of(acessoService).getUsuario();
                will(returnValue(usuario));

                // Each configuration getter is oneOf, so a second call during printing counts as
                // an unexpected invocation.
                oneOf(sistemaConfigurationService).getNomeSistema();
                will(returnValue("Resulth"));
                oneOf(sistemaConfigurationService).getNumeroVersao();
                will(returnValue("99.99"));
                oneOf(sistemaConfigurationService).getNomeEmpresa();
                will(returnValue("Teste"));

                // The IBGE code 3106200 from the fixture is answered with a city named Belo
                // Horizonte.
                allowing(cidadeBO).buscaCodigoIBGE(3106200);
                will(returnValue(beloHorizonte));

                // Only these three CNPJs are allowed; a lookup with any other value counts as an
                // unexpected invocation.
                allowing(pessoaBO).retornaPessoaPeloCpfCnpj("01339695000101");
                will(returnValue(prestador));
                allowing(pessoaBO).retornaPessoaPeloCpfCnpj("07749747000196");
                will(returnValue(prestador));
                allowing(pessoaBO).retornaPessoaPeloCpfCnpj("07768938000367");
                will(returnValue(prestador));

                // The service must look up service id 18701 at least once; zero calls makes
                // assertIsSatisfied fail.
                atLeast(1).of(servicoBO).buscaPeloId(18701L);
                will(returnValue(servico));

                // Each allowed number and series pair, and id 123, returns the same deserialized
                // documento.
                allowing(documentoSaidaBO).buscaDocumento("300000000", "001");
                will(returnValue(documentoSaida));
                allowing(documentoSaidaBO).buscaDocumento("721", "A");
                will(returnValue(documentoSaida));
                allowing(documentoSaidaBO).buscaPeloId(123L);
                will(returnValue(documentoSaida));

                allowing(documentoSaidaBO).mensagemImpostometro(documentoSaida);
                will(returnValue("Esta é a mensagem do impostômetro."));

                // Called once, with any Document and Belo Horizonte. The returned Document is a
                // second parse of the fixture, a separate instance from the one busca returns.
                oneOf(nfseXmlService).transformaXmlVersao(with(any(Document.class)), with(MunicipioNfse.BELO_HORIZONTE));
                will(returnValue(carregaDadoImpressaoNfse(nome)));
            }
        });

        // MessageFormat puts the fixture name into {0}, giving e.g.
        // testeImpressao.retornoConsultaRps.semOutrasInformacoes.pdf under the class's temporary
        // folder.
        final OutputStream out = new FileOutputStream(TestUtil.arquivoTemporario(getClass(), MessageFormat.format(
            "testeImpressao.{0}.pdf", nome)));
        try {
            // Flushing before close in finally writes the whole PDF to the file even if a later
            // step fails.
            facade.imprime(rel, filtro, FormatoRelatorio.PDF, opcoes, out);
            out.flush();
        } finally {
            out.close();
        }
    }

    private Document carregaDadoImpressaoNfse(final String nome) {
        return XMLUtil.toDocument(ResourceUtil.resourceString(getClass(), nome + ".xml"), false);
    }

    private DocumentoSaida carregaDocumentoSaida() {
        // XStream rebuilds the object graph from documentoFiscalNfse.xml; the cast throws
        // ClassCastException if the root element maps to another type.
        return (DocumentoSaida)new XStream(new DomDriver()).fromXML(ResourceUtil.resourceReader(getClass(),
            "documentoFiscalNfse.xml"));
    }

    @Test
    public void testMontaXmlNotaManual() {
        final Relatorio rel = service.listaRelatorios("").iterator().next();
        final DanfeFilter filtro = new DanfeFilter();
        final DocumentoSaida documentoSaida = carregaDocumentoSaida();
        // The manual-note flag is set on the fixture document. Here only the lookup, desanexa,
        // montaDeclaracao and marshal are allowed, and no report compilation is expected.
        documentoSaida.setNotaManual(true);
        filtro.setDocumentoSaidaId(123L);

        final EnviarLoteRpsEnvio envio = new EnviarLoteRpsEnvio();
        final TcDeclaracaoPrestacaoServico declaracao = new TcDeclaracaoPrestacaoServico();

        // Builds a batch holding one declaration, the same instance montaDeclaracao returns.
        // marshal accepts any EnviarLoteRpsEnvio, so this object itself is never compared.
        envio.setLoteRps(new TcLoteRps());
        envio.getLoteRps().setListaRps(new TcLoteRps.ListaRps());
        envio.getLoteRps().getListaRps().getRps().add(declaracao);

        mockery.checking(new Expectations() {
            {
                allowing(documentoSaidaBO).buscaPeloId(123L);
                will(returnValue(documentoSaida));

                // desanexa is allowed any number of times and, with no will clause, does nothing.
                allowing(documentoSaidaBO).desanexa(documentoSaida);

                allowing(nfseXmlService).montaDeclaracao(documentoSaida);
                will(returnValue(declaracao));

                allowing(nfseXmlService).marshal(with(any(EnviarLoteRpsEnvio.class)),
                    with(MunicipioNfse.BELO_HORIZONTE));
                will(returnValue(carregaDadoImpressaoNfse("retornoConsultaRps")));
            }
        });

        // There is no assertion: the test passes if montaDataSource throws nothing and calls no
        // mock outside the allowed expectations.
        service.montaDataSource(rel, filtro);
    }
}
