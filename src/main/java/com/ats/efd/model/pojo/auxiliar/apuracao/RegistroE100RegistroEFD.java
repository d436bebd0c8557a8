/*
 * Holds a start Date and an end Date for a record whose tipoRegistro returns REGISTRO_E100. Each
 * getter is annotated with size 8, at positions 2 and 3.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.util.Date;

public class RegistroE100RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = -2343338405149086179L;
	private Date dataInicio, dataFinal;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_E100;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 2)
	public Date getDataInicio() {
		return dataInicio;
	}

	/**
	 * Keeps the caller's Date object rather than a copy, so later changes to that object show
	 * through getDataInicio, and the same holds for setDataFinal.
	 */
	public void setDataInicio(Date valor) {
		this.dataInicio = valor;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 3)
	public Date getDataFinal() {
		return dataFinal;
	}

	public void setDataFinal(Date valor) {
		this.dataFinal = valor;
	}

}
