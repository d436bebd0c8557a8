/*
 * Tests DisponibilizaNotaServiceImpl.enviaPendentes with jMock mocks for the recording service,
 * the web service and the session service. It builds one product note and one service note for the
 * same branch and has listaPendentes return both ids. It then expects each note to be loaded, sent
 * once with matching login and data objects, and marked as sent. Hamcrest property matchers check
 * the mapped fields, so the test pins down the service's mapping rules, including which note
 * values land in chave and numeroNFSe.
 */
package com.ats.nfe.service.test;

import static org.hamcrest.Matchers.allOf;
import static org.hamcrest.Matchers.equalTo;
import static org.hamcrest.Matchers.hasProperty;
import static org.hamcrest.Matchers.startsWith;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.enumeration.AmbienteNFe;
import com.ats.basico.model.pojo.enumeration.TipoNotaEletronica;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.NotaFiscalEletronica;
import com.ats.documentofiscal.model.pojo.xml.XmlConsultarLoteRpsResposta;
import com.ats.documentofiscal.model.pojo.xml.XmlNFSe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFe;
import com.ats.documentofiscal.model.pojo.xml.XmlNFeAssinada;
import com.ats.framework.service.acesso.TemporarioSessaoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ResourceUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.nfe.disponibiliza.tipo.TDadosNFe;
import com.ats.nfe.disponibiliza.tipo.TLoginSinc;
import com.ats.nfe.disponibiliza.tipo.TTipoAmbienteNFe;
import com.ats.nfe.disponibiliza.tipo.TTipoNFe;
import com.ats.nfe.disponibiliza.tipo.TTipoSincNFe;
import com.ats.nfe.disponibiliza.webservice.IDisponibilizaNFe;
import com.ats.nfe.service.GravacaoDisponibilizacaoNotaService;
import com.ats.nfe.service.impl.DisponibilizaNotaServiceImpl;

