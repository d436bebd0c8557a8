package com.ats.relatorio.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Lob;

/**
 * A label layout saved by the user, per tipo (the prefix of its EtiquetaService bean), kept as JSON.
 */
@Entity
public class EtiquetaSalva extends PersistentImpl {

	private static final long serialVersionUID = 1L;

	private String tipo;
	private String descricao;
	private String json;

	@Column(length = 50, nullable = false)
	public String getTipo() {
		return tipo;
	}
	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	@Column(length = 100, nullable = false)
	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	@Lob
	public String getJson() {
		return json;
	}
	public void setJson(String json) {
		this.json = json;
	}

}
