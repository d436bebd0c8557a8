/*
 * Backs a master-detail screen where promotional items are added to a price table. Each row's
 * reference price comes from a chosen reference table, and a discount percentage links that price
 * to the promotional price. The selected reference table (tabelaReferencia) is shared state that
 * most actions check first through validaTabelaPrecoReferencia. The row being edited is read
 * through the inherited getPojoTabela. UI callbacks such as buscaPrecoTabelaReferencia,
 * calculaPrecoComDesconto and calculaDescontoPercentual refill base prices via buscaPreco,
 * recompute the discount or promotional price, and report errors through the message service.
 * incluir runs its validation chain before delegating to the parent's inclusion.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.ItemPromocaoTabelaPreco;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.auxiliar.ItemPromocaoTabelaPrecoAux;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.view.helper.ItemTabelaPrecoPromocaoMestreDetalhe;
import com.ats.basico.view.helper.PopupDetalheItemPromocaoHelper;
import com.ats.basico.view.helper.TabelaPrecoPromocaoFiltroHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagensDetalhada;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.framework.view.helper.util.ViewUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.commons.collections.map.MultiKeyMap;

/**
 * Generic over the dialog bean, the master TabelaPreco subtype and the ItemPromocaoTabelaPreco row
 * subtype; getItens() holds the detail rows.
 */
