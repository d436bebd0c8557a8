/*
 * Integration test that renders a stored report through the report facade to fixed files under
 * C:/Temp, once as plain RTF and once zipped. Both tests share one report definition, which
 * getRelatorio inserts through the DAO and reloads on first use. The ZIP test also reopens its
 * output with ZipFile, so a malformed archive fails the test.
 */
package com.ats.relatorio.dinamico.test;

import com.ats.framework.model.pojo.Filter;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.test.util.DadosTeste;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.dao.RelatorioDAO;
import com.ats.relatorio.model.pojo.CampoRelatorio;
import com.ats.relatorio.model.pojo.Relatorio;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.zip.ZipFile;

public class RelatorioFacadeIntegrationTest extends BaseTestCase {

	/**
	 * Cached report, filled on the first getRelatorio call and reused by later calls on the same
	 * test instance.
	 */
	Relatorio relatorio;
	
	public RelatorioFacadeIntegrationTest() {
		super();
	}

	public void testImprimeRTF() throws IOException {
		RelatorioFacade<Relatorio, Serializable> facade = getFacade();
		// The file is overwritten on each run, and the C:/Temp directory must already exist or
		// FileOutputStream throws.
		OutputStream out = new FileOutputStream("C:/Temp/RelatorioFacadeIntegrationTest.rtf"); //$NON-NLS-1$
		facade.imprime(getRelatorio(), null, FormatoRelatorio.RTF, DadosTeste.geraOpcoesAdicionais(), out);
		out.close();
	}
	
	public void testImprimeRTF_ZIP() throws IOException {
		RelatorioFacade<Relatorio, Serializable> facade = getFacade();
		OutputStream out = new FileOutputStream("C:/Temp/RelatorioFacadeIntegrationTest.rtf.zip"); //$NON-NLS-1$
		facade.imprimeZip(getRelatorio(), null, FormatoRelatorio.RTF, DadosTeste.geraOpcoesAdicionais(), out);
		out.flush();
		// The stream must be closed before ZipFile opens the same path, so the archive is complete
		// when it is read.
		out.close();
		// Verifica, tambem, se o arquivo gerado é um ZIP válido
		new ZipFile("C:/Temp/RelatorioFacadeIntegrationTest.rtf.zip").close(); //$NON-NLS-1$
	}
	
	protected RelatorioFacade<Relatorio, Serializable> getFacade() {
		return (RelatorioFacade) applicationContext.getBean("relatorioFacade");
	}
	
	/**
	 * Builds the layout, persists it with the DAO and returns the reloaded entity, so the facade
	 * works on a record that has a database key.
	 */
	protected Relatorio getRelatorio() {
		if (relatorio == null) {
			relatorio = DadosTeste.geraLayoutRelatorio();
			RelatorioDAO<Relatorio, CampoRelatorio, Filter> dao = (RelatorioDAO) applicationContext.getBean("relatorioDAO");
			Long id = dao.inclui(relatorio);
			// Reloading by the key that inclui returned gives the stored version in place of the
			// transient object.
			relatorio = dao.buscaPelaChave(id);
		}
		return relatorio;
	}
	
}
