/*
 * Holds one row of the stock position query: the product's id, code and description; an id and a
 * name for family, supplier, group, subgroup, brand and manufacturer; the unit, references and
 * serial flag; and a grade combination with its price and stock. It also carries lists of
 * per-grade and per-branch details. It is a plain bean filled through its setters, and only the
 * branch list starts non-null.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import java.util.ArrayList;
import java.util.List;

/**
 * Linha da consulta de posição de estoque: o produto, sua classificação, a grade e o estoque.
 */
public class ConsultaPosicaoEstoqueAux {

	/**
	 * Each classification arrives as an id plus a name, so a row carries both without holding the
	 * classification entities.
	 */
	private Long id;
	private String codigo;
	private String descricao;
	private Long idFamilia;
	private String nomeFamilia;
	private Long idFornecedor;
	private String nomeFornecedor;
	private Long idGrupo;
	private String nomeGrupo;
	private Long idSubgrupo;
	private String nomeSubGrupo;
	private Long idMarca;
	private String nomeMarca;
	private Long idFabricante;
	private String nomeFabricante;
	/**
	 * The unit is a UnidadeItem object here, not a text column as in the other row classes.
	 */
	private UnidadeItem unidade;
	private String referencia;
	private String referenciaFabricante;
	/**
	 * Primitive boolean, so it reads false when the filling code never sets it, while the wrapper
	 * fields read null.
	 */
	private boolean usaSerial;
	/**
	 * Nullable. Nothing in this class ties precoGrade or estoqueGrade to this combination, so the
	 * filling code must keep them consistent.
	 */
	private RelacionamentoGrade relacionamentoGrade;
	/**
	 * Quantities and prices are Double, so sums over them carry binary rounding; for example, 0.1
	 * + 0.2 gives 0.30000000000000004.
	 */
	private Double quantidade;
	private Double precoUnitario;
	private Double precoGrade;
	private Double estoqueGrade;
	/**
	 * Null until setGrades is called, so callers must check before iterating.
	 */
	private List<GradePosicaoEstoque> grades;
	/**
	 * Starts as an empty ArrayList so branch details can be added without a null check. The getter
	 * returns this same list, so changes made through it change this row.
	 */
	private List<DetalheEstoqueMultiplasFiliais> listaEstoqueFilial = new ArrayList<DetalheEstoqueMultiplasFiliais>();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Long getIdFamilia() {
		return idFamilia;
	}

	public void setIdFamilia(Long idFamilia) {
		this.idFamilia = idFamilia;
	}

	public String getNomeFamilia() {
		return nomeFamilia;
	}

	public void setNomeFamilia(String nomeFamilia) {
		this.nomeFamilia = nomeFamilia;
	}

	public Long getIdFornecedor() {
		return idFornecedor;
	}

	public void setIdFornecedor(Long idFornecedor) {
		this.idFornecedor = idFornecedor;
	}

	public String getNomeFornecedor() {
		return nomeFornecedor;
	}

	public void setNomeFornecedor(String nomeFornecedor) {
		this.nomeFornecedor = nomeFornecedor;
	}

	public Long getIdGrupo() {
		return idGrupo;
	}

	public void setIdGrupo(Long idGrupo) {
		this.idGrupo = idGrupo;
	}

	public String getNomeGrupo() {
		return nomeGrupo;
	}

	public void setNomeGrupo(String nomeGrupo) {
		this.nomeGrupo = nomeGrupo;
	}

	public Long getIdSubgrupo() {
		return idSubgrupo;
	}

	public void setIdSubgrupo(Long idSubgrupo) {
		this.idSubgrupo = idSubgrupo;
	}

	public String getNomeSubGrupo() {
		return nomeSubGrupo;
	}

	public void setNomeSubGrupo(String nomeSubGrupo) {
		this.nomeSubGrupo = nomeSubGrupo;
	}

	public Long getIdMarca() {
		return idMarca;
	}

	public void setIdMarca(Long idMarca) {
		this.idMarca = idMarca;
	}

	public String getNomeMarca() {
		return nomeMarca;
	}

	public void setNomeMarca(String nomeMarca) {
		this.nomeMarca = nomeMarca;
	}

	public Long getIdFabricante() {
		return idFabricante;
	}

	public void setIdFabricante(Long idFabricante) {
		this.idFabricante = idFabricante;
	}

	public String getNomeFabricante() {
		return nomeFabricante;
	}

	public void setNomeFabricante(String nomeFabricante) {
		this.nomeFabricante = nomeFabricante;
	}

	public UnidadeItem getUnidade() {
		return unidade;
	}

	public void setUnidade(UnidadeItem unidade) {
		this.unidade = unidade;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getReferenciaFabricante() {
		return referenciaFabricante;
	}

	public void setReferenciaFabricante(String referenciaFabricante) {
		this.referenciaFabricante = referenciaFabricante;
	}

	public boolean isUsaSerial() {
		return usaSerial;
	}

	public void setUsaSerial(boolean usaSerial) {
		this.usaSerial = usaSerial;
	}

	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getPrecoUnitario() {
		return precoUnitario;
	}

	public void setPrecoUnitario(Double precoUnitario) {
		this.precoUnitario = precoUnitario;
	}

	public Double getPrecoGrade() {
		return precoGrade;
	}

	public void setPrecoGrade(Double precoGrade) {
		this.precoGrade = precoGrade;
	}

	public Double getEstoqueGrade() {
		return estoqueGrade;
	}

	public void setEstoqueGrade(Double estoqueGrade) {
		this.estoqueGrade = estoqueGrade;
	}

	public List<GradePosicaoEstoque> getGrades() {
		return grades;
	}

	public void setGrades(List<GradePosicaoEstoque> grades) {
		this.grades = grades;
	}

	public List<DetalheEstoqueMultiplasFiliais> getListaEstoqueFilial() {
		return listaEstoqueFilial;
	}

	/**
	 * Replaces the list object, and passing null undoes the empty default.
	 */
	public void setListaEstoqueFilial(List<DetalheEstoqueMultiplasFiliais> listaEstoqueFilial) {
		this.listaEstoqueFilial = listaEstoqueFilial;
	}
}
