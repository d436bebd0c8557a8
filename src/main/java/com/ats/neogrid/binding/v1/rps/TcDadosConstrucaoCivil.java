/*
 * Maps a block of construction-work data to XML elements in a fixed order. Three fields are typed
 * String and one is the Object field AliqDeducConstCivil; the fields from Tipo onward are all
 * typed Object. JAXB accesses the fields directly, and each setter stores its value unchanged. A
 * null field is left out of the marshalled output.
 */
package com.ats.neogrid.binding.v1.rps;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder has to list every bound field exactly once. JAXB rejects the class when the context is
 * built if a field is added without being added here, or if a name is misspelt.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcDadosConstrucaoCivil", propOrder = {
    "codigoObra",
    "art",
    "aliqDeducConstCivil",
    "servPrestViaPublica",
    "tipo",
    "matriculaCEI",
    "logradouro",
    "numero",
    "complemento",
    "bairro",
    "codigoMunicipio",
    "uf",
    "cep",
    "cidadeDescricao",
    "codigoPais",
    "pais",
    "numeroProjeto",
    "numeroMatricula"
})
public class TcDadosConstrucaoCivil {

    // String fields round-trip as text. The empty string still produces an empty element, while
    // null omits the element entirely.
    @XmlElement(name = "CodigoObra")
    protected String codigoObra;
    @XmlElement(name = "Art")
    protected String art;
    // JAXB binds an Object field as xs:anyType. On unmarshal it usually holds a DOM Element,
    // unless the input carries an xsi:type. On marshal, a value such as a String is written with
    // an xsi:type attribute naming its type.
    @XmlElement(name = "AliqDeducConstCivil")
    protected Object aliqDeducConstCivil;
    @XmlElement(name = "ServPrestViaPublica")
    protected String servPrestViaPublica;
    @XmlElement(name = "Tipo")
    protected Object tipo;
    @XmlElement(name = "MatriculaCEI")
    protected Object matriculaCEI;
    @XmlElement(name = "Logradouro")
    protected Object logradouro;
    @XmlElement(name = "Numero")
    protected Object numero;
    @XmlElement(name = "Complemento")
    protected Object complemento;
    @XmlElement(name = "Bairro")
    protected Object bairro;
    @XmlElement(name = "CodigoMunicipio")
    protected Object codigoMunicipio;
    @XmlElement(name = "Uf")
    protected Object uf;
    @XmlElement(name = "Cep")
    protected Object cep;
    @XmlElement(name = "CidadeDescricao")
    protected Object cidadeDescricao;
    @XmlElement(name = "CodigoPais")
    protected Object codigoPais;
    @XmlElement(name = "Pais")
    protected Object pais;
    @XmlElement(name = "NumeroProjeto")
    protected Object numeroProjeto;
    @XmlElement(name = "NumeroMatricula")
    protected Object numeroMatricula;


    public String getCodigoObra() {
        return codigoObra;
    }

    public void setCodigoObra(String value) {
        this.codigoObra = value;
    }


    public String getArt() {
        return art;
    }

    public void setArt(String value) {
        this.art = value;
    }


    // Returns whatever was stored or unmarshalled. Callers need to check the runtime type before
    // casting, because it may be a DOM Element rather than a String or a number.
    public Object getAliqDeducConstCivil() {
        return aliqDeducConstCivil;
    }

    public void setAliqDeducConstCivil(Object value) {
        this.aliqDeducConstCivil = value;
    }


    public String getServPrestViaPublica() {
        return servPrestViaPublica;
    }

    public void setServPrestViaPublica(String value) {
        this.servPrestViaPublica = value;
    }


    public Object getTipo() {
        return tipo;
    }

    public void setTipo(Object value) {
        this.tipo = value;
    }


    public Object getMatriculaCEI() {
        return matriculaCEI;
    }

    public void setMatriculaCEI(Object value) {
        this.matriculaCEI = value;
    }


    public Object getLogradouro() {
        return logradouro;
    }

    public void setLogradouro(Object value) {
        this.logradouro = value;
    }


    public Object getNumero() {
        return numero;
    }

    public void setNumero(Object value) {
        this.numero = value;
    }


    public Object getComplemento() {
        return complemento;
    }

    public void setComplemento(Object value) {
        this.complemento = value;
    }


    public Object getBairro() {
        return bairro;
    }

    public void setBairro(Object value) {
        this.bairro = value;
    }


    public Object getCodigoMunicipio() {
        return codigoMunicipio;
    }

    public void setCodigoMunicipio(Object value) {
        this.codigoMunicipio = value;
    }


    public Object getUf() {
        return uf;
    }

    public void setUf(Object value) {
        this.uf = value;
    }


    public Object getCep() {
        return cep;
    }

    public void setCep(Object value) {
        this.cep = value;
    }


    public Object getCidadeDescricao() {
        return cidadeDescricao;
    }

    public void setCidadeDescricao(Object value) {
        this.cidadeDescricao = value;
    }


    public Object getCodigoPais() {
        return codigoPais;
    }

    public void setCodigoPais(Object value) {
        this.codigoPais = value;
    }


    public Object getPais() {
        return pais;
    }

    public void setPais(Object value) {
        this.pais = value;
    }


    public Object getNumeroProjeto() {
        return numeroProjeto;
    }

    public void setNumeroProjeto(Object value) {
        this.numeroProjeto = value;
    }


    public Object getNumeroMatricula() {
        return numeroMatricula;
    }

    public void setNumeroMatricula(Object value) {
        this.numeroMatricula = value;
    }

}
