/*
 * Saves inventories whose single item lists serial numbers for a serial-controlled product. It
 * then checks that the serials SeriaisService reports in stock for that product are exactly the
 * listed ones. Branch and cause come from the first records their BOs return; the grade is the
 * first whose product uses serials. testSeriais selects the branch in AcessoService, builds the
 * serial list, saves each inventory through InventarioBO and compares the stock after every save.
 */
package com.ats.estoque.model.bo.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.estoque.model.bo.InventarioBO;
import com.ats.estoque.model.pojo.CausaInventario;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.InventarioSerial;
import com.ats.estoque.model.pojo.ItemInventario;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerieInventariada;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.framework.model.bo.BO;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;

public class InventarioBOSerialIntegrationTest extends BaseTestCase {
	
	protected AcessoService getAcessoService() {
		return (AcessoService)applicationContext.getBean("acessoService");
	}

	protected SeriaisService<InventarioSerial> getSeriaisService() {
		return (SeriaisService<InventarioSerial>)applicationContext.getBean("seriaisService");
	}
	
	protected InventarioBO<Inventario> getInventarioBO() {
		return (InventarioBO<Inventario>)applicationContext.getBean("inventarioBO");
	}

	protected RelacionamentoGrade getRelacionamentoGradeTeste() {
		BO<RelacionamentoGrade> bo = (BO<RelacionamentoGrade>)applicationContext.getBean("relacionamentoGradeBO");
		for (RelacionamentoGrade rel : bo.buscaTodos()) {
			Produto prod = rel.getProduto();
			// A null product is skipped, and NullUtil.booleanNotNull is applied to getUsaSerial,
			// so only grades whose product has the flag set are taken.
			if (prod != null && NullUtil.booleanNotNull(prod.getUsaSerial())) {
				return rel;
			}
		}
		throw new AssertionError("Não foi encontrado nenhum produto adequado para este teste.");
	}
	
	protected Filial getFilialTeste() {
		BO<Filial> bo = (BO<Filial>)applicationContext.getBean("filialBO");
		return bo.buscaTodos().iterator().next();
	}
	
	protected CausaInventario getCausaInventarioTeste() {
		BO<CausaInventario> causaInventarioBO = (BO<CausaInventario>)applicationContext.getBean("causaInventarioBO");
		return causaInventarioBO.buscaTodos().iterator().next();
	}
	
	
	/**
	 * Builds an unsaved inventory for the test branch dated today, with one item of the test
	 * grade. Each given serial gets a SerieInventariada pointing at it, in that item.
	 */
	protected Inventario criaInventario(Collection<String> series) {
		Filial filial = getFilialTeste();
		RelacionamentoGrade grade = getRelacionamentoGradeTeste();
		ItemInventario item = new ItemInventario();
		item.setItem(grade.getProduto());
		item.setRelacionamentoGrade(grade);
		// Item quantity equals the serial count: 16 serials give a quantity of 16.
		item.setQuantidade(BigDecimal.valueOf(series.size()));
		item.setSeries(new ArrayList<SerieInventariada>());
		CausaInventario causaInventario = getCausaInventarioTeste();
		Inventario inv = new Inventario();
		inv.setFilial(filial);
		inv.setCausaInventario(causaInventario);
		inv.setDataInventario(DateUtil.getDataAtual());
		inv.setItens(CollectionUtil.listOf(item));
		// Each SerieInventariada points back to the inventory and is added to the item's series
		// list, which was set to an empty list just above.
		for (String s : series) {
			SerieInventariada si = new SerieInventariada();
			si.setInventario(inv);
			si.setSerial(s);
			item.getSeries().add(si);
		}
		return inv;
	}
	
	protected void confereSeriais(Collection<String> series) {
		// Both sides go into TreeSets, which drop duplicates and sort, so the element-by-element
		// comparison does not depend on list or query order.
		Collection<String> series1 = new TreeSet<String>();
		series1.addAll(series);
		
		Collection<String> series2 = new TreeSet<String>();
		listaSeriesEstoque(series2);
		
		// Sizes are compared first, so each it2.next() call has an element. Any other serial of
		// the product in stock makes the sizes differ and fails here.
		assertEquals("A quantidade de séries em estoque difere do esperado.", series1.size(), series2.size());
		Iterator<String> it1 = series1.iterator();
		Iterator<String> it2 = series2.iterator();
		while (it1.hasNext()) {
			assertEquals("Séries diferem do esperado.", it1.next(), it2.next());
		}
		
	}
	
	protected void listaSeriesEstoque(Collection<String> series) {
		RelacionamentoGrade grade = getRelacionamentoGradeTeste();
		Produto prod = grade.getProduto();
		// Lists serials in stock for the grade's product, not for the grade, and keeps only the
		// serial strings.
		Collection<Serial> seriaisEstoque = getSeriaisService().listaSeriaisEmEstoque(prod);
		for (Serial ser : seriaisEstoque) {
			series.add(ser.getSerial());
		}
	}

	public void testSeriais() {
		// The test branch is selected in AcessoService before any inventory is saved.
		getAcessoService().selecionaFilial(getFilialTeste());
		
		InventarioBO<Inventario> invBO = getInventarioBO();
		List<String> seriesTeste = new ArrayList<String>();
		new Random();
		for (int i = 0; i != 4; i++) {
			// n restarts at 10000000 on each pass, so the first pass adds TU10000000 through
			// TU10000015. The list is then full, and later passes save new inventories with the
			// same 16 serials.
			int n = 10000000;
			while (seriesTeste.size() < 16) {
				String ser = "TU" + n++;
				if (!seriesTeste.contains(ser)) seriesTeste.add(ser);
			}
			Inventario inv = criaInventario(seriesTeste);
			
			// Each pass saves a new inventory and then expects the stock to hold exactly the
			// listed serials.
			invBO.inclui(inv);

			confereSeriais(seriesTeste);
		}
	}

	
	
	
}
