/*
 * Holds one C400 equipment record with four values at posicaoInicial 2 to 5. It declares no
 * interface of its own and defines no dataApuracao, so only its getters and tipoRegistro describe
 * it.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

/**
 * Equipamento ECF.
 */
public class RegistroC400RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 729200164191373640L;

	private String codigoModeloDocumentoFiscal;
	private String modeloEquipamento;
	private String numeroFabricacao;
	/**
	 * This is a primitive int, so an unset machine number reads as 0, never null. A value like
	 * 1234 passes setNumeroMaquina despite tamanhoMaximo = 3.
	 */
	private int numeroMaquina;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C400;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCodigoModeloDocumentoFiscal() {
		return codigoModeloDocumentoFiscal;
	}

	public void setCodigoModeloDocumentoFiscal(final String valor) {
		this.codigoModeloDocumentoFiscal = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 20, posicaoInicial = 3)
	public String getModeloEquipamento() {
		return modeloEquipamento;
	}

	public void setModeloEquipamento(final String valor) {
		this.modeloEquipamento = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 21, posicaoInicial = 4)
	public String getNumeroFabricacao() {
		return numeroFabricacao;
	}

	public void setNumeroFabricacao(final String valor) {
		this.numeroFabricacao = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 5)
	public int getNumeroMaquina() {
		return numeroMaquina;
	}

	public void setNumeroMaquina(final int valor) {
		this.numeroMaquina = valor;
	}
}
