package com.ats.documentofiscal.util.formula.xml;

import com.ats.basico.model.pojo.enumeration.TipoFormula;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * Object offered to price and cost formulas, read by XStream from the <objeto> elements of the
 * formula field files: its name, description, the formula types it serves and its attributes.
 */
public class FormulaObjectXML implements Serializable {

	private static final long serialVersionUID = 33867124435507609L;

	private String nome;
	private String descricao;
	private Set<TipoFormula> tiposSuportados;
	private List<FormulaAtributoXML> atributos;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Set<TipoFormula> getTiposSuportados() {
		return tiposSuportados;
	}

	public void setTiposSuportados(Set<TipoFormula> tiposSuportados) {
		this.tiposSuportados = tiposSuportados;
	}

	public List<FormulaAtributoXML> getAtributos() {
		return atributos;
	}

	public void setAtributos(List<FormulaAtributoXML> atributos) {
		this.atributos = atributos;
	}
}
