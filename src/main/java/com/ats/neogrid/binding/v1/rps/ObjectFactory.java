/*
 * Declares the JAXB registry for the package's complex types. When a JAXBContext is built from
 * this package or from this class, JAXB reads the registry and registers every type returned by
 * its factory methods. Each method returns a new instance with all fields unset. No element
 * declarations are made here, so these types carry no root element name of their own.
 */
package com.ats.neogrid.binding.v1.rps;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB looks for this annotation to treat the class as a registry. Adding a new type to the
 * package without a matching create method here can leave it unknown to a context built from the
 * package name.
 */
@XmlRegistry
public class ObjectFactory {


    /**
     * JAXB creates the registry reflectively, so a public no-argument constructor has to stay.
     */
    public ObjectFactory() {
    }

    /**
     * Each create method only calls the no-argument constructor, so the object starts with every
     * field null and the caller fills it through setters.
     */
    public TcEnderecoPrestador createTcEnderecoPrestador() {
        return new TcEnderecoPrestador();
    }

    public TcIdentificacaoRps createTcIdentificacaoRps() {
        return new TcIdentificacaoRps();
    }

    public TcRegimeEspecialTributacao createTcRegimeEspecialTributacao() {
        return new TcRegimeEspecialTributacao();
    }

    public TcEndereco createTcEndereco() {
        return new TcEndereco();
    }

    public TcItem createTcItem() {
        return new TcItem();
    }

    public TcOptanteSimplesNacional createTcOptanteSimplesNacional() {
        return new TcOptanteSimplesNacional();
    }

    public TcDadosConstrucaoCivil createTcDadosConstrucaoCivil() {
        return new TcDadosConstrucaoCivil();
    }

    public TcStatusRps createTcStatusRps() {
        return new TcStatusRps();
    }

    public TcFatura createTcFatura() {
        return new TcFatura();
    }

    public TcIdentificacaoIntermediarioServico createTcIdentificacaoIntermediarioServico() {
        return new TcIdentificacaoIntermediarioServico();
    }

    public TcItens createTcItens() {
        return new TcItens();
    }

    public TcDeducoes createTcDeducoes() {
        return new TcDeducoes();
    }

    public TcContato createTcContato() {
        return new TcContato();
    }

    public TcEnderecoPrestacaoServico createTcEnderecoPrestacaoServico() {
        return new TcEnderecoPrestacaoServico();
    }

    public TcDataEmissao createTcDataEmissao() {
        return new TcDataEmissao();
    }

    public TcValores createTcValores() {
        return new TcValores();
    }

    public TcDadosNfse createTcDadosNfse() {
        return new TcDadosNfse();
    }

    public TcIdentificacaoPrestador createTcIdentificacaoPrestador() {
        return new TcIdentificacaoPrestador();
    }

    public TcErp createTcErp() {
        return new TcErp();
    }

    public TcIncentivo createTcIncentivo() {
        return new TcIncentivo();
    }

    public TcDeducoesDetalhe createTcDeducoesDetalhe() {
        return new TcDeducoesDetalhe();
    }

    public TcDadosServico createTcDadosServico() {
        return new TcDadosServico();
    }

    public TcNaturezaOperacao createTcNaturezaOperacao() {
        return new TcNaturezaOperacao();
    }

    public TcIdentificacaoRpsSubstituto createTcIdentificacaoRpsSubstituto() {
        return new TcIdentificacaoRpsSubstituto();
    }

    public TcRps createTcRps() {
        return new TcRps();
    }

    public TcIdentificacaoTomador createTcIdentificacaoTomador() {
        return new TcIdentificacaoTomador();
    }

}
