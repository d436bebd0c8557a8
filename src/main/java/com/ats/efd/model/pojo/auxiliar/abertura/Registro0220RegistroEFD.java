/*
 * Holds a REGISTRO_0220 record: a unit of up to six characters and a conversion factor, each
 * placed in the pipe-delimited line by its @CampoArquivoFiscal slot. It provides RegistroUnidade
 * through getUnidade.
 */
package com.ats.efd.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroUnidade;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

public class Registro0220RegistroEFD extends AbstractRegistroEFD implements RegistroUnidade {

	private static final long serialVersionUID = 3704714723865201404L;

	private String unidade;
	private double fatorConversao;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_0220;
	}

	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 2)
	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String valor) {
		this.unidade = valor;
	}

	/**
	 * Six decimal places and no length cap; the test expects 1.5 to be written as "1,500000".
	 */
	@CampoArquivoFiscal(decimais = 6, posicaoInicial = 3)
	public double getFatorConversao() {
		return fatorConversao;
	}

	public void setFatorConversao(double valor) {
		this.fatorConversao = valor;
	}

}
