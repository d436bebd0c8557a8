package com.ats.caixa.model.pojo.cadastro;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import javax.persistence.Entity;

@Entity
public class SubCaixa extends PersistentImpl {

	private static final long serialVersionUID = 1L;


	//@@GEN
	private Object descricao;
	private String filiais;
	private String usuarios;

	public Object getDescricao() {
		return descricao;
	}

	public void setDescricao(Object descricao) {
		this.descricao = descricao;
	}

	public String getFiliais() {
		return filiais;
	}

	public void setFiliais(String filiais) {
		this.filiais = filiais;
	}

	public String getUsuarios() {
		return usuarios;
	}

	public void setUsuarios(String usuarios) {
		this.usuarios = usuarios;
	}
}
