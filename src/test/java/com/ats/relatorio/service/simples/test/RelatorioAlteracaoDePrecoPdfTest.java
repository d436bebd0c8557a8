/*
 * Only the branch name, the user login and the system name and version carry real values; every
 * other answer of the mocked services is empty or null. The report data is handed in whole through
 * the filter: one row for one item and one branch, with a previous and a current price. The facade
 * writes into an in-memory stream, and iText then parses that stream as a PDF and extracts the
 * text of its first page. Each assertion passes the extracted text as its message, so a failure
 * shows what the page actually held.
 */
package com.ats.relatorio.service.simples.test;

import static org.junit.Assert.assertTrue;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelatorioAlteracaoPrecoAux;
import com.ats.basico.model.pojo.itemestoque.filtro.RelatorioAlteracaoPrecoFilter;
import com.ats.basico.service.relatorio.impl.RelatorioAlteracaoDePrecoServiceImpl;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.ApplicationConfigService;
import com.ats.framework.service.config.SistemaConfigurationService;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.impl.SimplesRelatorioFacadeImpl;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.SimplesRelatorioPrinter;
import com.ats.relatorio.service.simples.impl.DelegatingSimplesRelatorioPrinterImpl;
import com.ats.relatorio.service.simples.impl.PDFSimplesRelatorioPrinterImpl;
import com.ats.relatorio.service.simples.impl.SimplesRelatorioLoaderImpl;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Collections;

import net.sf.jasperreports.engine.DefaultJasperReportsContext;
import net.sf.jasperreports.engine.design.JRCompiler;
import net.sf.jasperreports.engine.design.JRJdk13Compiler;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.Test;
import org.springframework.core.io.support.PathMatchingResourcePatternResolver;

/**
 * Prints the price change report to PDF the way the program joins it (facade, delegating printer,
 * PDF printer, loader reading jasper/relatorioAlteracaoDePreco.jrxml from the classpath) and checks
 * that the rows of the filter reach the PDF.
 */
public class RelatorioAlteracaoDePrecoPdfTest {

