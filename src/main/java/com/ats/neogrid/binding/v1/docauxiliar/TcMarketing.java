package com.ats.neogrid.binding.v1.docauxiliar;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for tc_marketing complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained
 * within this class.
 * 
 * <pre>
 * &lt;complexType name="tc_marketing">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="imagem" type="{http://www.w3.org/2001/XMLSchema}string" minOccurs="0"/>
 *         &lt;element name="linha" type="{http://www.w3.org/2001/XMLSchema}string" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tc_marketing", propOrder = { "imagem", "linha" })
public class TcMarketing {

	// imagem is written before the linha elements, as propOrder requires. Both are optional, so a
	// TcMarketing with nothing set marshals as an empty marketing element.
	protected String imagem;
	// Unlike imagem, this list has no setter; change its contents through getLinha().
	protected List<String> linha;

	/**
	 * Gets the imagem of the property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getImagem() {
		return imagem;
	}

	/**
	 * Sets the imagem of the property.
	 * 
	 * @param value allowed object is {@link String }
	 * 
	 */
	public void setImagem(String value) {
		this.imagem = value;
	}

	/**
	 * Gets the linha of the marketing message. Gets the value of the linha property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a snapshot.
	 * Therefore any modification you make to the returned list will be present
	 * inside the JAXB object. This is why there is not a <CODE>set</CODE> method
	 * for the linha property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getLinha().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link String }
	 * 
	 * 
	 */
	public List<String> getLinha() {
		// The list is created on first call, so this never returns null. It keeps insertion order,
		// which becomes the order of the linha elements.
		if (linha == null) {
			linha = new ArrayList<String>();
		}
		return this.linha;
	}

}
