/*
 * Signs an NF-e lot through the applet's client service and checks the result with the JDK XML
 * signature API. setUp creates a self-signed RSA certificate and stores it in a temporary PKCS12
 * file. It points a mocked certificate configuration (type A1, alias and password) at that file
 * and wires a SignatureHandler built on it into the service. One test checks that each infNFe gets
 * a valid signature referencing its Id. The other checks that changing a signed value makes
 * validation fail.
 */
package com.ats.jnfe.applet.client.test;

import br.com.jnfe.base.service.SignatureHandler;

import com.ats.documentofiscal.model.pojo.enumeration.TipoCertificadoNFe;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.jnfe.applet.client.impl.ClientComandoAppletNFeServiceImpl;
import com.ats.jnfe.applet.security.ConfigurableSecurityHandlerBean;
import com.ats.jnfe.pojo.CertificadoNFeConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.StringReader;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.security.auth.x500.X500Principal;
import javax.xml.crypto.dsig.XMLSignature;
import javax.xml.crypto.dsig.XMLSignatureFactory;
import javax.xml.crypto.dsig.dom.DOMValidateContext;
import javax.xml.parsers.DocumentBuilderFactory;

import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Signing an NF-e lot as the applet does: the A1 certificate of the configuration is opened, every
 * infNFe is signed and the signature validates against the certificate's public key.
 */
@SuppressWarnings("deprecation")
public class AssinaturaNFeTest {

	/**
	 * Namespace of the Signature and Reference elements looked up in the signed output.
	 */
	private static final String NS_DSIG = "http://www.w3.org/2000/09/xmldsig#";

	private final Mockery mockery = new Mockery();
	private File arquivo;
	private KeyPair par;
	private ClientComandoAppletNFeServiceImpl service;

	@Before
	public void setUp() throws Exception {
		KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
		// A fresh 1024-bit key pair per test. The certificate is self-signed, with issuer equal to
		// subject, and valid from one minute ago to one hour ahead, so clock differences do not
		// make it not yet valid.
		gen.initialize(1024);
		par = gen.generateKeyPair();
		X509V3CertificateGenerator certGen = new X509V3CertificateGenerator();
		X500Principal nome = new X500Principal("CN=EMPRESA TESTE:00000000000191");
		certGen.setSerialNumber(BigInteger.ONE);
		certGen.setIssuerDN(nome);
		certGen.setSubjectDN(nome);
		certGen.setNotBefore(new Date(System.currentTimeMillis() - 60000L));
		certGen.setNotAfter(new Date(System.currentTimeMillis() + 3600000L));
		certGen.setPublicKey(par.getPublic());
		certGen.setSignatureAlgorithm("SHA256withRSA");
		X509Certificate cert = certGen.generate(par.getPrivate());

		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		// Alias "teste" and password "senha" must match the configuration below, or the handler
		// cannot open the key.
		ks.setKeyEntry("teste", par.getPrivate(), "senha".toCharArray(), new Certificate[] {cert});
		arquivo = File.createTempFile("certificado", ".pfx");
		FileOutputStream out = new FileOutputStream(arquivo);
		ks.store(out, "senha".toCharArray());
		out.close();

		final CertificadoNFeConfig config = new CertificadoNFeConfig();
		config.setTipoCertificado(TipoCertificadoNFe.A1);
		config.setAlias("teste");
		config.setCaminho(arquivo.getAbsolutePath());
		config.setSenha("senha");
		@SuppressWarnings("unchecked")
		final PojoConfigurationService<CertificadoNFeConfig> configuracao = mockery.mock(PojoConfigurationService.class);
		// allowing permits any number of getAsPojo calls, each returning the same configuration
		// object.
		mockery.checking(new Expectations() {
			{
				allowing(configuracao).getAsPojo();
				will(returnValue(config));
			}
		});

		ConfigurableSecurityHandlerBean securityHandler = new ConfigurableSecurityHandlerBean();
		securityHandler.setConfigurationService(configuracao);
		service = new ClientComandoAppletNFeServiceImpl();
		service.setSignatureHandler(new SignatureHandler(securityHandler));
	}

