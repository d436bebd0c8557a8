package com.ats.framework.test.web;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.scope.ConversationContextUtil;
import com.ats.senha.pojo.auxiliar.InformacaoSistema;
import com.ats.senha.pojo.auxiliar.SenhaSistema;
import com.ats.stubs.arquivocartao.ArquivoCartaoServer;
import com.ats.stubs.clamav.ClamdServer;
import com.ats.framework.model.bo.ParametroBO;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.util.impl.ApplicationContextProvider;
import com.ats.stubs.cobranca.CobrancaEletronicaServer;
import com.ats.stubs.elasticsearch.ElasticSearchLauncher;
import com.ats.stubs.registro.RegistroLicencaServer;
import com.ats.stubs.sms.SmsServer;
import com.ats.stubs.operadora.OperadoraServer;
import com.ats.stubs.neogrid.NeoGridServer;
import com.ats.stubs.ura.UraServer;
import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspFactory;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.apache.jasper.runtime.JspFactoryImpl;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.WebAppContext;
import org.apache.poi.hssf.extractor.ExcelExtractor;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.htmlunit.Page;
import org.htmlunit.WebClient;
import org.htmlunit.html.HtmlAnchor;
import org.htmlunit.html.HtmlCheckBoxInput;
import org.htmlunit.html.HtmlElement;
import org.htmlunit.html.HtmlInput;
import org.htmlunit.html.HtmlPage;
import org.htmlunit.html.HtmlSelect;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.springframework.context.ApplicationContext;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.WebApplicationContextUtils;

/**
 * Base dos testes das telas: a aplicação num Jetty sobre src/main/webapp e as classes compiladas,
 * como scripts/start.sh a inicia (inquilino "demo", nó do ElasticSearch e substituto do servidor de
 * licenças em portas livres), iniciada uma vez para todos os testes da JVM. O servlet de entrada
 * existe só aqui: registrado por esta base, entra na sessão web pela chamada do próprio teste a
 * acessoService.logIn (ADMIN, filial 001, data de hoje), atrás da verificação da licença, com uma
 * licença de uso vazia na sessão (nenhum sistema), para que os relatórios imprimam sem logotipo.
 */
public abstract class WebTestBase {

	protected static final String INQUILINO = "demo";

	private static final String CAMINHO_ENTRADA = "entradaTeste";

	private static String endereco;

	/** O servidor SMTP que os testes iniciam (ats.smtp.port), com as mensagens que recebeu. */
	protected static GreenMail smtp;

	protected WebClient cliente;

	@BeforeClass
	public static synchronized void iniciaAplicacao() throws Exception {
		if (endereco != null) {
			return;
		}
		if (System.getProperty("ats.elasticsearch.port") == null) {
			int porta = portaLivre();
			ElasticSearchLauncher.inicia(porta, ElasticSearchLauncher.CLUSTER_PADRAO, new File(
				"target/elasticsearch-teste"));
			System.setProperty("ats.elasticsearch.port", String.valueOf(porta));
			System.setProperty("senha.registro.url", RegistroLicencaServer.inicia(0).getEndereco());
		}
		// telefonia e integrações: os substitutos do gateway de SMS, dos serviços da operadora, da NeoGrid e da URA em portas livres
		if (System.getProperty("ats.sms.url") == null) {
			System.setProperty("ats.sms.url", "http://127.0.0.1:" + new SmsServer().inicia(0, SmsServer.CAMINHO).getPorta() + SmsServer.CAMINHO);
			System.setProperty("ats.operadora.url", "http://127.0.0.1:" + new OperadoraServer().inicia(0, OperadoraServer.CAMINHO).getPorta() + OperadoraServer.CAMINHO);
			System.setProperty("ats.neogrid.url", "http://127.0.0.1:" + new NeoGridServer().inicia(0, NeoGridServer.CAMINHO).getPorta() + NeoGridServer.CAMINHO);
			System.setProperty("ura.dadosCliente.url", "http://127.0.0.1:" + new UraServer().inicia(0, UraServer.CAMINHO).getPorta() + UraServer.CAMINHO);
		}
		// financeiro: os substitutos da cobrança eletrônica e do serviço de arquivos de cartão em portas livres
		if (System.getProperty("ats.cobrancaeletronica.url") == null) {
			System.setProperty("ats.cobrancaeletronica.url", "http://127.0.0.1:"
				+ new CobrancaEletronicaServer().inicia(0, CobrancaEletronicaServer.CAMINHO).getPorta() + "/cobrancaeletronica");
			System.setProperty("ats.arquivocartao.url", "http://127.0.0.1:"
				+ new ArquivoCartaoServer().inicia(0, ArquivoCartaoServer.CAMINHO).getPorta() + ArquivoCartaoServer.CAMINHO);
		}
		// basico (bcad): o substituto do ClamAV (virusScanner, execução de scripts) em porta livre
		if (System.getProperty("ats.clamav.port") == null) {
			System.setProperty("ats.clamav.port", String.valueOf(ClamdServer.inicia(0).getPorta()));
		}
		// financeiro: o servidor SMTP (GreenMail) para as configurações de e-mail da filial (cartas a clientes) em porta livre
		if (System.getProperty("ats.smtp.port") == null) {
			smtp = new GreenMail(new ServerSetup(portaLivre(), "localhost", ServerSetup.PROTOCOL_SMTP))
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
			smtp.start();
			System.setProperty("ats.smtp.port", String.valueOf(smtp.getSmtp().getPort()));
		}
		// MyFaces pede a fábrica de JSP que o Jetty de jetty:run registra com o seu JSP
		JspFactory.setDefaultFactory(new JspFactoryImpl());
		Server servidor = new Server(0);
		WebAppContext aplicacao = new WebAppContext("src/main/webapp", "/");
		aplicacao.setParentLoaderPriority(true);
		aplicacao.addServlet(EntradaServlet.class, "/" + CAMINHO_ENTRADA);
		servidor.setHandler(aplicacao);
		servidor.start();
		// as estatísticas do banco, com o esquema e as primeiras linhas: sem elas o PostgreSQL estima as tabelas novas grandes e
		// o seu JIT compila cada consulta grande (a das pessoas dos diálogos de documentos, 3 s cada)
		try (Connection conexao = conexao()) {
			conexao.createStatement().execute("analyze");
		}
		endereco = "http://localhost:" + ((ServerConnector) servidor.getConnectors()[0]).getLocalPort() + "/app/"
			+ INQUILINO + "/";
	}

