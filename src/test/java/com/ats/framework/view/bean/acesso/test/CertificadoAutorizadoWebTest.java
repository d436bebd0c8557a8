/*
 * Issues a machine certificate through the authorized-certificate screen. geraEmissor first writes
 * a self-signed authority, as a PEM key and certificate, into the system temp folder. Then the
 * test checks the required-name message, saves a certificate named with a nanoTime suffix and
 * ADMIN ticked, and searches the list for that name followed by ADMIN.
 */
package com.ats.framework.view.bean.acesso.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.io.File;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Security;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;

import javax.security.auth.x500.X500Principal;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.bouncycastle.x509.X509V3CertificateGenerator;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * The machines' authorized certificates, signed in as ADMIN, with a certificate authority the test
 * makes at the place the settings name: a certificate without a name gives the screen's message;
 * one with a name and ADMIN as its user is issued and found in the list.
 */
public class CertificadoAutorizadoWebTest extends WebTestBase {

	@Test
	public void emiteOCertificadoDaMaquinaEEncontraNaLista() throws Exception {
		// The authority files are written before signing in, since issuing a certificate depends
		// on them.
		geraEmissor();
		entra();
		HtmlForm form = abre("cadastroCertificadoAutorizado").getFormByName("pesquisa").getInputByName("pesquisa:incluir")
				.<HtmlPage>click().getFormByName("manutencao");
		HtmlPage semNome = form.getInputByName("manutencao:confirmar").click();
		assertTrue(semNome.asNormalizedText(), semNome.asNormalizedText().contains("O preenchimento do campo \"Nome\" é obrigatório."));

		String nome = "MAQUINA " + System.nanoTime() % 1000000;
		form = semNome.getFormByName("manutencao");
		form.getInputByName("manutencao:nome").setValue(nome);
		// Among the usuarios checkboxes, only the one whose value is ADMIN is ticked.
		for (HtmlElement caixa : form.getElementsByAttribute("input", "name", "manutencao:usuarios")) {
			if ("ADMIN".equals(caixa.getAttribute("value"))) {
				((HtmlCheckBoxInput) caixa).setChecked(true);
			}
		}
		form.getInputByName("manutencao:confirmar").click();

		entra();
		HtmlPage lista = abre("cadastroCertificadoAutorizado").getFormByName("pesquisa").getInputByName("pesquisa:pesquisar").click();
		String dados = lista.getElementById("pesquisa:dados").asNormalizedText();
		// (?s) lets .* span lines; the name must be followed, after whitespace only, by ADMIN, the
		// next column of its row.
		assertTrue(dados, dados.matches("(?s).*" + nome + "\\s+ADMIN.*"));
	}

	/** A self-signed authority, key and certificate in PEM, where ats.properties points by default. */
	private static void geraEmissor() throws Exception {
		// generate() names the BouncyCastle provider, so it is registered here, and only when it
		// is not yet installed.
		if (Security.getProvider(BouncyCastleProvider.PROVIDER_NAME) == null) {
			Security.addProvider(new BouncyCastleProvider());
		}
		KeyPairGenerator kpg = KeyPairGenerator.getInstance("RSA");
		kpg.initialize(2048);
		KeyPair par = kpg.generateKeyPair();
		X509V3CertificateGenerator gerador = new X509V3CertificateGenerator();
		// Issuer and subject share one name and the pair's own private key signs, which makes the
		// certificate self-signed; its serial is 1.
		X500Principal nome = new X500Principal("CN=Emissor de teste");
		gerador.setSerialNumber(BigInteger.ONE);
		gerador.setIssuerDN(nome);
		gerador.setSubjectDN(nome);
		// Valid from one minute ago to 86400000 ms, that is 24 hours, ahead, so it is already in
		// force when the test uses it.
		gerador.setNotBefore(new Date(System.currentTimeMillis() - 60000));
		gerador.setNotAfter(new Date(System.currentTimeMillis() + 86400000));
		gerador.setPublicKey(par.getPublic());
		gerador.setSignatureAlgorithm("SHA256WithRSAEncryption");
		X509Certificate certificado = gerador.generate(par.getPrivate(), BouncyCastleProvider.PROVIDER_NAME);
		File pasta = new File(System.getProperty("java.io.tmpdir"));
		// getEncoded() of an RSA private key is PKCS#8, which matches the "PRIVATE KEY" label; the
		// certificate's encoding is DER.
		grava(new File(pasta, "ats-emissor-certificados.key"), "PRIVATE KEY", par.getPrivate().getEncoded());
		grava(new File(pasta, "ats-emissor-certificados.crt"), "CERTIFICATE", certificado.getEncoded());
	}

	private static void grava(File arquivo, String tipo, byte[] der) throws Exception {
		// PEM layout: a BEGIN line, the DER bytes in MIME Base64 (76-character lines), and an END
		// line, written as ASCII.
		Files.write(arquivo.toPath(), ("-----BEGIN " + tipo + "-----\n" + Base64.getMimeEncoder().encodeToString(der) + "\n-----END " + tipo
				+ "-----\n").getBytes(StandardCharsets.US_ASCII));
	}
}
