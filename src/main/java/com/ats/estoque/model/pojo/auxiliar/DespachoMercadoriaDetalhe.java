/*
 * Holds one line of a goods dispatch: the item, the quantities dispatched and approved, who
 * dispatched it and when, its status, the ids of the related remittance-request item and dispatch
 * item, and a reference to its DespachoMercadoriaMestre header. It is Serializable and every field
 * is a boxed type or object, so any of them may be null. Its natural ordering compares item codes
 * as text, so a sorted list of details comes out in item-code order.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.enumeration.StatusDespachoItem;
import com.ats.framework.util.NullUtil;
import com.google.common.collect.ComparisonChain;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class DespachoMercadoriaDetalhe implements Serializable, Comparable<DespachoMercadoriaDetalhe> {
	private static final long serialVersionUID = -1087048068439466364L;
	
	/**
	 * Boolean flag with no default, so it is null until set, and unboxing it directly would throw.
	 */
	private Boolean selecionado;
	
	private Item item;
	
	private Date dataDespacho;
	
	private String usuarioDespachante;
	
	private BigDecimal quantidadeDespachada;
	
	private Integer codigoDespacho;
	
	private Boolean nfeAuto;

	private StatusDespachoItem statusDespachoItem;

	private Long idSolicitacaoRemessaItem;

	private Long idDespachoMercadoriaItem;

	private BigDecimal quantidadeAprovada;

	/**
	 * Back reference to the header; nothing in this class adds this detail to the header's
	 * detalhes list, so callers must set both sides.
	 */
	private DespachoMercadoriaMestre mestre;

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Date getDataDespacho() {
		return dataDespacho;
	}

	public void setDataDespacho(Date dataDespacho) {
		this.dataDespacho = dataDespacho;
	}

	public String getUsuarioDespachante() {
		return usuarioDespachante;
	}

	public void setUsuarioDespachante(String usuarioDespachante) {
		this.usuarioDespachante = usuarioDespachante;
	}

	public BigDecimal getQuantidadeDespachada() {
		return quantidadeDespachada;
	}

	public void setQuantidadeDespachada(BigDecimal quantidadeDespachada) {
		this.quantidadeDespachada = quantidadeDespachada;
	}

	public Integer getCodigoDespacho() {
		return codigoDespacho;
	}

	public void setCodigoDespacho(Integer codigoDespacho) {
		this.codigoDespacho = codigoDespacho;
	}

	public Boolean getNfeAuto() {
		return nfeAuto;
	}

	public void setNfeAuto(Boolean nfeAuto) {
		this.nfeAuto = nfeAuto;
	}

	public StatusDespachoItem getStatusDespachoItem() {
		return statusDespachoItem;
	}

	public void setStatusDespachoItem(StatusDespachoItem statusDespachoItem) {
		this.statusDespachoItem = statusDespachoItem;
	}

	public Long getIdSolicitacaoRemessaItem() {
		return idSolicitacaoRemessaItem;
	}

	public void setIdSolicitacaoRemessaItem(Long idSolicitacaoRemessaItem) {
		this.idSolicitacaoRemessaItem = idSolicitacaoRemessaItem;
	}

	public Long getIdDespachoMercadoriaItem() {
		return idDespachoMercadoriaItem;
	}

	public void setIdDespachoMercadoriaItem(Long idDespachoMercadoriaItem) {
		this.idDespachoMercadoriaItem = idDespachoMercadoriaItem;
	}

	public BigDecimal getQuantidadeAprovada() {
		return quantidadeAprovada;
	}

	public void setQuantidadeAprovada(BigDecimal quantidadeAprovada) {
		this.quantidadeAprovada = quantidadeAprovada;
	}

	public DespachoMercadoriaMestre getMestre() {
		return mestre;
	}

	public void setMestre(DespachoMercadoriaMestre mestre) {
		this.mestre = mestre;
	}	
	
	@Override
	public int compareTo(DespachoMercadoriaDetalhe o) {
		// Compares item codes as strings, so ordering is lexicographic: "10" sorts before "9"
		// because '1' is less than '9'. A detail with no item compares as "0", and a null code is
		// passed through NullUtil.stringNotNull first. Passing a null argument throws
		// NullPointerException when o.getItem() is called.
		return ComparisonChain.start()
			.compare(getItem() != null ? NullUtil.stringNotNull(getItem().getCodigo()) : "0", o.getItem() != null ? NullUtil.stringNotNull(o.getItem().getCodigo()) : "0")
			.result();
	}
}
