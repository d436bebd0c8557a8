/*
 * Carries the criteria used to suggest items for a promotional price table: a reference price
 * table, the branches, classification entities, a sales period and a discount percentage. It only
 * stores and returns them; the query that reads it decides how each is applied.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import java.math.BigDecimal;

/**
 * Filtro dos itens sugeridos para uma tabela de preço promocional.
 */
public class ItensTabelaPrecoPromocaoFilter implements Filter {

	/**
	 * Reference to the price table entity used as the source of prices.
	 */
	private TabelaPreco tabelaReferencia;
	/**
	 * The array reference is stored and returned as given, so changes the caller makes to the
	 * array afterwards are seen here.
	 */
	private Filial[] filiais;
	/**
	 * Each classification field is an entity reference that stays null when the user does not pick
	 * one.
	 */
	private Fornecedor fornecedor;
	private Fabricante fabricante;
	private Grupo grupo;
	private SubGrupo subGrupo;
	private Familia familia;
	private Marca marca;
	private ColecaoProduto colecao;
	/**
	 * Period object for the sales window; nothing here checks that it is set or that its dates are
	 * in order.
	 */
	private Periodo periodoVendas;
	/**
	 * BigDecimal, so a percentage such as 12.5 is kept exactly rather than as a binary fraction.
	 */
	private BigDecimal percentualDesconto;

	public TabelaPreco getTabelaReferencia() {
		return tabelaReferencia;
	}

	public void setTabelaReferencia(TabelaPreco tabelaReferencia) {
		this.tabelaReferencia = tabelaReferencia;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

	public Familia getFamilia() {
		return familia;
	}

	public void setFamilia(Familia familia) {
		this.familia = familia;
	}

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public ColecaoProduto getColecao() {
		return colecao;
	}

	public void setColecao(ColecaoProduto colecao) {
		this.colecao = colecao;
	}

	public Periodo getPeriodoVendas() {
		return periodoVendas;
	}

	public void setPeriodoVendas(Periodo periodoVendas) {
		this.periodoVendas = periodoVendas;
	}

	public BigDecimal getPercentualDesconto() {
		return percentualDesconto;
	}

	public void setPercentualDesconto(BigDecimal percentualDesconto) {
		this.percentualDesconto = percentualDesconto;
	}
}
