/*
 * Mail integration tests that call MailServiceImpl directly, with no application context. One test
 * reads a page file, logs it and mails it under a dated subject. The other builds authenticated
 * SMTP settings from a properties file in the user's home and sends a short message. In both tests
 * the sender is a PessoaMailDecorator wrapping a Filial whose ConfigEnvioEmail holds the server
 * settings.
 */
package com.ats.basico.model.query.facade.test;

import com.ats.basico.model.decorator.PessoaMailDecorator;
import com.ats.basico.model.pojo.ConfigEnvioEmail;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Remetente;
import com.ats.framework.service.util.impl.MailServiceImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.Properties;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

public class EnvioEmailIntegrationTest extends TestCase {
	private static final Logger logger = Logger.getLogger(EnvioEmailIntegrationTest.class);
	private MailServiceImpl mailService;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// JUnit calls setUp before every test method, so each test gets its own service instance.
		mailService = new MailServiceImpl();
	}

	public void testGeral() {
		logger.debug("ENTRANDO EM TESTE GERAL DO ENVIO DE EMAIL.");
		Date dataAtual = new Date();
		// Day/month/year and 24-hour time, zero-padded. The trailing newline ends up in both the
		// logged text and the subject.
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
		String dataFormatada = "EMAIL GERADO -- " + sdf.format(dataAtual) + "\n";
		String page = baixandoPage();
		// readLine drops line breaks, so this puts one after every '>', e.g. "<p>x</p>" becomes
		// "<p>\nx</p>\n".
		page = page.replace(">", ">\n");
		logger.info(dataFormatada + page);
		enviandoEmail(dataFormatada, page);
	}

	public void testGmail() throws FileNotFoundException, IOException {
		Properties props = new Properties();
		// A missing file raises FileNotFoundException and errors the test; a missing key makes
		// getProperty return null.
		FileReader reader = new FileReader(System.getProperty("user.home") + "/teste-unitario.properties");
		try {
			props.load(reader);
		} finally {
			reader.close();
		}
		ConfigEnvioEmail config = new ConfigEnvioEmail();
		config.setPorta(587);
		config.setUsuario(props.getProperty("gmail.user"));
		config.setSenha(props.getProperty("gmail.password"));
		config.setServidorEnvio("smtp.gmail.com");
		config.setServidorRequerAutentificacao(true);
		
		Filial filial = new Filial();
		filial.setNome("Teste de integração");
		filial.setEmail(props.getProperty("gmail.user"));
		filial.setConfigEnvioEmail(config);

		// The decorated Filial is passed to enviar as the sender, as montaRemetenteAts also does.
		PessoaMailDecorator decorator = new PessoaMailDecorator(filial);
		
		this.mailService.enviar(decorator, Arrays.asList("destinatario@empresa.example"), "Teste de envio via GMail", "Isto é um teste do envio de email. " + new Date());
	}

	protected void enviandoEmail(String assunto, String page) {
		Collection<String> emails = new ArrayList<String>();
		emails.add("destinatario@empresa.example");
		
		mailService.enviar(montaRemetenteAts(), emails, assunto, page);
	}

	protected String baixandoPage() {
		StringBuilder pagina = new StringBuilder();
		try {
			// Relative path, resolved against the working directory the tests run in.
			File file = new File("web/principais/consultaFilial.xhtml");
			BufferedReader htmlPage = new BufferedReader(new InputStreamReader(new FileInputStream(file)));
			String line = "";
			while ((line = htmlPage.readLine()) != null) {
				pagina.append(line);
			}
			htmlPage.close();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			fail();
		}
		return pagina.toString();
	}

	private Remetente montaRemetenteAts() {
		ConfigEnvioEmail config = new ConfigEnvioEmail();
		// Port 25 with no authentication flag set here, unlike testGmail.
		config.setPorta(25);
		config.setUsuario("remetente@empresa.example");
		config.setSenha("SENHA_SMTP");
		config.setServidorEnvio("smtp.empresa.example");
		Filial filial = new Filial();
		filial.setNome("Teste de integração");
		filial.setEmail("remetente@empresa.example");
		filial.setConfigEnvioEmail(config);

		PessoaMailDecorator decorator = new PessoaMailDecorator(filial);
		return decorator;
	}
}