public class ItemTabelaPrecoPromocaoMestreDetalheImpl<Bean extends DialogoBean, Pojo extends TabelaPreco, PojoTabela extends ItemPromocaoTabelaPreco>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
		implements ItemTabelaPrecoPromocaoMestreDetalhe<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 1225409891037639030L;

	private MessageService messageService;
	private ProdutoBO<Produto> produtoBO;
	private ItemBO<Item> itemBO;
	private TabelaPrecoPromocaoFiltroHelper filtroHelper;
	private PopupDetalheItemPromocaoHelper detalheHelper;

	/**
	 * Options for the unit combo; after the first reset the same list instance is cleared and
	 * refilled, never replaced.
	 */
	private List<SelectItem> unidades;

	/**
	 * Reference price table chosen by the user; price lookups and most validations need it
	 * non-null and throw ValidationException otherwise.
	 */
	private TabelaPreco tabelaReferencia;

	public int getDefaultMaximoLinhas() {
		return 7;
	}

	public void exibePopupDetalhe(PojoTabela item) {
		getDetalheHelper().exibir(item.getItem());
	}

	@Override
	public void limpa() {
		// Clearing the reference table also disables the entry fields in inclusion mode (see
		// camposEnabled) before the parent's post-update hook runs.
		setTabelaReferencia(null);
		aposAtualizacaoItens();
	}

	/**
	 * Runs when the product changes: with no product all four prices are cleared, otherwise the
	 * row's unit defaults to the product's main unit; any failure, including a missing reference
	 * table, wipes the item fields.
	 */
	public void validaTabelaPreco() {
		try {
			validaTabelaPrecoReferencia();
			PojoTabela pojo = getPojoTabela();
			if (isNotNull(pojo) && !isNotNull(pojo.getItem())) {
				limpaPrecos();
			} else if (isNotNull(pojo) && isNotNull(pojo.getItem()) && getPojoTabela().getItem().getUnidade() != null
					&& getPojoTabela().getItem().getUnidade().getUnidade() != null) {
				getPojoTabela().setUnidade(getPojoTabela().getItem().getUnidade().getUnidade());
			}
		} catch (Exception e) {
			limpaDadosItem();
			getMessageService().exception(e);
		}
	}

	/**
	 * Resets the row to an empty selection, including the unit options, so the combo keeps no
	 * units from the previous product.
	 */
	private void limpaDadosItem() {
		getPojoTabela().setGrade(null);
		getPojoTabela().setUnidade(null);
		getPojoTabela().setQuantidade(null);
		getPojoTabela().setItem(null);
		limpaPrecos();
		limpaPercentualDesconto();
		resetaUnidades();
	}

	private void limpaPrecos() {
		limpaPrecoPromocional();
		limpaPrecoPromocionalGrade();
		limpaPrecoTabelaReferencia();
		limpaPrecoTabelaReferenciaGrade();
	}

	private void limpaPrecoPromocional() {
		getPojoTabela().setPrecoPromocional(null);
	}

	private void limpaPrecoPromocionalGrade() {
		getPojoTabela().setPrecoPromocionalGrade(null);
	}

	private void limpaPrecoTabelaReferencia() {
		getPojoTabela().setPrecoTabelaReferencia(null);
	}

	private void limpaPrecoTabelaReferenciaGrade() {
		getPojoTabela().setPrecoReferenciaGrade(null);
	}

	private void limpaPercentualDesconto() {
		getPojoTabela().setPercentualDesconto(null);
	}

	@Override
	public String incluir() {
		try {
			// Errors are shown to the user and null is returned, so the parent's incluir only runs
			// for a row that passed every check.
			validaDadosItemInformado();
			return super.incluir();
		} catch (Exception e) {
			this.getMessageService().exception(e);
			return null;
		}
	}

	/**
	 * Checks run in this order: reference table, required fields, available price, then
	 * duplicates; the first failure throws and the rest are skipped.
	 */
	public void validaDadosItemInformado() {
		validaTabelaPrecoReferencia();
		validaDadosItem();
		validaPrecosItemTabelaReferenciaEGrade();
		validaInclusaoItem();
	}

	private void validaDadosItem() {
		PojoTabela pojo = getPojoTabela();

		// Quantity may be zero, but the discount must be strictly positive.
		new ValidationDSL()
			.naoNulo("Produto", pojo.getItem())
			.naoNulo("Grade", pojo.getGrade())
			.naoNulo("Unidade", pojo.getUnidade())
			.maiorQueZero("Percentual de desconto", pojo.getPercentualDesconto())
			.maiorIgualAZero("Quantidade", pojo.getQuantidade())
			.valida();
	}

	/**
	 * Warns instead of throwing: a discount that is not above zero, or is at least
	 * BigDecimalUtil.CEM (the 100% of the message), clears the percentage and both promotional
	 * prices. Example: 100 compares equal and is rejected, 99.99 passes.
	 */
	private void validaPercentualDesconto() {
		PojoTabela pojo = getPojoTabela();
		boolean limpaPrecoPromocional = false;
		if (!BigDecimalUtil.maiorQueZero(pojo.getPercentualDesconto())) {
			limpaPrecoPromocional = true;
			getMessageService().warn("O percentual de desconto precisa ser maior que zero.");
		} else if (BigDecimalUtil.compare(pojo.getPercentualDesconto(), BigDecimalUtil.CEM) >= 0) {
			limpaPrecoPromocional = true;
			getMessageService().warn("O percentual de desconto deve ser menor que 100%.");
		}
		if (limpaPrecoPromocional) {
			limpaPercentualDesconto();
			limpaPrecoPromocional();
			limpaPrecoPromocionalGrade();
		}
	}

	/**
	 * A row is a duplicate when an existing row has the same item, grade and unit; other fields
	 * such as the discount are not compared.
	 */
	private void validaInclusaoItem() {
		MultiKeyMap itensAdicionados = mapeiaItensAdicionados();
		if (containsKey(getPojoTabela(), itensAdicionados)) {
			throw new ValidationException("Este item já se encontra adicionado.");
		}
	}

	private void validaTabelaPrecoReferencia() {
		if (getTabelaReferencia() == null) {
			throw new ValidationException("A tabela de preço de referência precisa ser informada.");
		}
	}

	/**
	 * Skipped when item or unit is not yet chosen. An item without grade needs a non-zero price in
	 * the reference table; an item with grade may instead rely on a non-zero grade reference
	 * price.
	 */
	private void validaPrecosItemTabelaReferenciaEGrade() {
		PojoTabela pojo = getPojoTabela();
		if (isNotNull(pojo) && pojo.getItem() != null && pojo.getUnidade() != null) {
			BigDecimal preco = new BigDecimal(0);
			TabelaPreco tabelaRef = getTabelaReferencia();
			TabelaPrecoItem tabela = buscaTabelaPrecoItem(pojo.getItem(), tabelaRef);
			Item item = buscaItem(pojo.getItem());
			if (!getItemBO().usaGrade(item)) {
				// doubleValue() == 0 treats 0 and 0.00 alike, so scale does not matter here.
				if (tabela == null || tabela.getPreco().doubleValue() == 0) {
					throw new ValidationException("Identificamos que o produto selecionado não possui tabela de preço definida ou zerada e portanto não é possível inclui-lo");
				}
			} else if ((tabela == null || tabela.getPreco().doubleValue() == 0) && BigDecimalUtil.currency(pojo.getPrecoReferenciaGrade()).doubleValue() == 0) {
				throw new ValidationException("Identificamos que o produto selecionado não possui esta tabela de preço definida e nem preço na grade, por tanto não é possível inclui-lo.");
			}
		}
	}

	/**
	 * Checks every included row against the current reference table and throws a single
	 * ValidationException that lists all rows without any usable price, rather than stopping at
	 * the first.
	 */
	private void validaPrecoTabelaEGradeParaAtualizacao() {
			final Collection<PojoTabela> itens = NullUtil.collectionNotNull(getItens());
			if (NullUtil.isEmpty(itens)) {
				return;
			}
			final List<ItemPromocaoTabelaPrecoAux> dados = new ArrayList<>();

			boolean contemItemComGrade = false;
			for (final ItemPromocaoTabelaPreco it : itens) {
				// Prices are looked up on a copy so the stored row keeps its own reference prices.
				ItemPromocaoTabelaPreco aux = new ItemPromocaoTabelaPreco();
				ClassUtil.copiaPropriedades(it, aux);
				aux.setTabelaPreco(getTabelaReferencia());
				buscaPreco((PojoTabela) aux);
				final Item i = buscaItem(it.getItem());
				if (getItemBO().usaGrade(i)) {
					contemItemComGrade = true;
				}
				// A row is listed only when both the table price and the grade price are null or
				// zero; either one alone is enough.
				if (isNullOuZero(aux.getPrecoTabelaReferencia()) && isNullOuZero(aux.getPrecoReferenciaGrade())) {
					dados.add(criaItemMiniTabela(aux));
				}
			}
			if (!NullUtil.isEmpty(dados)) {
				final String tab = StringUtil.coalesce(getTabelaReferencia().getDescricaoAbreviada(), getTabelaReferencia().getDescricao());
				String msg = "Não será possível atualizar o preço dos itens incluídos com a tabela de referencia \"{0}\", uma vez que os produtos abaixo não possuem preço nesta tabela";
				// The grade wording is appended only if at least one checked item uses grades;
				// MessageFormat then puts the table's short or full description into {0}.
				msg += contemItemComGrade ? " e nem preço de grade." : ".";
				msg = MessageFormat.format(msg, tab);
				throw new ValidationException(new ListaMensagensDetalhada(msg, dados));
		  }
	}

	private boolean isNullOuZero(BigDecimal valor) {
		if (BigDecimalUtil.isNull(valor) || BigDecimalUtil.isZero(valor)) {
			return true;
		}
		return false;
	}

	/**
	 * Builds one line of the error list; item, grade, unit and price table are all dereferenced,
	 * so each must be set on the row.
	 */
	private ItemPromocaoTabelaPrecoAux criaItemMiniTabela(ItemPromocaoTabelaPreco item) {
	    ItemPromocaoTabelaPrecoAux aux = new ItemPromocaoTabelaPrecoAux();
		aux.setCodigo(item.getItem().getCodigo());
		aux.setNome(item.getItem().getDescricao());
		aux.setGrade(StringUtil.coalesce(item.getGrade().getDescricaoResumida(), item.getGrade().getDescricao()));
		aux.setUnidade(item.getUnidade().getUnidade());
		aux.setTabelaPreco(StringUtil.coalesce(item.getTabelaPreco().getDescricaoAbreviada(), item.getTabelaPreco().getDescricao()));
		return aux;
	}

	@SuppressWarnings("unchecked")
	private MultiKeyMap mapeiaItensAdicionados() {
		MultiKeyMap itensAdicionados = new MultiKeyMap();
		for (ItemPromocaoTabelaPreco item : getItens()) {
			itensAdicionados.put(item.getItem(), item.getGrade(), item.getUnidade(), item);
		}
		return itensAdicionados;
	}

	@SuppressWarnings("unchecked")
	private boolean containsKey(PojoTabela itemPromocao, MultiKeyMap mapItensAdicionados) {
		return mapItensAdicionados.containsKey(itemPromocao.getItem(), itemPromocao.getGrade(), itemPromocao.getUnidade());
	}

	/**
	 * While including, fields stay disabled until a reference table is chosen; in other modes the
	 * inherited isDadosEnabled decides.
	 */
	public Boolean camposEnabled() {
		boolean enabled = false;
		if (getModo() == ModoCadastro.INCLUSAO) {
			enabled = getTabelaReferencia() != null;
		} else {
			enabled = isDadosEnabled();
		}
		return enabled;
	}

	/**
	 * On any failure all prices are cleared so the screen shows no prices from a previous table or
	 * product.
	 */
	public void buscaPrecoTabelaReferencia() {
		try {
			 validaTabelaPrecoReferencia();
			 PojoTabela pojo = getPojoTabela();
		     buscaPreco(pojo);
		} catch (Exception e) {
			limpaPrecos();
			this.getMessageService().exception(e);
		}
	}

	/**
	 * validaPercentualDesconto only warns and clears fields, so atualizaDadosItem still runs
	 * afterwards with whatever discount remains.
	 */
	public void calculaPrecoComDesconto() {
		try {
			validaTabelaPrecoReferencia();
			validaPercentualDesconto();
			atualizaDadosItem();
		} catch (Exception e) {
			limpaPrecos();
			getMessageService().exception(e);
		}
	}

	@Override
	public void atualizaItemInclusaoVarios(ItemPromocaoTabelaPreco itemPromocao) {
		for (ItemPromocaoTabelaPreco item : NullUtil.collectionNotNull(getItens())) {
			if (item.getItem().equals(itemPromocao.getItem())
					&& item.getGrade().equals(itemPromocao.getGrade())
					&& item.getUnidade().equals(itemPromocao.getUnidade())) {
				ClassUtil.copiaPropriedadesExceto(itemPromocao, item, "id", "version");
			}
		}
	}

	/**
	 * Does nothing without a reference table; errors are reported rather than propagated to the UI
	 * callback.
	 */
	public void atualizaDadosItem() {
		try {
			TabelaPreco tabelaRef = getTabelaReferencia();
			if (tabelaRef != null) {
				atualizaDadosPojoTabela();
			}
		} catch (Exception e) {
			getMessageService().exception(e);
		}
	}

	/**
	 * Drops a promotional price whose base is not positive, then recalculates both promotional
	 * prices only when a positive discount is set.
	 */
	private void atualizaDadosPojoTabela() {
		PojoTabela pojo = getPojoTabela();
		if (isNotNull(pojo)) {
			if (!BigDecimalUtil.maiorQueZero(pojo.getPrecoTabelaReferencia())) {
				limpaPrecoPromocional();
			}
			if (!BigDecimalUtil.maiorQueZero(pojo.getPrecoReferenciaGrade())) {
				limpaPrecoPromocionalGrade();
			}
			if (BigDecimalUtil.maiorQueZero(pojo.getPercentualDesconto())) {
				calculaPrecoComDesconto(pojo);
			}
		}
	}

	@SuppressWarnings("unused")
	private void atualizaDadosItensIncluidos() {
		validaPrecoTabelaEGradeParaAtualizacao();
		Collection<PojoTabela> itens = NullUtil.collectionNotNull(getItens());
		if (!NullUtil.isEmpty(itens) && itens.size() > 0) {
			for (PojoTabela item : itens) {
				calculaPrecoComDesconto(item);
			}
		}
	}

	/**
	 * Refreshes the base prices from the reference table, then discounts each base that is
	 * present; a missing base leaves that promotional price null. The percentage chosen by
	 * getPercentualDesconto is written back onto the row.
	 */
	private void calculaPrecoComDesconto(PojoTabela pojo) {
		try {
			BigDecimal preco = null;
			BigDecimal precoGrade = null;
			BigDecimal percentual = null;
			if (isNotNull(pojo)) {
				buscaPreco(pojo);
				BigDecimal base = getPrecoTabelaReferencia(pojo);
				BigDecimal baseGrade = getPrecoReferenciaGrade(pojo);
				percentual = getPercentualDesconto(pojo);
				if (!BigDecimalUtil.isNull(percentual)) {
					if (!BigDecimalUtil.isNull(base)) {
						preco = BigDecimalUtil.discountPercent(base, percentual);
					}
					if (!BigDecimalUtil.isNull(baseGrade)) {
						precoGrade = BigDecimalUtil.discountPercent(baseGrade, percentual);
					}
				}
			}
			pojo.setPrecoPromocional(preco);
			pojo.setPrecoPromocionalGrade(precoGrade);
			pojo.setPercentualDesconto(percentual);
		} catch (Exception e) {
			limpaPrecos();
			getMessageService().exception(e);
		}
	}

	/**
	 * Derives the discount from a typed promotional price as 100 minus promo*100/reference, at 2
	 * decimals with HALF_UP. Example: promo 80 over reference 100 gives 8000/100 = 80.00, a
	 * discount of 20.00; a grade reference of 50 then becomes 50 - 20.00*50/100 = 40.00.
	 */
	public void calculaDescontoPercentual() {
		if (BigDecimalUtil.maiorQueZero(getPojoTabela().getPrecoPromocional()) && BigDecimalUtil.maiorQueZero(getPojoTabela().getPrecoTabelaReferencia())) {
			getPojoTabela().setPercentualDesconto(BigDecimalUtil.CEM.subtract(((getPojoTabela().getPrecoPromocional()).multiply(BigDecimalUtil.CEM)).divide((getPojoTabela().getPrecoTabelaReferencia()),2,RoundingMode.HALF_UP)));
			if (BigDecimalUtil.maiorQueZero(getPojoTabela().getPrecoReferenciaGrade())) {
				getPojoTabela().setPrecoPromocionalGrade(getPojoTabela().getPrecoReferenciaGrade().subtract(getPojoTabela().getPercentualDesconto().multiply(getPojoTabela().getPrecoReferenciaGrade()).divide(BigDecimalUtil.CEM, 2, RoundingMode.HALF_UP)));
			}
			validaPercentualDesconto();
		}
		// Runs even when no discount was derived, so the promotional prices are recomputed from
		// the stored discount.
		atualizaDadosItem();
	}

	/**
	 * Mirrors calculaDescontoPercentual starting from the grade price. Example: grade promo 45
	 * over grade reference 60 gives 4500/60 = 75.00, a discount of 25.00; a table reference of 200
	 * then becomes 200 - 25.00*200/100 = 150.00.
	 */
	public void calculaDescontoPercentualGrade() {
		if (BigDecimalUtil.maiorQueZero(getPojoTabela().getPrecoPromocionalGrade()) && BigDecimalUtil.maiorQueZero(getPojoTabela().getPrecoReferenciaGrade())) {
			getPojoTabela().setPercentualDesconto(BigDecimalUtil.CEM.subtract(((getPojoTabela().getPrecoPromocionalGrade()).multiply(BigDecimalUtil.CEM)).divide((getPojoTabela().getPrecoReferenciaGrade()),2,RoundingMode.HALF_UP)));
			if (BigDecimalUtil.maiorQueZero(getPojoTabela().getPrecoTabelaReferencia())) {
				getPojoTabela().setPrecoPromocional(getPojoTabela().getPrecoTabelaReferencia().subtract(getPojoTabela().getPercentualDesconto().multiply(getPojoTabela().getPrecoTabelaReferencia()).divide(BigDecimalUtil.CEM, 2, RoundingMode.HALF_UP)));
			}
			validaPercentualDesconto();
		}
		atualizaDadosItem();
	}

	/**
	 * A null row yields zero; otherwise the stored price goes through BigDecimalUtil.currency.
	 */
	private BigDecimal getPrecoTabelaReferencia(PojoTabela pojo) {
		return isNotNull(pojo) ? BigDecimalUtil.currency(pojo.getPrecoTabelaReferencia()) : BigDecimalUtil.ZERO;
	}

	private BigDecimal getPrecoReferenciaGrade(PojoTabela pojo) {
		return isNotNull(pojo) ? BigDecimalUtil.currency(pojo.getPrecoReferenciaGrade()) : BigDecimalUtil.ZERO;
	}

	/**
	 * Prefers the discount of the row being edited when it is positive and falls back to the given
	 * row's own value; the result then passes through BigDecimalUtil.percent.
	 */
	private BigDecimal getPercentualDesconto(PojoTabela pojo) {
		PojoTabela pojoAtual = getPojoTabela();
		BigDecimal percentual = BigDecimalUtil.ZERO;
		if (isNotNull(pojoAtual) && pojoAtual.getPercentualDesconto() != null && BigDecimalUtil.maiorQueZero(pojoAtual.getPercentualDesconto())) {
			percentual = pojoAtual.getPercentualDesconto();
		} else {
			percentual = pojo.getPercentualDesconto();
		}
		return BigDecimalUtil.percent(percentual);
	}

	private boolean isNotNull(Object pojo) {
		if (pojo != null) {
			return true;
		}
		return false;
	}

	/**
	 * Always overwrites both reference prices. Both are zero without an item or reference table.
	 * The table price is read for the row's unit on the exit side. The grade price is used only
	 * when the item uses grades and a grade is chosen.
	 */
	private void buscaPreco(PojoTabela pojo) {
		BigDecimal preco = BigDecimalUtil.ZERO;
		BigDecimal precoGrade = BigDecimalUtil.ZERO;
		TabelaPreco tabelaRef = getTabelaReferencia();
		if (isNotNull(pojo) && pojo.getItem() != null && tabelaRef != null) {
			Item item = buscaItem(pojo.getItem());
			TabelaPrecoItem tabela = buscaTabelaPrecoItem(item, tabelaRef, pojo.getUnidade());
			if (tabela != null) {
				preco = BigDecimalUtil.currency(tabela.getPreco());
			}
			if (getItemBO().usaGrade(item)
					&& pojo.getGrade() != null) {
				precoGrade = BigDecimalUtil.currency(pojo.getGrade().getPreco());
			}
		}
		pojo.setPrecoTabelaReferencia(preco);
		pojo.setPrecoReferenciaGrade(precoGrade);
	}

	/**
	 * Rebuilds the options on every call from a reloaded item: its main unit, the exit units when
	 * it is a Produto, and a blank entry with a null value, then sorts them with ViewUtil.ordena.
	 * Synchronized because it rewrites the shared list; on failure the partly built list is
	 * returned.
	 */
	public synchronized List<SelectItem> getUnidades() {
		try {
			resetaUnidades();
			PojoTabela pojoTabela = getPojoTabela();
			if (pojoTabela != null && !PersistentUtil.isNull(pojoTabela.getItem())) {
				Item item = buscaItem(pojoTabela.getItem());
				List<UnidadeItem> unidadesItem = new ArrayList<>();
				unidadesItem.add(item.getUnidade());
				if((Object) item instanceof Produto){
	                unidadesItem.addAll(((Produto) (Object) item).getUnidadesSaida());
	            }

				for (UnidadeItem unidade : unidadesItem) {
					unidades.add(new SelectItem(unidade.getUnidade(), unidade.getUnidade().getUnidade()));
				}
				unidades.add(new SelectItem(null, ""));
				ViewUtil.ordena(unidades);
			}
		} catch (Exception e) {
			getMessageService().exception(e);
		}
		return unidades;
	}

	/**
	 * Zero unless the unit allows fractional quantities; otherwise the decimals enum ordinal plus
	 * one, so its first constant means one decimal place.
	 */
	public int casasDecimaisQuantidade() {
		PojoTabela pojo = getPojoTabela();
		int decimais = 0;
		if (pojo != null && pojo.getUnidade() != null && NullUtil.booleanNotNull(pojo.getUnidade().getPermiteQtdeFracionada())) {
			decimais = pojo.getUnidade().getDecimaisUnidade().ordinal() + 1;
		}
		return decimais;
	}

	@Override
	public Long proximoId() {
		long minId = 0;
		for (PojoTabela pj : NullUtil.collectionNotNull(getItens())) {
			if (pj.getId() != null && pj.getId() < minId) {
				minId = pj.getId();
			}
		}
		return minId-1;
	}

	@Override
	public void aposAtualizacaoItens() {
		super.aposAtualizacaoItens();
	}

	/**
	 * Creates the list lazily, then empties it while keeping the same instance.
	 */
	private void resetaUnidades() {
		if (unidades == null) {
			unidades = new ArrayList<>();
		}
		unidades.clear();
	}

	@SuppressWarnings("unused")
	private void setaTabelaPrecoReferencia() {
		getPojoTabela().setTabelaPreco(getTabelaReferencia());
	}

	/**
	 * Price and unit lookups all go through this reload instead of using the row's own item
	 * instance.
	 */
	private Item buscaItem(Item item) {
		item = getItemBO().recarrega(item);
		return item;
	}

	@SuppressWarnings("unused")
	private void inicializaItem(Item item) {
		getItemBO().inicializaParaExibicao(item);
	}

	/**
	 * Reads the item's price for this table and unit on the exit (SAIDA) side; the two-argument
	 * overload below takes no unit and serves the inclusion check.
	 */
	private TabelaPrecoItem buscaTabelaPrecoItem(Item item, TabelaPreco tabelaRef, Unidade unidade) {
		return getItemBO().getTabelaPreco(item, tabelaRef, unidade, null, EntradaSaida.SAIDA);
	}

	private TabelaPrecoItem buscaTabelaPrecoItem(Item item, TabelaPreco tabelaRef) {
		return getItemBO().getTabelaPreco(item, tabelaRef);
	}

	public TabelaPreco getTabelaReferencia() {
		return tabelaReferencia;
	}

	public void setTabelaReferencia(TabelaPreco tabelaReferencia) {
		this.tabelaReferencia = tabelaReferencia;
	}

	/**
	 * Each collaborator getter fails fast with ConfigurationException when its setter was never
	 * called.
	 */
	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não configurado.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		if (produtoBO == null) {
			throw new ConfigurationException("BO de produto não configurado.");
		}
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	public ItemBO<Item> getItemBO() {
		if (itemBO == null) {
			throw new ConfigurationException("BO de item não configurado");
		}
		return itemBO;
	}

	public void setItemBO(ItemBO<Item> itemBO) {
		this.itemBO = itemBO;
	}

	/**
	 * Binds this helper into the filter helper on every access before returning it.
	 */
	public TabelaPrecoPromocaoFiltroHelper getFiltroHelper() {
		if (filtroHelper == null) {
			throw new ConfigurationException("Helper de filtro não configurado.");
		}
		filtroHelper.setaDados(this);
		return filtroHelper;
	}

	public void setFiltroHelper(TabelaPrecoPromocaoFiltroHelper filtroHelper) {
		this.filtroHelper = filtroHelper;
	}

	public PopupDetalheItemPromocaoHelper getDetalheHelper() {
		if (detalheHelper == null) {
			throw new ConfigurationException("Helper de detalhe dos itens não configurado.");
		}
		return detalheHelper;
	}

	public void setDetalheHelper(PopupDetalheItemPromocaoHelper detalheHelper) {
		this.detalheHelper = detalheHelper;
	}
}
