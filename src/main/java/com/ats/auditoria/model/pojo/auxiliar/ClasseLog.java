package com.ats.auditoria.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * An audited class shown in the log (read from resource/classes.json): its description, the
 * property that identifies an instance, and whether its changes are shown grouped per revision.
 */
public class ClasseLog implements Serializable {

	private static final long serialVersionUID = 1L;

	private String classe;
	private String descricao;
	private String identificador;
	private boolean agrupado;

	public String getClasse() {
		return classe;
	}
	public void setClasse(String classe) {
		this.classe = classe;
	}

	public String getDescricao() {
		return descricao;
	}
	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getIdentificador() {
		return identificador;
	}
	public void setIdentificador(String identificador) {
		this.identificador = identificador;
	}

	public boolean isAgrupado() {
		return agrupado;
	}
	public void setAgrupado(boolean agrupado) {
		this.agrupado = agrupado;
	}

}
