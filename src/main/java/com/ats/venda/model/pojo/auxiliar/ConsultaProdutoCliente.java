/*
 * Holds one row of a client's purchases grouped by product. It is a plain holder with no
 * persistence mapping and no Serializable marker. Each field is set by the caller and returned as
 * given.
 */
package com.ats.venda.model.pojo.auxiliar;

/**
 * Produto comprado pelo cliente, na consulta de vendas do cliente com foco no produto.
 */
public class ConsultaProdutoCliente {

	private String codigo;
	/**
	 * Numeric identifier, kept apart from the textual codigo shown to the user.
	 */
	private Long id;
	/**
	 * Text describing the grade variant; null for a product without one.
	 */
	private String grade;
	private Double quantidade;
	private Double total;
	/**
	 * Stored, not computed: nothing here keeps it equal to total / quantidade. For example, with
	 * total 30.0 and quantidade 3.0 the caller must set 10.0 itself, and a zero quantity is never
	 * guarded here.
	 */
	private Double precoMedio;
	private String produto;
	private String referencia;
	private String unidade;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	public Double getPrecoMedio() {
		return precoMedio;
	}

	public void setPrecoMedio(Double precoMedio) {
		this.precoMedio = precoMedio;
	}

	public String getProduto() {
		return produto;
	}

	public void setProduto(String produto) {
		this.produto = produto;
	}

	public String getReferencia() {
		return referencia;
	}

	public void setReferencia(String referencia) {
		this.referencia = referencia;
	}

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}
}
