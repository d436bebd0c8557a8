/*
 * Holds a PeriodoApuracaoIpiEFD value and a start Date and an end Date for a record whose
 * tipoRegistro returns REGISTRO_E500. Positions run 2, 3 and 4, with size 1 for the enum and 8 for
 * each date.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.PeriodoApuracaoIpiEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.util.Date;

public class RegistroE500RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 8917667964497234960L;
	private PeriodoApuracaoIpiEFD periodoApuracao;
	private Date dataInicio, dataFinal;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_E500;
	}

	/**
	 * Gives an exact size of 1, where the indicator getters in RegistroE001RegistroEFD and
	 * RegistroE210RegistroEFD use tamanhoMaximo = 1 instead.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public PeriodoApuracaoIpiEFD getPeriodoApuracao() {
		return periodoApuracao;
	}

	public void setPeriodoApuracao(PeriodoApuracaoIpiEFD valor) {
		this.periodoApuracao = valor;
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
