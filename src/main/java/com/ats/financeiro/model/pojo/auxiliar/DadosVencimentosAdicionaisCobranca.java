/*
 * Carries the extra data shown for one receivable in a billing due-date query: bank and carteira,
 * document amounts and dates, branch, customer and seller codes and names, and overdue state. The
 * accessors store and return values as given, with no checks or derived values. The one exception
 * is getDocumentoEmAtraso, which routes the stored Boolean through NullUtil.booleanNotNull instead
 * of returning the field directly. The monetary fields are BigDecimal, and like the Integer and
 * Date fields they stay null until a caller sets them.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.Date;

/**
 * Holds a plain mutable record with a no-argument constructor, so every field starts as null.
 * Callers must fill the record through setters before the values are read.
 */
public class DadosVencimentosAdicionaisCobranca {

	private String banco;
	private String carteira;
	/**
	 * None of the amount fields (valorDocumento, valorFinal, descontos, valorLiquidoDoc,
	 * acrescimo, valorDevolvido) is defaulted to zero. Arithmetic on a getter result must
	 * therefore handle null.
	 */
	private BigDecimal valorDocumento;
	private BigDecimal valorFinal;
	private Date dataVencimento;
	private String numeroDocumento;
	private String descricaoFilial;
	private String codigoFilial;
	private String codigoPessoaDocumento;
	private String codigoVendedorDocumento;
	private String nomePessoa;
	private String nomeVendedor;
	/**
	 * Stored as a nullable wrapper, but it is read only through the getter below, which does not
	 * hand back the raw field.
	 */
	private Boolean documentoEmAtraso;
	private Integer numeroRenegociacao;
	private String tipoDocumento;
	private BigDecimal descontos;
	private Date dataEmissao;
	private BigDecimal valorLiquidoDoc;
	/**
	 * Kept separately from documentoEmAtraso. Nothing here derives one from the other or from
	 * dataVencimento, so whoever fills the record must keep them consistent.
	 */
	private Integer diasEmAtraso;
	private BigDecimal acrescimo;	
	private BigDecimal valorDevolvido;
	
	public String getBanco() {
		return banco;
	}
	public void setBanco(String banco) {
		this.banco = banco;
	}
	public String getCarteira() {
		return carteira;
	}
	public void setCarteira(String carteira) {
		this.carteira = carteira;
	}
	public BigDecimal getValorDocumento() {
		return valorDocumento;
	}
	public void setValorDocumento(BigDecimal valorDocumento) {
		this.valorDocumento = valorDocumento;
	}
	public BigDecimal getValorFinal() {
		return valorFinal;
	}
	public void setValorFinal(BigDecimal valorFinal) {
		this.valorFinal = valorFinal;
	}
	public Date getDataVencimento() {
		return dataVencimento;
	}
	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}
	public String getNumeroDocumento() {
		return numeroDocumento;
	}
	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}
	public String getDescricaoFilial() {
		return descricaoFilial;
	}
	public void setDescricaoFilial(String descricaoFilial) {
		this.descricaoFilial = descricaoFilial;
	}
	public String getCodigoFilial() {
		return codigoFilial;
	}
	public void setCodigoFilial(String codigoFilial) {
		this.codigoFilial = codigoFilial;
	}
	public String getCodigoPessoaDocumento() {
		return codigoPessoaDocumento;
	}
	public void setCodigoPessoaDocumento(String codigoPessoaDocumento) {
		this.codigoPessoaDocumento = codigoPessoaDocumento;
	}
	public String getNomePessoa() {
		return nomePessoa;
	}
	public void setNomePessoa(String nomePessoa) {
		this.nomePessoa = nomePessoa;
	}
	/**
	 * Unlike every other getter here, this one passes the stored value through
	 * NullUtil.booleanNotNull rather than returning it unchanged.
	 */
	public Boolean getDocumentoEmAtraso() {
		return NullUtil.booleanNotNull(documentoEmAtraso);
	}
	public void setDocumentoEmAtraso(Boolean documentoEmAtraso) {
		this.documentoEmAtraso = documentoEmAtraso;
	}
	public Integer getNumeroRenegociacao() {
		return numeroRenegociacao;
	}
	public void setNumeroRenegociacao(Integer numeroRenegociacao) {
		this.numeroRenegociacao = numeroRenegociacao;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}
	public void setTipoDocumento(String tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	public BigDecimal getDescontos() {
		return descontos;
	}
	public void setDescontos(BigDecimal descontos) {
		this.descontos = descontos;
	}

	public Date getDataEmissao() {
		return dataEmissao;
	}
	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public BigDecimal getValorLiquidoDoc() {
		return valorLiquidoDoc;
	}
	public void setValorLiquidoDoc(BigDecimal valorLiquidoDoc) {
		this.valorLiquidoDoc = valorLiquidoDoc;
	}

	public Integer getDiasEmAtraso() {
		return diasEmAtraso;
	}
	public void setDiasEmAtraso(Integer diasEmAtraso) {
		this.diasEmAtraso = diasEmAtraso;
	}

	public BigDecimal getAcrescimo() {
		return acrescimo;
	}
	public void setAcrescimo(BigDecimal acrescimo) {
		this.acrescimo = acrescimo;
	}
	public BigDecimal getValorDevolvido() {
		return valorDevolvido;
	}
	public void setValorDevolvido(BigDecimal valorDevolvido) {
		this.valorDevolvido = valorDevolvido;
	}
	public String getCodigoVendedorDocumento() {
		return codigoVendedorDocumento;
	}
	public void setCodigoVendedorDocumento(String codigoVendedorDocumento) {
		this.codigoVendedorDocumento = codigoVendedorDocumento;
	}
	public String getNomeVendedor() {
		return nomeVendedor;
	}
	public void setNomeVendedor(String nomeVendedor) {
		this.nomeVendedor = nomeVendedor;
	}		
}
