package com.ats.neogrid.binding.v1.docauxiliar;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for tc_boleto complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="tc_boleto">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="modelo" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="febraban" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="vias" type="{http://www.w3.org/2001/XMLSchema}unsignedLong" minOccurs="0"/>
 *         &lt;element name="ordem" type="{http://www.w3.org/2001/XMLSchema}unsignedLong"/>
 *         &lt;element name="titulo" type="tc_titulo"/>
 *         &lt;element name="moeda" type="tc_moeda"/>
 *         &lt;element name="instrucao" type="tc_instrucao" minOccurs="0"/>
 *         &lt;element name="cedente" type="tc_cedente"/>
 *         &lt;element name="sacado" type="tc_sacado"/>
 *         &lt;element name="marketing" type="tc_marketing" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tc_boleto", propOrder = { "modelo", "febraban", "vias", "ordem", "titulo", "moeda", "instrucao", "cedente", "sacado",
		"marketing" })
public class TcBoleto {

	// propOrder fixes the output order to match the schema sequence, so moving a field here does
	// not change the output. A field missing from propOrder stops the JAXBContext from being
	// built.
	protected String modelo;
	// required = true is not checked when marshalling without a schema. A null required field is
	// simply left out, which yields a document the schema rejects. Set febraban, ordem, titulo,
	// moeda, cedente and sacado before marshalling.
	@XmlElement(required = true)
	protected String febraban;
	// vias and ordem are xsd:unsignedLong, which runs from 0 up to 18446744073709551615 and does
	// not fit in long, hence BigInteger.
	protected BigInteger vias;
	@XmlElement(required = true)
	protected BigInteger ordem;
	// Nested objects are held by reference. Changing a TcTitulo after setting it changes this
	// boleto too, and the same instance may be shared by several boletos.
	@XmlElement(required = true)
	protected TcTitulo titulo;
	@XmlElement(required = true)
	protected TcMoeda moeda;
	// instrucao and marketing are optional. Left null, their elements are not written at all,
	// whereas setting an empty object writes an empty element.
	protected TcInstrucao instrucao;
	@XmlElement(required = true)
	protected TcCedente cedente;
	@XmlElement(required = true)
	protected TcSacado sacado;
	protected TcMarketing marketing;

	/**
	 * Gets the modelo of the property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getModelo() {
		return modelo;
	}

	/**
	 * Sets the modelo of the property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setModelo(String value) {
		this.modelo = value;
	}

	/**
	 * Gets the febraban of the property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getFebraban() {
		return febraban;
	}

	/**
	 * Sets the febraban of the property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setFebraban(String value) {
		this.febraban = value;
	}

	/**
	 * Gets the vias of the property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getVias() {
		return vias;
	}

	/**
	 * Sets the vias of the property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setVias(BigInteger value) {
		this.vias = value;
	}

	/**
	 * Gets the ordem of the property.
	 * 
	 * @return possible object is {@link BigInteger }
	 * 
	 */
	public BigInteger getOrdem() {
		return ordem;
	}

	/**
	 * Sets the ordem of the property.
	 * 
	 * @param value allowed object is {@link BigInteger }
	 * 
	 */
	public void setOrdem(BigInteger value) {
		this.ordem = value;
	}

	/**
	 * Gets the titulo of the property.
	 * 
	 * @return possible object is {@link TcTitulo }
	 * 
	 */
	public TcTitulo getTitulo() {
		return titulo;
	}

	/**
	 * Sets the titulo of the property.
	 * 
	 * @param value allowed object is {@link TcTitulo }
	 * 
	 */
	public void setTitulo(TcTitulo value) {
		this.titulo = value;
	}

	/**
	 * Gets the moeda of the property.
	 * 
	 * @return possible object is {@link TcMoeda }
	 * 
	 */
	public TcMoeda getMoeda() {
		return moeda;
	}

	/**
	 * Sets the moeda of the property.
	 * 
	 * @param value allowed object is {@link TcMoeda }
	 * 
	 */
	public void setMoeda(TcMoeda value) {
		this.moeda = value;
	}

	/**
	 * Gets the instrucao of the property.
	 * 
	 * @return possible object is {@link TcInstrucao }
	 * 
	 */
	public TcInstrucao getInstrucao() {
		return instrucao;
	}

	/**
	 * Sets the instrucao of the property.
	 * 
	 * @param value allowed object is {@link TcInstrucao }
	 * 
	 */
	public void setInstrucao(TcInstrucao value) {
		this.instrucao = value;
	}

	/**
	 * Gets the cedente of the property.
	 * 
	 * @return possible object is {@link TcCedente }
	 * 
	 */
	public TcCedente getCedente() {
		return cedente;
	}

	/**
	 * Sets the cedente of the property.
	 * 
	 * @param value allowed object is {@link TcCedente }
	 * 
	 */
	public void setCedente(TcCedente value) {
		this.cedente = value;
	}

	/**
	 * Gets the sacado of the property.
	 * 
	 * @return possible object is {@link TcSacado }
	 * 
	 */
	public TcSacado getSacado() {
		return sacado;
	}

	/**
	 * Sets the sacado of the property.
	 * 
	 * @param value allowed object is {@link TcSacado }
	 * 
	 */
	public void setSacado(TcSacado value) {
		this.sacado = value;
	}

	/**
	 * Gets the marketing of the property.
	 * 
	 * @return possible object is {@link TcMarketing }
	 * 
	 */
	public TcMarketing getMarketing() {
		return marketing;
	}

	/**
	 * Sets the marketing of the property.
	 * 
	 * @param value allowed object is {@link TcMarketing }
	 * 
	 */
	public void setMarketing(TcMarketing value) {
		this.marketing = value;
	}

}
