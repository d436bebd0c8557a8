/*
 * Serialisable value holder for a customer record from the URA system, carrying the same data as
 * the service bean TCliente but in Java types. TCliente carries clienteVip, possuiContrato and
 * emImplantacao as text, while this class holds them as boolean. It names the trade name
 * nomeFantasia and the tax id cnpjCpf. Codes and counts are primitive int, so an unset one reads
 * as 0 and an unset flag as false, never null.
 */
package com.ats.ura.pojo.auxiliar;

import java.io.Serializable;

/**
 * Data of the licensed customer as the URA (customer service) system holds it.
 */
public class ClienteURA implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Primitive int, so an unset code and a real code of 0 look the same.
	 */
	private int codCliente;
	private String cnpjCpf;
	private String nomeCliente;
	private String nomeFantasia;
	private String endereco;
	private String bairro;
	private String cidade;
	/**
	 * UF and CEP begin with two capitals. JavaBeans introspection therefore names the properties
	 * behind getUF and getCEP exactly UF and CEP, unchanged.
	 */
	private String UF;
	private String CEP;
	private String fone;
	private String contato;
	private String fax;
	private String email;
	/**
	 * Holds as true or false what TCliente receives as text beginning with S or N.
	 */
	private boolean clienteVip;
	private int codResponsavel;
	private String grupoEconomico;
	private boolean possuiContrato;
	private boolean emImplantacao;
	/**
	 * Parent customer code, 0 when never set.
	 */
	private int codClientePai;
	private int statusCliente;
	private int atendAbertos;
	private String codSegmento;

	public int getCodCliente() {
		return codCliente;
	}
	public void setCodCliente(int codCliente) {
		this.codCliente = codCliente;
	}

	public String getCnpjCpf() {
		return cnpjCpf;
	}
	public void setCnpjCpf(String cnpjCpf) {
		this.cnpjCpf = cnpjCpf;
	}

	public String getNomeCliente() {
		return nomeCliente;
	}
	public void setNomeCliente(String nomeCliente) {
		this.nomeCliente = nomeCliente;
	}

	public String getNomeFantasia() {
		return nomeFantasia;
	}
	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	public String getEndereco() {
		return endereco;
	}
	public void setEndereco(String endereco) {
		this.endereco = endereco;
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

	public String getUF() {
		return UF;
	}
	public void setUF(String UF) {
		this.UF = UF;
	}

	public String getCEP() {
		return CEP;
	}
	public void setCEP(String CEP) {
		this.CEP = CEP;
	}

	public String getFone() {
		return fone;
	}
	public void setFone(String fone) {
		this.fone = fone;
	}

	public String getContato() {
		return contato;
	}
	public void setContato(String contato) {
		this.contato = contato;
	}

	public String getFax() {
		return fax;
	}
	public void setFax(String fax) {
		this.fax = fax;
	}

	public String getEmail() {
		return email;
	}
	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isClienteVip() {
		return clienteVip;
	}
	public void setClienteVip(boolean clienteVip) {
		this.clienteVip = clienteVip;
	}

	public int getCodResponsavel() {
		return codResponsavel;
	}
	public void setCodResponsavel(int codResponsavel) {
		this.codResponsavel = codResponsavel;
	}

	public String getGrupoEconomico() {
		return grupoEconomico;
	}
	public void setGrupoEconomico(String grupoEconomico) {
		this.grupoEconomico = grupoEconomico;
	}

	public boolean isPossuiContrato() {
		return possuiContrato;
	}
	public void setPossuiContrato(boolean possuiContrato) {
		this.possuiContrato = possuiContrato;
	}

	public boolean isEmImplantacao() {
		return emImplantacao;
	}
	public void setEmImplantacao(boolean emImplantacao) {
		this.emImplantacao = emImplantacao;
	}

	public int getCodClientePai() {
		return codClientePai;
	}
	public void setCodClientePai(int codClientePai) {
		this.codClientePai = codClientePai;
	}

	public int getStatusCliente() {
		return statusCliente;
	}
	public void setStatusCliente(int statusCliente) {
		this.statusCliente = statusCliente;
	}

	public int getAtendAbertos() {
		return atendAbertos;
	}
	public void setAtendAbertos(int atendAbertos) {
		this.atendAbertos = atendAbertos;
	}

	public String getCodSegmento() {
		return codSegmento;
	}
	public void setCodSegmento(String codSegmento) {
		this.codSegmento = codSegmento;
	}

}
