/*
 * Bundles the ISS values, the service list entry, and the CNAE code and description that apply to
 * a service.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.ListaServico;
import com.ats.basico.model.pojo.imposto.ISS;

/**
 * ISS, item da lista de serviços e CNAE que valem para um serviço num município.
 */
public class InformacaoImpostoServico {

	private ListaServico listaServico;
	/**
	 * Starts with an empty ISS, so getIss returns null only after setIss(null). The getter returns
	 * this holder's own instance, so setting fields on the returned object changes this holder.
	 */
	private ISS iss = new ISS();
	private String codigoCnae;
	private String descricaoCnae;

	public ListaServico getListaServico() {
		return listaServico;
	}

	public void setListaServico(ListaServico listaServico) {
		this.listaServico = listaServico;
	}

	public ISS getIss() {
		return iss;
	}

	public void setIss(ISS iss) {
		this.iss = iss;
	}

	public String getCodigoCnae() {
		return codigoCnae;
	}

	public void setCodigoCnae(String codigoCnae) {
		this.codigoCnae = codigoCnae;
	}

	public String getDescricaoCnae() {
		return descricaoCnae;
	}

	public void setDescricaoCnae(String descricaoCnae) {
		this.descricaoCnae = descricaoCnae;
	}
}
