package com.ats.venda.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.util.Date;

public class ClienteInativoAuxiliar extends PersistentImpl {

	private static final long serialVersionUID = 1L;






	//@@GEN
	private Long idPedido;
	private String nome;
	private String codigo;
	private String email;
	private String endereco;
	private String segmentoDeMercado;
	private Date dataRenovacao;
	private String classificacaoCliente;
	private String telefoneFixo;
	private String nomeFantasia;
	private String telefoneCelular;
	private String tipoPessoa;
	private Object codigoPedido;
	private Integer tipoPedido;
	private Object tipoCupom;
	private Object dadosImpressaoEcf;
	private Date dataUltimaCompra;
	private Double valorCompra;

	public Long getIdPedido() {
		return idPedido;
	}

	public void setIdPedido(Long idPedido) {
		this.idPedido = idPedido;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getSegmentoDeMercado() {
		return segmentoDeMercado;
	}

	public void setSegmentoDeMercado(String segmentoDeMercado) {
		this.segmentoDeMercado = segmentoDeMercado;
	}

	public Date getDataRenovacao() {
		return dataRenovacao;
	}

	public void setDataRenovacao(Date dataRenovacao) {
		this.dataRenovacao = dataRenovacao;
	}

	public String getClassificacaoCliente() {
		return classificacaoCliente;
	}

	public void setClassificacaoCliente(String classificacaoCliente) {
		this.classificacaoCliente = classificacaoCliente;
	}

	public String getTelefoneFixo() {
		return telefoneFixo;
	}

	public void setTelefoneFixo(String telefoneFixo) {
		this.telefoneFixo = telefoneFixo;
	}

	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	public String getTelefoneCelular() {
		return telefoneCelular;
	}

	public void setTelefoneCelular(String telefoneCelular) {
		this.telefoneCelular = telefoneCelular;
	}

	public String getTipoPessoa() {
		return tipoPessoa;
	}

	public void setTipoPessoa(String tipoPessoa) {
		this.tipoPessoa = tipoPessoa;
	}

	public Object getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Object codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Integer getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(Integer tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public Object getTipoCupom() {
		return tipoCupom;
	}

	public void setTipoCupom(Object tipoCupom) {
		this.tipoCupom = tipoCupom;
	}

	public Object getDadosImpressaoEcf() {
		return dadosImpressaoEcf;
	}

	public void setDadosImpressaoEcf(Object dadosImpressaoEcf) {
		this.dadosImpressaoEcf = dadosImpressaoEcf;
	}

	public Date getDataUltimaCompra() {
		return dataUltimaCompra;
	}

	public void setDataUltimaCompra(Date dataUltimaCompra) {
		this.dataUltimaCompra = dataUltimaCompra;
	}

	public Double getValorCompra() {
		return valorCompra;
	}

	public void setValorCompra(Double valorCompra) {
		this.valorCompra = valorCompra;
	}
}
