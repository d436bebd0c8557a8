/*
 * Holds one row of the inactive-client query. It extends PersistentImpl but carries no entity
 * annotation, so it is filled by code rather than mapped to its own table. Most fields are plain
 * text or wrapper types and stay null until set. The exceptions are cidade, which holds a Cidade
 * entity reference, and dadosImpressaoEcf, which starts as an empty object.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Cidade;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import java.util.Date;

/**
 * Linha da consulta de clientes inativos: os dados do cliente e da sua última compra.
 */
public class ClienteInativoAuxiliar extends PersistentImpl {

	private static final long serialVersionUID = -835689489840907801L;

	/**
	 * Kept apart from the inherited identifier of PersistentImpl; this is the identifier of an
	 * order, not of this row.
	 */
	private Long idPedido;
	private String nome;
	private String codigo;
	private String email;
	private String endereco;
	private String segmentoDeMercado;
	/**
	 * Separate from dataUltimaCompra; the two dates are filled independently and nothing here
	 * compares them.
	 */
	private Date dataRenovacao;
	private String classificacaoCliente;
	private String telefoneFixo;
	private String nomeFantasia;
	private String telefoneCelular;
	/**
	 * Plain text rather than an enum, so any value the query returns is accepted unchanged.
	 */
	private String tipoPessoa;
	private String codigoPedido;
	/**
	 * An Integer code, unlike tipoCupom, which is typed as the TipoCupom enum; a caller must read
	 * both fields to tell the kinds of sale apart.
	 */
	private Integer tipoPedido;
	private TipoCupom tipoCupom;
	/**
	 * Created eagerly, so a fresh instance returns a non-null object here. It can still become
	 * null if setDadosImpressaoEcf is called with null.
	 */
	private DadosImpressaoEcfAuxiliar dadosImpressaoEcf = new DadosImpressaoEcfAuxiliar();
	private Date dataUltimaCompra;
	/**
	 * A Double, so sums of many values may carry binary rounding, for example 0.1 + 0.2 giving
	 * 0.30000000000000004.
	 */
	private Double valorCompra;
	/**
	 * An entity reference, not a name, so reading its fields may need the entity to be loaded.
	 */
	private Cidade cidade;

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

	public String getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(String codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Integer getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(Integer tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public TipoCupom getTipoCupom() {
		return tipoCupom;
	}

	public void setTipoCupom(TipoCupom tipoCupom) {
		this.tipoCupom = tipoCupom;
	}

	public DadosImpressaoEcfAuxiliar getDadosImpressaoEcf() {
		return dadosImpressaoEcf;
	}

	public void setDadosImpressaoEcf(DadosImpressaoEcfAuxiliar dadosImpressaoEcf) {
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

	public Cidade getCidade() {
		return cidade;
	}

	public void setCidade(Cidade cidade) {
		this.cidade = cidade;
	}
}
