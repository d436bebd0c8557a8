/*
 * Describes one cheque with its bank, branch, account and cheque number, the client and sacado,
 * two dates, a history text and the amount. DadosCupomDelphi holds a list of these in its cheques
 * field. Every property here is a plain stored value with no validation.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Dados trocados com o PDV pelo web service de importação de pedidos (dados cheques java importacao ecf).
 */
public class DadosChequesJavaImportacaoECF {

	/**
	 * The bank, branch, account and cheque numbers are Strings, so leading zeros are kept that a
	 * numeric type would drop; for example, "0012" stays four characters.
	 */
	private String codAgencia;
	private String codBanco;
	private String codCliente;
	private String nomeCliente;
	/**
	 * cpfCnpj uses one field for either document, and nothing here checks its length or digits.
	 */
	private String cpfCnpj;
	/**
	 * dataEntrada and dataEmissao are plain text; no date parsing or ordering between them is
	 * enforced.
	 */
	private String dataEntrada;
	private String historico;
	private String nomeBanco;
	private String numCheque;
	private String numConta;
	private String sacado;
	/**
	 * valor is the only numeric field in this class and may be null.
	 */
	private Double valor;
	private String dataEmissao;
	private String telefone;

	public String getCodAgencia() {
		return codAgencia;
	}

	public void setCodAgencia(String codAgencia) {
		this.codAgencia = codAgencia;
	}

	public String getCodBanco() {
		return codBanco;
	}

	public void setCodBanco(String codBanco) {
		this.codBanco = codBanco;
	}

	public String getCodCliente() {
		return codCliente;
	}

	public void setCodCliente(String codCliente) {
		this.codCliente = codCliente;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(String dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String historico) {
		this.historico = historico;
	}

	public String getNomeBanco() {
		return nomeBanco;
	}

	public void setNomeBanco(String nomeBanco) {
		this.nomeBanco = nomeBanco;
	}

	public String getNumCheque() {
		return numCheque;
	}

	public void setNumCheque(String numCheque) {
		this.numCheque = numCheque;
	}

	public String getNumConta() {
		return numConta;
	}

	public void setNumConta(String numConta) {
		this.numConta = numConta;
	}

	public String getSacado() {
		return sacado;
	}

	public void setSacado(String sacado) {
		this.sacado = sacado;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public String getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(String dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}
}
