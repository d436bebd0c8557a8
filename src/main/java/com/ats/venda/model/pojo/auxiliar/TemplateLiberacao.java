/*
 * Gathers what a screen needs to show one release request tied to an order. It holds the order
 * data, the status and reason, and three stages of the request, each with a user and a timestamp:
 * the request with its justification, the answer with its text, and the cancellation. Besides
 * plain accessors it derives two display values. One is a style class name built from the status,
 * and the other is a flag that decides whether the cancellation data is shown.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.liberacao.StatusLiberacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.enumeration.MotivoLiberacao;

import java.util.Date;

public class TemplateLiberacao {
	
	private Long liberacaoId;
	private Integer codigoPedido;
	private Date dataPedido;
	/**
	 * Client and seller are kept as ready-made strings rather than entity references, so the
	 * template depends only on text already formatted for display.
	 */
	private String cliente;
	private String vendedor;
	
	private StatusLiberacao statusLiberacao;
	private MotivoLiberacao motivoLiberacao;

	private String usuarioSolicitacao;
	private Date dataHoraSolicitacao;
	private String justificativa;

	private String usuarioResposta;
	private Date dataHoraResposta;
	private String resposta;
	
	/**
	 * The access link is held as plain text, and this class never builds or checks it.
	 */
	private String linkAcesso;

	private String usuarioCancelamento;
	private Date dataHoraCancelamento;
	
	/**
	 * Returns the status's name() in lower case, so a status whose name is APROVADO would yield
	 * "aprovado". A null status yields an empty string, so the caller always receives a usable
	 * value and never null.
	 */
	public String styleClass() {
		return getStatusLiberacao() != null ? getStatusLiberacao().name().toLowerCase() : "";
	}
	
	/**
	 * Returns true only when both a cancelling user and a cancellation timestamp are present. A
	 * user that NullUtil.isEmpty rejects, or a null timestamp, yields false. The method always
	 * returns a non-null Boolean.
	 */
	public Boolean getDadosCancelamentoVisible() {
		if(!NullUtil.isEmpty(getUsuarioCancelamento()) && getDataHoraCancelamento() != null) {
			return true;
		}
		
		return false;
	}

	public Long getLiberacaoId() {
		return liberacaoId;
	}

	public void setLiberacaoId(Long liberacaoId) {
		this.liberacaoId = liberacaoId;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	public String getCliente() {
		return cliente;
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public String getVendedor() {
		return vendedor;
	}

	public void setVendedor(String vendedor) {
		this.vendedor = vendedor;
	}

	public StatusLiberacao getStatusLiberacao() {
		return statusLiberacao;
	}

	public void setStatusLiberacao(StatusLiberacao statusLiberacao) {
		this.statusLiberacao = statusLiberacao;
	}

	public MotivoLiberacao getMotivoLiberacao() {
		return motivoLiberacao;
	}

	public void setMotivoLiberacao(MotivoLiberacao motivoLiberacao) {
		this.motivoLiberacao = motivoLiberacao;
	}

	public String getUsuarioSolicitacao() {
		return usuarioSolicitacao;
	}

	public void setUsuarioSolicitacao(String usuarioSolicitacao) {
		this.usuarioSolicitacao = usuarioSolicitacao;
	}

	public Date getDataHoraSolicitacao() {
		return dataHoraSolicitacao;
	}

	public void setDataHoraSolicitacao(Date dataHoraSolicitacao) {
		this.dataHoraSolicitacao = dataHoraSolicitacao;
	}

	public String getJustificativa() {
		return justificativa;
	}

	public void setJustificativa(String justificativa) {
		this.justificativa = justificativa;
	}

	public String getUsuarioResposta() {
		return usuarioResposta;
	}

	public void setUsuarioResposta(String usuarioResposta) {
		this.usuarioResposta = usuarioResposta;
	}

	public Date getDataHoraResposta() {
		return dataHoraResposta;
	}

	public void setDataHoraResposta(Date dataHoraResposta) {
		this.dataHoraResposta = dataHoraResposta;
	}

	public String getResposta() {
		return resposta;
	}

	public void setResposta(String resposta) {
		this.resposta = resposta;
	}

	public String getLinkAcesso() {
		return linkAcesso;
	}

	public void setLinkAcesso(String linkAcesso) {
		this.linkAcesso = linkAcesso;
	}

	public String getUsuarioCancelamento() {
		return usuarioCancelamento;
	}

	public void setUsuarioCancelamento(String usuarioCancelamento) {
		this.usuarioCancelamento = usuarioCancelamento;
	}

	public Date getDataHoraCancelamento() {
		return dataHoraCancelamento;
	}

	public void setDataHoraCancelamento(Date dataHoraCancelamento) {
		this.dataHoraCancelamento = dataHoraCancelamento;
	}

}
