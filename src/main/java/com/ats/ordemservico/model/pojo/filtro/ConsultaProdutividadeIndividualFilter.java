package com.ats.ordemservico.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Search filter on SearchFilterImpl for individual productivity, selecting by salesperson, period,
 * branches, an invoiced-sales-only flag and the item hierarchy of family, group, subgroup and
 * item, plus brand. Every field is a reference that is null until set, and the class only stores
 * and returns them.
 */
public class ConsultaProdutividadeIndividualFilter extends SearchFilterImpl implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Boolean rather than boolean, so it has three states (null, true, false); unboxing a null
	 * throws NullPointerException.
	 */
	private Boolean apenasVendasFaturadas;
	/**
	 * Familia, grupo, subGrupo and item are independent fields, and nothing checks that the item
	 * falls inside the chosen group or family.
	 */
	private Familia familia;
	/**
	 * The caller's array is kept by reference rather than copied, so later edits to it change this
	 * filter.
	 */
	private Filial[] filiais;
	private Grupo grupo;
	private Item item;
	private Marca marca;
	/**
	 * Holds the Periodo instance as passed.
	 */
	private Periodo periodo;
	private SubGrupo subGrupo;
	/**
	 * Independent of filiais; nothing checks that the salesperson works at a chosen branch.
	 */
	private Vendedor vendedor;

	public Boolean getApenasVendasFaturadas() {
		return apenasVendasFaturadas;
	}

	public void setApenasVendasFaturadas(Boolean apenasVendasFaturadas) {
		this.apenasVendasFaturadas = apenasVendasFaturadas;
	}

	public Familia getFamilia() {
		return familia;
	}

	public void setFamilia(Familia familia) {
		this.familia = familia;
	}

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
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

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}
}
