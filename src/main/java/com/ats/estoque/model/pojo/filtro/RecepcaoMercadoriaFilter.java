/*
 * Holds query criteria as get/set properties: the logged-in Filial, a Filial array, a period, an
 * Item, a codigoDespacho string and a StatusRecepcaoMercadoria. Implements Serializable directly;
 * only getPeriodo supplies a default.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.enumeration.StatusRecepcaoMercadoria;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;

import java.io.Serializable;

public class RecepcaoMercadoriaFilter implements Serializable {

	
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after recompiling, as long as
	 * the fields stay compatible.
	 */
	private static final long serialVersionUID = -8750729780782546922L;
	
	private Filial filialLogada;
	private Filial[] filiais;
	private Periodo periodo;
	private Item item;
	private String codigoDespacho;
	private StatusRecepcaoMercadoria status;
	
	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		// A null period, or one with either bound null, is replaced whole by PeriodoUtil.semana()
		// and stored; for example, a period with an end date but no start comes back as the week
		// period, and the given end is not kept.
		if(periodo == null) {
			periodo = PeriodoUtil.semana();
		}
		
		if(periodo.getDataInicio() == null || periodo.getDataFinal() ==  null) {
			periodo = PeriodoUtil.semana();
		}
		
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}
	
	public String getCodigoDespacho() {
		return codigoDespacho;
	}

	public void setCodigoDespacho(String codigoDespacho) {
		this.codigoDespacho = codigoDespacho;
	}

	public Filial getFilialLogada() {
		return filialLogada;
	}

	public void setFilialLogada(Filial filialLogada) {
		this.filialLogada = filialLogada;
	}

	public StatusRecepcaoMercadoria getStatus() {
		return status;
	}

	public void setStatus(StatusRecepcaoMercadoria status) {
		this.status = status;
	}
}
