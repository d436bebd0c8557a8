/*
 * Tests product SINTEGRA content generation in isolation. The item lookup is a jMock mock that
 * returns three prepared items keyed by code. The content holds four input records that reference
 * the codes PR01, SV01 and PR02, and the test expects exactly one product code record per distinct
 * code.
 */
package com.ats.basico.service.sintegra.test;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.service.sintegra.impl.ProdutoConteudoSintegraServiceImpl;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.sintegra.model.pojo.auxiliar.CodigoProdutoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.CupomFiscalItemSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalProdutoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;

import java.util.Collection;
import java.util.Map;
import java.util.Set;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ProdutoConteudoSintegraServiceTest extends TestCase {
	
	@SuppressWarnings("unchecked")
	public void testGeraConteudo() {
		Mockery mockery = new Mockery();
		
		ProdutoConteudoSintegraServiceImpl service = new ProdutoConteudoSintegraServiceImpl();
		
		// The mock is injected before geraConteudo so that the expected lookup call reaches it.
		final ItemBO<Item> itemBO = mockery.mock(ItemBO.class);
		
		service.setItemBO(itemBO);
		
		Unidade un = new Unidade();
		un.setUnidade("UN");
		
		Produto produto1 = new Produto();
		produto1.setCodigo("PR01");
		produto1.setDescricao("TESTE 1");
		UnidadeItem ui1 = new UnidadeItem();
		ui1.setUnidade(un);
		produto1.setUnidade(ui1);
		
		Produto produto2 = new Produto();
		produto2.setCodigo("PR02");
		produto2.setDescricao("TESTE 2");
		UnidadeItem ui2 = new UnidadeItem();
		ui2.setUnidade(un);
		produto2.setUnidade(ui2);
		
		Servico servico1 = new Servico();
		servico1.setCodigo("SV01");
		servico1.setDescricao("TESTE 3");
		UnidadeItem ui3 = new UnidadeItem();
		ui3.setUnidade(un);
		servico1.setUnidade(ui3);
		
		final Collection<Item> produtos = CollectionUtil.setOf(produto1, produto2, servico1);
		
		// Maps each item's codigo property to the item, for example "PR01" to produto1; the lookup
		// returns this map.
		final Map<Object, Item> mapaProdutos = MapUtil.cria(produtos, Item.class, "codigo");
		
		ConteudoSintegra conteudo = new ConteudoSintegra();
		
		// PR01 is referenced by both a coupon item and a note item, so the test requires repeats
		// across record types to yield a single code record.
		CupomFiscalItemSintegra cfi = new CupomFiscalItemSintegra();
		cfi.setCodigoProduto("PR01");
		conteudo.getRegistros().add(cfi);
		
		cfi = new CupomFiscalItemSintegra();
		cfi.setCodigoProduto("SV01");
		conteudo.getRegistros().add(cfi);
		
		NotaFiscalProdutoSintegra nfi = new NotaFiscalProdutoSintegra();
		nfi.setCodigoProduto("PR01");
		conteudo.getRegistros().add(nfi);
		
		nfi = new NotaFiscalProdutoSintegra();
		nfi.setCodigoProduto("PR02");
		conteudo.getRegistros().add(nfi);
		
		// oneOf means the lookup must be called exactly once, with any collection of codes; a
		// second call fails at once, and a missing call fails at assertIsSatisfied.
		mockery.checking(new Expectations() {{
			oneOf(itemBO).buscaPelosCodigosOuReferencias(with(any(Collection.class)));
			will(returnValue(mapaProdutos));
		}});
		
		service.geraConteudo(conteudo);
		
		// Seven records: the four inputs plus three more, one for each distinct code.
		assertEquals(7, conteudo.getRegistros().size());
		
		Set<String> codigosEsperados = CollectionUtil.setOf("PR01", "PR02", "SV01");
		
		// Removing each code found from the set catches repeats, where remove returns false, and
		// missing codes, which stay behind for the isEmpty check.
		for(RegistroSintegra reg : conteudo.getRegistros()) {
			if(reg instanceof CodigoProdutoSintegra) {
				CodigoProdutoSintegra cps = (CodigoProdutoSintegra) reg;
				
				assertTrue(cps.getCodigoProduto() + " não encontrado.", codigosEsperados.remove(cps.getCodigoProduto()));
			}
		}
		
		assertTrue(codigosEsperados.isEmpty());
		
		mockery.assertIsSatisfied();
	}
}
