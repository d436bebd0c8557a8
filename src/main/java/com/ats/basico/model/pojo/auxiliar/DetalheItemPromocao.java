/*
 * Groups the classification entities of a product on promotion: supplier, manufacturer, brand,
 * group, subgroup, family and collection. Each is an entity reference that stays null until set,
 * and the class only stores and returns them.
 */
package com.ats.basico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;

/**
 * Classificação de um produto em promoção (fornecedor, fabricante, grupo...).
 */
public class DetalheItemPromocao {

	/**
	 * Supplier and manufacturer are stored as references to the entities themselves, so the
	 * getters return the shared instances rather than copies.
	 */
	private Fornecedor fornecedor;
	private Fabricante fabricante;
	private Marca marca;
	/**
	 * Group and subgroup are set separately; nothing here checks that the subgroup belongs to the
	 * group.
	 */
	private Grupo grupo;
	private SubGrupo subGrupo;
	private Familia familia;
	/**
	 * Named colecao, while its type is ColecaoProduto; the getter and setter follow the field
	 * name.
	 */
	private ColecaoProduto colecao;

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

	public Marca getMarca() {
		return marca;
	}

	public void setMarca(Marca marca) {
		this.marca = marca;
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

	public ColecaoProduto getColecao() {
		return colecao;
	}

	public void setColecao(ColecaoProduto colecao) {
		this.colecao = colecao;
	}
}
