/*
 * Holds one record of the DEMAIS_DOCUMENTOS_ECF type and maps it both to fixed-width file
 * positions and to embedded JPA columns. Each getter carries a CampoArquivoFiscal annotation
 * giving a width and inclusive start and end positions. The fields tile positions 4 through 84
 * with no gap; for example, numeroFabricacao runs from 4 to 23, which is 20 wide. Because the JPA
 * annotations sit on getters, the mapping uses property access, so every mapped getter needs its
 * matching setter. The four fields from the implemented interface are transient, so only the
 * counters, denominacao and the end date and time are persisted.
 */
package com.ats.arquivofiscal.ecf.pojo.auxiliar;

import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoOutroDocumentoECF;
import com.ats.arquivofiscal.ecf.pojo.enumeration.TipoRegistroArquivoECF;
import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.arquivofiscal.service.encoder.HoraCampoEncoder;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

@Embeddable
public class DemaisDocumentosArquivoECF extends AbstractRegistroArquivoECF implements ReferenciaImpressoraRegistroArquivoECF {

	private static final long serialVersionUID = 3279951993950146167L;

	private String numeroFabricacao;
	private String mfAdicional;
	private String modeloECF;
	private int numeroUsuario;
	private int coo;
	private int gnf;
	private int grg;
	private int cdc;
	private TipoOutroDocumentoECF denominacao;
	private Date dataFinalEmissao;
	private Date horaFinalEmissao;

	/**
	 * Returns a fixed constant, so every instance reports the same record type whatever its field
	 * values. No annotated field in this class claims positions 1 to 3.
	 */
	@Override
	public TipoRegistroArquivoECF tipoRegistro() {
		return TipoRegistroArquivoECF.DEMAIS_DOCUMENTOS_ECF;
	}

	/**
	 * Transient means the value is mapped to the file but kept out of the embedded columns, so a
	 * reloaded instance has it null until it is set again; the same holds for the next three
	 * getters.
	 */
	@Override
	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 4, posicaoFinal = 23)
	@Transient
	public String getNumeroFabricacao() {
		return numeroFabricacao;
	}

	@Override
	public void setNumeroFabricacao(String numeroFabricacao) {
		this.numeroFabricacao = numeroFabricacao;
	}

	@Override
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 24, posicaoFinal = 24)
	@Transient
	public String getMfAdicional() {
		return mfAdicional;
	}

	@Override
	public void setMfAdicional(String mfAdicional) {
		this.mfAdicional = mfAdicional;
	}

	@Override
	@CampoArquivoFiscal(tamanho = 20, posicaoInicial = 25, posicaoFinal = 44)
	@Transient
	public String getModeloECF() {
		return modeloECF;
	}

	@Override
	public void setModeloECF(String modeloECF) {
		this.modeloECF = modeloECF;
	}

	@Override
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 45, posicaoFinal = 46)
	@Transient
	public int getNumeroUsuario() {
		return numeroUsuario;
	}

	@Override
	public void setNumeroUsuario(int numeroUsuario) {
		this.numeroUsuario = numeroUsuario;
	}

	/**
	 * Persisted and mapped to the file. A primitive int always meets nullable=false, so an unset
	 * counter is stored as 0 rather than null; the same applies to gnf, grg and cdc.
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 47, posicaoFinal = 52)
	@Column(length = 6, nullable = false)
	public int getCoo() {
		return coo;
	}

	public void setCoo(int coo) {
		this.coo = coo;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 53, posicaoFinal = 58)
	@Column(length = 6, nullable = false)
	public int getGnf() {
		return gnf;
	}

	public void setGnf(int gnf) {
		this.gnf = gnf;
	}

	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 59, posicaoFinal = 64)
	@Column(length = 6, nullable = false)
	public int getGrg() {
		return grg;
	}

	public void setGrg(int grg) {
		this.grg = grg;
	}

	@CampoArquivoFiscal(tamanho = 4, posicaoInicial = 65, posicaoFinal = 68)
	@Column(length = 4, nullable = false)
	public int getCdc() {
		return cdc;
	}

	public void setCdc(int cdc) {
		this.cdc = cdc;
	}

	/**
	 * Stored by constant name in a column of up to 40 characters, while the file slot is only 2
	 * positions wide. The two widths are set independently of each other.
	 */
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 69, posicaoFinal = 70)
	@Column(length = 40, nullable = false)
	@Enumerated(EnumType.STRING)
	public TipoOutroDocumentoECF getDenominacao() {
		return denominacao;
	}

	public void setDenominacao(TipoOutroDocumentoECF denominacao) {
		this.denominacao = denominacao;
	}

	/**
	 * Only the date part is persisted (TemporalType.DATE). The time of day lives separately in
	 * horaFinalEmissao, so a full timestamp needs both fields.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 71, posicaoFinal = 78)
	@Column(nullable = false)
	@Temporal(TemporalType.DATE)
	public Date getDataFinalEmissao() {
		return dataFinalEmissao;
	}

	public void setDataFinalEmissao(Date dataFinalEmissao) {
		this.dataFinalEmissao = dataFinalEmissao;
	}

	/**
	 * Uses HoraCampoEncoder instead of the default conversion to fill positions 79 to 84. It is
	 * persisted as TIME, so its date part is not kept.
	 */
	@CampoArquivoFiscal(tamanho = 6, posicaoInicial = 79, posicaoFinal = 84, encoder = HoraCampoEncoder.class)
	@Column(nullable = false)
	@Temporal(TemporalType.TIME)
	public Date getHoraFinalEmissao() {
		return horaFinalEmissao;
	}

	public void setHoraFinalEmissao(Date horaFinalEmissao) {
		this.horaFinalEmissao = horaFinalEmissao;
	}
}
