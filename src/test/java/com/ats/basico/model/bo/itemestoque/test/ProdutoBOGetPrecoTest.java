/*
 * Tests ItemBOImpl.getPreco without a database. getBO wires the item BO to a MockDAO and to a
 * TabelaPrecoBOImpl whose DAO and access service are jMock mocks. Three price tables and three
 * units are created lazily and cached in fields, so the item's price lines use the same table
 * instances that the mocked DAO returns. The item carries five price lines over those tables. The
 * test checks the price returned with no table and with each table.
 */
package com.ats.basico.model.bo.itemestoque.test;

import com.ats.basico.model.bo.impl.TabelaPrecoBOImpl;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.impl.ItemBOImpl;
import com.ats.basico.model.dao.TabelaPrecoDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.dao.mock.MockDAO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoService;

import java.util.ArrayList;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class ProdutoBOGetPrecoTest extends TestCase
{

	private List<TabelaPreco> tabelasPreco;
	private List<Unidade> unidades;

	@SuppressWarnings("unchecked")
	public void testGetPreco()
	{
		// Sets the tenant before the BO is built or called.
		TenantUtil.setTenantId("teste");

		ItemBO<Item> bo;
		TabelaPreco[] tabelas;
		Item item;

		bo     = getBO();
		tabelas = getTabelasPreco().toArray(new TabelaPreco[getTabelasPreco().size()]);
		item = criaItemTeste();

		// With no table given, the expected price is 10, the same as for the first table.
		Double preco = bo.getPreco(item, null, null, null, null, null);
		assertEquals(10d, preco);

		preco = bo.getPreco(item, tabelas[0], null, null, null, null);
		assertEquals(10d, preco);

		// The first two tables each have two price lines (10 and 5 for the first, 20 and 15 for
		// the second). The test expects the first-listed values, 10 and 20.
		preco = bo.getPreco(item, tabelas[1], null, null, null, null);
		assertEquals(20d, preco);

		preco = bo.getPreco(item, tabelas[2], null, null, null, null);
		assertEquals(30d, preco);
	}

	protected Item criaItemTeste()
	{
		Item item;
		List<UnidadeItem> unidadesItem = null;

		item = new Item();
		unidadesItem = criaUnidadesItem(item);
		item.setPrecos(criaTabelasPrecoItem(item, unidadesItem.toArray(new UnidadeItem[unidadesItem.size()])));
		// The item's own unit is the first one, with id 1 and conversion factor 1.
		item.setUnidade(unidadesItem.iterator().next());

		return item;
	}

	protected List<UnidadeItem> criaUnidadesItem(Item item)
	{
		List<UnidadeItem> unidadesItem;
		UnidadeItem ui;
		long id = 1L;

		unidadesItem = new ArrayList<UnidadeItem>();

		for (Unidade un : getUnidades()) {
			ui = new UnidadeItem();
			ui.setId(id);
			ui.setItem(item);
			ui.setUnidade(un);
			// Every unit line is a SAIDA line and copies its unit's factor, so ids 1 to 3 get
			// factors 1, 2 and 3.
			ui.setEntradaSaida(EntradaSaida.SAIDA);
			ui.setFatorConversao(un.getFatorConversao());
			unidadesItem.add(ui);
			id++;
		}

		return unidadesItem;
	}

	protected List<TabelaPrecoItem> criaTabelasPrecoItem(Item item, UnidadeItem[] unidadesItem)
	{
		TabelaPreco[] tabelas;
		List<TabelaPrecoItem> lista;
		TabelaPrecoItem ti;
		long id;

		tabelas       = getTabelasPreco().toArray(new TabelaPreco[getTabelasPreco().size()]);
		lista = new ArrayList<TabelaPrecoItem>();

		ti = new TabelaPrecoItem();
		ti.setTabelaPreco(tabelas[0]);
		ti.setPreco(10d);
		lista.add(ti);
		ti = new TabelaPrecoItem();
		ti.setTabelaPreco(tabelas[1]);
		ti.setPreco(20d);
		lista.add(ti);
		ti = new TabelaPrecoItem();
		ti.setTabelaPreco(tabelas[2]);
		ti.setPreco(30d);
		lista.add(ti);

		double d;
		// Adds a second line for tables[0] and tables[1]: i = 0 gives 0 * 10 + 5 = 5, and i = 1
		// gives 15.
		for (int i = 0; i != 2; i++) {
			ti = new TabelaPrecoItem();
			ti.setTabelaPreco(tabelas[i]);
			d = i * 10 + 5d;

			ti.setPreco(d);
			lista.add(ti);
		}

		// Ids 1 to 5 follow list order: the three main lines get 1 to 3 and the extra lines get 4
		// and 5.
		id = 1;

		for (TabelaPrecoItem tai : lista) {
			tai.setId(id);
			tai.setItem(item);
			id++;
		}

		return lista;
	}

	protected ItemBO<Item> getBO()
	{
		Mockery mockery;
		TabelaPrecoDAO<TabelaPreco> tabelaPrecoDAO;
		AcessoService<Permissao> acessoService;
		Filial filial;
		ItemBOImpl<Item> bo;
		TabelaPrecoBOImpl<TabelaPreco> tabelaPrecoBO;
		DAO<Item, Long> dao;

		mockery = new Mockery();
		tabelaPrecoDAO = (TabelaPrecoDAO<TabelaPreco>)mockery.mock(TabelaPrecoDAO.class);
		acessoService = (AcessoService<Permissao>)mockery.mock(AcessoService.class);
		filial        = new Filial();
		dao           = new MockDAO();
		bo            = new ItemBOImpl<Item>();
		bo.setDao(dao);
		tabelaPrecoBO = new TabelaPrecoBOImpl<TabelaPreco>();
		tabelaPrecoBO.setDao(tabelaPrecoDAO);
		tabelaPrecoBO.setAcessoService(acessoService);
		bo.setTabelaPrecoBO(tabelaPrecoBO);

		// allowing lets getFilial and listaTabelasValidasFilial be called any number of times. The
		// DAO returns the cached tables for whatever filial it receives.
		mockery.checking(new Expectations() {{
			allowing(acessoService).getFilial();
			will(returnValue(filial));
			allowing(tabelaPrecoDAO).listaTabelasValidasFilial(with(any (Filial.class)));
			will(returnValue(getTabelasPreco()));
		}});

		return bo;
	}

	public List<TabelaPreco> getTabelasPreco()
	{
		TabelaPreco tabela;

		// The list is built once and cached, so every caller, the mocked DAO included, shares the
		// same list and table objects.
		if (tabelasPreco == null) {
			tabelasPreco = new ArrayList<TabelaPreco>();

			// The loop runs for i = 1, 2 and 3, giving three active tables "Teste 1" to "Teste 3"
			// with matching ids.
			for (long i = 1; i != 4L; i++) {
				tabela = new TabelaPreco();
				tabela.setId(i);
				tabela.setAtivo(true);
				tabela.setDescricao(new StringBuilder("Teste ").append(i).toString());
				tabelasPreco.add(tabela);
			}
		}

		return tabelasPreco;
	}

	public List<Unidade> getUnidades()
	{
		Unidade un;

		if (unidades == null) {
			unidades = new ArrayList<Unidade>();

			// Creates three units with ids 1 to 3, all MULTIPLICA, each with a conversion factor
			// equal to its id.
			for (long i = 1; i != 4L; i++) {
				un = new Unidade();
				un.setId(i);
				un.setDescricao(new StringBuilder("Teste ").append(i).toString());
				un.setDivideMutiplica(DivideMultiplica.MULTIPLICA);
				un.setFatorConversao((double)i);
				unidades.add(un);
			}
		}

		return unidades;
	}
}
