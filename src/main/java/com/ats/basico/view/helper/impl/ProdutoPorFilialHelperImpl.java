/*
 * Keeps the stock minimum and maximum for the product being edited, per grade relationship and per
 * branch code, in a two-level Guava LoadingCache whose cells are created empty on first lookup.
 * The first access to the cache builds it and copies each complement's minimum and maximum into
 * its cell. Screens then read and write cells through matriz, daFilial or daGrade.
 * salvaComplementos either sends the form's general values to the facade for the current branch or
 * copies the cells back into the complements. produtoHelper must be injected before any cache
 * access or table check, or a ConfigurationException is thrown.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.facade.ProdutoCadastroFacade;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.view.bean.helper.impl.ProdutoFormHelper;
import com.ats.basico.view.helper.ProdutoPorFilialHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.ValidationDSL;
import com.google.common.cache.CacheBuilder;
import com.google.common.cache.CacheLoader;
import com.google.common.cache.LoadingCache;

import java.util.List;

import javax.annotation.Resource;

public class ProdutoPorFilialHelperImpl implements ProdutoPorFilialHelper {

	// Chave de grade usada quando o produto não usa grade
	private static final long ID_UNICO = -20000L;

	private ParametroGeralFatura parametroGeralFatura;
	private AcessoService<Permissao> acessoService;
	private ProdutoFormHelper<?, Produto> produtoHelper;

	/**
	 * Outer key is the complement's grade relationship id, or ID_UNICO when the product has no
	 * grade; inner key is the branch code. Stays null until the first getGradesFiliais call.
	 */
	private LoadingCache<Long, LoadingCache<String, GradeFilialMaxMin>> gradesFiliais;
	/**
	 * Caches the per-branch parameter through a RequestReference; when the reference is null or
	 * yields null, the parameter is read again and wrapped in a new reference.
	 */
	private RequestReference<Boolean> minMaxPorFilial;

	/**
	 * Starts false and is only ever set to true, by atualizaTabela.
	 */
	private boolean tabelaVisivel;

	public boolean isPermiteMinMaxGeral() {
		return !isMinMaxPorFilial();
	}

	public boolean isMinMaxPorFilial() {
		Boolean bool = (minMaxPorFilial == null ? null : minMaxPorFilial.get());
		if (bool == null) {
			// A null parameter value goes through NullUtil.booleanNotNull before it is cached.
			bool = NullUtil.booleanNotNull(getParametroGeralFatura().getEstoqueMinMaxPorFilial());
			minMaxPorFilial = new RequestReference<>(bool);
		}
		return bool;
	}

	public boolean isUsaGrade() {
		return NullUtil.booleanNotNull(getProdutoHelper().getPojo().getUsaGrade());
	}

	/**
	 * A missing outer or inner entry is created by its loader, so a new grade and branch pair
	 * yields an empty cell rather than null.
	 */
	public GradeFilialMaxMin matriz(Long relacionamentoGradeId, String codigoFilial) {
		parametroGradeIdNaoPodeSerNulo(relacionamentoGradeId);
		return getGradesFiliais().getUnchecked(relacionamentoGradeId).getUnchecked(codigoFilial);
	}

	public GradeFilialMaxMin daFilial(String codigoFilial) {
		return matriz(ID_UNICO, codigoFilial);
	}

	public GradeFilialMaxMin daGrade(Long gradeId) {
		parametroGradeIdNaoPodeSerNulo(gradeId);
		// Uses the logged-in user's current branch, so a screen showing one grade always edits the
		// cells of that branch.
		return matriz(gradeId, getAcessoService().getFilial().getCodigo());
	}

	/**
	 * Picks the cell key as matriz does: a complement with grade relationship 7 at branch "01"
	 * maps to cell (7, "01") when the product uses grade, and to (-20000, "01") when it does not.
	 */
	private GradeFilialMaxMin maxMinDoComplemento(ComplementoProduto cpl) {
		return (isUsaGrade() ? matriz(cpl.getRelacionamentoGrade().getId(), cpl.getFilial().getCodigo())
				: daFilial(cpl.getFilial().getCodigo()));
	}

	private LoadingCache<Long, LoadingCache<String, GradeFilialMaxMin>> getGradesFiliais() {
		if (gradesFiliais == null) {
			gradesFiliais = CacheBuilder.newBuilder().build(
					new CacheLoader<Long, LoadingCache<String, GradeFilialMaxMin>>() {

						@Override
						public LoadingCache<String, GradeFilialMaxMin> load(Long gradeId) throws Exception {
							return criaCacheFilial(gradeId);
						}
					});

			// Must run after the field is assigned: carregaComplementos reaches this getter again
			// through maxMinDoComplemento, and a still-null field would rebuild the cache and
			// recurse.
			carregaComplementos();
		}
		return gradesFiliais;
	}

	private LoadingCache<String, GradeFilialMaxMin> criaCacheFilial(final Long gradeId) {
		parametroGradeIdNaoPodeSerNulo(gradeId);
		return CacheBuilder.newBuilder().build(new CacheLoader<String, GradeFilialMaxMin>() {

			@Override
			public GradeFilialMaxMin load(String codigoFilial) throws Exception {
				// A new cell carries only its keys; its minimum and maximum stay at the class
				// defaults until loaded from a complement or edited.
				GradeFilialMaxMin celula = new GradeFilialMaxMin();
				celula.setRelacionamentoGradeId(gradeId);
				celula.setCodigoFilial(codigoFilial);
				return celula;
			}

		});
	}

	private void parametroGradeIdNaoPodeSerNulo(Long gradeId) {
		new ValidationDSL().naoNulo("ID da grade", gradeId).validaParametros();
	}

	private ProdutoFormHelper<?, Produto> getProdutoHelper() {
		if (produtoHelper == null) {
			throw new ConfigurationException("ProdutoHelper não informado.");
		}
		return produtoHelper;
	}

	@Override
	public void injetaHelper(ProdutoFormHelper produtoHelper) {
		this.produtoHelper = produtoHelper;
	}

	/**
	 * When two complements map to the same cell, the later one's values win. Null minimum or
	 * maximum values go through NullUtil.doubleNotNull.
	 */
	private void carregaComplementos() {
		List<ComplementoProduto> complementos = getProdutoHelper().getPojo().getComplementos();
		if (NullUtil.isEmpty(complementos)) {
			return;
		}

		for (ComplementoProduto cpl : complementos) {
			GradeFilialMaxMin celula = maxMinDoComplemento(cpl);

			celula.setEstoqueMinimo(NullUtil.doubleNotNull(cpl.getEstoqueMinimo()));
			celula.setEstoqueMaximo(NullUtil.doubleNotNull(cpl.getEstoqueMaximo()));
		}

	}

	@Override
	public void salvaComplementos() {
		// With the general minimum and maximum allowed and no grade, the form's own values go
		// straight to the facade; every other case writes cell values into the product's
		// complements.
		if (isPermiteMinMaxGeral() && !isUsaGrade()) {
			ProdutoFormHelper<?, Produto> helper = getProdutoHelper();
			getFacade().setEstoqueMaximoMinimoFilialAtual(helper.getPojo(), helper.getEstoqueMaximo(),
					helper.getEstoqueMinimo());
		} else {
			salvaComplementosPorGrade();
		}
	}

	private ProdutoCadastroFacade<Produto> getFacade() {
		return (ProdutoCadastroFacade<Produto>) getProdutoHelper().getFacade();
	}

	private void salvaComplementosPorGrade() {
		List<ComplementoProduto> complementos = getProdutoHelper().getPojo().getComplementos();
		if (NullUtil.isEmpty(complementos)) {
			return;
		}
		// Looking up a cell may build the cache, which first loads it from these same complements,
		// so complements without edited cells get their current values back.
		for (ComplementoProduto cpl : complementos) {
			GradeFilialMaxMin celula = maxMinDoComplemento(cpl);

			cpl.setEstoqueMinimo(celula.getEstoqueMinimo());
			cpl.setEstoqueMaximo(celula.getEstoqueMaximo());
		}
	};

	/**
	 * This and isTabelaGradeVisivel never both return true, and both return false until
	 * atualizaTabela has been called.
	 */
	public boolean isTabelaSemGradeVisivel() {
		if (isTabelaVisivel() && !isUsaGrade()) {
			return true;
		}
		return false;
	}

	public boolean isTabelaGradeVisivel() {
		if (isTabelaVisivel() && isUsaGrade()) {
			return true;
		}
		return false;
	}

	public boolean isTabelaVisivel() {
		return tabelaVisivel;
	}

	public void atualizaTabela() {
		tabelaVisivel = true;
	}

	public void setProdutoHelper(ProdutoFormHelper<?, Produto> produtoHelper) {
		this.produtoHelper = produtoHelper;
	}

	public ParametroGeralFatura getParametroGeralFatura() {
		if (parametroGeralFatura == null) {
			throw new ConfigurationException("ParametroGeralFatura não configurado.");
		}
		return parametroGeralFatura;
	}

	@Resource(name = "parametroGeralFatura")
	public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
		this.parametroGeralFatura = parametroGeralFatura;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de acesso não informado.");
		}
		return acessoService;
	}

	@Resource(name = "acessoService")
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}
}
