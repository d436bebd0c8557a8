/*
 * Holds one D100 record as plain mutable properties, each read through a getter whose
 * CampoArquivoFiscal annotation gives its position, from 2 up to 23 with no gap, plus a fixed
 * size, a maximum size or a decimal count. tipoRegistro() names the record type. The class also
 * implements RegistroParticipante, so code that only knows that interface can read the participant
 * code. No getter or setter validates, converts or derives anything, so every value, including
 * null and sizes past the annotated limits, is kept exactly as set.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.servico.icms;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.IndicadorFreteD100EFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;
import com.ats.efd.model.pojo.auxiliar.RegistroParticipante;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;

import java.math.BigDecimal;
import java.util.Date;

public class RegistroD100RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao implements RegistroParticipante {
	private static final long serialVersionUID = -1690993260130351365L;

	private IndicadorOperacaoEFD indicadorOperacao;
	private IndicadorEmitenteEFD indicadorEmitente;
	private String codigoParticipante;
	private String modelo;
	private SituacaoDocumentoFiscalEFD situacao;
	private String serie;
	private String subSerie;
	/**
	 * A primitive long, so a record whose setter was never called reports 0, not null, unlike the
	 * boxed and object fields around it.
	 */
	private long numeroDocumento;
	private String chaveCTe;
	private Date dataEmissao;
	private Date dataEntradaSaida;
	/**
	 * Boxed Integer, so it can stay null when unset, which the primitive numeroDocumento cannot.
	 */
	private Integer tipoCTe;
	private String chaveCTeReferenciado;
	private BigDecimal valorTotal;
	private BigDecimal totalDesconto;
	private IndicadorFreteD100EFDContribuicao tipoFrete;
	private BigDecimal valorServico;
	private BigDecimal valorBaseIcms;
	private BigDecimal valorIcms;
	private BigDecimal valorNaoTributado;
	private String codigoInformacaoComplementar;
	private String codigoContaContabil;

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_D100;
	}

	/**
	 * Positions follow the getter order. Inserting a field means renumbering every later
	 * posicaoInicial to keep the sequence 2..23 unbroken.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public IndicadorOperacaoEFD getIndicadorOperacao() {
		return this.indicadorOperacao;
	}

	public void setIndicadorOperacao(IndicadorOperacaoEFD valor) {
		this.indicadorOperacao = valor;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 3)
	public IndicadorEmitenteEFD getIndicadorEmitente() {
		return this.indicadorEmitente;
	}

	public void setIndicadorEmitente(IndicadorEmitenteEFD valor) {
		this.indicadorEmitente = valor;
	}

	/**
	 * Overrides the RegistroParticipante accessor and also carries layout metadata, a maximum of
	 * 60 characters at position 4.
	 */
	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 4)
	public String getCodigoParticipante() {
		return this.codigoParticipante;
	}

	public void setCodigoParticipante(String valor) {
		this.codigoParticipante = valor;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 5)
	public String getModelo() {
		return this.modelo;
	}

	public void setModelo(String valor) {
		this.modelo = valor;
	}

	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 6)
	public SituacaoDocumentoFiscalEFD getSituacao() {
		return this.situacao;
	}

	public void setSituacao(SituacaoDocumentoFiscalEFD valor) {
		this.situacao = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 4, posicaoInicial = 7)
	public String getSerie() {
		return this.serie;
	}

	public void setSerie(String valor) {
		this.serie = valor;
	}

	/**
	 * Here the sub-series is a String with at most 3 characters. The D500 record stores the same
	 * position as an Integer.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 8)
	public String getSubSerie() {
		return this.subSerie;
	}

	public void setSubSerie(String valor) {
		this.subSerie = valor;
	}

	/**
	 * The annotation allows at most 9 characters, so numbers up to 999999999 fit. The long type
	 * itself accepts larger values without complaint.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 9, posicaoInicial = 9)
	public long getNumeroDocumento() {
		return this.numeroDocumento;
	}

	public void setNumeroDocumento(long valor) {
		this.numeroDocumento = valor;
	}

	/**
	 * Both access keys, this one and chaveCTeReferenciado at position 14, are declared with a
	 * fixed size of 44 rather than a maximum.
	 */
	@CampoArquivoFiscal(tamanho = 44, posicaoInicial = 10)
	public String getChaveCTe() {
		return this.chaveCTe;
	}

	public void setChaveCTe(String valor) {
		this.chaveCTe = valor;
	}

	/**
	 * Both dates are declared with a fixed size of 8 characters. The Date objects are stored and
	 * returned as given, with no copy made.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 11)
	public Date getDataEmissao() {
		return this.dataEmissao;
	}

	public void setDataEmissao(Date valor) {
		this.dataEmissao = valor;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 12)
	public Date getDataEntradaSaida() {
		return this.dataEntradaSaida;
	}

	public void setDataEntradaSaida(Date valor) {
		this.dataEntradaSaida = valor;
	}

	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 13)
	public Integer getTipoCTe() {
		return this.tipoCTe;
	}

	public void setTipoCTe(Integer valor) {
		this.tipoCTe = valor;
	}

	@CampoArquivoFiscal(tamanho = 44, posicaoInicial = 14)
	public String getChaveCTeReferenciado() {
		return this.chaveCTeReferenciado;
	}

	public void setChaveCTeReferenciado(String valor) {
		this.chaveCTeReferenciado = valor;
	}

	/**
	 * Monetary fields at positions 15, 16 and 18 to 21 declare two decimal places instead of a
	 * size. For example, a stored 10.5 carries 2 as its requested decimal count.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
	public BigDecimal getValorTotal() {
		return this.valorTotal;
	}

	public void setValorTotal(BigDecimal valor) {
		this.valorTotal = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
	public BigDecimal getTotalDesconto() {
		return this.totalDesconto;
	}

	public void setTotalDesconto(BigDecimal valor) {
		this.totalDesconto = valor;
	}

	/**
	 * The freight type uses its own D100-specific enumeration, declared with a fixed size of 1.
	 */
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 17)
	public IndicadorFreteD100EFDContribuicao getTipoFrete() {
		return this.tipoFrete;
	}

	public void setTipoFrete(IndicadorFreteD100EFDContribuicao valor) {
		this.tipoFrete = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 18)
	public BigDecimal getValorServico() {
		return this.valorServico;
	}

	public void setValorServico(BigDecimal valor) {
		this.valorServico = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 19)
	public BigDecimal getValorBaseIcms() {
		return this.valorBaseIcms;
	}

	public void setValorBaseIcms(BigDecimal valor) {
		this.valorBaseIcms = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 20)
	public BigDecimal getValorIcms() {
		return this.valorIcms;
	}

	public void setValorIcms(BigDecimal valor) {
		this.valorIcms = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 21)
	public BigDecimal getValorNaoTributado() {
		return this.valorNaoTributado;
	}

	public void setValorNaoTributado(BigDecimal valor) {
		this.valorNaoTributado = valor;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 22)
	public String getCodigoInformacaoComplementar() {
		return this.codigoInformacaoComplementar;
	}

	public void setCodigoInformacaoComplementar(String valor) {
		this.codigoInformacaoComplementar = valor;
	}

	/**
	 * The only getter that declares just a position, with no size limit and no decimal count.
	 */
	@CampoArquivoFiscal(posicaoInicial = 23)
	public String getCodigoContaContabil() {
		return this.codigoContaContabil;
	}

	public void setCodigoContaContabil(String valor) {
		this.codigoContaContabil = valor;
	}

}
