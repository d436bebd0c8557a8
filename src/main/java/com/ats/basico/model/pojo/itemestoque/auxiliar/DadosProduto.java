/*
 * Holds one product row of a batch data update list. It extends PersistentImpl and adds a
 * selection flag plus text columns for code, description, unit, group, subgroup, manufacturer and
 * tax codes. Values arrive through setters. Eight fields (idProduto, subgrupo, fabricante, cst,
 * csosn, classFisc, imposto, cstIPI) have only a setter, so they can be filled but not read back
 * through bean getters.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

/**
 * Produto listado na atualização de dados em lote.
 */
public class DadosProduto extends PersistentImpl {

	private static final long serialVersionUID = 1246122786923813376L;

	private String codigo;
	/**
	 * Selection flag kept as a Boolean wrapper, so it is null until set.
	 */
	private Boolean selecionado;
	// the other columns of ProdutoDAO.buscaDadosAtualizacaoProdutos, filled by their aliases
	private Long idProduto;
	private String descricao;
	private String unidade;
	private String grupo;
	private String subgrupo;
	private String fabricante;
	private String cst;
	private String csosn;
	private String cest;
	private String enqIPI;
	private String classFisc;
	private String imposto;
	private String cstIPI;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	/**
	 * Returns the same field as getSelecionado. JavaBeans recognizes the is prefix only for
	 * primitive boolean, so bean tools use getSelecionado.
	 */
	public Boolean isSelecionado() {
		return selecionado;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

	/**
	 * Sets only idProduto, not any id inherited from PersistentImpl.
	 */
	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public String getGrupo() {
		return grupo;
	}

	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}

	public void setSubgrupo(String subgrupo) {
		this.subgrupo = subgrupo;
	}

	public void setFabricante(String fabricante) {
		this.fabricante = fabricante;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	public void setCsosn(String csosn) {
		this.csosn = csosn;
	}

	public String getCest() {
		return cest;
	}

	public void setCest(String cest) {
		this.cest = cest;
	}

	public String getEnqIPI() {
		return enqIPI;
	}

	public void setEnqIPI(String enqIPI) {
		this.enqIPI = enqIPI;
	}

	public void setClassFisc(String classFisc) {
		this.classFisc = classFisc;
	}

	public void setImposto(String imposto) {
		this.imposto = imposto;
	}

	public void setCstIPI(String cstIPI) {
		this.cstIPI = cstIPI;
	}
}
