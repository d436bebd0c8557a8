package com.ats.jnfe.applet.server.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pais;
import com.ats.documentofiscal.model.pojo.RelacaoNumeroInutilizado;
import com.ats.documentofiscal.model.pojo.enumeration.TipoCertificadoNFe;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.config.PojoConfigurationService;
import com.ats.framework.test.web.WebTestBase;
import com.ats.jnfe.applet.server.NFeTaskManager;
import com.ats.jnfe.pojo.CertificadoNFeConfig;
import com.ats.stubs.sefaz.SefazServer;
import com.ats.venda.test.VendaFixture;

import java.io.File;
import java.sql.Connection;
import java.sql.ResultSet;
import java.lang.reflect.Field;
import java.util.Map;

import org.eclipse.jetty.server.handler.ContextHandler;
import org.htmlunit.html.HtmlPage;
import org.eclipse.jetty.server.session.SessionHandler;
import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.ContextLoader;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * A tarefa de NF-e de inutilização de números, como a registra o programa: o lado do applet (no próprio
 * programa) assina o pedido com o certificado configurado e o envia ao substituto da SEFAZ, e a relação
 * de números fica gravada com o protocolo que ele deu. O DANFE de uma nota sem NF-e ou que não existe dá a mensagem do documento.
 */
public class InutilizacaoNFeWebTest extends WebTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void inutilizaNumerosNaSefaz() throws Exception {
		entra();
		WebApplicationContext contexto = contexto();
		// o que segue corre como num pedido da sessão que entrou (a auditoria e a tarefa pedem o usuário)
		ContextHandler.Context servlets = (ContextHandler.Context) contexto.getServletContext();
		MockHttpServletRequest pedido = new MockHttpServletRequest(servlets);
		SessionHandler sessoes = servlets.getContextHandler().getChildHandlerByClass(SessionHandler.class);
		pedido.setSession(sessoes.getSession(sessoes.getSessionIdManager().getId(
			cliente.getCookieManager().getCookie("JSESSIONID").getValue())));
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(pedido));
		TenantUtil.setTenantId(INQUILINO);
		try {
			inutiliza(contexto);
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
	}

	@SuppressWarnings("unchecked")
	private void inutiliza(WebApplicationContext contexto) throws Exception {
		SefazServer sefaz = new SefazServer().inicia(0);
		System.setProperty("ats.sefaz.url", "http://127.0.0.1:" + sefaz.getPorta());

		// o certificado A1 que o teste faz, na configuração da tela certificadoNFeConfiguracao
		File certificado = new File("target/certificado-nfe-teste.p12");
		certificado.delete();
		Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "nfe",
			"-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=Loja Exemplo:11222333000181", "-validity", "30",
			"-storetype", "PKCS12", "-keystore", certificado.getPath(), "-storepass", "segredo", "-keypass", "segredo")
			.inheritIO().start();
		assertEquals(0, keytool.waitFor());
		CertificadoNFeConfig config = new CertificadoNFeConfig();
		config.setTipoCertificado(TipoCertificadoNFe.A1);
		config.setAlias("nfe");
		config.setCaminho(certificado.getAbsolutePath());
		config.setSenha("segredo");
		((PojoConfigurationService<CertificadoNFeConfig>) contexto.getBean("certificadoNFeConfigurationService")).setAsPojo(config);

		// a filial emitente em Belo Horizonte (MG) e a relação de números a inutilizar
		final Filial filial = ((SimpleLookupFacade<Filial>) contexto.getBean("filialLookup")).lookupPorChave("001");
		final HibernateTemplate hibernate = (HibernateTemplate) contexto.getBean("hibernateTemplate");
		final Filial[] emitente = new Filial[1];
		final RelacaoNumeroInutilizado relacao = new TransactionTemplate((PlatformTransactionManager) contexto.getBean(
			"transactionManager")).execute(new TransactionCallback<RelacaoNumeroInutilizado>() {
				@Override
				public RelacaoNumeroInutilizado doInTransaction(TransactionStatus status) {
					Pais pais = new Pais();
					pais.setNome("BRASIL");
					pais.setCodigoOficial(1058);
					hibernate.save(pais);
					Estado estado = new Estado();
					estado.setPais(pais);
					estado.setNome("MINAS GERAIS");
					estado.setUf("MG");
					hibernate.save(estado);
					Cidade cidade = new Cidade();
					cidade.setNome("BELO HORIZONTE");
					cidade.setCodigoIBGE(3106200);
					cidade.setEstado(estado);
					cidade.setPais(pais);
					hibernate.save(cidade);
					Endereco endereco = new Endereco();
					endereco.setLogradouro("RUA DA BAHIA");
					endereco.setNumero("100");
					endereco.setBairro("CENTRO");
					endereco.setCidade(cidade);
					hibernate.save(endereco);
					emitente[0] = hibernate.get(Filial.class, filial.getId());
					emitente[0].setEndereco(endereco);
					RelacaoNumeroInutilizado relacao = new RelacaoNumeroInutilizado();
					relacao.setAno(26);
					relacao.setSerie(1);
					relacao.setnNFIni(10);
					relacao.setnNFFin(12);
					relacao.setMotivo("Numeração pulada por falha do sistema");
					hibernate.save(relacao);
					return relacao;
				}
			});

		NFeTaskManager tarefas = (NFeTaskManager) contexto.getBean("nfeTaskManager");
		long tarefa = tarefas.enviarNumerosNfeInutilizar(relacao, emitente[0]);
		for (int i = 0; i < 120 && tarefas.existeTarefa(tarefa); i++) {
			Thread.sleep(500);
		}
		sefaz.para();

		RelacaoNumeroInutilizado gravada = hibernate.get(RelacaoNumeroInutilizado.class, relacao.getId());
		assertEquals(gravada.getxMotivo(), 102, gravada.getcStat());
		assertEquals("11222333000181", gravada.getCNPJ());
		assertNotNull(gravada.getProtocolo());
		assertFalse(gravada.getProtocolo().isEmpty());
	}

	/** O contexto Spring da aplicação que a base de testes sobe no Jetty (o carregador de classes é o do teste). */
	@SuppressWarnings("unchecked")
	private static WebApplicationContext contexto() throws Exception {
		Field porCarregador = ContextLoader.class.getDeclaredField("currentContextPerThread");
		porCarregador.setAccessible(true);
		return ((Map<ClassLoader, WebApplicationContext>) porCarregador.get(null)).values().iterator().next();
	}

	/** O DANFE de uma nota sem NF-e (de produto ou de serviço) e o de uma nota que não existe dão a mensagem do documento. */
	@Test
	public void danfeDeNotaSemNFeOuInexistenteDaAMensagem() throws Exception {
		VendaFixture venda = new VendaFixture().cria();
		String nota;
		try (Connection conexao = conexao();
				ResultSet linha = prepara(conexao, "select id from documentofiscal where numero = ?", venda.sufixo).executeQuery()) {
			linha.next();
			nota = linha.getString(1);
		}
		String[][] casos = { { nota, "PRODUTO", "\"Nota fiscal eletrônica\" é obrigatório" },
			{ nota, "SERVICO", "\"nota fiscal eletrônica do documento de saída\" é obrigatório" },
			{ String.valueOf(900000000 + System.nanoTime() % 99999999), "SERVICO", "O documento de saída não foi encontrado" } };
		for (String[] caso : casos) {
			entra();
			HtmlPage dialogo = abre("danfeRelatorio");
			preencheFormulario(dialogo, "form:", "documentoSaidaId=" + caso[0], "tipoItemNotaEletronica=" + caso[1]);
			String texto = ((HtmlPage) dialogo.getHtmlElementById("form:exibirPDF").click()).asNormalizedText();
			assertTrue(texto, texto.contains(caso[2]));
		}
	}
}
