package com.ats.venda.model.pojo.auxiliar;

import java.util.Date;

public class VendaHora {






	//@@GEN
	private Integer hora;
	private Double total;

	public Integer getHora() {
		return hora;
	}

	public void setHora(Integer hora) {
		this.hora = hora;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}
}
