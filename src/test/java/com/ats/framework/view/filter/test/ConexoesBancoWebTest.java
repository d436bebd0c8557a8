package com.ats.framework.view.filter.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ats.framework.service.acesso.ContagemUsuarioService;
import com.ats.framework.service.util.impl.ApplicationContextProvider;
import com.ats.framework.test.web.WebTestBase;

import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;

import org.htmlunit.HttpMethod;
import org.htmlunit.WebRequest;
import org.htmlunit.WebResponse;
import org.htmlunit.html.HtmlForm;
import org.htmlunit.html.HtmlPage;
import org.junit.Test;

/**
 * Cada requisição, chamada de web service e execução da contagem de usuários devolve as conexões
 * do banco que usou: depois de quarenta requisições e de três contagens, a aplicação tem as
 * conexões que tinha antes (pg_stat_activity do banco do teste), e toda requisição responde (em
 * até 20 s; sem isso o pool de 20 conexões se esgota em poucas requisições).
 */
public class ConexoesBancoWebTest extends WebTestBase {

	@Test
	public void requisicoesEContagemDevolvemAsConexoes() throws Exception {
		cliente.getOptions().setTimeout(20000);
		ContagemUsuarioService contagem = (ContagemUsuarioService) ApplicationContextProvider.getApplicationContext()
			.getBean("agendamentoContagemUsuario");
		postaLogin();
		chamaWebservice("idClienteAvulso");
		contaUsuarios(contagem);
		int inicio = conexoes();
		for (int i = 0; i < 10; i++) {
			postaLogin();
			chamaWebservice("testaConexaoServidor");
			chamaWebservice("idClienteAvulso");
		}
		for (int i = 0; i < 3; i++) {
			contaUsuarios(contagem);
		}
		// o pool pode abrir mais uma quando o temporizador da própria aplicação (a cada dois minutos)
		// roda durante uma requisição; uma conexão presa por requisição somaria quarenta
		int fim = conexoes();
		assertTrue("conexões: " + inicio + " antes, " + fim + " depois", fim <= inicio + 2);
	}

	private void postaLogin() throws Exception {
		HtmlForm form = ((HtmlPage) cliente.getPage(url("login.ats"))).getFormByName("login");
		form.getInputByName("login:usuario").setValue("ADMIN");
		form.getInputByName("login:senha").setValue("admin");
		form.getInputByName("login:filial").setValue("001");
		HtmlPage resposta = form.getInputByName("login:entrar").click();
		assertTrue(resposta.asNormalizedText(), resposta.asNormalizedText().contains("senha de uso do sistema"));
	}

	private void chamaWebservice(String operacao) throws Exception {
		WebRequest pedido = new WebRequest(new URL(url("cxf/ImportaPedidoJavaWebserviceFacade")), HttpMethod.POST);
		pedido.setAdditionalHeader("Content-Type", "text/xml; charset=UTF-8");
		pedido.setRequestBody("<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body><w:" + operacao
			+ " xmlns:w=\"http://webservice.facade.model.venda.ats.com/\"/></s:Body></s:Envelope>");
		WebResponse resposta = cliente.loadWebResponse(pedido);
		assertEquals(resposta.getContentAsString(), 200, resposta.getStatusCode());
	}

	/** Uma execução do temporizador; espera as tarefas que ela põe na fila dos inquilinos. */
	private static void contaUsuarios(ContagemUsuarioService contagem) throws InterruptedException {
		contagem.atualizaContagemTodosInquilinos();
		Thread.sleep(2000);
	}

	private static int conexoes() throws Exception {
		Connection conexao = conexao();
		try {
			ResultSet rs = conexao.createStatement().executeQuery(
				"select count(*) from pg_stat_activity where datname = current_database() and pid <> pg_backend_pid()");
			rs.next();
			return rs.getInt(1);
		} finally {
			conexao.close();
		}
	}
}
