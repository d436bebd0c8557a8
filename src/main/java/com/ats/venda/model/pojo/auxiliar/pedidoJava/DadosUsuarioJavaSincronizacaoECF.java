/*
 * Holds one user record for ECF synchronization as a mutable bean: identity data, a vendor code, a
 * discount limit and a set of permission values. Every one of its fifteen fields has a plain
 * getter and setter with no validation, defaults or conversion, so whatever the sender writes is
 * what the receiver reads.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * Dados trocados com o PDV pelo web service de importação de pedidos (dados usuario java sincronizacao ecf).
 */
public class DadosUsuarioJavaSincronizacaoECF {

	/**
	 * Name, password and login are stored exactly as received; nothing here trims, changes case or
	 * checks them for emptiness.
	 */
	private String nome;
	private String senha;
	private String usuario;
	private String bloqueado;
	private String gerente;
	/**
	 * A boxed Double, so a missing limit stays null instead of 0.0; unboxing it for a comparison
	 * with a discount throws NullPointerException when it was never set.
	 */
	private Double percentualMaxDesconto;
	/**
	 * The vendor code is a String, the same type as codVend in DadosVendedorJavaSincronizacaoECF,
	 * so the two can be matched without numeric conversion.
	 */
	private String codVend;
	/**
	 * An Integer, while the other permission fields are Strings; reading it into an int when it is
	 * null throws NullPointerException.
	 */
	private Integer acessoHistoriocoCliente;
	/**
	 * From here to liquidacaoDoc each permission is a free String, and the bean does not limit
	 * which values it accepts.
	 */
	private String sangriaSuprimento;
	private String cancelaItem;
	private String cancelaVenda;
	private String reducaoZ;
	private String aberturaGaveta;
	private String cancelaCupomAtual;
	private String liquidacaoDoc;

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public String getUsuario() {
		return usuario;
	}

	public void setUsuario(String usuario) {
		this.usuario = usuario;
	}

	public String getBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(String bloqueado) {
		this.bloqueado = bloqueado;
	}

	public String getGerente() {
		return gerente;
	}

	public void setGerente(String gerente) {
		this.gerente = gerente;
	}

	public Double getPercentualMaxDesconto() {
		return percentualMaxDesconto;
	}

	public void setPercentualMaxDesconto(Double percentualMaxDesconto) {
		this.percentualMaxDesconto = percentualMaxDesconto;
	}

	public String getCodVend() {
		return codVend;
	}

	public void setCodVend(String codVend) {
		this.codVend = codVend;
	}

	public Integer getAcessoHistoriocoCliente() {
		return acessoHistoriocoCliente;
	}

	public void setAcessoHistoriocoCliente(Integer acessoHistoriocoCliente) {
		this.acessoHistoriocoCliente = acessoHistoriocoCliente;
	}

	public String getSangriaSuprimento() {
		return sangriaSuprimento;
	}

	public void setSangriaSuprimento(String sangriaSuprimento) {
		this.sangriaSuprimento = sangriaSuprimento;
	}

	public String getCancelaItem() {
		return cancelaItem;
	}

	public void setCancelaItem(String cancelaItem) {
		this.cancelaItem = cancelaItem;
	}

	public String getCancelaVenda() {
		return cancelaVenda;
	}

	public void setCancelaVenda(String cancelaVenda) {
		this.cancelaVenda = cancelaVenda;
	}

	public String getReducaoZ() {
		return reducaoZ;
	}

	public void setReducaoZ(String reducaoZ) {
		this.reducaoZ = reducaoZ;
	}

	public String getAberturaGaveta() {
		return aberturaGaveta;
	}

	public void setAberturaGaveta(String aberturaGaveta) {
		this.aberturaGaveta = aberturaGaveta;
	}

	public String getCancelaCupomAtual() {
		return cancelaCupomAtual;
	}

	public void setCancelaCupomAtual(String cancelaCupomAtual) {
		this.cancelaCupomAtual = cancelaCupomAtual;
	}

	public String getLiquidacaoDoc() {
		return liquidacaoDoc;
	}

	public void setLiquidacaoDoc(String liquidacaoDoc) {
		this.liquidacaoDoc = liquidacaoDoc;
	}
}
