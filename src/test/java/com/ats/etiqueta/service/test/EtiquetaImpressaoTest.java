/*
 * Runs labels through the same path as the label test screen: EtiquetaServiceImpl turns a JSON
 * resource into an Etiqueta and writes a Jasper layout as text, which imprime compiles and fills
 * with bean items. The first test counts the elements on the printed page and checks the first
 * label's texts. The second test widens a label until its columns no longer fit the page, then
 * checks that the service rejects the layout and that EtiquetaExceptionServiceImpl turns the error
 * into one readable message.
 */
package com.ats.etiqueta.service.test;

import com.ats.etiqueta.exception.TemplateEtiquetaException;
import com.ats.etiqueta.pojo.auxiliar.Etiqueta;
import com.ats.etiqueta.service.impl.EtiquetaExceptionServiceImpl;
import com.ats.etiqueta.service.impl.EtiquetaServiceImpl;
import com.ats.etiqueta.view.bean.impl.EtiquetaTesteBeanImpl.ItemTeste;
import com.ats.etiqueta.view.bean.impl.EtiquetaTesteBeanImpl.SubItemTeste;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.sf.jasperreports.engine.JRParameter;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintText;
import net.sf.jasperreports.engine.JasperCompileManager;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.data.JRBeanCollectionDataSource;

import org.apache.commons.io.IOUtils;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;

/**
 * Imprime etiquetas pelo caminho da tela de teste: layout gerado pelo serviço, compilado e preenchido pelo Jasper.
 */
public class EtiquetaImpressaoTest {

	/**
	 * A new instance is created by setUp before each test, so the width changed in one test never
	 * reaches the other.
	 */
	private EtiquetaServiceImpl etiquetaService;

	@Before
	public void setUp() {
		etiquetaService = new EtiquetaServiceImpl();
		// This configuration sits in the same classpath folder as the label JSON files that
		// carrega reads relative to this class's package.
		etiquetaService.setCaminhoConfiguracao("/com/ats/etiqueta/service/test/resource/configuracao1.json");
	}

	@Test
	public void testImprimeEtiquetaComPrecoParceladoEBarras() throws Exception {
		// itens(4) gives item descriptions "Camisa 0" to "Camisa 3", so the first label on the
		// page shows "Camisa 0".
		JasperPrint impressao = imprime(carrega("etiqueta1"), itens(4));

		// Quatro itens em três colunas cabem numa página: 4 etiquetas x (descrição, preço, parcelas, barras).
		Assert.assertEquals(1, impressao.getPages().size());
		List<String> textos = new ArrayList<String>();
		for (JRPrintElement el : impressao.getPages().get(0).getElements()) {
			if (el instanceof JRPrintText) {
				textos.add(((JRPrintText) el).getText());
			}
		}
		// Twelve texts out of sixteen elements leaves four elements that are not text, one per
		// label, and three texts per label.
		Assert.assertEquals(12, textos.size());
		Assert.assertEquals(16, impressao.getPages().get(0).getElements().size());
		// 3 parcelas de 100,00 a 1,99% ao mês pela tabela Price: 34,67.
		Assert.assertEquals(Arrays.asList("Camisa 0", "R$ 100,00", "3x de 34,67"), textos.subList(0, 3));
	}

	@Test
	public void testColunasForaDaPaginaSaoTraduzidas() throws IOException {
		Etiqueta etiqueta = carrega("etiqueta1");
		// Três colunas de 100 mm não cabem numa folha A4 (210 mm).
		etiqueta.setLargura(new BigDecimal(100));
		try {
			// The rejection comes from testaTemplate itself, before any report is compiled or
			// filled.
			etiquetaService.testaTemplate(etiqueta);
			Assert.fail("O layout deveria ter sido recusado.");
		} catch (TemplateEtiquetaException e) {
			Assert.assertEquals(Arrays.asList("As colunas e margens da etiqueta não cabem na largura da página."),
					Arrays.asList(new EtiquetaExceptionServiceImpl().traduzErroImpressao(e)));
		}
	}

	/**
	 * The generated layout is held only in memory: it is written to a StringWriter, encoded as
	 * UTF-8 bytes for the compiler, and filled with the beans, whose properties feed the layout's
	 * fields.
	 */
	private JasperPrint imprime(Etiqueta etiqueta, List<ItemTeste> itens) throws Exception {
		StringWriter layout = new StringWriter();
		etiquetaService.geraTemplateJasper(etiqueta, layout);
		Map<String, Object> params = new HashMap<String, Object>();
		// The Brazilian locale gives the comma decimal separator and the "R$" prefix seen in the
		// asserted texts.
		params.put(JRParameter.REPORT_LOCALE, new Locale("pt", "BR"));
		return JasperFillManager.fillReport(
				JasperCompileManager.compileReport(new ByteArrayInputStream(layout.toString().getBytes("UTF-8"))), params,
				new JRBeanCollectionDataSource(itens));
	}

	private List<ItemTeste> itens(int quantidade) {
		List<ItemTeste> itens = new ArrayList<ItemTeste>();
		for (int i = 0; i < quantidade; i++) {
			ItemTeste item = new ItemTeste();
			item.setCodigo("0000000" + i);
			item.setDescricao("Camisa " + i);
			item.setSubItem(new SubItemTeste());
			// The prices are 100 + i, so the first item costs 100.00, which is the "R$ 100,00"
			// checked in the first test.
			item.getSubItem().setPreco(100d + i);
			itens.add(item);
		}
		return itens;
	}

	private Etiqueta carrega(String nome) throws IOException {
		return etiquetaService.converteJson(IOUtils.toString(getClass().getResourceAsStream("resource/" + nome + ".json"), "UTF-8"));
	}
}
