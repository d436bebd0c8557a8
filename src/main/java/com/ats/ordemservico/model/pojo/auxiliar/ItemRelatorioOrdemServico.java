package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;
import java.math.BigDecimal;

import java.io.Serializable;

/**
 * Serializable line of a service-order report holding code, description, grade, quantity, unit
 * value and totals. Quantity, value and total are Double while the discount and the
 * product/service total are BigDecimal, so the two kinds mix binary floating point with exact
 * decimals. Nothing here computes a total from the other fields.
 */
public class ItemRelatorioOrdemServico implements Serializable {

	private static final long serialVersionUID = 1L;

	private String codigo;
	/**
	 * BigDecimal like totalProdutoServico, but the Double fields below cannot hold every decimal
	 * exactly, so converting between the two can add rounding differences.
	 */
	private BigDecimal descontoSobreTotal;
	private String descricao;
	private String grade;
	/**
	 * Double, so decimal fractions are approximate (0.1 + 0.2 gives 0.30000000000000004).
	 */
	private Double qtde;
	/**
	 * Stored as set, not computed as qtde times valor, and it can disagree with
	 * totalProdutoServico.
	 */
	private Double total;
	private BigDecimal totalProdutoServico;
	private Double valor;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public BigDecimal getDescontoSobreTotal() {
		return descontoSobreTotal;
	}

	public void setDescontoSobreTotal(BigDecimal descontoSobreTotal) {
		this.descontoSobreTotal = descontoSobreTotal;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getGrade() {
		return grade;
	}

	public void setGrade(String grade) {
		this.grade = grade;
	}

	public Double getQtde() {
		return qtde;
	}

	public void setQtde(Double qtde) {
		this.qtde = qtde;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	public BigDecimal getTotalProdutoServico() {
		return totalProdutoServico;
	}

	public void setTotalProdutoServico(BigDecimal totalProdutoServico) {
		this.totalProdutoServico = totalProdutoServico;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}
}
