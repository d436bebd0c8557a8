package com.ats.efd.model.pojo.auxiliar.inventario;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

/**
 * 
 * 3.5.1.1.5 - Registro H990 - ENCERRAMENTO DO BLOCO H
 * 
 * * DECLARAÇÃO QUANTIDADE DE LINHAS DO BLOCO H.
 *
 */
public class RegistroH990RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 2455801091929976294L;
	
	/**
	 * Set by the caller; this class does not count the lines of block H. Written as a plain
	 * integer with no padding: 1000 becomes "1000".
	 */
	private int quantidadeLinhas;

	/**
	 * @see com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD#tipoRegistro()
	 */
	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_H990;
	}

	/**
	 * Campo 02 - QTD_LIN_H - N - - O - Quantidade total de linhas do
	 * blocoH
	 * 
	 * @return quantidadeLinhas
	 */
	@CampoArquivoFiscal(posicaoInicial = 2)
	public int getQuantidadeLinhas() {
		return quantidadeLinhas;
	}

	/** 
	 * Campo 02 - QTD_LIN_H - N - - O - Quantidade total de linhas do
	 * blocoH
	 * @param valor the quantidadeLinhas to set
	 */
	public void setQuantidadeLinhas(int valor) {
		this.quantidadeLinhas = valor;
	}
	
}
