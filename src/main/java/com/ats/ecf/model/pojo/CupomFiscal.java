/*
 * Audited entity extending DoctoPedidoDevolucao with coupon-specific fields: cancel flag, COO and
 * CCF counters, PDV number, price table, DAV and pre-sale numbers, coupon timestamp, printer info,
 * embedded consumer data, coupon type, a DANFE NFC-e link, and an md5 string. Envers records
 * revisions of these columns, but the printer relation is audited only by its key. All mappings
 * sit on getters, so JPA reads and writes through the property accessors.
 */
package com.ats.ecf.model.pojo;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.ecf.model.pojo.auxiliar.ECFDadosConsumidor;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.NotNull;

@Audited
@Entity
public class CupomFiscal extends DoctoPedidoDevolucao {

	private static final long serialVersionUID = -7494415554420260364L;

	private Boolean cancelado;

	private Integer coo;

	private Integer ccf;

	private Integer numPdv;

	private Long idCupomRemoto;

	private TabelaPreco tabelaPreco;

	private String numeroDAV;

	private String numeroPreVenda;

	private Boolean cancelamentoAutomatico;

	private Date dataHoraCupom;

	private InformacaoImpressoraECF impressora;

	private ECFDadosConsumidor consumidor;

	private TipoCupom tipoCupom;

	private String linkAcessoDanfeNFCe;

	private String md5;

	@NotNull
	@Column(nullable = false)
	public Boolean getCancelado() {
		return cancelado;
	}

	public void setCancelado(Boolean cancelado) {
		this.cancelado = cancelado;
	}

	@NotNull
	@Column(nullable = false)
	public Integer getCoo() {
		return coo;
	}

	public void setCoo(Integer coo) {
		this.coo = coo;
	}

	@NotNull
	@Column(nullable = false)
	public Integer getCcf() {
		return ccf;
	}

	public void setCcf(Integer ccf) {
		this.ccf = ccf;
	}

	@NotNull
	@Column(nullable = false)
	public Integer getNumPdv() {
		return numPdv;
	}

	public void setNumPdv(Integer numPdv) {
		this.numPdv = numPdv;
	}

	/**
	 * Required and lazily loaded, and the foreign key column is NOT NULL.
	 */
	@NotNull
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public TabelaPreco getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	@Column
	public Long getIdCupomRemoto() {
		return idCupomRemoto;
	}

	/**
	 * The parameter name differs from the field, but the value is stored as idCupomRemoto, which
	 * stays nullable.
	 */
	public void setIdCupomRemoto(Long idVendaServidor) {
		this.idCupomRemoto = idVendaServidor;
	}

	/**
	 * The database accepts at most 13 characters here and 10 for numeroPreVenda, and longer values
	 * fail on insert.
	 */
	@Column(length = 13)
	public String getNumeroDAV() {
		return numeroDAV;
	}

	public void setNumeroDAV(String numeroDAV) {
		this.numeroDAV = numeroDAV;
	}

	@Column(length = 10)
	public String getNumeroPreVenda() {
		return numeroPreVenda;
	}

	public void setNumeroPreVenda(String numeroPreVenda) {
		this.numeroPreVenda = numeroPreVenda;
	}

	public Boolean getCancelamentoAutomatico() {
		return cancelamentoAutomatico;
	}

	public void setCancelamentoAutomatico(Boolean cancelamentoAutomatico) {
		this.cancelamentoAutomatico = cancelamentoAutomatico;
	}

	/**
	 * Optional and eagerly loaded by JPA default. NOT_AUDITED makes Envers keep only the foreign
	 * key in revisions, so InformacaoImpressoraECF itself does not have to be audited.
	 */
	@ManyToOne
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@JoinColumn(nullable = true)
	public InformacaoImpressoraECF getImpressora() {
		return impressora;
	}

	public void setImpressora(InformacaoImpressoraECF impressora) {
		this.impressora = impressora;
	}

	/**
	 * Required, and it stores both date and time.
	 */
	@Column(nullable = false)
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraCupom() {
		return dataHoraCupom;
	}

	public void setDataHoraCupom(Date dataHoraCupom) {
		this.dataHoraCupom = dataHoraCupom;
	}

	/**
	 * The columns of ECFDadosConsumidor are stored in this entity's table, and Hibernate returns
	 * null here after loading if every embedded column is null.
	 */
	@Embedded
	public ECFDadosConsumidor getConsumidor() {
		return consumidor;
	}

	public void setConsumidor(ECFDadosConsumidor consumidor) {
		this.consumidor = consumidor;
	}

	/**
	 * Stored by constant name in a required 50-character column.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 50, nullable = false)
	public TipoCupom getTipoCupom() {
		return tipoCupom;
	}

	public void setTipoCupom(TipoCupom tipoCupom) {
		this.tipoCupom = tipoCupom;
	}

	/**
	 * Mapped as a LOB, so the link's length is not bounded by a varchar size.
	 */
	@Lob
	public String getLinkAcessoDanfeNFCe() {
		return linkAcessoDanfeNFCe;
	}

	public void setLinkAcessoDanfeNFCe(String linkAcessoDanfeNFCe) {
		this.linkAcessoDanfeNFCe = linkAcessoDanfeNFCe;
	}

	/**
	 * Although it has no annotation, it is mapped as a nullable column with the provider's default
	 * length.
	 */
	public String getMd5() {
		return md5;
	}

	public void setMd5(String md5) {
		this.md5 = md5;
	}
}
