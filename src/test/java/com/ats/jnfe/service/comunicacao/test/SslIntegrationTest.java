/*
 * Opens TLS connections to a series of remote web service hosts on port 443 and writes a minimal
 * GET request, so a test passes when the handshake and write finish without an exception. Two
 * builders supply the sockets. One configures a TransportKeyStoreBean and then returns the JVM
 * default factory. The other builds an SSLContext whose client keys come from the Windows
 * certificate store through SunMSCAPI. Both rely on Windows key material, and the provider the
 * second builder inserts stays registered for the rest of the JVM run.
 */
package com.ats.jnfe.service.comunicacao.test;

import br.com.jnfe.base.TransportKeyStoreBean;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.Provider;
import java.security.SecureRandom;
import java.security.Security;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.junit.Before;
import org.junit.Test;

public class SslIntegrationTest {

	@Before
	public void setUp () throws Exception {
	}

	@Test
	public void testPrefeituraBH () throws Exception {
		// This test and testEstadoMS use the context-built factory; every other test uses the
		// default factory set up through the bean.
		SSLSocketFactory sslSocketFactory = criaSocketFactoryKeystoreWindowsTruststoreIgnora();
		fazRequisicao(sslSocketFactory, "bhisshomologa.pbh.gov.br", "https://bhisshomologa.pbh.gov.br:443/bhiss-ws/nfse");
	}
	
	@Test
	public void testEstadoMG () throws Exception {
		SSLSocketFactory sslSocketFactory = criaSocketFactoryKeystoreWindowsTruststoreApplet();
		fazRequisicao(sslSocketFactory, "hnfe.fazenda.mg.gov.br", "https://hnfe.fazenda.mg.gov.br/nfe2/services/RecepcaoEvento");
	}
	
	@Test
	public void testProducaoEstadoMG () throws Exception {
		SSLSocketFactory sslSocketFactory = criaSocketFactoryKeystoreWindowsTruststoreApplet();
		fazRequisicao(sslSocketFactory, "nfe.fazenda.mg.gov.br", "https://nfe.fazenda.mg.gov.br/nfe2/services/cadconsultacadastro2");
	}
	
	@Test
	public void testEstadoBA () throws Exception {
		SSLSocketFactory sslSocketFactory = criaSocketFactoryKeystoreWindowsTruststoreApplet();
		fazRequisicao(sslSocketFactory, "hnfe.sefaz.ba.gov.br", "https://hnfe.sefaz.ba.gov.br/webservices/nfenw/NfeRecepcao2.asmx");
	}

	@Test
	public void testEstadoSVRS () throws Exception {
		SSLSocketFactory sslSocketFactory = criaSocketFactoryKeystoreWindowsTruststoreApplet();
		fazRequisicao(sslSocketFactory, "homologacao.nfe.sefazvirtual.rs.gov.br", "https://homologacao.nfe.sefazvirtual.rs.gov.br/ws/recepcaoevento/recepcaoevento.asmx?wsdl");
	}
	
	@Test
	public void testEstadoSVAN () throws Exception {
		SSLSocketFactory sslSocketFactory = criaSocketFactoryKeystoreWindowsTruststoreApplet();
		fazRequisicao(sslSocketFactory,"hom.sefazvirtual.fazenda.gov.br", "https://hom.sefazvirtual.fazenda.gov.br/NfeStatusServico2/NfeStatusServico2.asmx?wsdl");
	}

	@Test
	public void testProducaoEstadoSVAN () throws Exception {
		SSLSocketFactory sslSocketFactory = criaSocketFactoryKeystoreWindowsTruststoreApplet();
		fazRequisicao(sslSocketFactory,"www.sefazvirtual.fazenda.gov.br", "https://www.sefazvirtual.fazenda.gov.br/NfeStatusServico2/NfeStatusServico2.asmx?wsdl");
	}
	
	@Test
	public void testEstadoSVCAN () throws Exception {
		SSLSocketFactory sslSocketFactory = criaSocketFactoryKeystoreWindowsTruststoreApplet();
		fazRequisicao(sslSocketFactory, "hom.svc.fazenda.gov.br", "https://hom.svc.fazenda.gov.br/RecepcaoEvento/RecepcaoEvento.asmx");
	}
	
	@Test
	public void testEstadoGO () throws Exception {
		SSLSocketFactory sslSocketFactory = criaSocketFactoryKeystoreWindowsTruststoreApplet();
		fazRequisicao(sslSocketFactory, "homolog.sefaz.go.gov.br", "https://homolog.sefaz.go.gov.br/nfe/services/v2/RecepcaoEvento");
	}
	
	@Test
	public void testEstadoAM () throws Exception {
		SSLSocketFactory sslSocketFactory = criaSocketFactoryKeystoreWindowsTruststoreApplet();
		fazRequisicao(sslSocketFactory, "homnfe.sefaz.am.gov.br", "https://homnfe.sefaz.am.gov.br/services2/services/RecepcaoEvento");
	}

	@Test
	public void testEstadoCE () throws Exception {
		SSLSocketFactory sslSocketFactory = criaSocketFactoryKeystoreWindowsTruststoreApplet();
		fazRequisicao(sslSocketFactory, "nfeh.sefaz.ce.gov.br", "https://nfeh.sefaz.ce.gov.br/nfe2/services/RecepcaoEvento");
	}
	
