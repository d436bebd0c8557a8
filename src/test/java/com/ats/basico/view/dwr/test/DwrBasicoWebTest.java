package com.ats.basico.view.dwr.test;

import static org.junit.Assert.assertTrue;

import com.ats.estoque.view.test.ProdutosWebTestBase;

import java.net.URL;
import java.net.URLEncoder;

import org.htmlunit.HttpMethod;
import org.htmlunit.WebRequest;
import org.htmlunit.util.Cookie;
import org.junit.Test;

/**
 * The basico screens' DWR handlers (dwr-config.xml) called by the names the pages' scripts use, signed in as ADMIN:
 * the CPF check and the items of a list of codes, for products included through their screen.
 */
public class DwrBasicoWebTest extends ProdutosWebTestBase {

	private static final String N = String.valueOf(10000 + (System.currentTimeMillis() + 11) % 90000);

	private int lote;

	/** The DWR session of the calls, in the cookie DWRSESSIONID as the page's engine keeps it (DWR's CSRF check). */
	private final String sessaoDwr = "bd" + System.nanoTime();

	@Test
	public void validaCpfEListaOsItensPelosCodigos() throws Exception {
		entra();
		String[] codigos = doisProdutos(N, "D", "04", "DWR", null);
		cliente.getOptions().setJavaScriptEnabled(false);
		cliente.getCookieManager().addCookie(new Cookie(new URL(url("")).getHost(), "DWRSESSIONID", sessaoDwr));

		assertTrue(chama("ValidaCpfCnpjDWR", "isValido", "c0-param0=string:111.444.777-35").contains(",true);"));
		assertTrue(chama("ValidaCpfCnpjDWR", "isValido", "c0-param0=string:111.444.777-36").contains(",false);"));

		// the first product's code, an unknown one (skipped) and the second's
		String itens = chama("ItemDWR", "listaPelosCodigos", "c0-e1=string:" + codigos[0] + "\nc0-e2=string:NAOEXISTE" + N
			+ "\nc0-e3=string:" + codigos[1] + "\nc0-param0=array:[reference:c0-e1,reference:c0-e2,reference:c0-e3]");
		int primeiro = itens.indexOf("DWR0 " + N), segundo = itens.indexOf("DWR1 " + N);
		assertTrue(itens, primeiro >= 0 && segundo > primeiro && !itens.contains("NAOEXISTE"));
		assertTrue(itens, itens.contains("precoPadrao:10") && itens.contains("siglaUnidade:\"D" + N.substring(2) + "\""));
	}

	/** One DWR plain call of the handler's method with its parameter lines; asserts the call was answered. */
	private String chama(String nome, String metodo, String parametros) throws Exception {
		String corpo = "callCount=1\nnextReverseAjaxIndex=0\nc0-scriptName=" + nome + "\nc0-methodName=" + metodo + "\nc0-id=0\n"
			+ parametros + "\nbatchId=" + lote++ + "\ninstanceId=0\npage=" + URLEncoder.encode(new URL(url("principal.ats")).getPath(), "UTF-8")
			+ "\nscriptSessionId=" + sessaoDwr + "/pagina\nwindowName=\n";
		WebRequest pedido = new WebRequest(new URL(url("dwr/call/plaincall/" + nome + "." + metodo + ".dwr")), HttpMethod.POST);
		pedido.setAdditionalHeader("Content-Type", "text/plain");
		pedido.setRequestBody(corpo);
		String resposta = cliente.loadWebResponse(pedido).getContentAsString();
		assertTrue(resposta, resposta.contains("handleCallback"));
		return resposta;
	}
}
