/*
 * Serializable search criteria for finding a receipt for the import file, by COO, CCF, numPdv and
 * branch.
 */
package com.ats.ecf.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;

import java.io.Serializable;

/**
 * Filtro de busca de cupons fiscais para o arquivo de importação de cupons fiscais.
 */
public class CupomFiscalImportacaoFilter implements Serializable {

	private static final long serialVersionUID = 6332231768769502468L;

	private Integer coo;
	private Integer ccf;
	private Integer numPdv;
	/**
	 * Holds the whole Filial object rather than an id, as CupomFiscalFilter does; a non-null
	 * Filial must itself be Serializable for this filter to serialize.
	 */
	private Filial filial;

	public Integer getCcf() {
		return ccf;
	}

	public void setCcf(Integer ccf) {
		this.ccf = ccf;
	}

	public Integer getNumPdv() {
		return numPdv;
	}

	public void setNumPdv(Integer numPdv) {
		this.numPdv = numPdv;
	}

	public Integer getCoo() {
		return coo;
	}

	public void setCoo(Integer coo) {
		this.coo = coo;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}
}
