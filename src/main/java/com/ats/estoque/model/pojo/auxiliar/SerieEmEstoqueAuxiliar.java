/*
 * Flat row of data for one serial: product code, description and id, serial id and text, filial
 * and fornecedor codes and names, three dates, and several values held as text. Every accessor is
 * a direct field read or write with no computation. Fields such as diasEmEstoque are stored as
 * given and are not derived from the dates.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

public class SerieEmEstoqueAuxiliar extends PersistentImpl{
	
	/**
	 * Must stay unchanged for earlier serialized copies to deserialize.
	 */
	private static final long serialVersionUID = 800634419945583604L;

	private String codigo;
	private String descricaoProduto;
	/**
	 * The long id fields are primitives, so an unset id reads as 0, not null, and cannot be told
	 * apart from a real 0.
	 */
	private long idProduto;
	private long idSerial;
	private String serial;
	private String codFilialEstoque;
	private String codFilialEntrada;
	private String codFornecedorEntrada;
	private String nomeFornecedorEntrada;
	/**
	 * The Date fields hold the caller's instances by reference, and the getters return those same
	 * objects.
	 */
	private Date dataEmissao;
	private Date dataEntrada;
	private Date dataUltMov;
	private String sequencia;
	/**
	 * diasEmEstoque, precoCusto and sequencia are Strings, so sorting or arithmetic on them needs
	 * parsing first; as text, "10" sorts before "9".
	 */
	private String diasEmEstoque;
	private String precoCusto;
	private String numeroDocumentoEntrada;
	/**
	 * idSerialEntrada is separate from idSerial; setting one leaves the other untouched.
	 */
	private long idSerialEntrada;
	private long idPessoaVendedor;
	
	
	public String getCodigo() {
		return codigo;
	}
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	public String getDescricaoProduto() {
		return descricaoProduto;
	}
	public void setDescricaoProduto(String descricaoProduto) {
		this.descricaoProduto = descricaoProduto;
	}
	public long getIdProduto() {
		return idProduto;
	}
	public void setIdProduto(long idProduto) {
		this.idProduto = idProduto;
	}
	public long getIdSerial() {
		return idSerial;
	}
	public void setIdSerial(long idSerial) {
		this.idSerial = idSerial;
	}
	public String getSerial() {
		return serial;
	}
	public void setSerial(String serial) {
		this.serial = serial;
	}
	public String getCodFilialEstoque() {
		return codFilialEstoque;
	}
	public void setCodFilialEstoque(String codFilialEstoque) {
		this.codFilialEstoque = codFilialEstoque;
	}
	public String getCodFilialEntrada() {
		return codFilialEntrada;
	}
	public void setCodFilialEntrada(String codFilialEntrada) {
		this.codFilialEntrada = codFilialEntrada;
	}
	public String getCodFornecedorEntrada() {
		return codFornecedorEntrada;
	}
	public void setCodFornecedorEntrada(String codFornecedorEntrada) {
		this.codFornecedorEntrada = codFornecedorEntrada;
	}
	public String getNomeFornecedorEntrada() {
		return nomeFornecedorEntrada;
	}
	public void setNomeFornecedorEntrada(String nomeFornecedorEntrada) {
		this.nomeFornecedorEntrada = nomeFornecedorEntrada;
	}
	public Date getDataEmissao() {
		return dataEmissao;
	}
	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}
	public Date getDataEntrada() {
		return dataEntrada;
	}
	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}
	public String getSequencia() {
		return sequencia;
	}
	public void setSequencia(String sequencia) {
		this.sequencia = sequencia;
	}
	public String getDiasEmEstoque() {
		return diasEmEstoque;
	}
	public void setDiasEmEstoque(String diasEmEstoque) {
		this.diasEmEstoque = diasEmEstoque;
	}
	public String getPrecoCusto() {
		return precoCusto;
	}
	public void setPrecoCusto(String precoCusto) {
		this.precoCusto = precoCusto;
	}
	
	/**
	 * numeroDocumentoEntrada is text too, so leading zeros or letters are kept exactly as set.
	 */
	public String getNumeroDocumentoEntrada() {
		return numeroDocumentoEntrada;
	}
	public void setNumeroDocumentoEntrada(String numeroDocumentoEntrada) {
		this.numeroDocumentoEntrada = numeroDocumentoEntrada;
	}
	public Date getDataUltMov() {
		return dataUltMov;
	}
	public void setDataUltMov(Date dataUltMov) {
		this.dataUltMov = dataUltMov;
	}
	public long getIdSerialEntrada() {
		return idSerialEntrada;
	}
	public void setIdSerialEntrada(long idSerialEntrada) {
		this.idSerialEntrada = idSerialEntrada;
	}
	/**
	 * idPessoaVendedor likewise defaults to 0 when never set.
	 */
	public long getIdPessoaVendedor() {
		return idPessoaVendedor;
	}
	public void setIdPessoaVendedor(long idPessoaVendedor) {
		this.idPessoaVendedor = idPessoaVendedor;
	}

	
	
}
