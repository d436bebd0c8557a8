package com.ats.neogrid.binding.v1.docauxiliar;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for tc_documento_auxiliar complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="tc_documento_auxiliar">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="boleto" type="tc_boleto" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tc_documento_auxiliar", propOrder = { "boleto" })
public class TcDocumentoAuxiliar {

	// The schema requires at least one boleto, but an empty list is accepted here and marshals
	// with no boleto element at all.
	@XmlElement(required = true)
	protected List<TcBoleto> boleto;

	/**
	 * Gets the value of the boleto property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the boleto property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getBoleto().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link TcBoleto }
	 * 
	 * 
	 */
	public List<TcBoleto> getBoleto() {
		// The list is created on first call, so this never returns null, even for an instance that
		// was never unmarshalled.
		if (boleto == null) {
			boleto = new ArrayList<TcBoleto>();
		}
		return this.boleto;
	}

}
