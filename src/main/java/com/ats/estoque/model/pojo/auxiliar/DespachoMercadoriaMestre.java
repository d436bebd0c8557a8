/*
 * Represents the header of a goods dispatch built from a remittance request: the request number,
 * the requesting branch and user, the request date, the dispatch and transfer statuses, the
 * dispatch and request ids, and the list of DespachoMercadoriaDetalhe lines. It is Serializable
 * and sorts by request number. Nothing here keeps the item count, the detail list and each
 * detail's mestre reference in step; whoever fills the object must keep them consistent.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.enumeration.StatusDespacho;
import com.ats.estoque.model.pojo.enumeration.StatusTransferencia;
import com.ats.framework.util.NullUtil;
import com.google.common.collect.ComparisonChain;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class DespachoMercadoriaMestre implements Serializable, Comparable<DespachoMercadoriaMestre> {
	private static final long serialVersionUID = -4456606542185115127L;
	
	private Integer codigoSolicitacao;
	
	private String codigoFilialSolicitante;

	private String nomeFilialSolicitante;
	
	private String usuarioSolicitante;
	
	private Date dataSolicitacao;
	
	private StatusDespacho statusDespacho;
	
	/**
	 * Stored as its own value rather than read from detalhes.size(), so it can disagree with the
	 * list if only one of them is changed.
	 */
	private Integer quantidadeItens;

	private Long idDespachoMercadoria;

	private Long idSolicitacaoRemessa;

	private Boolean origemPDV;

	private StatusTransferencia statusTransferencia;
	
	/**
	 * Holds the list reference as given; getDetalhes hands the same list back, so changes made
	 * through the getter affect this header.
	 */
	private List<DespachoMercadoriaDetalhe> detalhes;

	public String getCodigoFilialSolicitante() {
		return codigoFilialSolicitante;
	}

	public void setCodigoFilialSolicitante(String codigoFilialSolicitante) {
		this.codigoFilialSolicitante = codigoFilialSolicitante;
	}

	public String getNomeFilialSolicitante() {
		return nomeFilialSolicitante;
	}

	public void setNomeFilialSolicitante(String nomeFilialSolicitante) {
		this.nomeFilialSolicitante = nomeFilialSolicitante;
	}

	public String getUsuarioSolicitante() {
		return usuarioSolicitante;
	}

	public void setUsuarioSolicitante(String usuarioSolicitante) {
		this.usuarioSolicitante = usuarioSolicitante;
	}

	public Long getIdDespachoMercadoria() {
		return idDespachoMercadoria;
	}

	public void setIdDespachoMercadoria(Long idDespachoMercadoria) {
		this.idDespachoMercadoria = idDespachoMercadoria;
	}

	public Long getIdSolicitacaoRemessa() {
		return idSolicitacaoRemessa;
	}

	public void setIdSolicitacaoRemessa(Long idSolicitacaoRemessa) {
		this.idSolicitacaoRemessa = idSolicitacaoRemessa;
	}

	public Integer getCodigoSolicitacao() {
		return codigoSolicitacao;
	}

	public void setCodigoSolicitacao(Integer codigoSolicitacao) {
		this.codigoSolicitacao = codigoSolicitacao;
	}

	public Date getDataSolicitacao() {
		return dataSolicitacao;
	}

	public void setDataSolicitacao(Date dataSolicitacao) {
		this.dataSolicitacao = dataSolicitacao;
	}

	public StatusDespacho getStatusDespacho() {
		return statusDespacho;
	}

	public void setStatusDespacho(StatusDespacho statusDespacho) {
		this.statusDespacho = statusDespacho;
	}

	public Integer getQuantidadeItens() {
		return quantidadeItens;
	}

	public void setQuantidadeItens(Integer quantidadeItens) {
		this.quantidadeItens = quantidadeItens;
	}

	public List<DespachoMercadoriaDetalhe> getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(List<DespachoMercadoriaDetalhe> detalhes) {
		this.detalhes = detalhes;
	}

	public Boolean getOrigemPDV() {
		return origemPDV;
	}

	public void setOrigemPDV(Boolean origemPDV) {
		this.origemPDV = origemPDV;
	}

	public StatusTransferencia getStatusTransferencia() {
		return statusTransferencia;
	}

	public void setStatusTransferencia(StatusTransferencia statusTransferencia) {
		this.statusTransferencia = statusTransferencia;
	}

	@Override
	public int compareTo(DespachoMercadoriaMestre o) {
		// Orders numerically by request code after each side goes through NullUtil.integerNotNull,
		// so 9 sorts before 10, unlike the string ordering used by the detail lines. Equal codes
		// give 0. A null argument throws NullPointerException.
		return ComparisonChain.start()
				.compare(NullUtil.integerNotNull(getCodigoSolicitacao()), NullUtil.integerNotNull(o.getCodigoSolicitacao()))
				.result();
	}
}
