package com.ats.neogrid.binding.v1.docauxiliar;

import java.math.BigDecimal;
import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * <p>
 * Java class for tc_titulo complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="tc_titulo">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="localPagamento" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="dataVencimento" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="dataDocumento" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="numeroDocumento" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="especieDocumento" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="aceite" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="dataProcessamento" type="{http://www.w3.org/2001/XMLSchema}date"/>
 *         &lt;element name="nossoNumero" type="{http://www.w3.org/2001/XMLSchema}unsignedLong"/>
 *         &lt;element name="dvNossoNumero" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="carteira" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="convenio" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="contaRelacionamento" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="agenciaRelacionamento" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="cliente" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="IOS" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="operacao" type="{http://www.w3.org/2001/XMLSchema}unsignedLong" minOccurs="0"/>
 *         &lt;element name="codFornAgencia" type="{http://www.w3.org/2001/XMLSchema}unsignedLong" minOccurs="0"/>
 *         &lt;element name="dvCodFornAgencia" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="valor" type="{http://www.w3.org/2001/XMLSchema}decimal"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tc_titulo", propOrder = { "localPagamento", "dataVencimento", "dataDocumento", "numeroDocumento", "especieDocumento",
		"aceite", "dataProcessamento", "nossoNumero", "dvNossoNumero", "carteira", "convenio", "contaRelacionamento",
		"agenciaRelacionamento", "cliente", "ios", "operacao", "codFornAgencia", "dvCodFornAgencia", "valor" })
public class TcTitulo {

	// Eleven of the nineteen elements are required: localPagamento through carteira, plus valor.
	// Without a schema set on the marshaller, a null required field is silently dropped, so set
	// all eleven before marshalling.
	@XmlElement(required = true)
	protected String localPagamento;
	// xsd:date is held as an XMLGregorianCalendar, whose text form depends on which fields are
	// set. With only year, month and day set, it prints as yyyy-MM-dd. A time or a timezone, if
	// set, is printed as well.
	@XmlElement(required = true)
	protected XMLGregorianCalendar dataVencimento;
	// dataDocumento and dataProcessamento follow the same rule as dataVencimento. Nothing here
	// checks the order of the three dates.
	@XmlElement(required = true)
	protected XMLGregorianCalendar dataDocumento;
	@XmlElement(required = true)
	protected String numeroDocumento;
	@XmlElement(required = true)
	protected String especieDocumento;
	@XmlElement(required = true)
	protected String aceite;
	@XmlElement(required = true)
	protected XMLGregorianCalendar dataProcessamento;
	// nossoNumero is an unsignedLong and, as a number, loses leading zeros. dvNossoNumero is a
	// separate string that must be set on its own; nothing here computes or checks it.
	@XmlElement(required = true)
	protected BigInteger nossoNumero;
	@XmlElement(required = true)
	protected String dvNossoNumero;
	// carteira closes the required block. The optional elements after it may each be null
	// independently.
	@XmlElement(required = true)
	protected String carteira;
	// convenio, contaRelacionamento and agenciaRelacionamento are strings, unlike agencia and
	// conta in TcCedente, so any leading zeros in them are kept.
	protected String convenio;
	protected String contaRelacionamento;
	protected String agenciaRelacionamento;
	protected String cliente;
	// The field is ios, but the element name is IOS and the accessors are getIOS and setIOS.
	// propOrder must use the field name ios, not the element name, or the context will not build.
	@XmlElement(name = "IOS")
	protected String ios;
	// operacao and codFornAgencia are optional unsignedLong values held as BigInteger, since their
	// range up to 18446744073709551615 is beyond long.
	protected BigInteger operacao;
	protected BigInteger codFornAgencia;
	protected String dvCodFornAgencia;
	// valor is required and comes last in the sequence. BigDecimal keeps its scale, so 100.00 is
	// written as 100.00.
	@XmlElement(required = true)
	protected BigDecimal valor;

