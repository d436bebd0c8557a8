/*
 * Backs a read-only price-and-stock search screen for stock items, plus a popup that shows one
 * chosen item's stock per branch, its serial numbers or its details. Searching goes through the
 * advanced filter: executaConsulta first checks that at least one advanced field is filled and
 * then runs the inherited filtrar. reiniciaConsulta clears those fields and runs filtrar again.
 * The popup helper is an inner class that writes the outer bean's dados, lista and pojoDetalhado.
 * The popup view then reads those values back through the helper's getters and the lazily built
 * stock table.
 */
package com.ats.basico.view.bean.helper.impl;

import com.ats.basico.model.bo.GrupoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ItemPrecoEstoque;
import com.ats.basico.model.pojo.itemestoque.auxiliar.RelacionamentoGradePojoAux;
import com.ats.basico.model.pojo.itemestoque.filtro.PesquisaPrecoEstoqueFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.google.common.base.Function;
import com.google.common.collect.Ordering;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

public class PesquisaPrecoEstoqueBeanImpl<Pojo extends ItemPrecoEstoque, Filtro extends PesquisaPrecoEstoqueFilter>
		extends GenericPesquisaLuceneManutencaoBean<Pojo, Filtro> implements PesquisaFiltravelBean {

	private static final long serialVersionUID = -1424787729149320805L;

	/**
	 * Set to true after a search that ran without error, and reset to false by reiniciaConsulta;
	 * the view reads it through getConsultou.
	 */
	private boolean consultou;

	private PopupHelper popupEstoqueFilialHelper;
	/**
	 * Holds one entry per branch, built and sorted by processaDadosEstoqueProduto and read by the
	 * stock table through getDadosConsulta.
	 */
	private Collection<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> dados;
	/**
	 * Serial numbers of the item last passed to exibirPopUpSerie.
	 */
	private Collection<String> lista;
	/**
	 * Item last passed to exibirDetalhesProduto, shown by the details popup.
	 */
	private ItemPrecoEstoque pojoDetalhado;
	private TabelaOrdenavelHelper<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> tabelaEstoque;

	private ProdutoBO<Produto> produtoBO;
	private GrupoBO<Grupo> grupoBO;

	/**
	 * Entering advanced mode also turns column sorting off on the result table;
	 * ocultaFiltragemAvancada undoes both changes.
	 */
	public void exibeFiltragemAvancada() {
		((PesquisaPrecoEstoqueFilter) getFiltro()).setUsandoAvancado(true);
		getTabelaOrdenavel().setOrdenacaoEnabled(false);
	}

	public void ocultaFiltragemAvancada() {
		((PesquisaPrecoEstoqueFilter) getFiltro()).setUsandoAvancado(false);
		getTabelaOrdenavel().setOrdenacaoEnabled(true);
	}

	@Override
	public Boolean getFiltravel() {
		return ((PesquisaPrecoEstoqueFilter) getFiltro()).isUsandoAvancado();
	}

	public Boolean getConsultou() {
		return consultou;
	}

	/**
	 * Builds the subgroup options for the group chosen in the advanced filter, starting with an
	 * entry whose value is empty; with no group chosen, only that entry is returned.
	 */
	public List<SelectItem> getItensSubGrupo() {
		List<SelectItem> retorno = new ArrayList<>();
		retorno.add(new SelectItem("", " "));

		String cod = NullUtil.stringNotNull(((PesquisaPrecoEstoqueFilter) getFiltro()).getAvancado().getCodGrupo());
		if (!cod.isEmpty()) {
			// The group is looked up on every call, so the options follow the group field whenever
			// it changes.
			Grupo grupo = getGrupoBO().buscaPeloCodigo(cod);
			for (SubGrupo subGrupo : grupo.getSubGrupos()) {
				retorno.add(new SelectItem(subGrupo.getCodigo(), subGrupo.getNome()));
			}
		}
		retorno = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(retorno);
		return retorno;
	}

	/**
	 * True when any of the seven advanced fields holds a non-empty string; null counts as empty,
	 * so a filter made only of nulls and empty strings fails.
	 */
	private boolean validaFiltro() {
		boolean verifica = false;
		if (!NullUtil.stringNotNull(((PesquisaPrecoEstoqueFilter) getFiltro()).getAvancado().getCodigo()).isEmpty()
				|| !NullUtil.stringNotNull(((PesquisaPrecoEstoqueFilter) getFiltro()).getAvancado().getDescricao())
						.isEmpty()
				|| !NullUtil.stringNotNull(((PesquisaPrecoEstoqueFilter) getFiltro()).getAvancado().getCodGrupo())
						.isEmpty()
				|| !NullUtil.stringNotNull(((PesquisaPrecoEstoqueFilter) getFiltro()).getAvancado().getCodSubgrupo())
						.isEmpty()
				|| !NullUtil.stringNotNull(((PesquisaPrecoEstoqueFilter) getFiltro()).getAvancado().getIdFabricante())
						.isEmpty()
				|| !NullUtil.stringNotNull(((PesquisaPrecoEstoqueFilter) getFiltro()).getAvancado().getIdFamilia())
						.isEmpty()
				|| !NullUtil.stringNotNull(((PesquisaPrecoEstoqueFilter) getFiltro()).getAvancado().getIdColecao())
						.isEmpty()) {
			verifica = true;
		}
		return verifica;
	}

	/**
	 * Returns null so the action keeps the user on the same view. An exception from filtrar is
	 * passed to the message service instead of propagating, and consultou then keeps its previous
	 * value.
	 */
	public String executaConsulta() {
		if (validaFiltro()) {
			try {
				filtrar();
				consultou = true;

				// A null or empty result still counts as a completed search; it only adds an
				// informational message.
				if (NullUtil.listNotNull(getDadosPesquisa()).isEmpty()) {
					getMsgService().info("Nenhum resultado encontrado para os filtros informados.");
				}
			} catch (Exception e) {
				getMsgService().exception(e);
			}
		} else {
			getMsgService().error("Ao menos um campo da pesquisa avançada deve estar preenchido");
		}
		return null;
	}

	private void limpaFiltro() {
		((PesquisaPrecoEstoqueFilter) getFiltro()).getAvancado().setCodigo(null);
		((PesquisaPrecoEstoqueFilter) getFiltro()).getAvancado().setDescricao(null);
		((PesquisaPrecoEstoqueFilter) getFiltro()).getAvancado().setCodGrupo(null);
		((PesquisaPrecoEstoqueFilter) getFiltro()).getAvancado().setCodSubgrupo(null);
		((PesquisaPrecoEstoqueFilter) getFiltro()).getAvancado().setIdFabricante(null);
		((PesquisaPrecoEstoqueFilter) getFiltro()).getAvancado().setIdFamilia(null);
		((PesquisaPrecoEstoqueFilter) getFiltro()).getAvancado().setIdColecao(null);
	}

	/**
	 * Clears the seven advanced fields and reruns filtrar so the results match an empty advanced
	 * filter; consultou is reset only if filtrar does not throw.
	 */
	public String reiniciaConsulta() {
		try {
			limpaFiltro();
			filtrar();
			consultou = false;
		} catch (Exception e) {
			getMsgService().exception(e);
		}
		return null;
	}

	public Boolean getIncluirEnabled() {
		return false;
	}

	@Override
	public Boolean getAlterarEnabled() {
		return false;
	}

	@Override
	public Boolean getConsultarEnabled() {
		return false;
	}

	@Override
	public Boolean getExcluirEnabled() {
		return false;
	}

	private void listaSereiesProduto(Item item) {
		// Casts the product BO to ItemBO to reach the serial listing; the result replaces lista as
		// a whole.
		lista = ((ItemBO) getProdutoBO()).listaSereisItem(item);
	}

	private void setPojoDetalhado(ItemPrecoEstoque item) {
		this.pojoDetalhado = item;
	}

	@SuppressWarnings("serial")
	private void processaDadosEstoqueProduto(Item item) {

		// Groups complements by their Filial key; each value holds the branch totals as master and
		// the grid rows as details.
		Map<Filial, MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> mapDados = new HashMap<>();

		// Only a Produto is expanded; for any other Item the map stays empty and dados becomes an
		// empty list.
		if (item instanceof Produto) {
			// The product is reloaded and its complements initialized before they are read; a null
			// complement collection is iterated as empty.
			Produto prod = getProdutoBO().busca((Produto) item);
			getProdutoBO().inicializaComplementos(prod);
			for (ComplementoProduto complemento : NullUtil.collectionNotNull((prod).getComplementos())) {
				MestreDetalhe<FilialAux, RelacionamentoGradePojoAux> mestreDet = mapDados.get(complemento.getFilial());

				// The first complement seen for a branch creates its entry with all three totals
				// at zero, so the additions below always start from a non-null value.
				if (mestreDet == null) {
					mestreDet = new MestreDetalhe<>();

					mestreDet.setMestre(new FilialAux());
					mestreDet.getMestre().setFilial(complemento.getFilial());
					mestreDet.getMestre().setEstoque(BigDecimalUtil.ZERO);
					mestreDet.getMestre().setEstoqueReservado(BigDecimal.ZERO);
					mestreDet.getMestre().setEstoqueTotal(BigDecimal.ZERO);
					mestreDet.setDetalhes(new ArrayList<>());
					mapDados.put(complemento.getFilial(), mestreDet);
				}
				// Null stock or reservation counts as 0. Values pass through BigDecimal.valueOf,
				// so 0.1 stays 0.1 and not the double's full binary expansion.
				mestreDet.getMestre().setEstoque(mestreDet.getMestre().getEstoque()
						.add(BigDecimal.valueOf(NullUtil.doubleNotNull(complemento.getEstoque()).doubleValue())));
				mestreDet.getMestre()
						.setEstoqueReservado(
								mestreDet.getMestre().getEstoqueReservado().add(BigDecimal.valueOf(NullUtil
										.doubleNotNull(complemento.getEstoqueReservado()).doubleValue())));

				// Reserva negativa não aumenta o estoque total
				Double estoqueReservado = NullUtil.doubleNotNull(complemento.getEstoqueReservado());
				estoqueReservado = estoqueReservado.doubleValue() < 0 ? 0d : estoqueReservado.doubleValue();

				// The total adds stock minus the clamped reservation. Stock 10 with reservation 3
				// adds 7. Stock 10 with reservation -2 adds 10, although the -2 was still added to
				// estoqueReservado above.
				mestreDet.getMestre()
						.setEstoqueTotal(
								mestreDet.getMestre().getEstoqueTotal()
										.add(BigDecimal.valueOf(NullUtil
												.doubleNotNull(Double.valueOf(NullUtil.doubleNotNull(complemento.getEstoque()).doubleValue()
														- estoqueReservado.doubleValue()))
												.doubleValue())));
				// A complement becomes a detail row only when its grid relationship has grades;
				// its own stock is copied as a Double, with null becoming 0.
				if (!NullUtil.isEmpty(complemento.getRelacionamentoGrade().getGrades())) {
					RelacionamentoGradePojoAux grade = new RelacionamentoGradePojoAux();
					grade.setRelacionamentoGrade(complemento.getRelacionamentoGrade());
					grade.setEstoque(NullUtil.doubleNotNull(complemento.getEstoque()));
					mestreDet.getDetalhes().add(grade);
				}
			}
		}

		// The map values are copied into a new list so they can be sorted; the previous dados is
		// replaced.
		dados = ordenaDados(new ArrayList<>(mapDados.values()));
	}

	/**
	 * Sorts branches by branch code, then the grid rows inside each branch by grade description,
	 * in natural String order with null keys last. Codes "02", null, "01" become "01", "02", null.
	 * The list is sorted in place and the same list is returned.
	 */
	private List<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> ordenaDados(
			List<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> dados) {
		Function<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>, String> funcaoOrdenacaoFiliais = new Function<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>, String>() {

			@Override
			public String apply(MestreDetalhe<FilialAux, RelacionamentoGradePojoAux> mestre) {
				return mestre.getMestre().getFilial().getCodigoFilial();
			}
			
		};
		Collections.sort(dados, Ordering.natural().nullsLast().onResultOf(funcaoOrdenacaoFiliais));
		
		Function<RelacionamentoGradePojoAux, String> funcaoOrdenacaoGrades = new Function<RelacionamentoGradePojoAux, String>() {
			@Override
			public String apply(RelacionamentoGradePojoAux grade) {
				return grade.getRelacionamentoGrade().getDescricao();
			}
		};
		
		for (MestreDetalhe<FilialAux, RelacionamentoGradePojoAux> mestreDetalhe : NullUtil.collectionNotNull(dados)) {
			Collections.sort(mestreDetalhe.getDetalhes(), Ordering.natural().nullsLast().onResultOf(funcaoOrdenacaoGrades));
		}
		return dados;
	}

	/**
	 * Returns a new list on every call, empty when dados is null. Its elements are the same
	 * MestreDetalhe objects, so changes made to them, such as the expanded flag, persist.
	 */
	public List<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> getDadosConsulta() {
		return new ArrayList<>(NullUtil.collectionNotNull(this.dados));
	}

	// INICIO ESTOQUE FILIAIS
	public TabelaOrdenavelHelper<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> getTabelaEstoque() {
		// Built once and cached; it asks for rows through getDadosConsulta each time, so it shows
		// the current dados without being rebuilt.
		if (tabelaEstoque == null) {
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = "selecaoItem-estoqueFilial";

			tabelaEstoque = new AbstractTabelaOrdenavelHelper<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>>() {

				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
					// Asking for a column sort on this grid throws, so rows keep the order set by
					// ordenaDados.
					throw new UnsupportedOperationException("Precisa-se criar ordenação separada no filtro para este grid");
				}

				@Override
				protected List<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> getListaDados() {
					return getDadosConsulta();
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return nomeView;
				}

				@Override
				public int getMaximoLinhas() {
					return 15;
				}
			};
		}
		return tabelaEstoque;
	}

	/**
	 * True when the last stock processing produced at least one branch.
	 */
	public boolean getPossuiDadosEstoqueFilial() {
		if (getDadosConsulta().size() > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Synchronized so that concurrent first calls create a single popup helper instance.
	 */
	public synchronized PopupHelper getPopupEstoqueFilialHelper() {
		if (popupEstoqueFilialHelper == null) {
			popupEstoqueFilialHelper = new PopupEstoqueProdutoHelperImpl();
		}
		return popupEstoqueFilialHelper;
	}

	/**
	 * As an inner class, its three open methods fill the enclosing bean's shared fields before
	 * showing the popup, and each resets expandeTodos to false.
	 */
	public class PopupEstoqueProdutoHelperImpl extends AbstractPopupHelper {
		private boolean expandeTodos;

		public String exibirPopUpEstoque(Item item) {
			processaDadosEstoqueProduto(item);
			setExpandeTodos(false);
			return super.exibir();
		}

		public String exibirPopUpSerie(Item item) {
			listaSereiesProduto(item);
			setExpandeTodos(false);
			return super.exibir();
		}

		public String exibirDetalhesProduto(ItemPrecoEstoque item) {
			setPojoDetalhado(item);
			setExpandeTodos(false);
			return super.exibir();
		}
		
		public Collection<String> getListaSeries() {
			return lista;
		}
		
		public ItemPrecoEstoque getPojoDetalhado() {
			return pojoDetalhado;
		}

		public TabelaOrdenavelHelper<MestreDetalhe<FilialAux, RelacionamentoGradePojoAux>> getTabelaDetalhavel() {
			return getTabelaEstoque();
		}

		public boolean getPossuiDados() {
			return getPossuiDadosEstoqueFilial();
		}

		public boolean getExpandeTodos() {
			return expandeTodos;
		}

		public void setExpandeTodos(boolean expandeTodos) {
			this.expandeTodos = expandeTodos;
		}

		/**
		 * Sets every branch row to the opposite of the current flag, then flips the flag. Right
		 * after opening, with the flag false, the first call expands all rows and the second
		 * collapses them. With no rows, nothing changes.
		 */
		public void comutaTodosDetalhes() {
			if (getDadosConsulta() != null && getDadosConsulta().size() > 0) {
				for (MestreDetalhe<FilialAux, RelacionamentoGradePojoAux> md : getDadosConsulta()) {
					md.setExpandido(!getExpandeTodos());
				}
				setExpandeTodos(!getExpandeTodos());
			}

		}
	}

	// FIM ESTOQUE FILIAIS

	public class FilialAux {

		/**
		 * Per-branch totals: estoque and estoqueReservado are plain sums over the branch's
		 * complements, and estoqueTotal sums stock minus the non-negative reservation.
		 */
		private Filial filial;
		private BigDecimal estoque;
		private BigDecimal estoqueTotal;
		private BigDecimal estoqueReservado;

		public Filial getFilial() {
			return filial;
		}

		public void setFilial(Filial filial) {
			this.filial = filial;
		}

		public BigDecimal getEstoque() {
			return estoque;
		}

		public void setEstoque(BigDecimal estoque) {
			this.estoque = estoque;
		}
		
		public void setEstoqueTotal(BigDecimal estoqueTotal) {
			this.estoqueTotal = estoqueTotal;
		}
		
		public BigDecimal getEstoqueTotal() {
			return estoqueTotal;
		}
		
		public BigDecimal getEstoqueReservado() {
			return estoqueReservado;
		}
		
		public void setEstoqueReservado(BigDecimal estoqueReservado) {
			this.estoqueReservado = estoqueReservado;
		}
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	/**
	 * Throws ConfigurationException when no product BO has been injected, instead of returning
	 * null.
	 */
	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produto não configurado");
		}
		return produtoBO;
	}

	public void setGrupoBO(GrupoBO<Grupo> grupoBO) {
		this.grupoBO = grupoBO;
	}

	/**
	 * Applies the same check to the group BO, which getItensSubGrupo depends on.
	 */
	public GrupoBO<Grupo> getGrupoBO() {
		if (grupoBO == null) {
			throw new ConfigurationException("BO de grupo não configurado");
		}
		return grupoBO;
	}

}
