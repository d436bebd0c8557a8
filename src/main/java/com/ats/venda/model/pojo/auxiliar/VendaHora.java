package com.ats.venda.model.pojo.auxiliar;

import java.util.Date;

public class VendaHora {


	//@@GEN
	private Date hora;
	private Double total;

	public Date getHora() {
		return hora;
	}

	public void setHora(Date hora) {
		this.hora = hora;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}
}