	/**
	 * Gets the localPagamento of the property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getLocalPagamento() {
		return localPagamento;
	}

	/**
	 * Sets the localPagamento of the property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setLocalPagamento(String value) {
		this.localPagamento = value;
	}

	/**
	 * Gets the dataVencimento of the property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getDataVencimento() {
		// This returns the stored calendar itself, so changing the returned object changes this
		// titulo.
		return dataVencimento;
	}

	/**
	 * Sets the dataVencimento of the property.
	 * 
	 * @param value allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setDataVencimento(XMLGregorianCalendar value) {
		// The calendar is stored as given, without copying, so later changes to the caller's
		// calendar show up here.
		this.dataVencimento = value;
	}

	/**
	 * Gets the dataDocumento of the property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getDataDocumento() {
		return dataDocumento;
	}

	/**
	 * Sets the dataDocumento of the property.
	 * 
	 * @param value allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setDataDocumento(XMLGregorianCalendar value) {
		this.dataDocumento = value;
	}

	/**
	 * Gets the numeroDocumento of the property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	/**
	 * Sets the numeroDocumento of the property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setNumeroDocumento(String value) {
		this.numeroDocumento = value;
	}

	/**
	 * Gets the especieDocumento of the property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getEspecieDocumento() {
		return especieDocumento;
	}

	/**
	 * Sets the especieDocumento of the property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setEspecieDocumento(String value) {
		this.especieDocumento = value;
	}

	/**
	 * Gets the aceite of the property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAceite() {
		return aceite;
	}

	/**
	 * Sets the aceite of the property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setAceite(String value) {
		this.aceite = value;
	}

	/**
	 * Gets the dataProcessamento of the property.
	 * 
	 * @return possible object is {@link XMLGregorianCalendar }
	 * 
	 */
	public XMLGregorianCalendar getDataProcessamento() {
		return dataProcessamento;
	}

	/**
	 * Sets the dataProcessamento of the property.
	 * 
	 * @param value allowed object is {@link XMLGregorianCalendar }
	 * 
	 */
	public void setDataProcessamento(XMLGregorianCalendar value) {
		this.dataProcessamento = value;
	}

	/**
	 * Gets the nossoNumero of the property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getNossoNumero() {
		return nossoNumero;
	}

	/**
	 * Sets the nossoNumero of the property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setNossoNumero(BigInteger value) {
		this.nossoNumero = value;
	}

	/**
	 * Gets the dvNossoNumero of the property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDvNossoNumero() {
		return dvNossoNumero;
	}

	/**
	 * Sets the dvNossoNumero of the property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setDvNossoNumero(String value) {
		this.dvNossoNumero = value;
	}

	/**
	 * Gets the carteira of the property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCarteira() {
		return carteira;
	}

	/**
	 * Sets the carteira of the property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setCarteira(String value) {
		this.carteira = value;
	}

	/**
	 * Gets the convenio of the property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getConvenio() {
		return convenio;
	}

	/**
	 * Sets the convenio of the property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setConvenio(String value) {
		this.convenio = value;
	}

	/**
	 * Gets the contaRelacionamento of the property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getContaRelacionamento() {
		return contaRelacionamento;
	}

	/**
	 * Sets the contaRelacionamento of the property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setContaRelacionamento(String value) {
		this.contaRelacionamento = value;
	}

	/**
	 * Gets the agenciaRelacionamento of the property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getAgenciaRelacionamento() {
		return agenciaRelacionamento;
	}

	/**
	 * Sets the agenciaRelacionamento of the property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setAgenciaRelacionamento(String value) {
		this.agenciaRelacionamento = value;
	}

	/**
	 * Gets the cliente of the property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getCliente() {
		return cliente;
	}

	/**
	 * Sets the cliente of the property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setCliente(String value) {
		this.cliente = value;
	}

	/**
	 * Gets the ios of the property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getIOS() {
		return ios;
	}

	/**
	 * Sets the ios of the property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setIOS(String value) {
		this.ios = value;
	}

	/**
	 * Gets the operacao of the property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getOperacao() {
		return operacao;
	}

	/**
	 * Sets the operacao of the property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setOperacao(BigInteger value) {
		this.operacao = value;
	}

	/**
	 * Gets the codFornAgencia of the property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getCodFornAgencia() {
		return codFornAgencia;
	}

	/**
	 * Sets the codFornAgencia of the property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setCodFornAgencia(BigInteger value) {
		this.codFornAgencia = value;
	}

	/**
	 * Gets the dvCodFornAgencia of the property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getDvCodFornAgencia() {
		return dvCodFornAgencia;
	}

	/**
	 * Sets the dvCodFornAgencia of the property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setDvCodFornAgencia(String value) {
		this.dvCodFornAgencia = value;
	}

	/**
	 * Gets the valor of the property.
	 * 
	 * @return possible object is {@link BigDecimal }
	 * 
	 */
	public BigDecimal getValor() {
		return valor;
	}

	/**
	 * Sets the valor of the property.
	 * 
	 * @param value allowed object is {@link BigDecimal }
	 * 
	 */
	public void setValor(BigDecimal value) {
		this.valor = value;
	}

}
