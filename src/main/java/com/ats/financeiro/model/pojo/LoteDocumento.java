package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.validation.annotations.AnoMesValido;

import java.math.BigDecimal;
import java.util.Date;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.validator.NotNull;

/**
 * All amounts here are BigDecimal, unlike the Double amounts in the liquidation and movement
 * classes.
 */
@Entity
public class LoteDocumento extends PersistentImpl {

	private static final long serialVersionUID = 3538382315889343568L;

	/**
	 * Optional, at most 12 characters.
	 */
	private String codigoDocumento;
	/**
	 * Required. Stored without time of day.
	 */
	private Date dataEmissao;
	private BigDecimal desconto;
	private BigDecimal acrescimo;
	/**
	 * Required. Nothing here limits it to a day of the month, so values such as 0 or 40 pass this
	 * class.
	 */
	private Integer diaVencimento;
	private Filial filial;
	/**
	 * Required. There is no lower bound here, so zero or negative counts are not rejected by this
	 * class.
	 */
	private Integer numParcelas;
	/**
	 * Cascade ALL through observacaoDoc_id: the observation is saved and removed together with the
	 * lot.
	 */
	private ObservacaoDocumento observacao;
	private OperacaoDocumento operacao;
	private Pessoa pessoa;
	private TipoDocumento tipoDocumento;
	/**
	 * Required, precision 10 scale 2, the same as desconto.
	 */
	private BigDecimal valorParcela;
	/**
	 * Cascade ALL on a many-to-one: persisting, merging or removing the lot does the same to its
	 * Pagamento.
	 */
	private Pagamento pagamento;
	private AnoMes anoMes;
	private Boolean considerarUltimoDiaMes;
	private Boolean considerarFinaisSemanaFeriadosVencimento;

	/**
	 * @return the codigoDocumento
	 */
	@Column(length = 12)
	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	/**
	 * @param codigoDocumento
	 *            the codigoDocumento to set
	 */
	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	/**
	 * @return the dataEmissao
	 */
	@NotNull
	@Column(nullable = false)
	@Temporal(TemporalType.DATE)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	/**
	 * @param dataEmissao
	 *            the dataEmissao to set
	 */
	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * @return the desconto
	 */
	@Column(precision = 10, scale = 2, nullable = false)
	public BigDecimal getDesconto() {
		return desconto;
	}

	/**
	 * @param desconto
	 *            the desconto to set
	 */
	public void setDesconto(BigDecimal desconto) {
		this.desconto = desconto;
	}

	/**
	 * @return the diaVencimento
	 */
	@Column(nullable = false)
	public Integer getDiaVencimento() {
		return diaVencimento;
	}

	/**
	 * @param diaVencimento
	 *            the diaVencimento to set
	 */
	public void setDiaVencimento(Integer diaVencimento) {
		this.diaVencimento = diaVencimento;
	}

	/**
	 * @return the filial
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	/**
	 * @param filial
	 *            the filial to set
	 */
	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	/**
	 * @return the numParcelas
	 */
	@Column(nullable = false)
	public Integer getNumParcelas() {
		return numParcelas;
	}

	/**
	 * @param numParcelas
	 *            the numParcelas to set
	 */
	public void setNumParcelas(Integer numParcelas) {
		this.numParcelas = numParcelas;
	}

	/**
	 * @return the observacao
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "observacaoDoc_id")
	public ObservacaoDocumento getObservacao() {
		return observacao;
	}

	/**
	 * @param observacao
	 *            the observacao to set
	 */
	public void setObservacao(ObservacaoDocumento observacao) {
		this.observacao = observacao;
	}

	/**
	 * @return the operacao
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public OperacaoDocumento getOperacao() {
		return operacao;
	}

	/**
	 * @param operacao
	 *            the operacao to set
	 */
	public void setOperacao(OperacaoDocumento operacao) {
		this.operacao = operacao;
	}

	/**
	 * @return the pessoa
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getPessoa() {
		return pessoa;
	}

	/**
	 * @param pessoa
	 *            the pessoa to set
	 */
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	/**
	 * @return the tipoDocumento
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public TipoDocumento getTipoDocumento() {
		return tipoDocumento;
	}

	/**
	 * @param tipoDocumento
	 *            the tipoDocumento to set
	 */
	public void setTipoDocumento(TipoDocumento tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	/**
	 * @return the valorParcela
	 */
	@Column(precision = 10, scale = 2, nullable = false)
	public BigDecimal getValorParcela() {
		return valorParcela;
	}

	/**
	 * @param valorParcela
	 *            the valorParcela to set
	 */
	public void setValorParcela(BigDecimal valorParcela) {
		this.valorParcela = valorParcela;
	}

	public void setPagamento(Pagamento pagamento) {
		this.pagamento = pagamento;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Pagamento getPagamento() {
		return pagamento;
	}

	public void setAnoMes(AnoMes anoMes) {
		this.anoMes = anoMes;
	}

	@Embedded
	@AnoMesValido
	public AnoMes getAnoMes() {
		return anoMes;
	}

	/**
	 * @return the acrescimo
	 */
	public BigDecimal getAcrescimo() {
		return acrescimo;
	}

	/**
	 * @param acrescimo
	 *            the acrescimo to set
	 */
	public void setAcrescimo(BigDecimal acrescimo) {
		this.acrescimo = acrescimo;
	}

	@Column(nullable = false)
	public Boolean getConsiderarUltimoDiaMes() {
		return considerarUltimoDiaMes;
	}

	public void setConsiderarUltimoDiaMes(Boolean considerarUltimoDiaMes) {
		this.considerarUltimoDiaMes = considerarUltimoDiaMes;
	}

	@Column(nullable = false)
	public Boolean getConsiderarFinaisSemanaFeriadosVencimento() {
		return considerarFinaisSemanaFeriadosVencimento;
	}

	public void setConsiderarFinaisSemanaFeriadosVencimento(Boolean considerarFinaisSemanaFeriadosVencimento) {
		this.considerarFinaisSemanaFeriadosVencimento = considerarFinaisSemanaFeriadosVencimento;
	}

}