	/** Grava (ou, com null, apaga) o parâmetro pela regra dos parâmetros (parametroBO), que guarda em cache o que leu. */
	protected static void parametro(final String chave, final String valor) {
		TenantUtil.bind(new Runnable() {
			@Override
			public void run() {
				ApplicationContext contexto = ApplicationContextProvider.getApplicationContext();
				new TransactionTemplate((PlatformTransactionManager) contexto.getBean("transactionManager")).execute(new TransactionCallbackWithoutResult() {
					@Override
					protected void doInTransactionWithoutResult(TransactionStatus status) {
						((ParametroBO<?>) contexto.getBean("parametroBO")).setParametro(chave, valor);
					}
				});
			}
		}, INQUILINO).run();
	}

	/** O endereço absoluto de /app/demo/ + caminho. */
	protected static String url(String caminho) {
		// as a page (or a DWR call) of one browser tab: the conversation (1) that entra() signs in
		return endereco + caminho + (caminho.endsWith(".ats") || caminho.endsWith(".dwr") ? "?conversationContext=1" : "");
	}

	@Before
	public void criaCliente() {
		cliente = new WebClient();
		cliente.getOptions().setCssEnabled(false);
		cliente.getOptions().setThrowExceptionOnScriptError(false);
	}

	@After
	public void fechaCliente() {
		cliente.close();
	}

	/** Entra na sessão web (ADMIN, filial 001, hoje) e devolve principal.ats. */
	protected HtmlPage entra() throws Exception {
		return cliente.getPage(url(CAMINHO_ENTRADA));
	}

	/** Como entra(), com outro usuário (da filial 001, na data de hoje). */
	protected HtmlPage entra(String usuario, String senha) throws Exception {
		return cliente.getPage(url(CAMINHO_ENTRADA + "?usuario=" + usuario + "&senha=" + senha));
	}

	/** Como entra(), na filial deste código. */
	protected HtmlPage entraNaFilial(String filial) throws Exception {
		return cliente.getPage(url(CAMINHO_ENTRADA + "?filial=" + filial));
	}

	/** Depois de entra(), abre a tela do item de menu com esta ação pelo link do menu de principal.ats. */
	protected HtmlPage abre(String acao) throws Exception {
		HtmlPage principal = (HtmlPage) cliente.getCurrentWindow().getEnclosedPage();
		String view = XPathFactory.newInstance().newXPath().evaluate(
			"//navigation-case[from-outcome='" + acao + "']/to-view-id",
			DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(
				new File("src/main/webapp/WEB-INF/faces-config.xml"))).trim().replace(".xhtml", ".ats");
		for (HtmlAnchor link : principal.getAnchors()) {
			if (!view.isEmpty() && link.getHrefAttribute().contains(view)) {
				return link.click();
			}
		}
		fail("O menu de principal.ats não tem item com a ação " + acao + " (" + view + ").");
		return null;
	}

