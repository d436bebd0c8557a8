/*
 * Holds the criteria for choosing items to return from a note: the note id and series, one item
 * with its grade, a reference text, and arrays of groups, subgroups, families, brands,
 * manufacturers and fiscal classifications. Every field is nullable and none is cross-checked.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Filtro da consulta filtrar itens devolver.
 */
public class FiltrarItensDevolverFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -878366972316347775L;

	/**
	 * The note is identified by a Long id together with a separate series String; the two are kept
	 * apart and not combined here.
	 */
	private Long idNota;
	private String serie;
	/**
	 * One item and one grade; nothing checks that the grade belongs to the chosen item.
	 */
	private Item item;
	private RelacionamentoGrade grade;
	/**
	 * The reference is free text with no trimming, so spaces around it are kept.
	 */
	private String referencia;
	/**
	 * From here on every criterion is an array, allowing several selections. Null and an empty
	 * array are distinct states that the query must handle.
	 */
	private Grupo[] grupos;
	private SubGrupo[] subGrupos;
	private Familia[] familias;
	private Marca[] marcas;
	private Fabricante[] fabricantes;
	/**
	 * The fiscal classifications are also an array; the plural field name and the getter
	 * getClassificacoes must stay in step for property-based binding.
	 */
	private ClassificacaoFiscal[] classificacoes;

	public Long getIdNota() {
		return idNota;
	}

	public void setIdNota(Long idNota) {
		this.idNota = idNota;
	}

	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public Grupo[] getGrupos() {
		return grupos;
	}

	public void setGrupos(Grupo[] grupos) {
		this.grupos = grupos;
	}

	public SubGrupo[] getSubGrupos() {
		return subGrupos;
	}

	public void setSubGrupos(SubGrupo[] subGrupos) {
		this.subGrupos = subGrupos;
	}

	public Familia[] getFamilias() {
		return familias;
	}

	public void setFamilias(Familia[] familias) {
		this.familias = familias;
	}

	public Marca[] getMarcas() {
		return marcas;
	}

	public void setMarcas(Marca[] marcas) {
		this.marcas = marcas;
	}

	public Fabricante[] getFabricantes() {
		return fabricantes;
	}

	public void setFabricantes(Fabricante[] fabricantes) {
		this.fabricantes = fabricantes;
	}

	public ClassificacaoFiscal[] getClassificacoes() {
		return classificacoes;
	}

	public void setClassificacoes(ClassificacaoFiscal[] classificacoes) {
		this.classificacoes = classificacoes;
	}
}