import org.hamcrest.Matcher;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class DisponibilizaNotaServiceTest {

    private Mockery mockery = new Mockery();
    private DisponibilizaNotaServiceImpl service;
    private GravacaoDisponibilizacaoNotaService gravacaoDisponibilizacaoNotaService;
    private IDisponibilizaNFe disponibilizaNFe;
    private TemporarioSessaoService sessaoService;

    @Before
    public void setUp() throws Exception {
        // A fresh Mockery for each test keeps expectations from one test out of another, and the
        // setters inject the new mocks into a new service.
        mockery = new Mockery();

        service = new DisponibilizaNotaServiceImpl();

        gravacaoDisponibilizacaoNotaService = mockery.mock(GravacaoDisponibilizacaoNotaService.class);

        disponibilizaNFe = mockery.mock(IDisponibilizaNFe.class);
        
        sessaoService = mockery.mock(TemporarioSessaoService.class);

        service.setGravacaoService(gravacaoDisponibilizacaoNotaService);
        service.setDisponibilizaNFe(disponibilizaNFe);
        service.setSessaoService(sessaoService);
    }

    @After
    public void tearDown() throws Exception {
        // Fails the test if any oneOf expectation was not met, for example a note that was never
        // marked as sent.
        mockery.assertIsSatisfied();
    }

    @Test
    public void testEnviaPendentes() {
        // A branch shared by both notes; code "001" should reach the web service as codEmpresa
        // "01", and its CNPJ is what loginDaNota checks.
        Filial filial = new Filial();
        filial.setCodigoFilial("001");
        filial.setTipoPessoa(new Juridica());
        ((Juridica) filial.getTipoPessoa()).setCnpj("11222333000181");
        
        DocumentoFiscal documentoProduto = new DocumentoFiscal();
        NotaFiscalEletronica nfeProduto = new NotaFiscalEletronica();
        documentoProduto.setNotaFiscalEletronica(nfeProduto);
        documentoProduto.setFilial(filial);
        documentoProduto.setSerie("001");
        documentoProduto.setNumero("00000100");
        documentoProduto.setDataEmissao(DateUtil.stringParaData("03/04/2014"));
        // HOMOLOGACAO and ESTADO should map to taHOMOLOGACAO and tpNFe, and with no cancellation
        // reason set the sync type is issuance; the signed XML resource is the source of the XML
        // property.
        nfeProduto.setAmbiente(AmbienteNFe.HOMOLOGACAO);
        nfeProduto.setTipoNotaEletronica(TipoNotaEletronica.ESTADO);
        nfeProduto.setChaveAcesso("31140411222333000181559000005002043130353736");
        nfeProduto.setXmlNFe(new XmlNFe());
        nfeProduto.getXmlNFe().setNfeAssinada(new XmlNFeAssinada());
        nfeProduto.getXmlNFe().getNfeAssinada().setDocXml(ResourceUtil.resourceString(getClass(), "nfeAsssinada.xml"));
        
        DocumentoFiscal documentoServico = new DocumentoFiscal();
        NotaFiscalEletronica nfeServico = new NotaFiscalEletronica();
        documentoServico.setNotaFiscalEletronica(nfeServico);
        documentoServico.setFilial(filial);
        documentoServico.setSerie("A");
        documentoServico.setNumero("00000200");
        documentoServico.setDataEmissao(DateUtil.stringParaData("04/04/2014"));
        nfeServico.setAmbiente(AmbienteNFe.HOMOLOGACAO);
        // PREFEITURA should map to tpNFSe; only the batch consultation response is set, so the XML
        // sent comes from the Nfse element inside that resource.
        nfeServico.setTipoNotaEletronica(TipoNotaEletronica.PREFEITURA);
        nfeServico.setChaveAcesso("201400000000298");
        nfeServico.setRecibo("48b43812");
        nfeServico.setXmlNFSe(new XmlNFSe());
        nfeServico.getXmlNFSe().setConsultarLoteRpsResposta(new XmlConsultarLoteRpsResposta());
        nfeServico.getXmlNFSe().getConsultarLoteRpsResposta().setDocXml(ResourceUtil.resourceString(getClass(), "consultarLoteRpsResposta.xml"));
        
        mockery.checking(new Expectations() {{
            try {
                // The pending list holds the product id followed by the service id.
                oneOf(gravacaoDisponibilizacaoNotaService).listaPendentes(); will(returnValue(PaginatorUtil.paginate(CollectionUtil.listOf(documentoProduto.getId(), documentoServico.getId())))); 
                
                oneOf(gravacaoDisponibilizacaoNotaService).documento(documentoProduto.getId()); will(returnValue(documentoProduto));
                oneOf(gravacaoDisponibilizacaoNotaService).documento(documentoServico.getId()); will(returnValue(documentoServico));
                // Allowed any number of times, because the service detaches each note inside its
                // try block and again in its finally block.
                allowing(gravacaoDisponibilizacaoNotaService).desanexa(with(any(DocumentoFiscal.class)));

                // Recebeu a nota de produto e enviou
                oneOf(disponibilizaNFe).FSincronizaNFe((TLoginSinc) with(loginDaNota(documentoProduto)), (TDadosNFe) with(dadosDaNotaDeProduto(documentoProduto)));
                // A true result drives the service down the success path, which is why
                // marcaComoEnviado is expected next.
                will(returnValue(true));                
                // Marcou como enviado
                oneOf(gravacaoDisponibilizacaoNotaService).marcaComoEnviado(documentoProduto.getId()); 
                
                // Recebeu a nota de servico e enviou
                oneOf(disponibilizaNFe).FSincronizaNFe((TLoginSinc) with(loginDaNota(documentoServico)), (TDadosNFe) with(dadosDaNotaDeServico(documentoServico)));
                will(returnValue(true));                
                // Marcou como enviado
                oneOf(gravacaoDisponibilizacaoNotaService).marcaComoEnviado(documentoServico.getId());
                
                // Allowed rather than oneOf, so the test does not fix how many times the context
                // is created.
                allowing(sessaoService).criaContextoTemporario();
            } catch (Exception e) {
                // Turns any exception raised while recording expectations into an unchecked one,
                // so the test fails during setup.
                throw new RuntimeException("Erro inesperado ao montar as expectativas do teste", e);
            }
        }});
        
        // Runs the whole loop once; tearDown then checks that both sends and both marks happened.
        service.enviaPendentes();
    }
    
    private Matcher<?> loginDaNota(DocumentoFiscal documento) {
        // Only CNPJ and dataMov are checked, not the access password; hasProperty follows JavaBean
        // naming, so getCNPJ is the property "CNPJ" rather than "cNPJ".
        return allOf(hasProperty("CNPJ", equalTo("11222333000181")), hasProperty("dataMov", equalTo(DateUtil.toCalendar(documento.getDataEmissao()))));
    }
    
    private Matcher<Object> dadosDaNotaDeProduto(DocumentoFiscal documentoProduto) {
        // numNF is compared with the full number because "00000100" already has 8 characters and
        // keeping the last 8 leaves it unchanged; the signed resource is passed through as is, so
        // the XML must start with the declaration followed by an NFe element.
        return allOf(hasProperty("tipoAmbiente", equalTo(TTipoAmbienteNFe.taHOMOLOGACAO)), hasProperty("tipoNFe", equalTo(TTipoNFe.tpNFe)), hasProperty("tipoSincNFe", equalTo(TTipoSincNFe.tsEMISSAO)),
            hasProperty("codEmpresa", equalTo("01")), hasProperty("numNF", equalTo(documentoProduto.getNumero())), hasProperty("serie", equalTo(documentoProduto.getSerie())),
            hasProperty("chave", equalTo(documentoProduto.getNotaFiscalEletronica().getChaveAcesso())), hasProperty("XML", startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><NFe ")));
    }

    private Matcher<Object> dadosDaNotaDeServico(DocumentoFiscal documentoServico) {
        // numeroNFSe must carry the access key and chave the receipt, the reverse of the product
        // note; the XML must start with a declaration followed by Nfse, which shows that the
        // extracted element was serialized as a document of its own.
        return allOf(hasProperty("tipoAmbiente", equalTo(TTipoAmbienteNFe.taHOMOLOGACAO)), hasProperty("tipoNFe", equalTo(TTipoNFe.tpNFSe)), hasProperty("tipoSincNFe", equalTo(TTipoSincNFe.tsEMISSAO)),
            hasProperty("codEmpresa", equalTo("01")), hasProperty("numNF", equalTo(documentoServico.getNumero())), hasProperty("serie", equalTo(documentoServico.getSerie())),
            hasProperty("numeroNFSe", equalTo(documentoServico.getNotaFiscalEletronica().getChaveAcesso())),
            hasProperty("chave", equalTo(documentoServico.getNotaFiscalEletronica().getRecibo())), hasProperty("XML", startsWith("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Nfse ")));
    }
}