	@Test
	public void testEstadoMT () throws Exception {
		SSLSocketFactory sslSocketFactory = criaSocketFactoryKeystoreWindowsTruststoreApplet();
		fazRequisicao(sslSocketFactory, "homologacao.sefaz.mt.gov.br", "https://homologacao.sefaz.mt.gov.br/nfews/v2/services/NfeRecepcao2");
	}

	@Test
	public void testEstadoMS () throws Exception {
		SSLSocketFactory sslSocketFactory = criaSocketFactoryKeystoreWindowsTruststoreIgnora();
		fazRequisicao(sslSocketFactory, "homologacao.nfe.ms.gov.br", "https://homologacao.nfe.ms.gov.br/homologacao/services2/RecepcaoEvento");
	}
	
	@Test
	public void testProducaoEstadoMS () throws Exception {
		SSLSocketFactory sslSocketFactory = criaSocketFactoryKeystoreWindowsTruststoreApplet();
		fazRequisicao(sslSocketFactory, "nfe.fazenda.ms.gov.br", "https://nfe.fazenda.ms.gov.br/producao/services2/NfeStatusServico2?wsdl");
	}
	
	//-------------------------------------------------------------------------
	// Metodos internos
	//-------------------------------------------------------------------------
	
	private void fazRequisicao (SSLSocketFactory sslSocketFactory, String dns, String url)
		throws UnknownHostException, IOException
	{
		// The host is passed separately from the URL. Only the host and port 443 decide where the
		// socket connects; the URL is just text in the request line.
		SSLSocket sslSocket = (SSLSocket) sslSocketFactory.createSocket( dns, 443);
		try {

		InputStream inputStream = System.in;
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);


		OutputStream outputStream = sslSocket.getOutputStream();
		BufferedWriter bufferedWriter =
				new BufferedWriter (new OutputStreamWriter(outputStream));

		// The full URL goes in the request line, followed by the HTTP version and a CRLF; the
		// CRLFs written next close the header section.
		bufferedWriter.write( "GET "); 
		bufferedWriter.write( url );
		bufferedWriter.write(" HTTP/1.1\r\n");
		bufferedWriter.write("\r\n");

		bufferedWriter.write("\r\n");
		// An SSLSocket starts its handshake on the first data sent, so certificate or key errors
		// surface here at the latest.
		bufferedWriter.flush();

		// Closing the writer closes the socket's output stream, and the finally block still closes
		// the socket itself if any earlier step throws.
		bufferedWriter.close();
		} finally {
			sslSocket.close();
		}

	}

	/**
	 * Fills in the bean's key store and trust store settings and calls afterPropertiesSet by hand,
	 * since no Spring container runs here.
	 */
	private SSLSocketFactory criaSocketFactoryKeystoreWindowsTruststoreApplet ()
		throws Exception
	{
		TransportKeyStoreBean tks = new TransportKeyStoreBean();
		tks.setKeyStoreProvider("SunMSCAPI");
		tks.setKeyStoreType("Windows-MY");
		tks.setTrustStoreProvider("SUN");
		tks.setTrustStore("c:/eclipse/workspace/NFe_Modelo/extra/truststore/truststore_nfe.jks");
		tks.setTrustStorePassword( "TRUSTSTORE_PASSWORD" );
		tks.afterPropertiesSet();

		// The factory returned is the JVM default, not one built from tks. The bean therefore
		// affects these sockets only through process-wide settings changed by afterPropertiesSet.
		// The default SSL context is created once and then reused.
		return (SSLSocketFactory) SSLSocketFactory.getDefault();
	}

	private SSLSocketFactory criaSocketFactoryKeystoreWindowsTruststoreIgnora ()
		throws Exception
	{
		// The protocol name "SSL" selects a context from the installed providers, and the key
		// managers come from the Windows store set up below.
		SSLContext sslContext = SSLContext.getInstance("SSL");
		KeyManagerFactory kFac = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());

		// The provider class is loaded by name, so this compiles without it but throws
		// ClassNotFoundException on a JVM that lacks it.
		Provider provider = (Provider) Class.forName("sun.security.mscapi.SunMSCAPI").newInstance();
		// Position 1 makes it the most preferred provider for the whole JVM. If it is already
		// installed, insertProviderAt returns -1 and leaves the order unchanged.
		Security.insertProviderAt(provider, 1);
		KeyStore keyStore = KeyStore.getInstance("Windows-MY", provider);
		// The Windows store loads with no stream and no password, and the key manager factory
		// below is also initialised without a key password.
		keyStore.load(null, null);
		kFac.init(keyStore, null);

		TrustManager[] trustAllCerts = new TrustManager[] {
				new X509TrustManager() {
					public java.security.cert.X509Certificate[] getAcceptedIssuers() {
						return null;
					}
					public void checkClientTrusted(X509Certificate[] certs, String authType) {
					}
					public void checkServerTrusted(X509Certificate[] certs, String authType) {
					}
				}
		};

		// The context combines the key managers from the Windows store, the trust manager array
		// above and a new SecureRandom.
		sslContext.init(kFac.getKeyManagers(), trustAllCerts, new SecureRandom());

		return sslContext.getSocketFactory();

	}
		
}
