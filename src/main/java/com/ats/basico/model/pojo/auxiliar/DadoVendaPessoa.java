/*
 * Carries one sale of a person as a flat record: branch, dates, order number and type, status and
 * value, invoice data, running totals, document flags and identifiers, plus the list of its items.
 * Every field is set and read through plain accessors with no validation or derivation, so
 * whatever a caller stores is returned unchanged. compareTo is the only logic, and it orders
 * records by dataPedido so that lists of them can be sorted by date.
 */
package com.ats.basico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.enumeration.StatusPedido;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class DadoVendaPessoa implements Serializable, Comparable<DadoVendaPessoa> {

	/**
	 * A fixed serialVersionUID keeps previously serialized instances readable after fields are
	 * added, and the new fields then come back with their Java defaults: null, or false for the
	 * primitive flags.
	 */
	private static final long serialVersionUID = 247587100101020604L;

	private String filial;
	private Date dataPedido;
	
	private String numeroPedido;
	private String tipoPedido;
	
	private StatusPedido status;
	/**
	 * The Double amounts here stay null until set, and unboxing a null one in double arithmetic
	 * throws NullPointerException.
	 */
	private Double valorPedido;
	
	private Long idEncerramento;
	private String observacao;
	/**
	 * These are three-state flags: as Boolean wrappers they stay null until set, so a test such as
	 * if (getCancelado()) throws NullPointerException on a record that was never filled.
	 */
	private Boolean cancelado;
	private Boolean faturado;
	private Boolean devolvido;
	/**
	 * This Integer is kept apart from the String tipoPedido, and setting one never updates the
	 * other, so a caller must fill both if both are read.
	 */
	private Integer tipoPedidoDB;
	private Boolean possuiFormas;
	
	/**
	 * The setter stores the caller's list itself rather than a copy, so later changes to that list
	 * show through getItens.
	 */
	private List<DadoItemVendaPessoa> itens;
	private String numeroNota;
	private Double valorNota;
	private Date dataNota;
	
	/**
	 * These totals are stored exactly as set, and nothing in this class sums them from itens or
	 * valorPedido.
	 */
	private Double totalGravado;
	private Double totalFaturado;
	private Double totalDevolvido;
	
	/**
	 * Unlike the Boolean fields above, these primitive flags, and cfe below, default to false, so
	 * an unfilled record reads as none of pedido, cupom or nota.
	 */
	private boolean pedido;
	private boolean cupom;
	private boolean nota;

	private Long idPedido;
	private Long idFilial;
	private String numeroDAV;
	private String numeroPreVenda;
	private Long idImpressora;
	private Integer coo;
	private Long idNota;
	
	private boolean cfe;
	
	private Integer codPedidoDevolvido;
	

	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}

	public Double getValorNota() {
		return valorNota;
	}

	public void setValorNota(Double valorNota) {
		this.valorNota = valorNota;
	}

	public Date getDataNota() {
		return dataNota;
	}

	public void setDataNota(Date dataNota) {
		this.dataNota = dataNota;
	}

	public Boolean getCancelado() {
		return cancelado;
	}

	public void setCancelado(Boolean cancelado) {
		this.cancelado = cancelado;
	}

	public Boolean getFaturado() {
		return faturado;
	}

	public void setFaturado(Boolean faturado) {
		this.faturado = faturado;
	}

	public Boolean getDevolvido() {
		return devolvido;
	}

	public void setDevolvido(Boolean devolvido) {
		this.devolvido = devolvido;
	}

	public boolean isPedido() {
		return pedido;
	}

	public void setPedido(boolean pedido) {
		this.pedido = pedido;
	}

	public boolean isCupom() {
		return cupom;
	}

	public void setCupom(boolean cupom) {
		this.cupom = cupom;
	}

	public boolean isNota() {
		return nota;
	}

	public void setNota(boolean nota) {
		this.nota = nota;
	}

	public Long getIdNota() {
		return idNota;
	}

	public void setIdNota(Long idNota) {
		this.idNota = idNota;
	}

	public Long getIdPedido() {
		return idPedido;
	}

	public void setIdPedido(Long idPedido) {
		this.idPedido = idPedido;
	}

	public Long getIdFilial() {
		return idFilial;
	}

	public void setIdFilial(Long idFilial) {
		this.idFilial = idFilial;
	}

	public String getNumeroDAV() {
		return numeroDAV;
	}

	public void setNumeroDAV(String numeroDAV) {
		this.numeroDAV = numeroDAV;
	}

	public String getNumeroPreVenda() {
		return numeroPreVenda;
	}

	public void setNumeroPreVenda(String numeroPreVenda) {
		this.numeroPreVenda = numeroPreVenda;
	}

	public Long getIdImpressora() {
		return idImpressora;
	}

	public void setIdImpressora(Long idImpressora) {
		this.idImpressora = idImpressora;
	}

	public Integer getCoo() {
		return coo;
	}

	public void setCoo(Integer coo) {
		this.coo = coo;
	}

	public String getNumeroPedido() {
		return numeroPedido;
	}

	public void setNumeroPedido(String numeroPedido) {
		this.numeroPedido = numeroPedido;
	}

	public Double getTotalGravado() {
		return totalGravado;
	}

	public void setTotalGravado(Double totalGravado) {
		this.totalGravado = totalGravado;
	}

	public Double getTotalFaturado() {
		return totalFaturado;
	}

	public void setTotalFaturado(Double totalFaturado) {
		this.totalFaturado = totalFaturado;
	}

	public Double getTotalDevolvido() {
		return totalDevolvido;
	}

	public void setTotalDevolvido(Double totalDevolvido) {
		this.totalDevolvido = totalDevolvido;
	}

	public String getFilial() {
		return filial;
	}

	public void setFilial(String filial) {
		this.filial = filial;
	}

	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	public String getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(String tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public StatusPedido getStatus() {
		return status;
	}

	public void setStatus(StatusPedido status) {
		this.status = status;
	}

	public Double getValorPedido() {
		return valorPedido;
	}

	public void setValorPedido(Double valorPedido) {
		this.valorPedido = valorPedido;
	}

	public Long getIdEncerramento() {
		return idEncerramento;
	}

	public void setIdEncerramento(Long idEncerramento) {
		this.idEncerramento = idEncerramento;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public List<DadoItemVendaPessoa> getItens() {
		return itens;
	}

	public void setItens(List<DadoItemVendaPessoa> itens) {
		this.itens = itens;
	}

	public Integer getTipoPedidoDB() {
		return tipoPedidoDB;
	}

	public void setTipoPedidoDB(Integer tipoPedidoDB) {
		this.tipoPedidoDB = tipoPedidoDB;
	}

	public Boolean getPossuiFormas() {
		return possuiFormas;
	}

	public void setPossuiFormas(Boolean possuiFormas) {
		this.possuiFormas = possuiFormas;
	}

	public Integer getCodPedidoDevolvido() {
		return codPedidoDevolvido;
	}

	public void setCodPedidoDevolvido(Integer codPedidoDevolvido) {
		this.codPedidoDevolvido = codPedidoDevolvido;
	}

	public boolean isCfe() {
		return cfe;
	}

	public void setCfe(boolean cfe) {
		this.cfe = cfe;
	}

	/**
	 * Delegates to Date.compareTo on dataPedido, so the earlier date sorts first: a sale dated the
	 * 1st compared with one dated the 5th returns a negative number. Both records need a non-null
	 * dataPedido or a NullPointerException is thrown. Two sales on the same date compare as 0;
	 * Collections.sort is stable, so they keep their input order, but a TreeSet or TreeMap ordered
	 * by this comparison keeps only one of them.
	 */
	@Override
	public int compareTo(DadoVendaPessoa o) {
        return this.getDataPedido().compareTo(o.getDataPedido());
    }
}
