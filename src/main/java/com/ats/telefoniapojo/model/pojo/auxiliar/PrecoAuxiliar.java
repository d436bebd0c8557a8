/*
 * Plain serialisable holder for the inputs of a telephony price lookup: item reference, plan,
 * price type, price table type, regional, service and sale date. Every field except the date is a
 * String, so whoever reads them must parse any id or type. Any field may be null.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

/**
 * Criteria of a telephony price lookup; the ids and the regional come as text.
 */
public class PrecoAuxiliar implements Serializable {

	private static final long serialVersionUID = 1L;

	private String referenciaItem;
	private String planoTelefonia;
	private String tipoPreco;
	private String tipoTabelaPrecoTelefonia;
	private String regional;
	private String servico;
	private Date dataVenda;

	public String getReferenciaItem() {
		return referenciaItem;
	}
	public void setReferenciaItem(String referenciaItem) {
		this.referenciaItem = referenciaItem;
	}

	public String getPlanoTelefonia() {
		return planoTelefonia;
	}
	public void setPlanoTelefonia(String planoTelefonia) {
		this.planoTelefonia = planoTelefonia;
	}

	public String getTipoPreco() {
		return tipoPreco;
	}
	public void setTipoPreco(String tipoPreco) {
		this.tipoPreco = tipoPreco;
	}

	public String getTipoTabelaPrecoTelefonia() {
		return tipoTabelaPrecoTelefonia;
	}
	public void setTipoTabelaPrecoTelefonia(String tipoTabelaPrecoTelefonia) {
		this.tipoTabelaPrecoTelefonia = tipoTabelaPrecoTelefonia;
	}

	public String getRegional() {
		return regional;
	}
	public void setRegional(String regional) {
		this.regional = regional;
	}

	public String getServico() {
		return servico;
	}
	public void setServico(String servico) {
		this.servico = servico;
	}

	/**
	 * Returns the stored Date object itself, so a caller that changes it also changes these
	 * criteria.
	 */
	public Date getDataVenda() {
		return dataVenda;
	}
	public void setDataVenda(Date dataVenda) {
		this.dataVenda = dataVenda;
	}

}
