package com.ats.efd.model.pojo.auxiliar.encerramento;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

/**
 * Objeto que representa o registro 9900 da EFD.
 *
 */
public class Registro9900RegistroEFD extends AbstractRegistroEFD {

	/**
	 * Keep this value fixed so serialized instances stay readable after the class changes.
	 */
	private static final long serialVersionUID = 6037860517869561839L;
	/**
	 * Written at position 2, at most 4 characters long; the tests show REGISTRO_0000 written as
	 * 0000.
	 */
	private TipoRegistroEFD registroTotalizado;
	/**
	 * Written at position 3, after the totalled register code, as 1 in |9900|0000|1|.
	 */
	private int quantidadeRegistros;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_9900;
	}

	/**
	 * @return the registroTotalizado
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 4, posicaoInicial = 2)
	public TipoRegistroEFD getRegistroTotalizado() {
		return registroTotalizado;
	}

	/**
	 * @param registroTotalizado
	 *            the registroTotalizado to set
	 */
	public void setRegistroTotalizado(TipoRegistroEFD registroTotalizado) {
		this.registroTotalizado = registroTotalizado;
	}

	/**
	 * @return the quantidadeRegistros
	 */
	@CampoArquivoFiscal(posicaoInicial = 3)
	public int getQuantidadeRegistros() {
		return quantidadeRegistros;
	}

	/**
	 * @param quantidadeRegistros
	 *            the quantidadeRegistros to set
	 */
	public void setQuantidadeRegistros(int quantidadeRegistros) {
		this.quantidadeRegistros = quantidadeRegistros;
	}

	
}
