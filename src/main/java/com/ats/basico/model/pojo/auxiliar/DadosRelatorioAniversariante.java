/*
 * Holds one row of the birthday report with the client's code, name, birth date, e-mail, address
 * parts and phones. It overrides compareTo so that sorting a list of rows orders them by the
 * stored date first and then by client code. Rows with no date go after those with one.
 */
package com.ats.basico.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.NullUtil;
import java.util.Date;

/**
 * Linha do relatório de aniversariantes. A ordem natural é a do dia e mês do aniversário (todos no mesmo ano), depois o código do cliente.
 */
public class DadosRelatorioAniversariante extends PersistentImpl {

	/**
	 * Fixed serialization id; changing it breaks reading previously serialized rows.
	 */
	private static final long serialVersionUID = 1851033990448877477L;

	private String codigoCliente;
	private String nomeCliente;
	/**
	 * Compared as a full Date in compareTo, so the time of day also takes part in the order.
	 */
	private Date dataAniversario;
	private String email;
	private String logradouro;
	private String bairro;
	private String cidade;
	private String estado;
	private String celular;
	private String fax;
	private String telefone;

	public String getCodigoCliente() {
		return codigoCliente;
	}

	public void setCodigoCliente(String codigoCliente) {
		this.codigoCliente = codigoCliente;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public Date getDataAniversario() {
		return dataAniversario;
	}

	public void setDataAniversario(Date dataAniversario) {
		this.dataAniversario = dataAniversario;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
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

	public String getCelular() {
		return celular;
	}

	public void setCelular(String celular) {
		this.celular = celular;
	}

	public String getFax() {
		return fax;
	}

	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getTelefone() {
		return telefone;
	}

	public void setTelefone(String telefone) {
		this.telefone = telefone;
	}

	/**
	 * Ordem natural usada por Collections.sort (PersistentImpl é Comparable).
	 */
	public int compareTo(Object o) {
		// Casts without checking, so comparing with any other type throws ClassCastException.
		final DadosRelatorioAniversariante outro = (DadosRelatorioAniversariante) o;
		// Null dates are handled before calling Date.compareTo, which would throw on a null.
		if (dataAniversario == null || outro.getDataAniversario() == null) {
			// With at least one side null, the references differ only when exactly one is null;
			// when both are null the order falls through to the client code.
			if (dataAniversario != outro.getDataAniversario()) {
				// A missing date sorts after a present one: this row with no date against another
				// dated row returns 1, the reverse returns -1.
				return dataAniversario == null ? 1 : -1;
			}
		} else {
			// For example, a row dated 5 January against one dated 10 March gives a negative
			// result, so the January row comes first; equal dates give 0 and fall through to the
			// code.
			final int data = dataAniversario.compareTo(outro.getDataAniversario());
			if (data != 0) {
				return data;
			}
		}
		// Tie-breaker by client code using String.compareTo, which is lexicographic, so code "10"
		// sorts before code "9".
		return NullUtil.stringNotNull(codigoCliente).compareTo(NullUtil.stringNotNull(outro.getCodigoCliente()));
	}
}
