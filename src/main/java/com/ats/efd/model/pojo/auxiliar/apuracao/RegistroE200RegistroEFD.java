/*
 * Holds a uf string and a start Date and an end Date for a record whose tipoRegistro returns
 * REGISTRO_E200. The getter annotations place them at positions 2, 3 and 4.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.util.Date;

public class RegistroE200RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = -457794733257202529L;
	/**
	 * The getter declares uf with size 2, but setUf accepts a string of any length, or null,
	 * without checking it.
	 */
	private String uf;
	private Date dataInicio, dataFinal;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_E200;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getUf() {
		return uf;
	}

	public void setUf(String valor) {
		this.uf = valor;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 3)
	public Date getDataInicio() {
		return dataInicio;
	}

	public void setDataInicio(Date valor) {
		this.dataInicio = valor;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 4)
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date valor) {
		this.dataFinal = valor;
	}

}
