/*
 * Describes one client credit: its code, client, branch, date and note, the credit value, the
 * amount already used, the amount used in the order, and the user. DadosCupomDelphi keeps a list
 * of these in its creditos field.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Dados trocados com o PDV pelo web service de importação de pedidos (dados credito java sincronizacao ecf).
 */
public class DadosCreditoJavaSincronizacaoECF {

	private String codigo;
	private String codCliente;
	private String codFilial;
	/**
	 * dataCredito is free text with no format enforced.
	 */
	private String dataCredito;
	private String observacao;
	/**
	 * The three Double values are stored independently; no sum, difference or limit between them
	 * is computed or enforced here, and any of them may be null.
	 */
	private Double valorCredito;
	private Double valorUtilizado;
	private Double valorUtilizadoNoPedido;
	private String usuario;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getCodCliente() {
		return codCliente;
	}

	public void setCodCliente(String codCliente) {
		this.codCliente = codCliente;
	}

	public String getCodFilial() {
		return codFilial;
	}

	public void setCodFilial(String codFilial) {
		this.codFilial = codFilial;
	}

	public String getDataCredito() {
		return dataCredito;
	}

	public void setDataCredito(String dataCredito) {
		this.dataCredito = dataCredito;
	}

	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	public Double getValorCredito() {
		return valorCredito;
	}

	public void setValorCredito(Double valorCredito) {
		this.valorCredito = valorCredito;
	}

	public Double getValorUtilizado() {
		return valorUtilizado;
	}

	public void setValorUtilizado(Double valorUtilizado) {
		this.valorUtilizado = valorUtilizado;
	}

	public Double getValorUtilizadoNoPedido() {
		return valorUtilizadoNoPedido;
	}

	public void setValorUtilizadoNoPedido(Double valorUtilizadoNoPedido) {
		this.valorUtilizadoNoPedido = valorUtilizadoNoPedido;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}
}
