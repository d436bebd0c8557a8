/*
 * Fluent builder for ClienteURA: builder() makes a fresh ClienteURA, each setter forwards one
 * value to it and returns the builder so calls chain, and constroi hands back that object.
 */
package com.ats.ura.pojo.auxiliar;

public class ClienteUraBuilder {

	/**
	 * There is one object per builder; it is created once and every setter writes straight into
	 * it.
	 */
	private final ClienteURA cli;
	
	/**
	 * Private so that builder() is the only way in; each call starts from a new ClienteURA.
	 */
	private ClienteUraBuilder() {
		cli = new ClienteURA();
	}
	
	public static ClienteUraBuilder builder() {
		return new ClienteUraBuilder();
	}
	
	/**
	 * Returns the same object the setters wrote to, so setter calls made on this builder
	 * afterwards still change the returned client, and calling constroi twice gives the same
	 * instance.
	 */
	public ClienteURA constroi() {
		return cli;
	}
	
	public ClienteUraBuilder setCodCliente(int codCliente) {
		cli.setCodCliente(codCliente);
		return this;
	}

	public ClienteUraBuilder setCnpjCpf(String cnpjCpf) {
		cli.setCnpjCpf(cnpjCpf);
		return this;
	}

	public ClienteUraBuilder setNomeCliente(String nomeCliente) {
		cli.setNomeCliente(nomeCliente);
		return this;
	}

	public ClienteUraBuilder setNomeFantasia(String nomeFantasia) {
		cli.setNomeFantasia(nomeFantasia);
		return this;
	}

	public ClienteUraBuilder setEndereco(String endereco) {
		cli.setEndereco(endereco);
		return this;
	}

	public ClienteUraBuilder setBairro(String bairro) {
		cli.setBairro(bairro);
		return this;
	}

	public ClienteUraBuilder setCidade(String cidade) {
		cli.setCidade(cidade);
		return this;
	}

	public ClienteUraBuilder setUF(String uF) {
		cli.setUF(uF);
		return this;
	}

	public ClienteUraBuilder setCEP(String cEP) {
		cli.setCEP(cEP);
		return this;
	}

	public ClienteUraBuilder setFone(String fone) {
		cli.setFone(fone);
		return this;
	}

	public ClienteUraBuilder setContato(String contato) {
		cli.setContato(contato);
		return this;
	}

	public ClienteUraBuilder setFax(String fax) {
		cli.setFax(fax);
		return this;
	}

	public ClienteUraBuilder setEmail(String email) {
		cli.setEmail(email);
		return this;
	}

	public ClienteUraBuilder setClienteVip(boolean clienteVip) {
		cli.setClienteVip(clienteVip);
		return this;
	}
	
	/**
	 * Shortcut for setClienteVip(true); there is no matching shortcut for false.
	 */
	public ClienteUraBuilder vip() {
		return this.setClienteVip(true);
	}

	public ClienteUraBuilder setCodResponsavel(int codResponsavel) {
		cli.setCodResponsavel(codResponsavel);
		return this;
	}

	public ClienteUraBuilder setGrupoEconomico(String grupoEconomico) {
		cli.setGrupoEconomico(grupoEconomico);
		return this;
	}

	public ClienteUraBuilder setPossuiContrato(boolean possuiContrato) {
		cli.setPossuiContrato(possuiContrato);
		return this;
	}

	public ClienteUraBuilder setEmImplantacao(boolean emImplantacao) {
		cli.setEmImplantacao(emImplantacao);
		return this;
	}
	/**
	 * Shortcut for setEmImplantacao(true), chained the same way as the setters.
	 */
	public ClienteUraBuilder emImplantacao() {
		return this.setEmImplantacao(true);
	}

	public ClienteUraBuilder setCodClientePai(int codClientePai) {
		cli.setCodClientePai(codClientePai);
		return this;
	}

	public ClienteUraBuilder setStatusCliente(int statusCliente) {
		cli.setStatusCliente(statusCliente);
		return this;
	}

	public ClienteUraBuilder setAtendAbertos(int atendAbertos) {
		cli.setAtendAbertos(atendAbertos);
		return this;
	}

	public ClienteUraBuilder setCodSegmento(String codSegmento) {
		cli.setCodSegmento(codSegmento);
		return this;
	}
}