	@After
	public void tearDown() {
		// Removes the temporary .pfx file created in setUp.
		arquivo.delete();
	}

	@Test
	public void assinaCadaNFeDoLote() throws Exception {
		String lote = "<enviNFe xmlns=\"http://www.portalfiscal.inf.br/nfe\" versao=\"3.10\"><idLote>1</idLote>"
				+ "<NFe><infNFe Id=\"NFe35160600000000000191550010000000011000000015\" versao=\"3.10\"><ide><cNF>00000001</cNF></ide></infNFe></NFe>"
				+ "<NFe><infNFe Id=\"NFe35160600000000000191550010000000021000000023\" versao=\"3.10\"><ide><cNF>00000002</cNF></ide></infNFe></NFe>"
				+ "</enviNFe>";
		Document doc = parse(lote);

		// Every element named infNFe under the root is signed, and the signed document comes back
		// as a string that is parsed again.
		String assinado = service.newSignature(doc.getDocumentElement(), "infNFe");

		Document resultado = parse(assinado);
		NodeList assinaturas = resultado.getElementsByTagNameNS(NS_DSIG, "Signature");
		Assert.assertEquals(2, assinaturas.getLength());
		// Signatures and infNFe elements are both in document order, and each signature follows
		// its own infNFe, so index i pairs them.
		NodeList infNFes = resultado.getElementsByTagNameNS("*", "infNFe");
		for (int i = 0; i < assinaturas.getLength(); i++) {
			Element assinatura = (Element) assinaturas.item(i);
			// The signature is appended to NFe, next to the infNFe it signs.
			Assert.assertEquals("NFe", assinatura.getParentNode().getLocalName());
			Element infNFe = (Element) infNFes.item(i);
			// A parsed document has no ID attributes without a schema, so Id is marked as one;
			// otherwise the Reference URI "#Id" cannot be resolved during validation.
			infNFe.setIdAttribute("Id", true);
			Assert.assertEquals("#" + infNFe.getAttribute("Id"), ((Element) assinatura.getElementsByTagNameNS(NS_DSIG, "Reference").item(0)).getAttribute("URI"));
			DOMValidateContext ctx = contexto(assinatura);
			XMLSignature signature = XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx);
			Assert.assertTrue(signature.validate(ctx));
		}
	}

	@Test
	public void assinaturaNaoValidaAposAlteracao() throws Exception {
		Document doc = parse("<NFe xmlns=\"http://www.portalfiscal.inf.br/nfe\"><infNFe Id=\"NFe1\" versao=\"3.10\"><ide><cNF>00000001</cNF></ide></infNFe></NFe>");

		// After signing, cNF is changed from 00000001 to 00000009, so the digest of the referenced
		// infNFe no longer matches and validate must return false.
		Document resultado = parse(service.newSignature(doc.getDocumentElement(), "infNFe"));
		((Element) resultado.getElementsByTagNameNS("*", "cNF").item(0)).setTextContent("00000009");
		((Element) resultado.getElementsByTagNameNS("*", "infNFe").item(0)).setIdAttribute("Id", true);

		Element assinatura = (Element) resultado.getElementsByTagNameNS(NS_DSIG, "Signature").item(0);
		DOMValidateContext ctx = contexto(assinatura);
		Assert.assertFalse(XMLSignatureFactory.getInstance("DOM").unmarshalXMLSignature(ctx).validate(ctx));
	}

	/** The NF-e layout signs with RSA-SHA1, which the JDK's secure validation refuses. */
	private DOMValidateContext contexto(Element assinatura) {
		// Validates with the generated public key, not with a certificate read from the
		// signature's KeyInfo.
		DOMValidateContext ctx = new DOMValidateContext(par.getPublic(), assinatura);
		ctx.setProperty("org.jcp.xml.dsig.secureValidation", Boolean.FALSE);
		return ctx;
	}

	private static Document parse(String xml) throws Exception {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		// Namespace awareness is needed for the getElementsByTagNameNS lookups and for
		// unmarshalling the dsig elements.
		dbf.setNamespaceAware(true);
		return dbf.newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
	}
}
