/*
 * Tests that build v1 and v2 G2KA root objects through their JAXB object factories, marshal each
 * one into a fresh DOM Document, and check the root element's namespace and its versao attribute.
 * setUp creates the factories and a namespace-aware DocumentBuilder before each test. Both tests
 * pass through the shared marshal helper, which uses that builder, asserts the namespace and logs
 * the XML. The RPS test fills every sub-block of an RPS, while the cancellation test sets only the
 * few fields of a TcCancelamento.
 */
package com.ats.neogrid.binding.test;

import com.ats.framework.util.DateUtil;
import com.ats.framework.util.LogUtil;
import com.ats.neogrid.binding.v1.G2KA;
import com.ats.neogrid.binding.v1.ObjectFactory;
import com.ats.neogrid.binding.v1.rps.TcRps;
import com.ats.neogrid.binding.v2.cancelamento.TcCancelamento;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class MarshallingTest {
    private static final Logger logger = LoggerFactory.getLogger(MarshallingTest.class);

    /**
     * Used by both tests, as the provider CNPJ in the RPS and as the CNPJ of the cancellation. It
     * is a BigInteger because those setters take one, unlike the tomador CNPJ, which is set as a
     * String.
     */
    private static final BigInteger CNPJ_MOLACO = new BigInteger("18323212000175");
    private static final String IM_MOLACO = "3180018";

    /**
     * Created in setUp and used by marshal to create each empty target Document.
     */
    private DocumentBuilder documentBuilder;
    private ObjectFactory v1ObjectFactory;
    /**
     * There is one factory per generated package. All but the imported v1 one are fully qualified,
     * because the packages share the simple name ObjectFactory.
     */
    private com.ats.neogrid.binding.v1.rps.ObjectFactory v1RpsObjectFactory;
    private com.ats.neogrid.binding.v2.ObjectFactory v2ObjectFactory;
    private com.ats.neogrid.binding.v2.cancelamento.ObjectFactory v2CancelamentoObjectFactory;

    /**
     * JUnit runs this before each test, so every test gets new factories and a new builder instead
     * of sharing state with the other test.
     */
    @Before
    public void setUp() throws Exception {
        v1ObjectFactory = new ObjectFactory();
        v1RpsObjectFactory = new com.ats.neogrid.binding.v1.rps.ObjectFactory();
        v2ObjectFactory = new com.ats.neogrid.binding.v2.ObjectFactory();
        v2CancelamentoObjectFactory = new com.ats.neogrid.binding.v2.cancelamento.ObjectFactory();
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        // Set before newDocumentBuilder, because a builder takes the factory's settings at the
        // moment it is created.
        dbf.setNamespaceAware(true);
        documentBuilder = dbf.newDocumentBuilder();
    }

    @After
    public void tearDown() throws Exception {
    }

    @Test
    public void marshalRps() throws JAXBException, ParserConfigurationException {
        G2KA g2ka = v1ObjectFactory.createG2KA();
        g2ka.setIdentificador(new BigInteger("3118601"));
        g2ka.setVersao("1");
        // Each sub-object is created by the RPS factory and attached before its getter is chained,
        // so the chained setters fill the instance that gets marshalled.
        TcRps rps = v1RpsObjectFactory.createTcRps();
        g2ka.setRPS(rps);
        rps.setDadosNfse(v1RpsObjectFactory.createTcDadosNfse());
        rps.getDadosNfse().setVersao("1");
        rps.setIdentificacaoRps(v1RpsObjectFactory.createTcIdentificacaoRps());
        rps.getIdentificacaoRps().setNumero(new BigInteger("1"));
        rps.getIdentificacaoRps().setSerie("001");
        rps.getIdentificacaoRps().setTipo((byte) 1);
        rps.setDataEmissao(v1RpsObjectFactory.createTcDataEmissao());
        // The same date string is used for both the emission date and the competence date.
        rps.getDataEmissao().setDataEmissao(DateUtil.toXmlGregorianCalendar(DateUtil.stringParaData("15/03/2016")));
        rps.getDataEmissao().setCompetencia(DateUtil.toXmlGregorianCalendar(DateUtil.stringParaData("15/03/2016")));
        rps.setNaturezaOperacao(v1RpsObjectFactory.createTcNaturezaOperacao());
        rps.getNaturezaOperacao().setNaturezaOperacao("1");
        rps.setOptanteSimplesNacional(v1RpsObjectFactory.createTcOptanteSimplesNacional());
        rps.getOptanteSimplesNacional().setOptanteSimplesNacional((byte) 1);
        rps.setIncentivo(v1RpsObjectFactory.createTcIncentivo());
        rps.getIncentivo().setIncentivadorCultural((byte) 2);
        rps.getIncentivo().setIncentivoFiscal((byte) 2);
        rps.setStatusRps(v1RpsObjectFactory.createTcStatusRps());
        rps.getStatusRps().setStatus((byte) 1);
        rps.setDadosServico(v1RpsObjectFactory.createTcDadosServico());
        rps.getDadosServico().setItemListaServico("11.01");
        rps.getDadosServico().setCodigoCnae("254555");
        rps.getDadosServico().setCodigoTributacaoMunicipio("522310000");
        rps.getDadosServico().setDescricao("Isto eh um teste. Imagine que foi prestado um servico.");
        rps.getDadosServico().setCodigoMunicipio(new BigInteger("3118601"));
        rps.setValores(v1RpsObjectFactory.createTcValores());
        // ValorIss matches the base times Aliquota read as a percentage: 3200.95 × 1.00 / 100 =
        // 32.0095, which is given as 32.01.
        rps.getValores().setValorServicos(new BigDecimal("3200.95"));
        rps.getValores().setValorDeducoes(BigDecimal.ZERO);
        rps.getValores().setValorPis(BigDecimal.ZERO);
        rps.getValores().setValorCofins(BigDecimal.ZERO);
        rps.getValores().setValorInss(BigDecimal.ZERO);
        rps.getValores().setValorIr(BigDecimal.ZERO);
        rps.getValores().setValorCsll(BigDecimal.ZERO);
        rps.getValores().setIssRetido((byte) 2);
        rps.getValores().setValorIss(new BigDecimal("32.01"));
        rps.getValores().setValorIssRetido(BigDecimal.ZERO);
        rps.getValores().setOutrasRetencoes(BigDecimal.ZERO);
        rps.getValores().setBaseCalculo(new BigDecimal("3200.95"));
        rps.getValores().setAliquota(new BigDecimal("1.00"));
        // The net value equals the service value because every deduction and withheld amount set
        // here is zero.
        rps.getValores().setValorLiquidoNfse(new BigDecimal("3200.95"));
        rps.getValores().setDescontoIncondicionado(BigDecimal.ZERO);
        rps.getValores().setAliquotaPIS(BigDecimal.ZERO);
        rps.getValores().setAliquotaCOFINS(BigDecimal.ZERO);
        rps.getValores().setAliquotaINSS(BigDecimal.ZERO);
        rps.getValores().setAliquotaIR(BigDecimal.ZERO);
        rps.getValores().setAliquotaCSLL(BigDecimal.ZERO);
        rps.setIdentificacaoPrestador(v1RpsObjectFactory.createTcIdentificacaoPrestador());
        rps.getIdentificacaoPrestador().setCnpj(CNPJ_MOLACO);
        rps.getIdentificacaoPrestador().setInscricaoMunicipal(IM_MOLACO);
        rps.getIdentificacaoPrestador().setRazaoSocialPrestador("EMPRESA PRESTADORA EXEMPLO LTDA");
        rps.getIdentificacaoPrestador().setDDDPrestador("31");
        rps.getIdentificacaoPrestador().setTelefonePrestador("12345678");
        rps.getIdentificacaoPrestador().setEmail("contato@empresa.example");
        rps.getIdentificacaoPrestador().setNomeFantasia("PRESTADORA EXEMPLO");
        rps.getIdentificacaoPrestador().setInscricaoEstadual("1861574810092");
        rps.setIdentificacaoTomador(v1RpsObjectFactory.createTcIdentificacaoTomador());
        rps.getIdentificacaoTomador().setCnpj("81089688000120");
        rps.getIdentificacaoTomador().setRazaoSocial("EXEMPLO TESTE ILTDA");
        rps.getIdentificacaoTomador().setNomeFantasia("EXEMPLO TESTE");
        rps.setEndereco(v1RpsObjectFactory.createTcEndereco());
        rps.getEndereco().setLogradouroTomador("Rua dos Tomadores");
        rps.getEndereco().setNumero("123");
        rps.getEndereco().setComplemento("Sala Z");
        rps.getEndereco().setBairro("Tomadores");
        rps.getEndereco().setCodigoMunicipio("3106200");
        rps.getEndereco().setUf("MG");
        rps.getEndereco().setCepTomador("30510270");
        rps.getEndereco().setTipoLogradouroTomador("RUA");
        rps.getEndereco().setTipoBairroTomador("BAIRRO");
        rps.getEndereco().setCidadeTomadorDescricao("BELO HORIZONTE");
        rps.getEndereco().setPais("Brasil");
        rps.getEndereco().setCodigoPais(55);
        rps.getEndereco().setSiglaPais("BR");
        rps.setContato(v1RpsObjectFactory.createTcContato());
        rps.getContato().setTelefone("12345678");
        rps.getContato().setEmail("contato@empresa.example");
        rps.getContato().setDDDTomador("31");
        rps.getContato().setDDDFax("31");
        rps.getContato().setTelefoneFax("12345678");
        rps.setInformacoesComplementares("Isto eh uma informacao complementar");

        // The context is built from the v1 root class alone, and JAXB reaches the RPS types
        // through its properties.
        JAXBContext jc = JAXBContext.newInstance(G2KA.class);
        Marshaller marshaller = jc.createMarshaller();
        Document doc = marshal(g2ka, marshaller);
        // Fails unless versao, set to 1 above, is written out as an attribute of the root element.
        Assert.assertEquals("1", doc.getDocumentElement().getAttribute("versao"));
    }

    /**
     * Builds a v2 cancellation message; only the root and a single TcCancelamento are filled,
     * unlike in the RPS test.
     */
    @Test
    public void marshalCancelamento() throws JAXBException {
        // The v2 G2KA is fully qualified because the imported G2KA is the v1 class.
        com.ats.neogrid.binding.v2.G2KA g2ka = v2ObjectFactory.createG2KA();
        TcCancelamento canc = v2CancelamentoObjectFactory.createTcCancelamento();
        g2ka.setCANCELAMENTO(canc);
        g2ka.setVersao("2");
        canc.setCnpj(CNPJ_MOLACO);
        canc.setInscricaoMunicipal(IM_MOLACO);
        canc.setNumeroNFSE(new BigInteger("201600000006934"));
        canc.setCodigoMotivo("1");
        canc.setMotivo("Teste do cancelamento");
        // The context is created from the v2 root class, so it covers the v2 cancellation types
        // reached from it.
        JAXBContext jc = JAXBContext.newInstance(com.ats.neogrid.binding.v2.G2KA.class);
        Marshaller marshaller = jc.createMarshaller();
        Document doc = marshal(g2ka, marshaller);
        Assert.assertEquals("2", doc.getDocumentElement().getAttribute("versao"));
    }

    /**
     * Marshals any root object into a new empty Document from the shared builder, dumps it through
     * LogUtil with this class's logger, and asserts the namespace. It then returns the document so
     * each test can make its own checks.
     */
    private Document marshal(Object o, Marshaller marshaller) throws JAXBException {
        Document doc = documentBuilder.newDocument();
        marshaller.marshal(o, doc);
        LogUtil.debugDumpXML(logger, "Xml gerado a partir de " + o, doc);
        // The new document has no other nodes, so its first child is the root element written by
        // marshal. Both the v1 and the v2 roots must carry this namespace.
        Assert.assertEquals("http://www.g2ka.com.br", doc.getFirstChild().getNamespaceURI());
        return doc;
    }
}
