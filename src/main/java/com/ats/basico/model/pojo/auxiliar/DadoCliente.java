/*
 * Flat, non-persistent record for one client in a mailing letter. Values arrive through setters
 * named after query columns. setCnpj and setCpf both feed the single cpfCnpj field, and
 * setAniversario turns a Date into the text kept in aniversarioToString. isValidEmail lets callers
 * skip clients whose address fails a basic shape check.
 */
package com.ats.basico.model.pojo.auxiliar;

import com.ats.framework.util.DateUtil;

import java.util.Date;

/**
 * Dados de um cliente usados nas cartas (mala direta).
 */
public class DadoCliente {

	private String codCliente;
	private String cliente;
	private String endereco;
	private String numero;
	private String bairro;
	private String cidade;
	private String estado;
	private String cep;
	/**
	 * This holds the birth date already formatted as text, not as a Date.
	 */
	private String aniversarioToString;
	private String numeroDocumentoCliente;
	private String tipoDocumentoCliente;
	/**
	 * This holds whichever of CNPJ or CPF was set last with a non-null value.
	 */
	private String cpfCnpj;
	private String emailCliente;
	/** Columns of ClienteDAO.buscaClientesCarta's projection that no letter reads (set through the fields). */
	private Long idCliente;
	private String logradouro, dddTelefone, telefone, dddCelular, celular;

	public String getCodCliente() {
		return codCliente;
	}

	public void setCodCliente(String codCliente) {
		this.codCliente = codCliente;
	}

	public String getCliente() {
		return cliente;
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getAniversarioToString() {
		return aniversarioToString;
	}

	public void setAniversarioToString(String aniversarioToString) {
		this.aniversarioToString = aniversarioToString;
	}

	public String getNumeroDocumentoCliente() {
		return numeroDocumentoCliente;
	}

	public void setNumeroDocumentoCliente(String numeroDocumentoCliente) {
		this.numeroDocumentoCliente = numeroDocumentoCliente;
	}

	public String getTipoDocumentoCliente() {
		return tipoDocumentoCliente;
	}

	public void setTipoDocumentoCliente(String tipoDocumentoCliente) {
		this.tipoDocumentoCliente = tipoDocumentoCliente;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	/** The query's CNPJ (pessoa jurídica) or CPF (física) is the letter's CNPJxCPF. */
	public void setCnpj(String cnpj) {
		// A null argument leaves cpfCnpj untouched, so a null CNPJ column does not erase a CPF set
		// earlier. For example, setCpf("123") followed by setCnpj(null) keeps "123". If both are
		// non-null, the one whose setter runs last wins.
		if (cnpj != null) {
			this.cpfCnpj = cnpj;
		}
	}

	/**
	 * This follows the same null rule as setCnpj: null is ignored and any other value overwrites
	 * cpfCnpj.
	 */
	public void setCpf(String cpf) {
		if (cpf != null) {
			this.cpfCnpj = cpf;
		}
	}

	/** The query's birth date is the letter's DataNascimentoCliente. */
	public void setAniversario(Date aniversario) {
		// A null date clears the text. Otherwise the text takes whatever format
		// DateUtil.dataParaString produces.
		this.aniversarioToString = aniversario == null ? null : DateUtil.dataParaString(aniversario);
	}

	public String getEmailCliente() {
		return emailCliente;
	}

	public void setEmailCliente(String emailCliente) {
		this.emailCliente = emailCliente;
	}

	/**
	 * Verdadeiro quando o e-mail tem uma arroba com texto antes e um ponto depois dela.
	 */
	public boolean isValidEmail() {
		// A missing address counts as invalid rather than raising an error.
		if (emailCliente == null) {
			return false;
		}
		// Spaces at either end are ignored, and any space left inside the address makes the check
		// fail.
		final String email = emailCliente.trim();
		final int arroba = email.indexOf('@');
		return arroba > 0 && email.indexOf('.', arroba) > arroba + 1 && !email.endsWith(".") && email.indexOf(' ') < 0;
	}
}
