/*
 * Integration tests for the item business object. The item, company, price table, group and unit
 * BOs are fetched by bean name from the application context inherited from BOTest. Each test
 * builds an Item through preparaPojoParaInclusao, which first persists a new group and unit for
 * the item to reference. The test then saves the item and checks that its company or price
 * collection keeps the expected size after the insert and after each change. The overridden hooks
 * give BOTest a BO, an empty pojo, a way to alter it and a way to compare two pojos.
 */
package com.ats.basico.model.bo.itemestoque.test;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Empresa;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.test.BOTest;

import java.util.ArrayList;
import java.util.List;

/**
 * The type parameters let a subclass bind a narrower item and BO; this class itself always creates
 * a plain Item.
 */
public class ItemBOIntegrationTest<Pojo extends Item, B extends ItemBO<Pojo>> extends BOTest<Pojo, B>
{

	@SuppressWarnings("unchecked")
	public void testEmpresas()
	{
		logger.info("Testando gravação das empresas do ítem.");
		B      bo;
		Pojo   pojo;
		int    size;
		List<Empresa> lista;
		Empresa emp1, emp2, emp3;

		bo            = createBO();
		pojo          = createPojoVazio();
		preparaPojoParaInclusao(pojo);
		// Each company is persisted through empresaBO before it is attached to the item.
		emp1          = criaEmpresaParaTestes(1, "EMPRESA COBAIA 1");
		emp2          = criaEmpresaParaTestes(2, "EMPRESA COBAIA 2");
		lista         = new ArrayList<>();
		lista.add(emp1);
		lista.add(emp2);
		pojo.setEmpresas(lista);
		size          = pojo.getEmpresas().size();
		// The size is read before inclui, so the assertion catches entries that the save drops or
		// duplicates.
		bo.inclui(pojo);

		assertEquals("Quantidade de empresas gravada na inclusão difere da quantidade informada.",
				size, pojo.getEmpresas().size());

		emp3          = criaEmpresaParaTestes(3, "EMPRESA COBAIA 3");
		pojo.getEmpresas().add(emp3);
		size          = pojo.getEmpresas().size();

		bo.altera(pojo);

		assertEquals("Empresa incluída na alteração não foi gravada.", size, pojo.getEmpresas().size());

		// Removes the first company (code COB1) and saves again, so the assertion checks that the
		// removal persisted.
		pojo.getEmpresas().remove(0);
		size          = pojo.getEmpresas().size();

		bo.altera(pojo);

		assertEquals("Empresa excluída na alteração não foi gravada.", size, pojo.getEmpresas().size());
	}

	@SuppressWarnings("unchecked")
	public void testPrecos()
	{
		logger.info("Testando gravação dos precos do ítem.");
		B      bo;
		Pojo   pojo;
		int    size;

		bo            = createBO();
		pojo          = createPojoVazio();
		preparaPojoParaInclusao(pojo);
		pojo.setPrecos(new ArrayList<TabelaPrecoItem>());
		pojo.getPrecos().add(criaPrecoItemParaTestes("TESTE0001"));
		pojo.getPrecos().add(criaPrecoItemParaTestes("TESTE0002"));
		size          = pojo.getPrecos().size();
		bo.inclui(pojo);

		assertEquals("Quantidade de preços informados não confere com a quantidade incluída.",
				size, pojo.getPrecos().size());

		// desanexa detaches the item before each change, unlike testEmpresas, which edits the
		// attached instance directly.
		bo.desanexa(pojo);
		pojo.getPrecos().add(criaPrecoItemParaTestes("TESTE0003"));
		size          = pojo.getPrecos().size();
		bo.altera(pojo);

		assertEquals("Preço incluído na alteração não foi gravado.", size, pojo.getPrecos().size());

		bo.desanexa(pojo);
		pojo.getPrecos().remove(0);
		size          = pojo.getPrecos().size();
		bo.altera(pojo);

		assertEquals("Preço excluído na alteração não foi gravado.", size, pojo.getPrecos().size());

	}

	public void testPrecosPadrao()
	{
		B         bo;
		Pojo      pojo;
		List<TabelaPrecoItem> lista;

		bo = createBO();
		pojo = createPojoVazio();
		preparaPojoParaInclusao(pojo);
		// Starts from the default price list the BO proposes for the new item and writes it back
		// unchanged before the first save.
		lista = bo.getPrecosPadrao(pojo);
		bo.setPrecosPadrao(pojo, lista);
		bo.inclui(pojo);

		lista = bo.getPrecosPadrao(pojo);
		// Throws IndexOutOfBoundsException if the BO proposed no default prices.
		lista.remove(0);
		bo.setPrecosPadrao(pojo, lista);
		bo.altera(pojo);

		// The ten getPrecoPadrao results are only logged; the test asserts nothing about the
		// chosen price and fails only if a call throws.
		for (int i = 0; i != 10; i++) {
			TabelaPrecoItem preco = bo.getPrecoPadrao(pojo);
			logger.debug(preco);
		}
	}

