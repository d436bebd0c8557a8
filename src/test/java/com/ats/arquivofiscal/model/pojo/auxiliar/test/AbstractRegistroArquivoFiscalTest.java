package com.ats.arquivofiscal.model.pojo.auxiliar.test;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.service.RegistroArquivoFiscalService;
import com.ats.arquivofiscal.service.impl.CampoAccessorFactoryCache;
import com.ats.arquivofiscal.service.impl.CampoAccessorFactoryImpl;
import com.ats.arquivofiscal.service.impl.RegistroArquivoFiscalServiceImpl;

import junit.framework.TestCase;

/**
 * Classe base de testes para classes de Registro para arquivos fiscais.
 * Contém testes básicos de validação e geração do tipo de arquivo fiscal informado.
 * 
 * @param <T> Tipo de objeto a ser testado.
 */
public abstract class AbstractRegistroArquivoFiscalTest<T extends RegistroArquivoFiscal<?>> extends TestCase {

	private RegistroArquivoFiscalService<T> servico;

	/**
	 * Each register test builds one record and checks its line with assertGeracao.
	 */
	public abstract void testGeracao();
	
	/**
	 * Assim como um método assertEquals para objetos, verifica se o retorno de toString está de acordo com o informado.
	 * @param textoEsperado Texto esperado para o método toString do objeto esperado.
	 * @param registro Objeto a ser retornado.
	 */
	protected void assertGeracao(String textoEsperado, T registro) {
		// Compares the service's toString output without a layout version. The registro's own
		// toString is not used.
		assertEquals(textoEsperado, getServico().toString(registro));
	}
	
	/**
	 * @return Serviço de conversão do objeto de registro para texto.
	 */
	protected RegistroArquivoFiscalService<T> getServico() {
		// Built once per test instance and then reused. The factory is wrapped in
		// CampoAccessorFactoryCache before being handed to the service.
		if (servico == null) {
			RegistroArquivoFiscalServiceImpl<T> servico = new RegistroArquivoFiscalServiceImpl<T>();
			CampoAccessorFactoryCache<T> cache = new CampoAccessorFactoryCache<T>();
			cache.setFactory(new CampoAccessorFactoryImpl<T>());
			servico.setAcessorFactory(cache);
			// The local variable shadows the field. This assignment is what makes later calls
			// reuse the same service.
			this.servico = servico;
		}
		return servico;
	}
}
