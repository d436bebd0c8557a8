package com.ats.venda.model.pojo.caixa.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.venda.model.pojo.caixa.auxiliar.InadimplenciaPorProduto;

import java.util.List;

/**
 * Filter for the overdue-by-product report. Besides the criteria, it carries the result rows in
 * dados. Item, grupo, familia, colecao, diasAposVencimento and filiais stay null until set, and
 * the array and list are kept by reference.
 */
public class InadimplenciaPorProdutoRelatorioFilter extends SearchFilterImpl {
	private static final long serialVersionUID = 2770961239382069249L;

	private Filial[] filiais;

	private Periodo periodo;

	private Item item;

	private Grupo grupo;

	private Familia familia;

	private ColecaoProduto colecao;

	private Integer diasAposVencimento;

	private List<InadimplenciaPorProduto> dados;

	/**
	 * Instantiates a new inadimplencia por produto relatorio filter.
	 */
	public InadimplenciaPorProdutoRelatorioFilter() {
		super();
	}

	/**
	 * Gets the filiais.
	 *
	 * @return the filiais
	 */
	public Filial[] getFiliais() {
		return filiais;
	}

	/**
	 * @param filiais the filiais to set
	 */
	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	/**
	 * Gets the periodo.
	 *
	 * @return the periodo
	 */
	public Periodo getPeriodo() {
		// On first read this falls back to PeriodoUtil.semana() and keeps that value. Setting null
		// makes the next read build a fresh default.
		if (periodo == null) {
			periodo = PeriodoUtil.semana();
		}
		return periodo;
	}

	/**
	 * Sets the periodo.
	 *
	 * @param periodo the new periodo
	 */
	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	/**
	 * @return the item
	 */
	public Item getItem() {
		return item;
	}

	/**
	 * @param item the item to set
	 */
	public void setItem(Item item) {
		this.item = item;
	}

	/**
	 * Gets the grupo.
	 *
	 * @return the grupo
	 */
	public Grupo getGrupo() {
		return grupo;
	}

	/**
	 * Sets the grupo.
	 *
	 * @param grupo the new grupo
	 */
	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	/**
	 * @return the diasAposVencimento
	 */
	public Integer getDiasAposVencimento() {
		return diasAposVencimento;
	}

	/**
	 * @param diasAposVencimento the diasAposVencimento to set
	 */
	public void setDiasAposVencimento(Integer diasAposVencimento) {
		// This is an Integer, so null is stored as is and stays distinct from 0.
		this.diasAposVencimento = diasAposVencimento;
	}

	/**
	 * @return the dados
	 */
	public List<InadimplenciaPorProduto> getDados() {
		return dados;
	}

	/**
	 * @param dados the dados to set
	 */
	public void setDados(List<InadimplenciaPorProduto> dados) {
		this.dados = dados;
	}

	/**
	 * Gets the familia.
	 *
	 * @return the familia
	 */
	public Familia getFamilia() {
		return familia;
	}

	/**
	 * Sets the familia.
	 *
	 * @param familia the new familia
	 */
	public void setFamilia(Familia familia) {
		this.familia = familia;
	}

	/**
	 * Gets the colecao.
	 *
	 * @return the colecao
	 */
	public ColecaoProduto getColecao() {
		return colecao;
	}

	/**
	 * Sets the colecao.
	 *
	 * @param colecao the new colecao
	 */
	public void setColecao(ColecaoProduto colecao) {
		this.colecao = colecao;
	}
}
