package com.ats.efd.model.pojo.auxiliar.apuracao;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

/**
 * Classe auxiliar que armazena os dados contidos no registro E990
 * (encerramento do bloco E) do arquivo EFD.
 *
 */
public class RegistroE990RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = -2811815816061824074L;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_E990;
	}
	
	private int quantidadeLinhas;

	/**
	 * There is no decimais setting, so the count is written as a plain integer: 14 gives
	 * "|E990|14|". If never set, the int stays 0.
	 */
	@CampoArquivoFiscal(posicaoInicial = 2)
	public int getQuantidadeLinhas() {
		return quantidadeLinhas;
	}

	public void setQuantidadeLinhas(int valor) {
		quantidadeLinhas = valor;
	}

}
