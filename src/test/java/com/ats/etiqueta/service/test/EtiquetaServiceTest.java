/*
 * Tests EtiquetaServiceImpl against sample JSON labels stored in a resource folder beside this
 * test class. Each test gets a fresh service from setUp, pointed at the configuracao1.json kept in
 * that folder. The tests check that labels parse, that Jasper templates can be written from them
 * and that the configuration lists at least one field.
 */
package com.ats.etiqueta.service.test;

import com.ats.etiqueta.pojo.auxiliar.ConfiguracaoEtiqueta;
import com.ats.etiqueta.pojo.auxiliar.Etiqueta;
import com.ats.etiqueta.service.impl.EtiquetaServiceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.text.MessageFormat;

import org.apache.commons.io.IOUtils;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * JUnit para o serviço {@link EtiquetaServiceImpl}.
 */
public class EtiquetaServiceTest {

	private static final Logger logger = LoggerFactory.getLogger(EtiquetaServiceTest.class);

	private EtiquetaServiceImpl etiquetaService;

	@Before
	public void setUp() throws Exception {
		etiquetaService = new EtiquetaServiceImpl();
		// The path resolves to /com/ats/etiqueta/service/test/resource/configuracao1.json.
		etiquetaService.setCaminhoConfiguracao(MessageFormat.format("/{0}/resource/configuracao1.json",
				getClass().getPackage().getName().replace('.', '/')));
	}

	@Test
	public void testConverteJson() throws IOException {
		// A test passes as long as no exception is thrown, because the parsed labels are not
		// inspected.
		etiquetaService.converteJson(carregaJson("etiqueta1"));
		etiquetaService.converteJson(carregaJson("etiquetaBarra"));
		etiquetaService.converteJson(carregaJson("etiquetaImagem"));
	}

	@Test
	public void testGeraTemplateJasper() throws IOException {
		assertGeraTemplateJasper("etiqueta1");
		assertGeraTemplateJasper("etiquetaBarra");
		assertGeraTemplateJasper("etiquetaImagem");
		assertGeraTemplateJasper("etiquetaLabel");
		assertGeraTemplateJasper("etiquetaTextoFixo");
	}

	@Test
	public void testGetConfiguracao() {
		ConfiguracaoEtiqueta conf = etiquetaService.getConfiguracao();

		Assert.assertNotNull(conf);
		Assert.assertFalse(conf.getCampos().isEmpty());
	}

	/**
	 * Parses the named sample and writes its template to a temporary .jrxml file, which is kept
	 * and has its path logged for inspection. The method asserts nothing, so only an exception
	 * fails it.
	 */
	private void assertGeraTemplateJasper(String nome) throws IOException {
		Etiqueta etiqueta = etiquetaService.converteJson(carregaJson(nome));

		File arquivo = File.createTempFile(getClass().getSimpleName() + '-' + nome, ".jrxml");
		logger.info("Template jasper a ser gerado: {}", arquivo.getAbsolutePath());
		OutputStream out = new FileOutputStream(arquivo);
		etiquetaService.geraTemplateJasper(etiqueta, new OutputStreamWriter(out, "UTF-8"));
		out.flush();
		out.close();
	}

	private String carregaJson(String nome) throws IOException {
		// The relative name is resolved against this class's package, so "etiqueta1" loads
		// resource/etiqueta1.json next to the test class.
		InputStream in = getClass().getResourceAsStream("resource/" + nome + ".json");
		try {
			return IOUtils.toString(in, "UTF-8");
		} finally {
			IOUtils.closeQuietly(in);
		}
	}

}
