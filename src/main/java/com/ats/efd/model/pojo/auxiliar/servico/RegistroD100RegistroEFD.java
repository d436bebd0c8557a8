/*
 * Models one D100 line of the EFD D block as a plain bean of 22 fields. Each field has a getter
 * whose @CampoArquivoFiscal gives its position, running from 2 to 23 with no gaps, after the D100
 * code that tipoRegistro supplies. Besides extending AbstractRegistroEFD, the class serves three
 * interfaces through getCodigoParticipante, getSituacao and dataApuracao. dataApuracao is the only
 * method that computes anything, working from the two dates. Setters store values as given, with
 * no checks.
 */
package com.ats.efd.model.pojo.auxiliar.servico;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;
import com.ats.efd.model.pojo.auxiliar.RegistroApuracao;
import com.ats.efd.model.pojo.auxiliar.RegistroParticipante;
import com.ats.efd.model.pojo.auxiliar.RegistroSituacao;
import com.ats.efd.model.pojo.enumeration.IndicadorEmitenteEFD;
import com.ats.efd.model.pojo.enumeration.IndicadorFreteD100EFD;
import com.ats.efd.model.pojo.enumeration.IndicadorOperacaoEFD;
import com.ats.efd.model.pojo.enumeration.SituacaoDocumentoFiscalEFD;
import com.ats.efd.model.pojo.enumeration.TipoRegistroEFD;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.Date;

public class RegistroD100RegistroEFD extends AbstractRegistroEFD implements RegistroParticipante, RegistroApuracao, RegistroSituacao {

	private static final long serialVersionUID = -5450731679522453575L;

	private IndicadorOperacaoEFD indicadorOperacao;
	private IndicadorEmitenteEFD indicadorEmitente;
	private String codigoParticipante;
	private String modelo;
	private SituacaoDocumentoFiscalEFD situacao;
	private String serie;
	private String subSerie;
	/**
	 * A primitive long, so an unset number is 0, while the reference-typed fields around it
	 * default to null.
	 */
	private long numeroDocumento;
	private String chaveCTe;
	private Date dataEmissao;
	private Date dataEntradaSaida;
	/**
	 * A boxed Integer, unlike numeroDocumento, so this field can stay null when unset.
	 */
	private Integer tipoCTe;
	private String chaveCTeReferenciado;
	private BigDecimal valorTotal;
	private BigDecimal totalDesconto;
	private IndicadorFreteD100EFD tipoFrete;
	private BigDecimal valorServico;
	private BigDecimal valorBaseIcms;
	private BigDecimal valorIcms;
	private BigDecimal valorNaoTributado;
	private String codigoInformacaoComplementar;
	private String codigoContaContabil;
	
