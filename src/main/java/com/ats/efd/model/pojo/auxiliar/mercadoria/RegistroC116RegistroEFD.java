/*
 * Models a referenced electronic-coupon register whose five getters sit at positions 2 to 6. Each
 * is annotated with a fixed size (2, 9, 44, 6 and 8), so none of these fields is declared as
 * variable-length. The setters store values unchanged, and tipoRegistro returns REGISTRO_C116.
 */
package com.ats.efd.model.pojo.auxiliar.mercadoria;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;

import java.util.Date;

/**
 * Cupom fiscal eletrônico referenciado.
 */
public class RegistroC116RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 813564270103768883L;

	private String codigoModeloDocFiscal;
	private String numeroSerieEquipamentoSAT;
	private String chaveAcessoCFe;
	/**
	 * Kept as a String with a fixed size of 6, whereas C114 stores its document number as an int
	 * with only a maximum size. A value such as "000123" therefore keeps its leading zeros here.
	 */
	private String numeroCFe;
	private Date dataEmissao;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_C116;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 2)
	public String getCodigoModeloDocFiscal() {
		return codigoModeloDocFiscal;
	}

	public void setCodigoModeloDocFiscal(final String valor) {
		this.codigoModeloDocFiscal = valor;
	}

	@CampoArquivoFiscal(tamanho = 9, posicaoInicial = 3)
	public String getNumeroSerieEquipamentoSAT() {
		return numeroSerieEquipamentoSAT;
	}

	public void setNumeroSerieEquipamentoSAT(final String valor) {
		this.numeroSerieEquipamentoSAT = valor;
	}

	/**
	 * Fixed 44-character key, the same size declared for C113's access key.
	 */
	@CampoArquivoFiscal(tamanho = 44, posicaoInicial = 4)
	public String getChaveAcessoCFe() {
		return chaveAcessoCFe;
	}

	public void setChaveAcessoCFe(final String valor) {
		this.chaveAcessoCFe = valor;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 5)
	public String getNumeroCFe() {
		return numeroCFe;
	}

	public void setNumeroCFe(final String valor) {
		this.numeroCFe = valor;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 6)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(final Date valor) {
		this.dataEmissao = valor;
	}
}
