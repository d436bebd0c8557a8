/*
 * Describes one fiscal printing device: the document model code, the equipment model, the
 * manufacturing number and a machine number, laid out at positions 2 to 5 through annotated
 * getters. A branch code satisfies RegistroMovimentacaoFilial but has no annotation, so it takes
 * no place in the record. tipoRegistro returns REGISTRO_C400.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.auxiliar.RegistroMovimentacaoFilial;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

/**
 * Equipamento ECF.
 */
public class RegistroC400RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroMovimentacaoFilial {

	/**
	 * Versions the serialized form; changing it breaks reading older serialized instances.
	 */
	private static final long serialVersionUID = 961942685145277716L;

	private String codigoModeloDocumentoFiscal;
	private String modeloEquipamento;
	private String numeroFabricacao;
	/**
	 * A primitive int, so an unset machine number reads as 0 rather than null.
	 */
	private int numeroMaquina;
	private String codigoFilial;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_C400;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCodigoModeloDocumentoFiscal() {
		return codigoModeloDocumentoFiscal;
	}

	public void setCodigoModeloDocumentoFiscal(final String valor) {
		this.codigoModeloDocumentoFiscal = valor;
	}

	/**
	 * Maximum sizes of 20 and 21 characters apply to the equipment model and the manufacturing
	 * number respectively.
	 */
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

	/**
	 * A maximum size of 3 digits means numbers up to 999 fit; the int itself accepts larger or
	 * negative values without complaint.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 5)
	public int getNumeroMaquina() {
		return numeroMaquina;
	}

	public void setNumeroMaquina(final int valor) {
		this.numeroMaquina = valor;
	}

	@Override
	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(final String valor) {
		this.codigoFilial = valor;
	}
}
