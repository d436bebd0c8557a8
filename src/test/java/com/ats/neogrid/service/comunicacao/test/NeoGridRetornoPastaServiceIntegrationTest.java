/*
 * Integration tests for the folder-watching NeoGrid return service: each test points the service
 * at a fresh temporary folder, writes small XML files into it and expects each one to arrive as a
 * parsed Document. The service's callback is routed through a duck-typed proxy into FilaRetorno, a
 * bounded blocking queue that the test thread drains with a one-second timeout. Files are written
 * both before and after init(), and the folder is also removed and recreated while the service
 * runs.
 */
package com.ats.neogrid.service.comunicacao.test;

import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.XMLUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.neogrid.service.comunicacao.NeoGridRetornoService;
import com.ats.neogrid.service.comunicacao.impl.NeoGridRetornoPastaServiceImpl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.MessageFormat;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.commons.io.FileUtils;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

public class NeoGridRetornoPastaServiceIntegrationTest {

	private static final Logger logger = LoggerFactory.getLogger(NeoGridRetornoPastaServiceIntegrationTest.class);

	private NeoGridRetornoPastaServiceImpl service;

	private NeoGridRetornoService neoGridRetornoService;

	/**
	 * Shared between the service's delivery thread and the test thread; the blocking queue inside
	 * it is what lets the test wait for asynchronous deliveries.
	 */
	private FilaRetorno filaRetorno;

	private File pastaTeste;

	@Before
	public void setUp() throws Exception {
		logger.debug("Preparando teste...");
		this.service = new NeoGridRetornoPastaServiceImpl();
		this.filaRetorno = new FilaRetorno();
		// Each test gets its own new directory, so files left by one test cannot be picked up by
		// another; tearDown deletes it again.
		pastaTeste = Files.createTempDirectory(getClass().getSimpleName()).toFile();
		// Calls to NeoGridRetornoService are answered by FilaRetorno's same-named methods;
		// sanidadeInternaTeste checks that recebe on the proxy reaches the queue.
		this.neoGridRetornoService = ClassUtil.duckProxy(NeoGridRetornoService.class, filaRetorno);
		this.service.setTenantId("teste_unitario");
		this.service.setNeoGridRetornoService(this.neoGridRetornoService);
		this.service.setPastaObservada(pastaTeste);
	}

	@After
	public void tearDown() throws Exception {
		FileUtils.deleteDirectory(pastaTeste);
		logger.debug("Teste finalizado.");
	}

	@Test
	public void sanidadeInternaTeste() throws IOException {
		logger.debug("Testando sanidade interna do teste.");

		// Delivers from another thread to show that proximo() really blocks and picks up a
		// document posted concurrently.
		new Thread(new Runnable() {

			@Override
			public void run() {
				neoGridRetornoService.recebe(XMLUtil.toDocument("<blah/>"));
			}
		}, "Joga algo no mock de NeoGridRetornoService.").start();

		Assert.assertNotNull(this.filaRetorno.proximo());

	}

	@Test
	public void arquivosAdicionadosDepoisQueIniciou() throws IOException {
		this.service.init();

		this.geraXML("test");
		this.assertRetornoXML("test");

		this.geraXML("test2");
		this.assertRetornoXML("test2");
	}

	@Test
	public void arquivosAdicionadosAntesDeIniciar() throws IOException {

		this.geraXML("test");

		this.service.init();

		this.assertRetornoXML("test");
	}

	@Test
	public void testaMultiplosArquivos() throws IOException, InterruptedException {

		final String ANTES_1 = "antes_1";
		final String ANTES_2 = "antes_2";
		final String DEPOIS_1 = "depois_1";
		final String DEPOIS_2 = "depois_2";

		this.geraXML(ANTES_1);
		this.geraXML(ANTES_2);

		// Para garantir que o passo acima ocorreu antes do abaixo. (precisão menor que a cria arquivo)
		Thread.sleep(10l);

		this.service.init();

		this.geraXML(DEPOIS_1);
		this.geraXML(DEPOIS_2);

		Set<String> esperados = CollectionUtil.setOf(ANTES_1, ANTES_2, DEPOIS_1, DEPOIS_2);

		// Arrival order is not assumed: each received root tag must still be expected and is then
		// removed, so a duplicate or unknown tag fails, and a one-second silence yields null and
		// fails.
		while (!esperados.isEmpty()) {
			Document ret = this.filaRetorno.proximo();
			Assert.assertNotNull(ret);
			final String nomeTag = ret.getDocumentElement().getTagName();
			Assert.assertTrue("Tag inesperada: " + nomeTag, esperados.contains(nomeTag));
			esperados.remove(nomeTag);
		}

	}

	@Test
	public void assertPastaCriadaNoMeioDoProcessamento() throws IOException, InterruptedException {

		// The folder is removed before init() so the service starts without it; the short check
		// period lets it notice the folder when mkdirs recreates it.
		FileUtils.deleteDirectory(pastaTeste);
		this.service.setPeriodoVerificacaoCriacaoPasta(5);
		this.service.init();

		Thread.sleep(10l);

		pastaTeste.mkdirs();

		Thread.sleep(10l);

		this.geraXML("test");
		this.assertRetornoXML("test");

		// Remover e criar a pasta novamente, ele terá que executar de novo a
		// verificação.
		FileUtils.deleteDirectory(pastaTeste);

		Thread.sleep(10l);

		pastaTeste.mkdirs();

		Thread.sleep(10l);

		this.geraXML("test2");
		this.assertRetornoXML("test2");

	}

	private Document assertRetornoXML(String nomeTagRaizEsperada) {
		Document ret = this.filaRetorno.proximo();
		Assert.assertNotNull(ret);
		Assert.assertEquals(nomeTagRaizEsperada, ret.getDocumentElement().getTagName());
		return ret;
	}

	private Path geraXML(String nomeTagRaiz) throws IOException {
		Document doc = XMLUtil.toDocument(MessageFormat.format("<{0} />", nomeTagRaiz));
		// createTempFile makes each name unique, and the root tag is in the suffix, so "test"
		// yields a name ending in ".test.xml".
		Path arqTemp = Files.createTempFile(pastaTeste.toPath(), getClass().getSimpleName(), MessageFormat.format(".{0}.xml", nomeTagRaiz));
		try (OutputStream out = new FileOutputStream(arqTemp.toFile())) {
			XMLUtil.salva(out, doc);
		}
		return arqTemp;
	}

	public static class FilaRetorno {

		private static final Logger logger = LoggerFactory.getLogger(NeoGridRetornoPastaServiceIntegrationTest.class);

		/**
		 * Capacity 4 matches the largest test; add() throws IllegalStateException if a fifth
		 * document arrives before any is taken.
		 */
		private final BlockingQueue<Document> fila = new ArrayBlockingQueue<>(4);

		public FilaRetorno() {

		}

		public void recebe(Document doc) {
			logger.debug("Recebeu {} do tipo {}", doc, doc.getDocumentElement().getTagName());
			this.fila.add(doc);
		}

		public Document proximo() {
			try {
				// Waits at most one second and returns null on timeout, which the callers'
				// assertNotNull turns into a failure.
				Document doc = this.fila.poll(1, TimeUnit.SECONDS);
				if (doc == null) {
					logger.debug("Nada consta.");
				} else {

					logger.debug("Consta {} do tipo {}", doc, doc.getDocumentElement().getTagName());
				}
				return doc;
			} catch (InterruptedException e) {
				// Rethrown unchecked because the method signature declares no checked exceptions.
				throw new RuntimeException("Interrompido enquanto aguardava o próximo.", e);
			}
		}

	}

}