	protected Empresa criaEmpresaParaTestes(int numero, String nome)
	{
		BO<Empresa> bo;
		Empresa     empresa;

		bo = (BO<Empresa>) applicationContext.getBean("empresaBO");
		empresa = new Empresa();
		empresa.setNome(nome);
		// The code is "COB" plus the number, so 3 gives "COB3".
		empresa.setCodigo(new StringBuilder("COB").append(numero).toString());
		empresa.setAtivo(true);
		empresa.setBloqueado(false);
		empresa.setTipoPessoa(new Juridica());
		bo.inclui(empresa);

		return empresa;
	}

	protected TabelaPrecoItem criaPrecoItemParaTestes(String nome)
	{
		TabelaPrecoItem presoItem;

		presoItem = new TabelaPrecoItem();
		// Each price line gets its own newly persisted price table with the same name, and its
		// price is zero.
		presoItem.setTabelaPreco(criaPrecoParaTestes(nome));
		presoItem.setPreco(0d);

		return presoItem;
	}

	protected TabelaPreco criaPrecoParaTestes(String nome)
	{
		BO<TabelaPreco> bo;
		TabelaPreco     preco;

		bo = (BO<TabelaPreco>) applicationContext.getBean("tabelaPrecoBO");
		preco = new TabelaPreco();
		preco.setDescricao(nome);
		preco.setDescricaoAbreviada(nome);
		preco.setPercentualDesconto(0d);
		preco.setAtivo(true);
		bo.inclui(preco);

		return preco;
	}

	protected BO<Grupo> getGrupoBO()
	{
		return (BO<Grupo>) applicationContext.getBean("grupoProdutoBO");
	}

	protected BO<Unidade> getUnidadeBO()
	{
		return (BO<Unidade>) applicationContext.getBean("unidadeBO");
	}

	@Override
	public void alteraPojo(Pojo pojo)
	{
		// String.valueOf turns a null description into "null", so the result is never null. "TESTE
		// COBAIA 1234" becomes "TESTE COBAIA 1234X".
		pojo.setDescricao(new StringBuilder(String.valueOf(pojo.getDescricao())).append("X").toString());
	}

	@Override
	public boolean comparaPojo(Pojo pojo1, Pojo pojo2)
	{
		// Throws NullPointerException if the first pojo has no description.
		return pojo1.getDescricao().equals(pojo2.getDescricao());
	}

	@SuppressWarnings("unchecked")
	@Override
	public B createBO()
	{
		return (B)applicationContext.getBean("itemBO");
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo createPojoVazio()
	{
		// The cast is unchecked because of erasure, so nothing checks here that Item fits a
		// narrower Pojo.
		return (Pojo)new Item();
	}

	@Override
	public void preparaPojoParaInclusao(Pojo pojo)
	{
		Grupo grupo;
		Unidade unidade;
		UnidadeItem uni;
		BO<Unidade> unidadeBO;

		// The code is fixed, so every call prepares an item with the same code "COBAIA8906".
		pojo.setCodigo("COBAIA8906");
		pojo.setDescricao("TESTE COBAIA 1234");
		pojo.setDescricaoReduzida("TC12");
		pojo.setGarantia(0);

		// Each call persists a new group and a new unit before the item references them.
		grupo = criaGrupoTeste();
		pojo.setGrupo(grupo);

		unidade      = new Unidade();
		unidadeBO    = getUnidadeBO();
		unidade.setUnidade("cobaia");
		unidade.setDescricao("cobaia");
		unidade.setDivideMutiplica(DivideMultiplica.MULTIPLICA);
		unidade.setFatorConversao(1d);
		unidadeBO.inclui(unidade);

		uni = new UnidadeItem();
		uni.setUnidade(unidade);
		pojo.setUnidade(uni);
	}

	protected Grupo criaGrupoTeste()
	{
		Grupo grupo;
		BO<Grupo> grupoBO;

		grupo = new Grupo();
		grupoBO = getGrupoBO();
		grupo.setNome("Cobaia inclusão itens");
		grupoBO.inclui(grupo);

		return grupo;
	}
}
