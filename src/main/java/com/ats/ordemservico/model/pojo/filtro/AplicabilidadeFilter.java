package com.ats.ordemservico.model.pojo.filtro;

import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.ordemservico.model.pojo.Modelo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Search filter built on SearchFilterImpl that narrows applicability by vehicle model and year and
 * by item, brand, family, group and subgroup. Each criterion is an independent reference that is
 * null until set.
 */
public class AplicabilidadeFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * A boxed Integer with no range check.
	 */
	private Integer ano;
	/**
	 * Familia, grupo and subGrupo are set separately, and nothing checks that the subgroup belongs
	 * to the group or the group to the family.
	 */
	private Familia familia;
	private Grupo grupo;
	private Item item;
	private Marca marca;
	/**
	 * Not checked against marca, so a model of another brand can be set.
	 */
	private Modelo modelo;
	private SubGrupo subGrupo;

	public Integer getAno() {
		return ano;
	}

	public void setAno(Integer ano) {
		this.ano = ano;
	}

	public Familia getFamilia() {
		return familia;
	}

	public void setFamilia(Familia familia) {
		this.familia = familia;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
	}

	public Modelo getModelo() {
		return modelo;
	}

	public void setModelo(Modelo modelo) {
		this.modelo = modelo;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}
}
