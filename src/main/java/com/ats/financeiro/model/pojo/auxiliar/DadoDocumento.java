/*
 * Holds one receivable row: document fields, client and address data, and interest fields. The
 * no-arg constructor and setters allow bean-style filling, while the seven-argument constructor
 * fills only due date, td, code, original value, rate, interest and new total. Four getters give a
 * second name to stored data: getDtVencimento formats the due date as text, and getVlrOriginal,
 * getVlrJuros and getTotalNovoVlr return the same fields as their longer-named getters. Nothing
 * here computes interest or totals; every value is stored as set.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.util.DateUtil;

import java.io.Serializable;
import java.util.Date;

/**
 * One receivable document of a client letter. Filled by DocumentoReceberDAO.buscaDocumentosCarta
 * through an alias-to-bean projection, then decorated with interest and the new total; the letter
 * template reads the columns named in CartaEnum (td, codigoDocumento, dtVencimento, vlrOriginal,
 * taxaJuros, vlrJuros, totalNovoVlr).
 */
public class DadoDocumento implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids as Long wrappers, so an unset id is null rather than 0.
	 */
	private Long docId;
	private Long filialId;
	private Date dataVencimento;
	private Date dataEmissao;
	private String td;
	private String codigoDocumento;
	/**
	 * The amounts are Double and may be null; sums of them can carry floating-point rounding.
	 */
	private Double valorOriginal;
	private Double valorDescontoDocto;
	private Double valorAcrescimo;
	private Double valorLiquidoDocumento;
	private Long idCliente;
	private String codCliente;
	private String cliente;
	private String emailCliente;
	private String cnpj;
	private String cpf;
	private String numeroDocumentoCliente;
	private String tipoDocumentoCliente;
	private String endereco;
	private String numeroEndereco;
	private String cep;
	private String bairro;
	private String cidade;
	private String estado;
	/**
	 * Integer wrapper; stays null unless a setter fills it.
	 */
	private Integer diasAtraso;
	/**
	 * taxaJuros, valorJuros and totalNovoValor are independent fields; nothing here derives one
	 * from another, so a caller that changes the rate must also set the interest and the total.
	 */
	private Double taxaJuros;
	private Double valorJuros;
	private Double totalNovoValor;

	/**
	 * Needed for filling by reflection, as an alias-to-bean projection does; every field starts
	 * null.
	 */
	public DadoDocumento() {
	}

	/**
	 * Client, address, filial and the other fields stay null. Example: new DadoDocumento(date,
	 * "X", "123", 100.0, 2.0, 2.0, 102.0) gives getVlrOriginal 100.0, getVlrJuros 2.0 and
	 * getTotalNovoVlr 102.0, exactly as passed.
	 */
	public DadoDocumento(Date dataVencimento, String td, String codigoDocumento, Double valorOriginal, Double taxaJuros, Double valorJuros, Double totalNovoValor) {
		this.dataVencimento = dataVencimento;
		this.td = td;
		this.codigoDocumento = codigoDocumento;
		this.valorOriginal = valorOriginal;
		this.taxaJuros = taxaJuros;
		this.valorJuros = valorJuros;
		this.totalNovoValor = totalNovoValor;
	}

	/**
	 * Returns "" for a null date, so it never returns null; otherwise the text comes from
	 * DateUtil.dataParaString, which fixes the format.
	 */
	public String getDtVencimento() {
		return dataVencimento == null ? "" : DateUtil.dataParaString(dataVencimento);
	}

	/**
	 * Read-only property vlrOriginal, reading the same field as getValorOriginal; there is no
	 * setter under this name.
	 */
	public Double getVlrOriginal() {
		return valorOriginal;
	}

	/**
	 * Same field as getValorJuros, exposed as the read-only property vlrJuros.
	 */
	public Double getVlrJuros() {
		return valorJuros;
	}

	/**
	 * Same field as getTotalNovoValor, exposed as the read-only property totalNovoVlr.
	 */
	public Double getTotalNovoVlr() {
		return totalNovoValor;
	}

	public Long getDocId() {
		return docId;
	}

	public void setDocId(Long docId) {
		this.docId = docId;
	}

	public Long getFilialId() {
		return filialId;
	}

	public void setFilialId(Long filialId) {
		this.filialId = filialId;
	}

	/**
	 * Returns the raw Date; getDtVencimento reads the same field but returns text.
	 */
	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public String getTd() {
		return td;
	}

	public void setTd(String td) {
		this.td = td;
	}

	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	public Double getValorOriginal() {
		return valorOriginal;
	}

	public void setValorOriginal(Double valorOriginal) {
		this.valorOriginal = valorOriginal;
	}

	public Double getValorDescontoDocto() {
		return valorDescontoDocto;
	}

	public void setValorDescontoDocto(Double valorDescontoDocto) {
		this.valorDescontoDocto = valorDescontoDocto;
	}

	public Double getValorAcrescimo() {
		return valorAcrescimo;
	}

	public void setValorAcrescimo(Double valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	public Double getValorLiquidoDocumento() {
		return valorLiquidoDocumento;
	}

	public void setValorLiquidoDocumento(Double valorLiquidoDocumento) {
		this.valorLiquidoDocumento = valorLiquidoDocumento;
	}

	public Long getIdCliente() {
		return idCliente;
	}

	public void setIdCliente(Long idCliente) {
		this.idCliente = idCliente;
	}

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

	public String getEmailCliente() {
		return emailCliente;
	}

	public void setEmailCliente(String emailCliente) {
		this.emailCliente = emailCliente;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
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

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getNumeroEndereco() {
		return numeroEndereco;
	}

	public void setNumeroEndereco(String numeroEndereco) {
		this.numeroEndereco = numeroEndereco;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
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

	public Integer getDiasAtraso() {
		return diasAtraso;
	}

	public void setDiasAtraso(Integer diasAtraso) {
		this.diasAtraso = diasAtraso;
	}

	public Double getTaxaJuros() {
		return taxaJuros;
	}

	public void setTaxaJuros(Double taxaJuros) {
		this.taxaJuros = taxaJuros;
	}

	public Double getValorJuros() {
		return valorJuros;
	}

	public void setValorJuros(Double valorJuros) {
		this.valorJuros = valorJuros;
	}

	public Double getTotalNovoValor() {
		return totalNovoValor;
	}

	public void setTotalNovoValor(Double totalNovoValor) {
		this.totalNovoValor = totalNovoValor;
	}
}
