/*
 * Carries one item's identifying data for export to a data-collector file: its code, description,
 * four kinds of reference, group, subgroup, manufacturer and main location. It extends
 * PersistentImpl and so inherits whatever that framework base provides, while adding only plain
 * accessors with no logic.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.pojo.impl.PersistentImpl;

public class ExportacaoArquivoColetorAux extends PersistentImpl {
	
	private static final long serialVersionUID = 8890415055780748094L;
	
	/**
	 * The item code is kept as a String, so codes compare as text and leading zeros are kept.
	 */
	private String codigo;

	private String descricao;

	/**
	 * These four reference fields are independent strings; none of them is filled from another,
	 * and any of them can be null.
	 */
	private String referenciaPrincipal;

	private String referenciaFabricante;

	private String referenciaAntiga;

	private String referenciaGrade;

	/**
	 * Group, subgroup, manufacturer and location are held as full objects rather than codes, so a
	 * caller reading their data needs them already loaded.
	 */
	private Grupo grupo;
	
	private SubGrupo subGrupo;

	private Fabricante fabricante;

	private Localizacao localizacaoPrincipal;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getReferenciaPrincipal() {
		return referenciaPrincipal;
	}

	public void setReferenciaPrincipal(String referenciaPrincipal) {
		this.referenciaPrincipal = referenciaPrincipal;
	}

	public String getReferenciaFabricante() {
		return referenciaFabricante;
	}

	public void setReferenciaFabricante(String referenciaFabricante) {
		this.referenciaFabricante = referenciaFabricante;
	}

	public String getReferenciaAntiga() {
		return referenciaAntiga;
	}

	public void setReferenciaAntiga(String referenciaAntiga) {
		this.referenciaAntiga = referenciaAntiga;
	}

	public String getReferenciaGrade() {
		return referenciaGrade;
	}

	public void setReferenciaGrade(String referenciaGrade) {
		this.referenciaGrade = referenciaGrade;
	}

	public Grupo getGrupo() {
		return grupo;
	}

	public void setGrupo(Grupo grupo) {
		this.grupo = grupo;
	}

	public Fabricante getFabricante() {
		return fabricante;
	}

	public void setFabricante(Fabricante fabricante) {
		this.fabricante = fabricante;
	}

	public Localizacao getLocalizacaoPrincipal() {
		return localizacaoPrincipal;
	}

	public void setLocalizacaoPrincipal(Localizacao localizacaoPrincipal) {
		this.localizacaoPrincipal = localizacaoPrincipal;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public SubGrupo getSubGrupo() {
		return subGrupo;
	}

	public void setSubGrupo(SubGrupo subGrupo) {
		this.subGrupo = subGrupo;
	}

}
