/*
 * Carries the rows and header values for a printed per-branch product billing report. The rows are
 * a list of master-detail records over DadoFaturamentoProdutoFilial. Branches and period are
 * stored as ready-made Strings, next to product, group, subgroup, supplier and price-type
 * selections. A list of branch code strings and a String-keyed map of Double stock totals complete
 * it. It implements Serializable directly rather than extending a search filter, and every setter
 * stores the given reference without copying.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.venda.model.pojo.auxiliar.DadoFaturamentoProdutoFilial;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPrecoFaturamentoProdutoFilial;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * The type parameter ties each row to a MestreDetalhe whose master and detail are both
 * DadoFaturamentoProdutoFilial. Callers can therefore use a more specific subtype while getDados
 * stays typed.
 */
public class FaturamentoProdutoFilialImpressaoFilter<Detalhemento extends MestreDetalhe<DadoFaturamentoProdutoFilial, DadoFaturamentoProdutoFilial>>
		implements Serializable {

	private static final long serialVersionUID = -28482708545981924L;
	
	private List<Detalhemento> dados;
	/**
	 * Branches and period are plain text here, not Filial or Periodo objects, so they hold
	 * whatever string the caller built.
	 */
	private String filiais;
	private String periodo;
	private Produto produto;
	private Grupo grupo;
	private SubGrupo subGrupo;
	private Fornecedor fornecedor;
	private TipoPrecoFaturamentoProdutoFilial tipoPreco;
	/**
	 * Both collections are stored by reference and start null, so readers must handle a missing
	 * list or map.
	 */
	private List<String> codigoFiliais;
	private Map<String, Double> totalEstoqueFiliais;

	public String getFiliais() {
		return filiais;
	}

	public void setFiliais(String filiais) {
		this.filiais = filiais;
	}

	public String getPeriodo() {
		return periodo;
	}

	public void setPeriodo(String periodo) {
		this.periodo = periodo;
	}

	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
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

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public TipoPrecoFaturamentoProdutoFilial getTipoPreco() {
		return tipoPreco;
	}

	public void setTipoPreco(TipoPrecoFaturamentoProdutoFilial tipoPreco) {
		this.tipoPreco = tipoPreco;
	}

	public List<Detalhemento> getDados() {
		return dados;
	}

	public void setDados(List<Detalhemento> dados) {
		this.dados = dados;
	}

	public List<String> getCodigoFiliais() {
		return codigoFiliais;
	}

	public void setCodigoFiliais(List<String> codigoFiliais) {
		this.codigoFiliais = codigoFiliais;
	}

	public Map<String, Double> getTotalEstoqueFiliais() {
		return totalEstoqueFiliais;
	}

	public void setTotalEstoqueFiliais(Map<String, Double> totalEstoqueFiliais) {
		this.totalEstoqueFiliais = totalEstoqueFiliais;
	}
}
