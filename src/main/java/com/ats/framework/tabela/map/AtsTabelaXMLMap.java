/*
 * Holder for one table definition: its name, a herda value, a note, an id label and omit flag, an
 * enumerations string and the list of column mappings, all read and written through accessors.
 */
package com.ats.framework.tabela.map;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Mapeamento de uma tabela com suas colunas
 * 
 *
 */
public class AtsTabelaXMLMap implements Serializable {
	private String nomeTabela;
	private String herda;
	private String observacao;
	private String labelId;
	private Boolean omiteId;
	private String enumerations;


	/**
	 * Null until setColuna is called, which stores the list it receives rather than a copy;
	 * getColuna hands out that same list, so callers that change it change the table.
	 */
	private ArrayList<AtsTabelaMap> coluna;

	public String getEnumerations() {
		return enumerations;
	}

	public void setEnumerations(String enumerations) {
		this.enumerations = enumerations;
	}

	public String getLabelId() {
		return labelId;
	}

	public void setLabelId(String labelId) {
		this.labelId = labelId;
	}

	public Boolean getOmiteId() {
		return omiteId;
	}

	public void setOmiteId(Boolean omiteId) {
		this.omiteId = omiteId;
	}

	public AtsTabelaXMLMap() {

	}

	public String getNomeTabela() {
		return nomeTabela;
	}

	public void setNomeTabela(String nomeTabela) {
		this.nomeTabela = nomeTabela;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public  ArrayList<AtsTabelaMap> getColuna() {
		return coluna;
	}

	public void setColuna( ArrayList<AtsTabelaMap> coluna2) {
		this.coluna = coluna2;
	}

	public String getHerda() {
		return herda;
	}

	public void setHerda(String herda) {
		this.herda = herda;
	}
}