	@Test
	@SuppressWarnings("unchecked")
	public void imprimeAlteracoesDePrecoEmPdf() throws Exception {
		// jdtcore 3.1.0, which jasperreports 4.7.1 brings, cannot read the class files of the
		// running JDK; the JDK's own compiler compiles the expressions instead.
		DefaultJasperReportsContext.getInstance().setProperty(JRCompiler.COMPILER_PREFIX + "java",
				JRJdk13Compiler.class.getName());

		// A plain Mockery, not run by the JMock runner, so nothing checks afterwards that
		// expectations were used; every expectation below is allowing, which accepts any number of
		// calls, zero included.
		Mockery mockery = new Mockery();
		final AcessoService<Permissao> acessoService = mockery.mock(AcessoService.class);
		final SistemaConfigurationService sistemaConfig = mockery.mock(SistemaConfigurationService.class);
		final FilialBO<Filial> filialBO = mockery.mock(FilialBO.class);
		final ApplicationConfigService applicationConfigService = mockery.mock(ApplicationConfigService.class);
		final Filial filial = new Filial();
		filial.setNome("Loja Centro");
		final Usuario usuario = new Usuario();
		usuario.setLogin("MARIA");
		mockery.checking(new Expectations() {
			{
				// getFilial returns the same Filial that the change row also carries, so "Loja
				// Centro" can reach the PDF through either path.
				allowing(acessoService).getFilial();
				will(returnValue(filial));
				allowing(acessoService).getUsuario();
				will(returnValue(usuario));
				allowing(acessoService).getClasseLogotipo();
				will(returnValue(""));
				allowing(acessoService).nomeSistema();
				will(returnValue(null));
				allowing(sistemaConfig).getNomeSistema();
				will(returnValue("Sistema"));
				allowing(sistemaConfig).getNumeroVersao();
				will(returnValue("1.0"));
				allowing(sistemaConfig).getNomeEmpresa();
				will(returnValue(null));
				allowing(filialBO).getLogomarca(filial);
				will(returnValue(null));
				// A tenant folder without jasper/ falls back to the classpath model.
				allowing(applicationConfigService).getTenantConfigPath();
				// The folder under java.io.tmpdir is not created here; the expectation only hands
				// back its path.
				will(returnValue(new File(System.getProperty("java.io.tmpdir"), "inquilino-sem-modelos")));
			}
		});

		SimplesRelatorioLoaderImpl<RelatorioAlteracaoPrecoFilter> loader = new SimplesRelatorioLoaderImpl<>();
		// The classpath jasper folder is the loader's only search path, resolved through
		// PathMatchingResourcePatternResolver.
		loader.setCaminhos(new String[] { "classpath:/jasper/" });
		loader.setResourceLoader(new PathMatchingResourcePatternResolver());
		loader.setApplicationConfigService(applicationConfigService);

		PDFSimplesRelatorioPrinterImpl<RelatorioAlteracaoPrecoFilter> pdf = new PDFSimplesRelatorioPrinterImpl<>();
		pdf.setSimplesRelatorioLoader(loader);
		pdf.setAcessoService(acessoService);
		pdf.setSistemaConfig(sistemaConfig);
		pdf.setFilialBO(filialBO);

		DelegatingSimplesRelatorioPrinterImpl<RelatorioAlteracaoPrecoFilter> printer = new DelegatingSimplesRelatorioPrinterImpl<>();
		// singletonMap gives the delegating printer exactly one format; imprime below asks for
		// PDF, the only key it holds.
		printer.setDelegados(Collections.<FormatoRelatorio, SimplesRelatorioPrinter<RelatorioAlteracaoPrecoFilter>> singletonMap(FormatoRelatorio.PDF, pdf));

		RelatorioAlteracaoDePrecoServiceImpl<RelatorioAlteracaoPrecoFilter> service = new RelatorioAlteracaoDePrecoServiceImpl<>();
		SimplesRelatorioFacadeImpl<RelatorioAlteracaoPrecoFilter> facade = new SimplesRelatorioFacadeImpl<>();
		facade.setSimplesRelatorioService(service);
		facade.setSimplesRelatorioPrinter(printer);

		Item item = new Item();
		item.setDescricao("PARAFUSO SEXTAVADO");
		RelatorioAlteracaoPrecoAux alteracao = new RelatorioAlteracaoPrecoAux();
		alteracao.setItem(item);
		alteracao.setFilial(filial);
		alteracao.setPrecoAnterior(new BigDecimal("10.50"));
		// The previous price is 10.50 and the current one 12.75; the assertions look for them as
		// "10,50" and "12,75", with a comma as decimal separator.
		alteracao.setPrecoAtual(new BigDecimal("12.75"));
		RelatorioAlteracaoPrecoFilter filtro = new RelatorioAlteracaoPrecoFilter();
		filtro.setDados(Arrays.asList(alteracao));

		// Takes the first Relatorio the service lists for a null argument; if that is not the
		// price change report, the title assertion fails.
		Relatorio rel = service.listaRelatorios(null).iterator().next();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		facade.imprime(rel, filtro, FormatoRelatorio.PDF, new OpcaoAdicional(), out);

		PdfReader leitor = new PdfReader(out.toByteArray());
		// Only page one is read, so every text checked below must fall on the first page.
		String texto = PdfTextExtractor.getTextFromPage(leitor, 1);
		assertTrue(texto, texto.contains("RELATORIO ALTERAÇÕES DE PREÇOS"));
		assertTrue(texto, texto.contains("PARAFUSO SEXTAVADO"));
		assertTrue(texto, texto.contains("Loja Centro"));
		assertTrue(texto, texto.contains("10,50"));
		assertTrue(texto, texto.contains("12,75"));
	}
}
