/*
 * Holds the same nine values as RegistroE116RegistroEFD, with the same types, sizes and positions
 * 2 to 10, and differs only in that tipoRegistro returns REGISTRO_E250. Getters expose each field
 * with a posicaoInicial annotation, and setters assign without checks, so any field left unset
 * reads as null. The two classes share no code beyond AbstractRegistroEFD, so a layout change made
 * in one is not carried over to the other.
 */
package com.ats.efd.model.pojo.auxiliar.apuracao;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.enumeration.ObrigacaoIcmsRecolherEFD;
import com.ats.efd.model.pojo.enumeration.OrigemProcessoEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.framework.model.pojo.AnoMes;

import java.math.BigDecimal;
import java.util.Date;

public class RegistroE250RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = 1618570741061786958L;
	private ObrigacaoIcmsRecolherEFD obrigacaoRecolhimento;
	private BigDecimal valorRecolher;
	/**
	 * setDataVencimento keeps the caller's Date object, not a copy.
	 */
	private Date dataVencimento;
	private String codigoReceita, numeroProcesso, descricaoProcesso, descricaoComplementar;
	private OrigemProcessoEFD origemProcesso;
	private AnoMes mesReferencia;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_E250;
	}

	/**
	 * The obligation enum is the only field in this record given size 3.
	 */
	@CampoArquivoFiscal(tamanho = 3, posicaoInicial = 2)
	public ObrigacaoIcmsRecolherEFD getObrigacaoRecolhimento() {
		return obrigacaoRecolhimento;
	}

	public void setObrigacaoRecolhimento(ObrigacaoIcmsRecolherEFD valor) {
		this.obrigacaoRecolhimento = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 3)
	public BigDecimal getValorRecolher() {
		return valorRecolher;
	}

	public void setValorRecolher(BigDecimal valor) {
		this.valorRecolher = valor;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 4)
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date valor) {
		this.dataVencimento = valor;
	}

	/**
	 * Position only, with no size attribute.
	 */
	@CampoArquivoFiscal(posicaoInicial = 5)
	public String getCodigoReceita() {
		return codigoReceita;
	}

	public void setCodigoReceita(String valor) {
		this.codigoReceita = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 15, posicaoInicial = 6)
	public String getNumeroProcesso() {
		return numeroProcesso;
	}

	public void setNumeroProcesso(String valor) {
		this.numeroProcesso = valor;
	}

	/**
	 * Sits between numeroProcesso at 6 and descricaoProcesso at 8, although the field is declared
	 * after all four strings.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 7)
	public OrigemProcessoEFD getOrigemProcesso() {
		return origemProcesso;
	}

	public void setOrigemProcesso(OrigemProcessoEFD valor) {
		this.origemProcesso = valor;
	}

	@CampoArquivoFiscal(posicaoInicial = 8)
	public String getDescricaoProcesso() {
		return descricaoProcesso;
	}

	public void setDescricaoProcesso(String valor) {
		this.descricaoProcesso = valor;
	}

	@CampoArquivoFiscal(posicaoInicial = 9)
	public String getDescricaoComplementar() {
		return descricaoComplementar;
	}

	public void setDescricaoComplementar(String valor) {
		this.descricaoComplementar = valor;
	}

	/**
	 * Highest position in this record. AnoMes uses size 6 here, as in RegistroE116RegistroEFD.
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 10)
	public AnoMes getMesReferencia() {
		return mesReferencia;
	}

	public void setMesReferencia(AnoMes valor) {
		this.mesReferencia = valor;
	}

}
