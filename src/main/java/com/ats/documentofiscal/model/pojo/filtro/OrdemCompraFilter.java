/*
 * Collects the criteria of a purchase order search and, through RelatorioConsultaFilter, also
 * carries the list of orders a report prints. Paging and other search settings come from
 * SearchFilterImpl. The fields here are only held, with no logic, so how each criterion narrows
 * the result is decided by the code that reads the filter.
 */
package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.documentofiscal.model.pojo.Comprador;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.relatorio.model.pojo.filtro.RelatorioConsultaFilter;

import java.util.List;

/**
 * Filtro da pesquisa e dos relatórios de ordem de compra. The code or the quotation code, when
 * filled, replaces every other criterion; the report of balances reads the orders from dados.
 */
public class OrdemCompraFilter extends SearchFilterImpl implements RelatorioConsultaFilter<OrdemCompra> {

	private static final long serialVersionUID = 73396226108757565L;

	private String codigo;
	private String codigoCotacao;
	private Comprador comprador;
	private Fornecedor fornecedor;
	/**
	 * Two separate Periodo ranges, one for the issue date and one for the expected delivery date.
	 */
	private Periodo emissao;
	private Periodo dataEntregaPrevista;
	/**
	 * Product criteria run from the single item up through grupo, subGrupo, familia, marca and
	 * fabricante. Each one is an entity reference rather than text.
	 */
	private Item item;
	private Grupo grupo;
	private SubGrupo subGrupo;
	private Familia familia;
	private Marca marca;
	private Fabricante fabricante;
	/**
	 * A single status, not a list, so one search can filter by at most one status value.
	 */
	private StatusOrdemCompra status;
	/**
	 * Not a criterion: it holds the orders for the report, filled by setDados and read back
	 * through getDados, and it stays null until set.
	 */
	private List<OrdemCompra> dados;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodigoCotacao() {
		return codigoCotacao;
	}

	public void setCodigoCotacao(String codigoCotacao) {
		this.codigoCotacao = codigoCotacao;
	}

	public Comprador getComprador() {
		return comprador;
	}

	public void setComprador(Comprador comprador) {
		this.comprador = comprador;
	}

	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	public Periodo getEmissao() {
		return emissao;
	}

	public void setEmissao(Periodo emissao) {
		this.emissao = emissao;
	}

	public Periodo getDataEntregaPrevista() {
		return dataEntregaPrevista;
	}

	public void setDataEntregaPrevista(Periodo dataEntregaPrevista) {
		this.dataEntregaPrevista = dataEntregaPrevista;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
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

	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	public StatusOrdemCompra getStatus() {
		return status;
	}

	public void setStatus(StatusOrdemCompra status) {
		this.status = status;
	}

	/**
	 * Returns the same list instance that was set, not a copy, so changes to it show in the
	 * filter.
	 */
	@Override
	public List<OrdemCompra> getDados() {
		return dados;
	}

	@Override
	public void setDados(List<OrdemCompra> dados) {
		this.dados = dados;
	}
}
