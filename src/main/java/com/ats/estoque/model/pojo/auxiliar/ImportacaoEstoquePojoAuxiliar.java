/*
 * Holds one row of stock import data: branch code, movement date, document number, supplier code,
 * product reference, serial and cost price. Branch, supplier and product are given as string codes
 * rather than entity objects, so they must still be resolved before use. It has no base class, no
 * Serializable marker and no logic.
 */
package com.ats.estoque.model.pojo.auxiliar;

import java.math.BigDecimal;
import java.util.Date;

public class ImportacaoEstoquePojoAuxiliar {

	private String codigoFilial;

	private Date dataMovimento;

	private String numeroDocumento;

	private String codigoFornecedor;

	private String referenciaProduto;

	private String serial;

	/**
	 * Cost price as BigDecimal, so an imported value keeps its exact decimal digits.
	 */
	private BigDecimal precoCusto;

	public String getCodigoFilial() {
		return codigoFilial;
	}

	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}

	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	public String getCodigoFornecedor() {
		return codigoFornecedor;
	}

	public void setCodigoFornecedor(String codigoFornecedor) {
		this.codigoFornecedor = codigoFornecedor;
	}

	public String getReferenciaProduto() {
		return referenciaProduto;
	}

	public void setReferenciaProduto(String referenciaProduto) {
		this.referenciaProduto = referenciaProduto;
	}

	public String getSerial() {
		return serial;
	}

	public void setSerial(String serial) {
		this.serial = serial;
	}

	public BigDecimal getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(BigDecimal precoCusto) {
		this.precoCusto = precoCusto;
	}

}
