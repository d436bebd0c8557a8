/*
 * Tests XLSJxlsSimplesRelatorioPrinterImpl.imprime end to end with its services mocked. setUp
 * injects jMock mocks that answer the user, branch, system and logo lookups with fixed values.
 * Each test then adds one template lookup that returns a classpath spreadsheet, writes the report
 * to a temp file and runs imprime. The three tests differ in template and data: two small bean
 * arrays with .xls and .xlsx templates, and 30000 generated rows with a third .xlsx template.
 */
package com.ats.relatorio.service.simples.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.LogomarcaFilial;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.SistemaConfigurationService;
import com.ats.framework.util.ResourceUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.model.pojo.DadosRelatorioSimples;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.service.simples.impl.XLSJxlsSimplesRelatorioPrinterImpl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import net.sf.jasperreports.engine.data.JRBeanArrayDataSource;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.poi.util.Units;
import org.apache.poi.xssf.usermodel.XSSFClientAnchor;
import org.apache.poi.xssf.usermodel.XSSFPicture;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.jmock.Expectations;
import org.jmock.Mockery;
import org.springframework.core.io.Resource;
import org.springframework.core.io.support.ResourcePatternResolver;

/**
 * Runs the printer against jMock collaborators. Each test hands it a template through the mocked
 * resolver. Only the .xlsx test reads its output back (the logo's place); the others pass whenever
 * imprime returns without throwing.
 */
public class XLSJxlsSimplesRelatorioPrinterTest extends TestCase {
	/**
	 * Created fresh in setUp, so every mock and expectation of a test belongs to that test's
	 * Mockery.
	 */
	private Mockery mockery;

	/**
	 * Typed on Object, which matches the new Object() each test passes to imprime.
	 */
	private XLSJxlsSimplesRelatorioPrinterImpl<Object> printer;

	private ResourcePatternResolver resourcePatternResolver;
	private AcessoService<Permissao> acessoService;

	private SistemaConfigurationService sistemaConfigurationService;

	private FilialBO<Filial> filialBO;

	protected void setUp() throws Exception {
		super.setUp();

		mockery = new Mockery();

		printer = new XLSJxlsSimplesRelatorioPrinterImpl<>();

		resourcePatternResolver = mockery.mock(ResourcePatternResolver.class);
		acessoService = mockery.mock(AcessoService.class);
		sistemaConfigurationService = mockery.mock(SistemaConfigurationService.class);
		filialBO = mockery.mock(FilialBO.class);

		printer.setResourceLoader(resourcePatternResolver);
		printer.setAcessoService(acessoService);
		printer.setSistemaConfig(sistemaConfigurationService);
		printer.setFilialBO(filialBO);

		// Whatever pattern the printer builds from these values, each test's resolver expectation
		// accepts any String, so the test decides which template is served.
		printer.setModeloPadrao("???");
		printer.setCaminhos(new String[] { "/test/" });

		// allowing stubs a call any number of times, including never, so these answers hold for
		// every test without making any of them required.
		mockery.checking(new Expectations() {
			{
				allowing(acessoService).getFilial();
				will(returnValue(new Filial()));

				allowing(acessoService).getUsuario();
				will(returnValue(new Usuario()));

				// The printer gets an empty logo class name here and an empty LogomarcaFilial from
				// filialBO during these tests.
				allowing(acessoService).getClasseLogotipo();
				will(returnValue(""));

				allowing(acessoService).nomeSistema();
				will(returnValue("Resuth Teste Unitário"));

				allowing(sistemaConfigurationService).getNomeSistema();
				will(returnValue("Teste Resulth Web"));

				allowing(sistemaConfigurationService).getNumeroVersao();
				will(returnValue("X.YY"));

				allowing(sistemaConfigurationService).getNomeEmpresa();
				will(returnValue("Empresa Exemplo"));

				// with(any(Filial.class)) matches any Filial argument, including the one getFilial
				// returns.
				allowing(filialBO).getLogomarca(with(any(Filial.class)));
				will(returnValue(new LogomarcaFilial()));
			}
		});
	}

	protected void tearDown() throws Exception {
		super.tearDown();
	}