	@Override
	public TipoRegistroEFD tipoRegistro() {
		return TipoRegistroEFD.REGISTRO_D100;
	}
	
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 2)
	public IndicadorOperacaoEFD getIndicadorOperacao() {
		return indicadorOperacao;
	}

	public void setIndicadorOperacao(final IndicadorOperacaoEFD valor) {
		this.indicadorOperacao = valor;
	}
	
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 3)
	public IndicadorEmitenteEFD getIndicadorEmitente() {
		return indicadorEmitente;
	}

	public void setIndicadorEmitente(final IndicadorEmitenteEFD valor) {
		this.indicadorEmitente = valor;
	}
	
	/**
	 * Overrides the RegistroParticipante getter, so code that handles any participant record reads
	 * this field through that interface.
	 */
	@Override
	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 4)
	public String getCodigoParticipante() {
		return codigoParticipante;
	}

	public void setCodigoParticipante(final String valor) {
		this.codigoParticipante = valor;
	}
	
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 5)
	public String getModelo() {
		return modelo;
	}
	
	public void setModelo(final String valor) {
		this.modelo = valor;
	}
	
	/**
	 * Implements RegistroSituacao; the annotation declares size 2 for the situation enum.
	 */
	@Override
	@CampoArquivoFiscal(tamanho = 2, posicaoInicial = 6)
	public SituacaoDocumentoFiscalEFD getSituacao() {
		return situacao;
	}

	public void setSituacao(final SituacaoDocumentoFiscalEFD valor) {
		this.situacao = valor;
	}
	
	@CampoArquivoFiscal(tamanhoMaximo = 4, posicaoInicial = 7)
	public String getSerie() {
		return serie;
	}
	
	public void setSerie(final String valor) {
		this.serie = valor;
	}
	
	@CampoArquivoFiscal(tamanhoMaximo = 3, posicaoInicial = 8)
	public String getSubSerie() {
		return subSerie;
	}
	
	public void setSubSerie(final String valor) {
		this.subSerie = valor;
	}
	
	/**
	 * The number is a long but declares tamanhoMaximo = 9, so 123456789 fits and a ten-digit
	 * number exceeds the declared size.
	 */
	@CampoArquivoFiscal(tamanhoMaximo = 9, posicaoInicial = 9)
	public long getNumeroDocumento() {
		return numeroDocumento;
	}
	
	public void setNumeroDocumento(final long valor) {
		this.numeroDocumento = valor;
	}
	
	/**
	 * Declares size 44, the same as chaveCTeReferenciado at position 14.
	 */
	@CampoArquivoFiscal(tamanho = 44, posicaoInicial = 10)
	public String getChaveCTe() {
		return chaveCTe;
	}

	public void setChaveCTe(final String valor) {
		this.chaveCTe = valor;
	}
	
	/**
	 * Both dates declare size 8, and dataApuracao passes this one as its second argument.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 11)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(final Date valor) {
		this.dataEmissao = valor;
	}
	
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 12)
	public Date getDataEntradaSaida() {
		return dataEntradaSaida;
	}

	public void setDataEntradaSaida(final Date valor) {
		this.dataEntradaSaida = valor;
	}
	
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 13)
	public Integer getTipoCTe() {
		return tipoCTe;
	}

	public void setTipoCTe(final Integer valor) {
		this.tipoCTe = valor;
	}
	
	@CampoArquivoFiscal(tamanho = 44, posicaoInicial = 14)
	public String getChaveCTeReferenciado() {
		return chaveCTeReferenciado;
	}

	public void setChaveCTeReferenciado(final String valor) {
		this.chaveCTeReferenciado = valor;
	}
	
	/**
	 * The money fields at positions 15, 16 and 18 to 21 declare two decimals and no size.
	 */
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 15)
	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(final BigDecimal valor) {
		this.valorTotal = valor;
	}

	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 16)
	public BigDecimal getTotalDesconto() {
		return totalDesconto;
	}

	public void setTotalDesconto(final BigDecimal valor) {
		this.totalDesconto = valor;
	}
	
	@CampoArquivoFiscal(tamanho = 1, posicaoInicial = 17)
	public IndicadorFreteD100EFD getTipoFrete() {
		return tipoFrete;
	}
	
	public void setTipoFrete(final IndicadorFreteD100EFD valor) {
		this.tipoFrete = valor;
	}
	
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 18)
	public BigDecimal getValorServico() {
		return valorServico;
	}
	
	public void setValorServico(final BigDecimal valor) {
		this.valorServico = valor;
	}
	
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 19)
	public BigDecimal getValorBaseIcms() {
		return valorBaseIcms;
	}
	
	public void setValorBaseIcms(final BigDecimal valor) {
		this.valorBaseIcms = valor;
	}
	
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 20)
	public BigDecimal getValorIcms() {
		return valorIcms;
	}
	
	public void setValorIcms(final BigDecimal valor) {
		this.valorIcms = valor;
	}
	
	@CampoArquivoFiscal(decimais = 2, posicaoInicial = 21)
	public BigDecimal getValorNaoTributado() {
		return valorNaoTributado;
	}
	
	public void setValorNaoTributado(final BigDecimal valor) {
		this.valorNaoTributado = valor;
	}
	
	@CampoArquivoFiscal(tamanhoMaximo = 6, posicaoInicial = 22)
	public String getCodigoInformacaoComplementar() {
		return codigoInformacaoComplementar;
	}
	
	public void setCodigoInformacaoComplementar(final String valor) {
		this.codigoInformacaoComplementar = valor;
	}
	
	/**
	 * Only a position is declared here, with no size.
	 */
	@CampoArquivoFiscal(posicaoInicial = 23)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}
	
	public void setCodigoContaContabil(final String valor) {
		this.codigoContaContabil = valor;
	}
	
	/**
	 * Passes getDataEntradaSaida before getDataEmissao to NullUtil.coalesce, so the argument order
	 * decides which date is offered first; both dates are read through the getters, not the
	 * fields.
	 */
	@Override
	public Date dataApuracao() {
		return NullUtil.coalesce(getDataEntradaSaida(), getDataEmissao());
	}
	
}
