/*
 * Represents one XML marca element holding a name and its list of models.
 */
package com.ats.ecf.model.pojo.auxiliar;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamImplicit;

import java.io.Serializable;
import java.util.List;

@XStreamAlias("marca")
public class ECFMarcaImpressora implements Serializable {

	private static final long serialVersionUID = 5222350284021391064L;

	private String nome;

	/**
	 * The implicit mapping writes each list entry directly as a repeated modelo element, with no
	 * wrapper element around the list.
	 */
	@XStreamImplicit(itemFieldName = "modelo")
	private List<ECFModeloImpressora> modelos;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public List<ECFModeloImpressora> getModelos() {
		return modelos;
	}

	public void setModelos(List<ECFModeloImpressora> modelos) {
		this.modelos = modelos;
	}

}
