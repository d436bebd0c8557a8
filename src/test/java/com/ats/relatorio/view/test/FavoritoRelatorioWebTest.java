package com.ats.relatorio.view.test;

import static org.junit.Assert.assertTrue;

import com.ats.framework.test.web.WebTestBase;

import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.htmlunit.HttpMethod;
import org.htmlunit.WebRequest;
import org.htmlunit.util.Cookie;
import org.junit.Test;

/**
 * The favourite filters of the report dialogs through their DWR remote (FavoritoRelatorioDWR), signed
 * in as ADMIN: a favourite included for a report's view is listed and gives back its filters.
 */
public class FavoritoRelatorioWebTest extends WebTestBase {

	private int lote;

	/** The DWR session of the calls, in the cookie DWRSESSIONID as the page's engine keeps it (DWR's CSRF check). */
	private final String sessaoDwr = "fw" + System.nanoTime();

	@Test
	public void incluiFavoritoListaEDevolveOsFiltros() throws Exception {
		cliente.getOptions().setJavaScriptEnabled(false);
		entra();
		cliente.getCookieManager().addCookie(new Cookie(new URL(url("")).getHost(), "DWRSESSIONID", sessaoDwr));
		String nome = "FAV " + System.nanoTime() % 1000000;
		String filtros = "{\"stringPesquisa\":\"" + nome + "\"}";
		chama("incluiFavorito", "vendaProdutoRelatorio", nome, "favorito de teste", filtros);
		String lista = chama("listaFavoritos", "vendaProdutoRelatorio");
		Matcher codigo = Pattern.compile("codigo:(\\d+)[^}]*nome:\"" + nome + "\"|nome:\"" + nome + "\"[^}]*codigo:(\\d+)").matcher(lista);
		assertTrue(lista, codigo.find());
		String devolvidos = chama("buscaJSONFiltros", "vendaProdutoRelatorio", "number:" + (codigo.group(1) != null ? codigo.group(1) : codigo.group(2)));
		assertTrue(devolvidos, devolvidos.contains(nome));
	}

	/** One DWR plain call; string arguments unless given with their DWR type. */
	private String chama(String metodo, String... argumentos) throws Exception {
		StringBuilder corpo = new StringBuilder("callCount=1\nnextReverseAjaxIndex=0\nc0-scriptName=FavoritoRelatorioDWR\nc0-methodName=")
				.append(metodo).append("\nc0-id=0\n");
		for (int i = 0; i < argumentos.length; i++) {
			String valor = argumentos[i].startsWith("number:") ? argumentos[i]
					: "string:" + java.net.URLEncoder.encode(argumentos[i], "UTF-8").replace("+", "%20");
			corpo.append("c0-param").append(i).append('=').append(valor).append('\n');
		}
		corpo.append("batchId=").append(lote++).append("\ninstanceId=0\npage=").append(java.net.URLEncoder.encode(new URL(url("principal.ats")).getPath(), "UTF-8"))
				.append("\nscriptSessionId=").append(sessaoDwr).append("/pagina\nwindowName=\n");
		WebRequest pedido = new WebRequest(new URL(url("dwr/call/plaincall/FavoritoRelatorioDWR." + metodo + ".dwr")), HttpMethod.POST);
		pedido.setAdditionalHeader("Content-Type", "text/plain");
		pedido.setRequestBody(corpo.toString());
		String resposta = cliente.loadWebResponse(pedido).getContentAsString();
		assertTrue(resposta, resposta.contains("handleCallback"));
		return resposta;
	}
}
