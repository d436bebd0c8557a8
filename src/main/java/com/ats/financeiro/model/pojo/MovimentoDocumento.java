/*
 * Maps one movement against a Documento: the moved amount with its discount, interest, fine and
 * other additions, the movement and system dates, the user, and the liquidation it belongs to.
 * Envers audits every change except the liquidation link. Two flags mark reversals, and a
 * transient list carries payment-form details that are never stored. getLiquidacaoTotal works out
 * whether the movement covered the document's net value.
 */
package com.ats.financeiro.model.pojo;

import com.ats.basico.model.pojo.auxiliar.DetalheFormaPagamentoAux;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;

@Audited
@Entity
public class MovimentoDocumento extends PersistentImpl {

	private static final long serialVersionUID = -6448648193272354368L;

	private Documento documento;
	private Double valorMovimento;
	private Double valorDesconto;
	private Double valorJuros;
	private Double valorMulta;
	private Double valorOutrosAcrescimos;
	private Date dataMovimentacao;
	private Date dataSistema;
	private Usuario usuario;
	private LiquidacaoDocumento liquidacaoDocumento;
	private TipoMovimento tipoMovimento;
	/**
	 * Neither flag has a column constraint, so a row may hold null as well as true or false.
	 */
	private Boolean liquidacaoEstornada; // indica o estorno de liquidação.
	private Boolean liquidacaoAgrupamentoEst; // indica que foi estornada a liquidação pelo estorno da liquidação de agrupador. 

	
	/**
	 * Dados auxiliares de forma de pagamento (não persistidos)
	 */
	private List<DetalheFormaPagamentoAux> detalheFormaPagamentoAux;

	
	/**
	 * Stored by ordinal, so the order of TipoMovimento constants is part of the stored data.
	 */
	@Enumerated(EnumType.ORDINAL)
	public TipoMovimento getTipoMovimento() {
		return tipoMovimento;
	}

	public void setTipoMovimento(TipoMovimento tipoMovimento) {
		this.tipoMovimento = tipoMovimento;
	}

	/**
	 * Excluded from auditing, so revision history does not record which liquidation a movement
	 * belonged to. The join column allows null, so a movement can exist without a liquidation.
	 */
	@NotAudited
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumn(nullable = true)
	public LiquidacaoDocumento getLiquidacaoDocumento() {
		return liquidacaoDocumento;
	}

	public void setLiquidacaoDocumento(LiquidacaoDocumento liquidacao) {
		this.liquidacaoDocumento = liquidacao;
	}

	/**
	 * Fetched eagerly, so the document arrives with the movement; getLiquidacaoTotal reads its net
	 * value.
	 */
	@ManyToOne(fetch = FetchType.EAGER)
	public Documento getDocumento() {
		return documento;
	}

	public void setDocumento(final Documento documento) {
		this.documento = documento;
	}

	/**
	 * The movement date and the system date are both required and stored as DATE, so any time of
	 * day is dropped.
	 */
	@Column(nullable = false)
	@Temporal(TemporalType.DATE)
	public Date getDataMovimentacao() {
		return dataMovimentacao;
	}

	@Column(nullable = false)
	@Temporal(TemporalType.DATE)
	public Date getDataSistema() {
		return dataSistema;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	/**
	 * All amounts are nullable Double values, so sums built from them carry binary floating-point
	 * rounding.
	 */
	@Column(precision = 2, length = 10)
	public Double getValorDesconto() {
		return valorDesconto;
	}

	@Column(precision = 2, length = 10)
	public Double getValorJuros() {
		return valorJuros;
	}

	@Column(precision = 2, length = 10)
	public Double getValorMovimento() {
		return valorMovimento;
	}

	@Column(precision = 2, length = 10)
	public Double getValorMulta() {
		return valorMulta;
	}

	@Column(precision = 2, length = 10)
	public Double getValorOutrosAcrescimos() {
		return valorOutrosAcrescimos;
	}

	public void setDataMovimentacao(final Date dataMovimentacao) {
		this.dataMovimentacao = dataMovimentacao;
	}

	public void setDataSistema(final Date dataSistema) {
		this.dataSistema = dataSistema;
	}

	public void setUsuario(final Usuario usuario) {
		this.usuario = usuario;
	}

	public void setValorDesconto(final Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public void setValorJuros(final Double valorJuros) {
		this.valorJuros = valorJuros;
	}

	public void setValorMovimento(final Double valorMovimento) {
		this.valorMovimento = valorMovimento;
	}

	public void setValorMulta(final Double valorMulta) {
		this.valorMulta = valorMulta;
	}

	public void setValorOutrosAcrescimos(final Double valorOutrosAcrescimos) {
		this.valorOutrosAcrescimos = valorOutrosAcrescimos;
	}

	/**
	 * @return the liquidacaoEstornada
	 */
	public Boolean getLiquidacaoEstornada() {
		return liquidacaoEstornada;
	}

	/**
	 * @param estornado
	 *            the liquidacaoEstornada to set
	 */
	public void setLiquidacaoEstornada(Boolean estornado) {
		this.liquidacaoEstornada = estornado;
	}

	/**
	 * @return the liquidacaoAgrupamentoEst
	 */
	public Boolean getLiquidacaoAgrupamentoEst() {
		return liquidacaoAgrupamentoEst;
	}

	/**
	 * @param liquidacaoAgrupamentoEst
	 *            the liquidacaoAgrupamentoEst to set
	 */
	public void setLiquidacaoAgrupamentoEst(Boolean liquidacaoAgrupamentoEst) {
		this.liquidacaoAgrupamentoEst = liquidacaoAgrupamentoEst;
	}

	/**
	 * Transient and not audited: the list exists only on this instance and is null after the
	 * entity is reloaded from the database.
	 */
	@Transient
	public List<DetalheFormaPagamentoAux> getDetalheFormaPagamentoAux() {
		return detalheFormaPagamentoAux;
	}

	public void setDetalheFormaPagamentoAux(List<DetalheFormaPagamentoAux> detalheFormaPagamentoAux) {
		this.detalheFormaPagamentoAux = detalheFormaPagamentoAux;
	}

	/**
	 * Computed on each call and never stored.
	 */
	@Transient
	public String getLiquidacaoTotal() {
		
		// Returns "SIM" when valorMovimento reaches or exceeds the document's net value, and "NÃO"
		// otherwise. For example, 80 against 100 gives "NÃO", while 100 against 100 or 120 against
		// 100 gives "SIM". Both valorMovimento and documento must be set, because the comparison
		// unboxes the amount and dereferences the document.
		if (this.getValorMovimento() < documento.getValorLiquidoDocumento()){
			return "NÃO";
		} else {
			return "SIM";
		}
		
	}
	
}