	public void testImprimeXLS() throws IOException {
		Relatorio relatorio = new Relatorio();
		relatorio.setTitulo("Teste relatório Excel");
		relatorio.setNomeModeloExcel(this.getClass().getSimpleName());

		DadosRelatorioSimples dados = new DadosRelatorioSimples(new JRBeanArrayDataSource(
				new ChaveValor<?, ?>[] { new ChaveValorImpl<>("0001", "Teste 1234 abcdef"),
						new ChaveValorImpl<>("0002", "Outro teste") }));

		File arq = File.createTempFile(this.getClass().getSimpleName(), ".xls");
		FileOutputStream out = new FileOutputStream(arq);

		// Loaded from the classpath next to this test class, and handed back by the resolver below
		// as the only match.
		final Resource templateResource = ResourceUtil.resource(this.getClass(), "xlsJxlsSimplesRelatorioPrinterTest.xls");

		mockery.checking(new Expectations() {
			{
				// oneOf allows a single getResources call in this test; a second lookup would be
				// an unexpected invocation and make jMock throw.
				oneOf(resourcePatternResolver).getResources(with(any(String.class)));
				will(returnValue(new Resource[] { templateResource }));
			}
		});

		// All three tests pass FormatoRelatorio.XLS and the same report settings; they differ only
		// in template and data.
		printer.imprime(FormatoRelatorio.XLS, relatorio, new Object(), new OpcaoAdicional(), dados, out);
	}

	public void testImprimeXLSX() throws IOException {
		Relatorio relatorio = new Relatorio();
		relatorio.setTitulo("Teste relatório Excel");
		relatorio.setNomeModeloExcel(this.getClass().getSimpleName());

		DadosRelatorioSimples dados = new DadosRelatorioSimples(new JRBeanArrayDataSource(
				new ChaveValor<?, ?>[] { new ChaveValorImpl<>("0001", "Teste 1234 abcdef"),
						new ChaveValorImpl<>("0002", "Outro teste") }));

		File arq = File.createTempFile(this.getClass().getSimpleName(), ".xlsx");
		FileOutputStream out = new FileOutputStream(arq);

		final Resource templateResource = ResourceUtil.resource(this.getClass(), "xlsJxlsSimplesRelatorioPrinterTest.xlsx");

		mockery.checking(new Expectations() {
			{
				oneOf(resourcePatternResolver).getResources(with(any(String.class)));
				will(returnValue(new Resource[] { templateResource }));
			}
		});

		// The format is still XLS, yet the output is read back below with XSSFWorkbook, so the
		// test expects an OOXML workbook from the .xlsx template.
		printer.imprime(FormatoRelatorio.XLS, relatorio, new Object(), new OpcaoAdicional(), dados, out);
		// Closing flushes the file before it is reopened for reading.
		out.close();

		// The logo ends inside the marker's cell: its far offsets, in EMU, fit the column width and
		// the row height.
		XSSFSheet sheet = new XSSFWorkbook(new FileInputStream(arq)).getSheetAt(0);
		// Assumes the first shape on the sheet's drawing is the logo picture; any other first
		// shape fails the cast.
		XSSFClientAnchor ancora = ((XSSFPicture) sheet.getDrawingPatriarch().getShapes().get(0)).getClientAnchor();
		// Example: a 64-pixel column allows Dx2 up to 64 × 9525 = 609600 EMU, and a 15-point row
		// allows Dy2 up to 15 × 12700 = 190500 EMU.
		assertTrue(ancora.getDx2() <= sheet.getColumnWidthInPixels(ancora.getCol2()) * Units.EMU_PER_PIXEL);
		assertTrue(ancora.getDy2() <= Units.toEMU(sheet.getRow(ancora.getRow2()).getHeightInPoints()));
	}

	public void testImprimeSXSSF() throws IOException {
		Relatorio relatorio = new Relatorio();
		relatorio.setTitulo("Teste relatório Excel");
		relatorio.setNomeModeloExcel(this.getClass().getSimpleName());

		List<ChaveValor<String, String>> originais = new ArrayList<>();
		DecimalFormat formatoCodigo = new DecimalFormat("000000");
		MessageFormat formatoDescr = new MessageFormat("Isto é uma linha {0} {1}");

		// Example row: i = 35 gives code "000035" and description "Isto é uma linha 35 z", since z
		// is 35 in base 36. From 1000 on, {0} follows the default locale's digit grouping.
		for (int i = 0; i != 30000; i++) {
			originais.add(new ChaveValorImpl<>(formatoCodigo.format(i), formatoDescr.format(new Object[] { i,
				Integer.toString(i, 36) })));
		}

		// The 30000 beans go in as a collection source rather than the array source the other
		// tests use.
		DadosRelatorioSimples dados = new DadosRelatorioSimples(new JRBeanCollectionDataSource(originais));

		File arq = File.createTempFile(this.getClass().getSimpleName(), ".xlsx");
		FileOutputStream out = new FileOutputStream(arq);

		final Resource templateResource = ResourceUtil.resource(this.getClass(), "xlsJxlsSimplesRelatorioPrinterTest.sxssf.xlsx");

		mockery.checking(new Expectations() {
			{
				oneOf(resourcePatternResolver).getResources(with(any(String.class)));
				will(returnValue(new Resource[] { templateResource }));
			}
		});

		printer.imprime(FormatoRelatorio.XLS, relatorio, new Object(), new OpcaoAdicional(), dados, out);
	}
}
