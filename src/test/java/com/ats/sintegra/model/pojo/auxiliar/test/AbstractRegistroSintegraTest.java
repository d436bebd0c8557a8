package com.ats.sintegra.model.pojo.auxiliar.test;

import com.ats.arquivofiscal.service.RegistroArquivoFiscalService;
import com.ats.arquivofiscal.service.impl.CampoAccessorFactoryCache;
import com.ats.arquivofiscal.service.impl.CampoAccessorFactoryImpl;
import com.ats.arquivofiscal.service.impl.RegistroArquivoFiscalServiceImpl;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;

import junit.framework.TestCase;

/**
 * Classe abstrata para testes de registros Sintegra.
 * @param <T> Tipo de Registro Sintegra.
 */
public abstract class AbstractRegistroSintegraTest<T extends RegistroSintegra> extends TestCase {

	/**
	 * Created lazily by getServico. JUnit 3 makes a new test instance for each test method, so
	 * every test builds its own service.
	 */
	private RegistroArquivoFiscalService<T> servico;

	/**
	 * Each register test builds one record and checks its line with assertGeracao.
	 */
	public abstract void testGeracao();

	/**
	 * Compara o texto gerado a partir do dado ao texto de exemplo.
	 * @param textoEsperado Texto esperado.
	 * @param registro Registro a ser convertido em texto.
	 */
	@SuppressWarnings("unchecked")
	protected void assertGeracao(final String textoEsperado, final T registro) {
		assertEquals(textoEsperado, getServico().toString(registro));
	}

	/**
	 * @return Valor de servico.
	 */
	@SuppressWarnings("unchecked")
	protected RegistroArquivoFiscalService<T> getServico() {
		if (this.servico == null) {
			RegistroArquivoFiscalServiceImpl<T> servico = new RegistroArquivoFiscalServiceImpl<T>();
			CampoAccessorFactoryCache<T> cache = new CampoAccessorFactoryCache<T>();
			// The service reads fields through this cache, which delegates to
			// CampoAccessorFactoryImpl. The factory is set before the service is handed out.
			cache.setFactory(new CampoAccessorFactoryImpl());

			servico.setAcessorFactory(cache);
			this.servico = servico;
		}
		return servico;
	}

}
