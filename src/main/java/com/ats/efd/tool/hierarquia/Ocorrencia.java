package com.ats.efd.tool.hierarquia;

import java.util.List;

/**
 * One record of the hierarchy read by XStream from resource/Hierarquia.xml, with its children.
 */
public class Ocorrencia {

	private String registro;
	private String descricao;
	private List<Ocorrencia> filhos;

	public String getRegistro() {
		return registro;
	}

	public void setRegistro(String registro) {
		this.registro = registro;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public List<Ocorrencia> getFilhos() {
		return filhos;
	}

	public void setFilhos(List<Ocorrencia> filhos) {
		this.filhos = filhos;
	}
}
