/*
 * Holds the fields of a record whose tipoRegistro returns REGISTRO_E116: an obligation enum, an
 * amount, a due date, four strings, a process-origin enum and an AnoMes reference month. Getters
 * carry posicaoInicial values 2 to 10 in an order that differs from the field declarations, so
 * read the annotations, not the declarations, for each value's position. Setters only assign, so
 * nothing is validated and unset fields stay null.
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

public class RegistroE116RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = -21740334803937661L;
	private ObrigacaoIcmsRecolherEFD obrigacaoRecolhimento;
	private BigDecimal valorRecolher;
	private Date dataVencimento;
	/**
	 * The four strings are spread across the positions: codigoReceita at 5, numeroProcesso at 6,
	 * descricaoProcesso at 8 and descricaoComplementar at 9, with origemProcesso placed between
	 * them at 7.
	 */
	private String codigoReceita, numeroProcesso, descricaoProcesso, descricaoComplementar;
	private OrigemProcessoEFD origemProcesso;
	private AnoMes mesReferencia;

	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_E116;
	}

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
	 * Only a position is given here, with no tamanho or tamanhoMaximo, as for both description
	 * getters.
	 */
	@CampoArquivoFiscal(posicaoInicial = 5)
	public String getCodigoReceita() {
		return codigoReceita;
	}

	public void setCodigoReceita(String valor) {
		this.codigoReceita = valor;
	}

	/**
	 * numeroProcesso is the only string in this record with a size limit, a maximum of 15.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 15, posicaoInicial = 6)
	public String getNumeroProcesso() {
		return numeroProcesso;
	}

	public void setNumeroProcesso(String valor) {
		this.numeroProcesso = valor;
	}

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
	 * AnoMes takes size 6, where the Date getters in this package take 8.
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 10)
	public AnoMes getMesReferencia() {
		return mesReferencia;
	}

	public void setMesReferencia(AnoMes valor) {
		this.mesReferencia = valor;
	}

}