	/**
	 * Depois de entra(), grava os campos dados (como em preencheFormulario) na tela de configuração do item de menu com esta
	 * ação, aberta de principal.ats, confere a mensagem "Dados atualizados!" e volta a principal.ats.
	 */
	protected HtmlPage configura(String acao, String formulario, String... campos) throws Exception {
		cliente.getPage(url("principal.ats"));
		HtmlPage pagina = abre(acao);
		preencheFormulario(pagina, formulario, campos);
		pagina = pagina.getHtmlElementById(formulario + "confirmar").click();
		assertTrue(pagina.asNormalizedText(), pagina.getHtmlElementById(formulario + "mensagens").asNormalizedText().contains("Dados atualizados!"));
		return cliente.getPage(url("principal.ats"));
	}

	/**
	 * Preenche os campos do formulário (id sem o prefixo "formulario", "id=valor"; combos pelo texto da
	 * opção, caixas de marcar por true/false); um campo null é pulado.
	 */
	protected static void preencheFormulario(HtmlPage pagina, String formulario, String... campos) {
		for (String campo : campos) {
			if (campo == null) {
				continue;
			}
			String[] par = campo.split("=", 2);
			HtmlElement elemento = pagina.getHtmlElementById(formulario + par[0]);
			if (elemento instanceof HtmlCheckBoxInput) {
				((HtmlCheckBoxInput) elemento).setChecked(Boolean.parseBoolean(par[1]));
			} else if (elemento instanceof HtmlSelect) {
				((HtmlSelect) elemento).setSelectedAttribute(((HtmlSelect) elemento).getOptionByText(par[1]), true);
			} else {
				((HtmlInput) elemento).setValue(par[1]);
			}
		}
	}

	/** O texto das células da planilha (xls) que a página respondeu. */
	protected static String textoPlanilha(Page planilha) throws Exception {
		return new ExcelExtractor(new HSSFWorkbook(planilha.getWebResponse().getContentAsStream())).getText();
	}

	/** Uma conexão com o banco dos testes (ats.db.url). */
	public static Connection conexao() throws SQLException {
		return DriverManager.getConnection(System.getProperty("ats.db.url", "jdbc:postgresql://localhost:5432/ats"), "ats", "ats");
	}

	/** O comando do SQL com os valores como seus parâmetros, na ordem. */
	public static PreparedStatement prepara(Connection conexao, String sql, Object... valores) throws SQLException {
		PreparedStatement comando = conexao.prepareStatement(sql);
		for (int i = 0; i < valores.length; i++) {
			comando.setObject(i + 1, valores[i]);
		}
		return comando;
	}

	/** Um código de banco (três algarismos) que nenhum banco tem ainda, a partir de um ao acaso: os testes que incluem bancos não repetem o de outro. */
	public static String codigoBancoLivre() throws SQLException {
		long inicio = System.nanoTime() % 900;
		try (Connection conexao = conexao(); ResultSet livre = prepara(conexao, "select cast((? + n) % 900 + 100 as varchar) from generate_series(0, 899) n"
			+ " where cast((? + n) % 900 + 100 as varchar) not in (select codigo from banco) order by n limit 1", inicio, inicio).executeQuery()) {
			livre.next();
			return livre.getString(1);
		}
	}

	private static int portaLivre() throws IOException {
		ServerSocket socket = new ServerSocket(0);
		try {
			return socket.getLocalPort();
		} finally {
			socket.close();
		}
	}

	/** Só dos testes: entra na sessão web como a tela de login, sem a licença. */
	public static class EntradaServlet extends HttpServlet {

		private static final long serialVersionUID = 1L;

		@Override
		@SuppressWarnings("unchecked")
		protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
			WebApplicationContext contexto = WebApplicationContextUtils.getRequiredWebApplicationContext(getServletContext());
			AcessoService<Permissao> acessoService = (AcessoService<Permissao>) contexto.getBean("acessoService");
			Filial filial = ((SimpleLookupFacade<Filial>) contexto.getBean("filialLookup")).lookupPorChave(request.getParameter("filial") == null ? "001" : request.getParameter("filial"));
			// a sessão do usuário é a da conversação (aba) 1, a que principal.ats abre
			ConversationContextUtil.setConversationContextId("1");
			try {
				String usuario = request.getParameter("usuario") == null ? "ADMIN" : request.getParameter("usuario");
				String senha = request.getParameter("senha") == null ? "admin" : request.getParameter("senha");
				if (!acessoService.logIn(usuario, senha) || !acessoService.selecionaFilial(filial)
					|| !acessoService.selecionaDataAcesso(DateUtil.getDataAtual())) {
					response.sendError(HttpServletResponse.SC_FORBIDDEN, usuario + " não entrou.");
					return;
				}
				// a licença de uso da sessão, vazia: nenhum sistema liberado e relatórios sem logotipo
				SenhaSistema licenca = new SenhaSistema();
				licenca.setSistemas(Collections.<String, InformacaoSistema> emptyMap());
				((SessaoService) contexto.getBean("sessaoService")).setLicencaUso(licenca);
			} finally {
				ConversationContextUtil.setConversationContextId(null);
			}
			response.sendRedirect(url("principal.ats"));
		}
	}
}
