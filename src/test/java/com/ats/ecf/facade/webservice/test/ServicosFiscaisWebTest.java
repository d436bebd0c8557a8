/*
 * Calls the running application's SOAP services under cxf/ through Apache CXF proxies: cliente
 * builds a new proxy for each service interface and names the endpoint by the given name. The
 * tests share no fields and their order does not matter. The two parameter tests write through
 * setAsPojo, so they change configuration that stays stored after they run. The WSDL test uses the
 * base class's page client instead of a proxy.
 */
package com.ats.ecf.facade.webservice.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ats.arquivofiscal.dav.pojo.filter.ArquivoDAVFilter;
import com.ats.arquivofiscal.dav.webservice.ConteudoArquivoDAVWebservice;
import com.ats.ecf.config.pojo.ParametroECFValidacaoPojo;
import com.ats.ecf.config.webservice.ParametroECFValidacaoConfigurationWebservice;
import com.ats.ecf.facade.webservice.CupomFiscalWebserviceFacade;
import com.ats.ecf.facade.webservice.DocumentoECFWebserviceFacade;
import com.ats.ecf.facade.webservice.OperadorWebserviceFacade;
import com.ats.ecf.facade.webservice.ReducaoZWebserviceFacade;
import com.ats.ecf.facade.webservice.RetaguardaECFWebserviceFacade;
import com.ats.ecf.facade.webservice.SintegraMesWebserviceFacade;
import com.ats.ecf.model.pojo.auxiliar.ECFMD5Arquivo;
import com.ats.framework.facade.WebserviceFacade;
import com.ats.framework.test.web.WebTestBase;

import java.util.Date;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.junit.Test;

/**
 * Os web services fiscais que o PDV chama em /cxf/, na aplicação em execução.
 */
public class ServicosFiscaisWebTest extends WebTestBase {

	@Test
	public void retaguardaListaOMD5DeCadaArquivo() throws Exception {
		// Combined with |=, the flag passes if any entry matches, whatever the list order, and the
		// loop still visits every entry.
		boolean achou = false;
		for (ECFMD5Arquivo arquivo : cliente(RetaguardaECFWebserviceFacade.class, "RetaguardaECFWebserviceFacade").listaMD5Retaguarda()) {
			// 32 hex digits, in either case, is the length of a hex-encoded MD5 digest. Only the
			// spring-ecf.xml entry is checked.
			achou |= arquivo.getNomeArquivo().equals("spring-ecf.xml") && arquivo.getMd5Arquivo().matches("[0-9a-fA-F]{32}");
		}
		assertTrue(achou);
	}

	@Test
	public void conteudoDAVSemFilialRecusado() throws Exception {
		try {
			// A new ArquivoDAVFilter has no filial set, so the call is expected to be refused.
			cliente(ConteudoArquivoDAVWebservice.class, "ConteudoArquivoDAVWebservice").obtemConteudo(new ArquivoDAVFilter());
			// fail throws AssertionError, which is an Error rather than an Exception, so the catch
			// below does not swallow it.
			fail("O arquivo de DAVs foi gerado sem filial.");
		} catch (Exception e) {
			// String.valueOf turns a null message into "null", which fails the contains check
			// instead of throwing NullPointerException.
			assertTrue(e.toString(), String.valueOf(e.getMessage()).contains("filial"));
		}
	}

	@Test
	public void servicosDoPDVListamOsModificados() throws Exception {
		// The test passes as long as each of these five listaModificados calls returns without an
		// exception; nothing in the result is checked.
		Class<?>[] servicos = {CupomFiscalWebserviceFacade.class, DocumentoECFWebserviceFacade.class, OperadorWebserviceFacade.class,
				ReducaoZWebserviceFacade.class, SintegraMesWebserviceFacade.class};
		// Each endpoint is addressed by the interface's simple name, so every service must be
		// published under exactly that name.
		for (Class<?> servico : servicos) {
			((WebserviceFacade<?>) cliente(servico, servico.getSimpleName())).listaModificados(0, 0, new Date());
		}
	}

	/** Os parâmetros de validação do ECF que o PDV lê: o que se grava pelo serviço volta na leitura. */
	@Test
	public void parametrosDeValidacaoDoECF() throws Exception {
		ParametroECFValidacaoConfigurationWebservice servico = cliente(ParametroECFValidacaoConfigurationWebservice.class,
			"ParametroECFValidacaoConfigurationWebservice");
		ParametroECFValidacaoPojo parametros = servico.getAsPojo();
		// nanoTime may be negative, so the value falls between -999 and 999. For example,
		// 123456789 gives 789. The value changes from run to run, so a value left by an earlier
		// run rarely matches by chance.
		int carencia = (int) (System.nanoTime() % 1000);
		parametros.setCarencia(carencia);
		servico.setAsPojo(parametros);
		// The getter is compared against a boxed Integer, so a null carencia fails the assertion
		// instead of throwing.
		assertEquals(Integer.valueOf(carencia), servico.getAsPojo().getCarencia());
	}

	/** Abertura após a redução Z e a verificação do financeiro em todas as filiais são gravadas cada uma no seu parâmetro. */
	@Test
	public void parametrosDeValidacaoDoECFIndependentes() throws Exception {
		ParametroECFValidacaoConfigurationWebservice servico = cliente(ParametroECFValidacaoConfigurationWebservice.class,
			"ParametroECFValidacaoConfigurationWebservice");
		ParametroECFValidacaoPojo parametros = servico.getAsPojo();
		// The two flags are set to opposite values, so a service that swapped them or stored one
		// into the other would fail one of the two assertions.
		parametros.setAberturaAposReducaoZ(true);
		parametros.setVerificarFinanceiroTodasFiliais(false);
		servico.setAsPojo(parametros);
		ParametroECFValidacaoPojo lidos = servico.getAsPojo();
		assertEquals(Boolean.TRUE, lidos.getAberturaAposReducaoZ());
		assertEquals(Boolean.FALSE, lidos.getVerificarFinanceiroTodasFiliais());
	}

	@Test
	public void documentoFiscalPublicaSuasOperacoes() throws Exception {
		String wsdl = cliente.getPage(url("cxf/DocumentoFiscalWebserviceFacade?wsdl")).getWebResponse().getContentAsString();
		assertTrue(wsdl, wsdl.contains("buscaDocumentosSintegra") && wsdl.contains("listaDocumentosSped"));
	}

	/**
	 * servico.cast checks that the proxy CXF built implements the requested interface before
	 * returning it as that type.
	 */
	private static <T> T cliente(Class<T> servico, String nome) {
		JaxWsProxyFactoryBean fabrica = new JaxWsProxyFactoryBean();
		fabrica.setServiceClass(servico);
		fabrica.setAddress(url("cxf/" + nome));
		return servico.cast(fabrica.create());
	}
}
