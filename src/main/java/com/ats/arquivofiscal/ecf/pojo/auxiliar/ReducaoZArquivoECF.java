/*
 * Represents a Z-reduction record that serves both as a fixed-width ECF file line and as a JPA
 * @Embeddable, with JPA annotations placed on the getters next to the layout ones. @Transient
 * keeps the four printer-reference properties out of persistence while they still fill positions 4
 * to 46 of the line. The counters, dates, time, gross sale and ISSQN flag fill positions 47 to
 * 101. getGrandeTotal is mapped to a column but has no layout annotation, so it never appears in
 * the line.
 */
package com.ats.arquivofiscal.ecf.pojo.auxiliar;

import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoRegistroArquivoECF;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.service.encoder.HoraCampoEncoder;
import com.ats.arquivofiscal.service.encoder.SimNaoCampoEncoder;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Embeddable
public class ReducaoZArquivoECF extends AbstractRegistroArquivoECF implements ReferenciaImpressoraRegistroArquivoECF {
	private static final long serialVersionUID = 415146981120932085L;

	private String numeroFabricacao;

	private String mfAdicional;

	private String modeloECF;

	private int numeroUsuario;

	private int crz;

	private int coo;

	private int cro;

	private Date dataMovimento;

	private Date dataEmissao;

	private Date horaEmissao;

	private double vendaBrutaDiaria;

	private boolean incideDescontoISSQN;

	private double grandeTotal;

	/**
	 * Reports RELACAO_REDUCAO_Z for every instance.
	 */
	@Override
	public TipoRegistroArquivoECF tipoRegistro() {
		return TipoRegistroArquivoECF.RELACAO_REDUCAO_Z;
	}

	@Transient
	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 4, posicaoFinal = 23)
	public String getNumeroFabricacao() {
		return numeroFabricacao;
	}

	public void setNumeroFabricacao(String numeroFabricacao) {
		this.numeroFabricacao = numeroFabricacao;
	}

	@Transient
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 24, posicaoFinal = 24)
	public String getMfAdicional() {
		return mfAdicional;
	}

	public void setMfAdicional(String mfAdicional) {
		this.mfAdicional = mfAdicional;
	}

	@Transient
	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 25, posicaoFinal = 44)
	public String getModeloECF() {
		return modeloECF;
	}

	public void setModeloECF(String modeloECF) {
		this.modeloECF = modeloECF;
	}

	@Transient
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 45, posicaoFinal = 46)
	public int getNumeroUsuario() {
		return numeroUsuario;
	}

	public void setNumeroUsuario(int numeroUsuario) {
		this.numeroUsuario = numeroUsuario;
	}

	/**
	 * The column length and the layout tamanho are both 6 for each counter. Keeping them equal
	 * lets a stored counter fit its six-character slot.
	 */
	@Column(length = 6, nullable = false)
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 47, posicaoFinal = 52)
	public int getCrz() {
		return crz;
	}

	public void setCrz(int crz) {
		this.crz = crz;
	}

	@Column(length = 6, nullable = false)
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 53, posicaoFinal = 58)
	public int getCoo() {
		return coo;
	}

	public void setCoo(int coo) {
		this.coo = coo;
	}

	@Column(length = 6, nullable = false)
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 59, posicaoFinal = 64)
	public int getCro() {
		return cro;
	}

	public void setCro(int cro) {
		this.cro = cro;
	}

	/**
	 * TemporalType.DATE stores only the calendar day, and TemporalType.TIME on the emission time
	 * keeps only the time of day. The date and time of emission therefore live in separate
	 * properties and columns.
	 */
	@Temporal(TemporalType.DATE)
	@Column(nullable = false)
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 65, posicaoFinal = 72)
	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	@Temporal(TemporalType.DATE)
	@Column(nullable = false)
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 73, posicaoFinal = 80)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * HoraCampoEncoder renders this time into the 6 characters from 81 to 86.
	 */
	@Temporal(TemporalType.TIME)
	@Column(nullable = false)
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 81, posicaoFinal = 86, encoder = HoraCampoEncoder.class)
	public Date getHoraEmissao() {
		return horaEmissao;
	}

	public void setHoraEmissao(Date horaEmissao) {
		this.horaEmissao = horaEmissao;
	}

	@Column(length = 14, precision = 2, nullable = false)
	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 87, posicaoFinal = 100)
	public double getVendaBrutaDiaria() {
		return vendaBrutaDiaria;
	}

	public void setVendaBrutaDiaria(double vendaBrutaDiaria) {
		this.vendaBrutaDiaria = vendaBrutaDiaria;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 101, posicaoFinal = 101, encoder = SimNaoCampoEncoder.class)
	public boolean isIncideDescontoISSQN() {
		return incideDescontoISSQN;
	}

	public void setIncideDescontoISSQN(boolean incideDesconto) {
		this.incideDescontoISSQN = incideDesconto;
	}

	@Column(length = 18, precision = 2)
	public double getGrandeTotal() {
		return grandeTotal;
	}

	public void setGrandeTotal(double grandeTotal) {
		this.grandeTotal = grandeTotal;
	}

}
