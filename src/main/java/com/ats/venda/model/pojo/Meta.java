package com.ats.venda.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import javax.persistence.Entity;

@Entity
public class Meta extends PersistentImpl {

	private static final long serialVersionUID = 1L;



	//@@GEN
	private Double quantidade;
	private Double valor;

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
