package com.ats.ecf.model.pojo.auxiliar;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;

/**
 * Dados do consumidor informados na abertura do cupom fiscal. Embedded in the coupon table, so the
 * columns carry the consumidor prefix to stay apart from the coupon's own.
 */
@Embeddable
public class ECFDadosConsumidor implements Serializable {

	private static final long serialVersionUID = -3342217566230977187L;

	private String cnpjCpf;
	private String nome;
	private String endereco;

	@Column(name = "consumidorCnpjCpf", length = 20)
	public String getCnpjCpf() {
		return cnpjCpf;
	}

	public void setCnpjCpf(String cnpjCpf) {
		this.cnpjCpf = cnpjCpf;
	}

	@Column(name = "consumidorNome", length = 30)
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@Column(name = "consumidorEndereco", length = 80)
	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	@Override
	public String toString() {
		return cnpjCpf;
	}
}
