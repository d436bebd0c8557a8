/*
 * Integration tests for the product business object, each getting its BOs from the application
 * context by bean name. A test builds an empty product with createPojoVazio, fills it through the
 * inherited preparaPojoParaInclusao, attaches units, locations or supplier links, and then
 * persists it with inclui or altera. Helpers store supporting Grupo and Localizacao records before
 * the product points at them, so the product only references records that already exist. The
 * supplier test instead edits a product already in the database, so it needs stored products and
 * suppliers.
 */
package com.ats.basico.model.bo.itemestoque.test;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.model.bo.BO;

import java.util.ArrayList;
import java.util.List;

public class ProdutoBOIntegrationTest<Pojo extends Produto, B extends ProdutoBO<Pojo>> extends ItemBOIntegrationTest<Pojo, B> {

	/**
	 * Splits the stored units in two: the first size/2 become entry units and the rest become exit
	 * units. For example, 5 units give 2 entry and 3 exit. Only the entry count is checked after
	 * inclui.
	 */
	public void testUnidades() {
		logger.info("Testando gravação dos precos do ítem.");
		B bo = createBO();
		Pojo pojo = createPojoVazio();
		this.preparaPojoParaInclusao(pojo);
		pojo.setUnidadesEntrada(new ArrayList<UnidadeItem>());
		pojo.setUnidadesSaida(new ArrayList<UnidadeItem>());
		List<Unidade> unidades = getUnidadesTeste();
		// Integer division, so an odd count puts the extra unit in the exit list.
		int metadeDasUnidades = unidades.size() / 2;
		for (int i = 0; i != metadeDasUnidades; i++) {
			UnidadeItem u = new UnidadeItem();
			u.setUnidade(unidades.get(i));
			pojo.getUnidadesEntrada().add(u);
		}
		// Starts where the first loop stopped, so each unit lands in exactly one of the two lists.
		for (int i = metadeDasUnidades; i != unidades.size(); i++) {
			UnidadeItem u = new UnidadeItem();
			u.setUnidade(unidades.get(i));
			pojo.getUnidadesSaida().add(u);

		}
		bo.inclui(pojo);
		assertEquals("Quantidade de unidades de entrada difere do esperado.", metadeDasUnidades, pojo.getUnidadesEntrada().size());
	}

	private List<Unidade> getUnidadesTeste() {
		@SuppressWarnings("unchecked")
		BO<Unidade> bo = (BO<Unidade>) applicationContext.getBean("unidadeBO");
		// The result is copied into an ArrayList so that get(i) indexing works whatever collection
		// type buscaTodos returns.
		return new ArrayList<Unidade>(bo.buscaTodos());
	}

	public void testLocalizacoes() {
		logger.info("Testando gravação das localizações do ítem.");
		B bo = createBO();
		Pojo pojo = createPojoVazio();
		this.preparaPojoParaInclusao(pojo);
		final List<LocalizacaoProduto> localizacoes = new ArrayList<LocalizacaoProduto>();
		// The two arguments are only suffixes that keep the stored location codes and descriptions
		// distinct.
		localizacoes.add(criaLocalizacaoProdutoTeste(123));
		localizacoes.add(criaLocalizacaoProdutoTeste(456));

		pojo.setLocalizacoes(localizacoes);
		// The list's first element, the location built with 123, becomes the main location, so the
		// main location is also one of the product's locations.
		final Localizacao localizacaoPrincipal = localizacoes.iterator().next().getLocalizacao();
		pojo.setLocalizacaoPrincipal(localizacaoPrincipal);
		bo.inclui(pojo);
		assertEquals("Quantidade de localizações difere do esperado.", 2, pojo.getLocalizacoes().size());
	}

	/****************************************************************************************************************
	 * Métodos de instanciação, criação de objetos-suporte para teste.
	 ****************************************************************************************************************/

	@Override
	public B createBO() {
		@SuppressWarnings("unchecked")
		B bo = (B) applicationContext.getBean("produtoBO");
		return bo;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Pojo createPojoVazio() {
		return (Pojo) new Produto();
	}

	@Override
	protected Grupo criaGrupoTeste() {
		// Uses the product-specific group subtype and stores it before returning, so items can
		// refer to a group that already exists.
		Grupo grupo = new GrupoProduto();
		BO<Grupo> grupoBO = getGrupoBO();
		grupo.setNome("Cobaia inclusão itens");
		grupoBO.inclui(grupo);
		return grupo;
	}

	protected LocalizacaoProduto criaLocalizacaoProdutoTeste(int n) {
		final LocalizacaoProduto localizacaoProduto = new LocalizacaoProduto();
		localizacaoProduto.setLocalizacao(criaLocalizacaoTeste(n));
		return localizacaoProduto;
	}

	/**
	 * Edits the first product already stored; on an empty table next() throws
	 * NoSuchElementException. There is no assertion, so the test passes when altera throws
	 * nothing.
	 */
	public void testRelacionamentosFornecedores() {
		final B bo = createBO();
		final Pojo pojo = bo.buscaTodos().iterator().next();
		final RelacionamentoFornecedor relacionamento = new RelacionamentoFornecedor();
		relacionamento.setCodigoItem("27319278391");
		relacionamento.setProduto(pojo);
		relacionamento.setFornecedor(criaFornecedorTeste());
		// The list is created when absent so that the add below does not hit a null.
		if (pojo.getRelacionamentosFornecedores() == null) {
			pojo.setRelacionamentosFornecedores(new ArrayList<RelacionamentoFornecedor>());
		}
		pojo.getRelacionamentosFornecedores().add(relacionamento);
		bo.altera(pojo);
	}

	/**
	 * Returns the first existing supplier rather than creating one, so at least one supplier must
	 * already be stored.
	 */
	protected Fornecedor criaFornecedorTeste() {
		final BO<Fornecedor> fornecedorBO = (BO<Fornecedor>) getBOGenerico("fornecedorBO");
		return fornecedorBO.buscaTodos().iterator().next();
	}

	protected BO<?> getBOGenerico(String nome) {
		return (BO<?>) applicationContext.getBean(nome);
	}

	protected Localizacao criaLocalizacaoTeste(int n) {
		final BO<Localizacao> localizacaoBO = getLocalizacaoBO();
		final Localizacao localizacao = new Localizacao();
		// The number is appended to the code, so n=123 gives "12.3456.78123".
		localizacao.setCodigo("12.3456.78" + n);
		localizacao.setDescricao("Localização Teste " + n);
		localizacaoBO.inclui(localizacao);
		return localizacao;
	}

	protected BO<Localizacao> getLocalizacaoBO() {
		@SuppressWarnings("unchecked")
		BO<Localizacao> bo = (BO<Localizacao>) applicationContext.getBean("localizacaoBO");
		return bo;
	}

	/**
	 * Only delegates to the parent, so products get the same preparation as other items.
	 */
	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		super.preparaPojoParaInclusao(pojo);
	}

}
