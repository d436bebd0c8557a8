/*
 * Maps the RPS body for JAXB as fourteen child elements, thirteen of their own complex types and
 * the last plain text, written in propOrder order and reached through plain get and set pairs.
 */
package com.ats.neogrid.binding.v1.rps;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for tcRps complex type: the RPS sent to NeoGrid inside G2KA.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcRps", propOrder = { "dadosNfse", "identificacaoRps", "dataEmissao", "naturezaOperacao", "optanteSimplesNacional", "incentivo", "statusRps", "dadosServico", "valores", "identificacaoPrestador", "identificacaoTomador", "endereco", "contato", "informacoesComplementares" })
public class TcRps {

	// Elements are written in propOrder order, not declaration order; with FIELD access every
	// mapped field must appear in propOrder, or building the JAXB context fails.
	@XmlElement(name = "DadosNfse")
	protected TcDadosNfse dadosNfse;
	// A null field writes no element, and an element absent when reading leaves its field null; no
	// field here is marked required.
	@XmlElement(name = "IdentificacaoRps")
	protected TcIdentificacaoRps identificacaoRps;
	@XmlElement(name = "DataEmissao")
	protected TcDataEmissao dataEmissao;
	@XmlElement(name = "NaturezaOperacao")
	protected TcNaturezaOperacao naturezaOperacao;
	@XmlElement(name = "OptanteSimplesNacional")
	protected TcOptanteSimplesNacional optanteSimplesNacional;
	@XmlElement(name = "Incentivo")
	protected TcIncentivo incentivo;
	@XmlElement(name = "StatusRps")
	protected TcStatusRps statusRps;
	@XmlElement(name = "DadosServico")
	protected TcDadosServico dadosServico;
	@XmlElement(name = "Valores")
	protected TcValores valores;
	@XmlElement(name = "IdentificacaoPrestador")
	protected TcIdentificacaoPrestador identificacaoPrestador;
	@XmlElement(name = "IdentificacaoTomador")
	protected TcIdentificacaoTomador identificacaoTomador;
	@XmlElement(name = "Endereco")
	protected TcEndereco endereco;
	// Renaming a field leaves the XML unchanged because the element name is fixed by its
	// annotation, but propOrder lists field names and must be changed with it.
	@XmlElement(name = "Contato")
	protected TcContato contato;
	// Unlike the other thirteen, this is plain text, written as the element's character content
	// with no wrapper type.
	@XmlElement(name = "InformacoesComplementares")
	protected String informacoesComplementares;

	// Getters return the stored child object itself, so changes made through it show up when this
	// RPS is marshalled.
	public TcDadosNfse getDadosNfse() {
		return dadosNfse;
	}

	// Setters accept null, which drops that element from the output; no setter checks the value.
	public void setDadosNfse(TcDadosNfse value) {
		this.dadosNfse = value;
	}

	public TcIdentificacaoRps getIdentificacaoRps() {
		return identificacaoRps;
	}

	public void setIdentificacaoRps(TcIdentificacaoRps value) {
		this.identificacaoRps = value;
	}

	public TcDataEmissao getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(TcDataEmissao value) {
		this.dataEmissao = value;
	}

	public TcNaturezaOperacao getNaturezaOperacao() {
		return naturezaOperacao;
	}

	public void setNaturezaOperacao(TcNaturezaOperacao value) {
		this.naturezaOperacao = value;
	}

	public TcOptanteSimplesNacional getOptanteSimplesNacional() {
		return optanteSimplesNacional;
	}

	public void setOptanteSimplesNacional(TcOptanteSimplesNacional value) {
		this.optanteSimplesNacional = value;
	}

	public TcIncentivo getIncentivo() {
		return incentivo;
	}

	public void setIncentivo(TcIncentivo value) {
		this.incentivo = value;
	}

	public TcStatusRps getStatusRps() {
		return statusRps;
	}

	public void setStatusRps(TcStatusRps value) {
		this.statusRps = value;
	}

	public TcDadosServico getDadosServico() {
		return dadosServico;
	}

	public void setDadosServico(TcDadosServico value) {
		this.dadosServico = value;
	}

	public TcValores getValores() {
		return valores;
	}

	public void setValores(TcValores value) {
		this.valores = value;
	}

	public TcIdentificacaoPrestador getIdentificacaoPrestador() {
		return identificacaoPrestador;
	}

	public void setIdentificacaoPrestador(TcIdentificacaoPrestador value) {
		this.identificacaoPrestador = value;
	}

	public TcIdentificacaoTomador getIdentificacaoTomador() {
		return identificacaoTomador;
	}

	public void setIdentificacaoTomador(TcIdentificacaoTomador value) {
		this.identificacaoTomador = value;
	}

	public TcEndereco getEndereco() {
		return endereco;
	}

	public void setEndereco(TcEndereco value) {
		this.endereco = value;
	}

	public TcContato getContato() {
		return contato;
	}

	public void setContato(TcContato value) {
		this.contato = value;
	}

	public String getInformacoesComplementares() {
		return informacoesComplementares;
	}

	// Stored as given with no length limit; JAXB escapes markup characters such as < and & when
	// writing.
	public void setInformacoesComplementares(String value) {
		this.informacoesComplementares = value;
	}
}
