/*
 * Checks that the signing service writes the delegate's file output first and then the signer's
 * output to the same writer. Both collaborators are replaced by inline fakes that write known
 * text, so the test can look only at the start and end of the result.
 */
package com.ats.arquivofiscal.service.test;

import com.ats.arquivofiscal.model.pojo.auxiliar.RegistroArquivoFiscal;
import com.ats.arquivofiscal.service.ArquivoFiscalService;
import com.ats.arquivofiscal.service.ead.EADService;
import com.ats.arquivofiscal.service.impl.ArquivoFiscalAssinaServiceImpl;
import com.ats.framework.util.IOUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringWriter;
import java.io.Writer;
import java.util.Arrays;
import java.util.Collection;

import junit.framework.TestCase;

import org.apache.log4j.Logger;

public class ArquivoFiscalAssinaServiceIntegrationTest extends TestCase {

	private static final Logger logger = Logger.getLogger(ArquivoFiscalAssinaServiceIntegrationTest.class);

	public void testGeraArquivo() {
		final String FRASE_TESTE = "Isto eh uma assinatura";

		ArquivoFiscalAssinaServiceImpl<RegistroArquivoFiscal<?>> service = new ArquivoFiscalAssinaServiceImpl<RegistroArquivoFiscal<?>>();

		// The fake signer copies its input unchanged and then appends the fixed phrase, so a
		// correct run must end with that phrase.
		service.setEadService(new EADService() {

			@Override
			public void assina(InputStream is, OutputStream os) {
				try {
					IOUtil.copiaStreams(is, os);
					os.write(FRASE_TESTE.getBytes());
				} catch (IOException e) {
					throw new RuntimeException("You fail!", e);
				}
			}
		});

		// The fake delegate writes only "N=" plus the number of records, so the start of the
		// output shows which collection reached it.
		service.setDelegate(new ArquivoFiscalService<RegistroArquivoFiscal<?>>() {

			@Override
			public void geraArquivo(Collection<RegistroArquivoFiscal<?>> registros, int versao, Writer writer) {
				try {
					writer.write(new StringBuilder().append("N=").append(registros.size()).toString().toCharArray());
				} catch (IOException e) {
					throw new RuntimeException("You fail!", e);
				}
			}

			@Override
			public void geraArquivo(Collection<RegistroArquivoFiscal<?>> registros, Writer writer) {
				geraArquivo(registros, -1, writer);
			}
		});

		StringWriter writer = new StringWriter();
		// A list of two nulls is enough because the fake delegate only counts the records and
		// never reads them, giving "N=2".
		service.geraArquivo(Arrays.asList(null, null), -1, writer);

		logger.info(writer.toString());
		assertTrue(writer.toString().startsWith("N=2"));
		assertTrue(writer.toString().endsWith(FRASE_TESTE));
	}
}
