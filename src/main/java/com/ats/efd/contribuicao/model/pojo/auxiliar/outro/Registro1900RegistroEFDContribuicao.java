/*
 * Holds one 1900 line of the EFD Contribuições file: a document count and a received total grouped
 * by CNPJ, model, series, subseries, situation, CFOP and the two CST codes. Each getter carries a
 * CampoArquivoFiscal annotation whose posicaoInicial fixes its column. Output order therefore
 * follows those numbers, not the order in which the fields are declared, and tipoRegistro supplies
 * the record code.
 */
package com.ats.efd.contribuicao.model.pojo.auxiliar.outro;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.contribuicao.model.pojo.auxiliar.AbstractRegistroEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.enumeration.TipoRegistroEFDContribuicao;

import java.math.BigDecimal;

/**
 * Registro 1900: consolidação de documentos por CNPJ, modelo, série, subsérie, situação e códigos fiscais (CFOP, CST PIS e CST COFINS).
 */
public class Registro1900RegistroEFDContribuicao extends AbstractRegistroEFDContribuicao {
	
	private static final long serialVersionUID = 5105635229400695126L;
	
	/**
	 * Declared first but written sixth, because the column comes from posicaoInicial on its
	 * getter; the test line shows 99 after the two empty series fields.
	 */
	private String codigoSituacao;
	private String cnpj;
	private String modelo;
	private String serie;
	private String subserie;
	private String cstPis;
	private String cstCofins;
	private String cfop;
	private String informacaoComplementar;
	private String codigoContaContabil;
	/**
	 * A primitive, so an unset count is 0 and is still written as 0, unlike the String and
	 * BigDecimal fields, which the tests show left empty when null.
	 */
	private int quantidadeDocumento;
	private BigDecimal valorTotalRecebido;	    

	@Override
	public TipoRegistroEFDContribuicao tipoRegistro() {
		return TipoRegistroEFDContribuicao.REGISTRO_1900;
	}
	
	/**
	 * Column 2, since position 1 holds the record code that the expected test line shows as 1900;
	 * declared with tamanho, while series, subseries and the account code use tamanhoMaximo.
	 */
	@CampoArquivoFiscal(posicaoInicial = 2, tamanho = 14)
	public String getCnpj() {
		return cnpj;
	}
	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}
	
	@CampoArquivoFiscal(posicaoInicial = 3, tamanho = 2)
	public String getModelo() {
		return modelo;
	}	
	public void setModelo(String modelo) {
		this.modelo = modelo;
	}
	
	@CampoArquivoFiscal(posicaoInicial = 4, tamanhoMaximo = 4)
	public String getSerie() {
		return serie;
	}	
	public void setSerie(String serie) {
		this.serie = serie;
	}
	
	@CampoArquivoFiscal(posicaoInicial = 5, tamanhoMaximo = 20)
	public String getSubserie() {
		return subserie;
	}	
	public void setSubserie(String subserie) {
		this.subserie = subserie;
	}
	
	@CampoArquivoFiscal(posicaoInicial = 6, tamanho = 2)
	public String getCodigoSituacao() {
		return codigoSituacao;
	}
	public void setCodigoSituacao(String codigoSituacao) {
		this.codigoSituacao = codigoSituacao;
	}
	
	/**
	 * decimais = 2 writes two decimal places with a comma, so BigDecimal.ZERO comes out as 0,00 in
	 * the test line.
	 */
	@CampoArquivoFiscal(posicaoInicial = 7, decimais = 2)
	public BigDecimal getValorTotalRecebido() {
		return valorTotalRecebido;
	}	
	public void setValorTotalRecebido(BigDecimal valorTotalRecebido) {
		this.valorTotalRecebido = valorTotalRecebido;
	}
	
	@CampoArquivoFiscal(posicaoInicial = 8)
	public int getQuantidadeDocumento() {
		return quantidadeDocumento;
	}
	public void setQuantidadeDocumento(int quantidadeDocumento) {
		this.quantidadeDocumento = quantidadeDocumento;
	}
	
	@CampoArquivoFiscal(posicaoInicial = 9, tamanho = 2)
	public String getCstPis() {
		return cstPis;
	}	
	public void setCstPis(String cstPis) {
		this.cstPis = cstPis;
	}
	
	@CampoArquivoFiscal(posicaoInicial = 10, tamanho = 2)
	public String getCstCofins() {
		return cstCofins;
	}
	public void setCstCofins(String cstCofins) {
		this.cstCofins = cstCofins;
	}
	
	@CampoArquivoFiscal(posicaoInicial = 11, tamanho = 4)
	public String getCfop() {
		return cfop;
	}	
	public void setCfop(String cfop) {
		this.cfop = cfop;
	}
	
	/**
	 * No length is declared for this column, unlike the neighbouring text columns.
	 */
	@CampoArquivoFiscal(posicaoInicial = 12)
	public String getInformacaoComplementar() {
		return informacaoComplementar;
	}
	public void setInformacaoComplementar(String informacaoComplementar) {
		this.informacaoComplementar = informacaoComplementar;
	}
	
	/**
	 * Column 13 is the last one; the test line ends with it empty just before the closing pipe.
	 */
	@CampoArquivoFiscal(posicaoInicial = 13, tamanhoMaximo = 60)
	public String getCodigoContaContabil() {
		return codigoContaContabil;
	}
	public void setCodigoContaContabil(String codigoContaContabil) {
		this.codigoContaContabil = codigoContaContabil;
	}
}
