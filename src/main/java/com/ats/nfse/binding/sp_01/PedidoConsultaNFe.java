package com.ats.nfse.binding.sp_01;

import com.ats.nfse.binding.abrasf2_02.SignatureType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Query for specific notes. propOrder fixes the document order: Cabecalho, then every Detalhe in
 * list order, then Signature.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cabecalho", "detalhe", "signature" })
@XmlRootElement(name = "PedidoConsultaNFe", namespace = "http://www.prefeitura.sp.gov.br/nfe")
public class PedidoConsultaNFe {

	@XmlElement(name = "Cabecalho", required = true)
	protected Cabecalho cabecalho;
	// Despite required, an empty or never-touched list marshals no Detalhe element at all. Nothing
	// in this class checks that at least one entry exists.
	@XmlElement(name = "Detalhe", required = true)
	protected List<Detalhe> detalhe;
	@XmlElement(name = "Signature", namespace = "http://www.w3.org/2000/09/xmldsig#", required = true)
	protected SignatureType signature;

	/**
	 * Gets the value of the cabecalho property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Cabecalho }
	 *     
	 */
	public Cabecalho getCabecalho() {
		return cabecalho;
	}

	/**
	 * Sets the value of the cabecalho property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Cabecalho }
	 *     
	 */
	public void setCabecalho(Cabecalho value) {
		this.cabecalho = value;
	}

	/**
	 * Gets the value of the detalhe property.
	 * 
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the detalhe property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getDetalhe().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Detalhe }
	 * 
	 * 
	 */
	public List<Detalhe> getDetalhe() {
		// Created on first access, so this never returns null. After unmarshalling a document with
		// no Detalhe, the field stays null until this call.
		if (detalhe == null) {
			detalhe = new ArrayList<Detalhe>();
		}
		return this.detalhe;
	}

	/**
	 * Gets the value of the signature property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link SignatureType }
	 *     
	 */
	public SignatureType getSignature() {
		return signature;
	}

	/**
	 * Sets the value of the signature property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link SignatureType }
	 *     
	 */
	public void setSignature(SignatureType value) {
		this.signature = value;
	}


	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "cpfcnpjRemetente" })
	public static class Cabecalho {

		@XmlElement(name = "CPFCNPJRemetente", required = true)
		protected TpCPFCNPJ cpfcnpjRemetente;
		// Attribute of Cabecalho. As a primitive it is always written, and it is 0 when never set.
		@XmlAttribute(name = "Versao", required = true)
		protected long versao;

		/**
		 * Gets the value of the cpfcnpjRemetente property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link TpCPFCNPJ }
		 *     
		 */
		public TpCPFCNPJ getCPFCNPJRemetente() {
			return cpfcnpjRemetente;
		}

		/**
		 * Sets the value of the cpfcnpjRemetente property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link TpCPFCNPJ }
		 *     
		 */
		public void setCPFCNPJRemetente(TpCPFCNPJ value) {
			this.cpfcnpjRemetente = value;
		}

		/**
		 * Gets the value of the versao property.
		 * 
		 */
		public long getVersao() {
			return versao;
		}

		/**
		 * Sets the value of the versao property.
		 * 
		 */
		public void setVersao(long value) {
			this.versao = value;
		}

	}


	// Both keys are optional, and a null key is omitted from the output. A Detalhe can therefore
	// carry either key, both or neither, and nothing here enforces a choice.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "chaveRPS", "chaveNFe" })
	public static class Detalhe {

		@XmlElement(name = "ChaveRPS")
		protected TpChaveRPS chaveRPS;
		@XmlElement(name = "ChaveNFe")
		protected TpChaveNFe chaveNFe;

		/**
		 * Gets the value of the chaveRPS property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link TpChaveRPS }
		 *     
		 */
		public TpChaveRPS getChaveRPS() {
			return chaveRPS;
		}

		/**
		 * Sets the value of the chaveRPS property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link TpChaveRPS }
		 *     
		 */
		public void setChaveRPS(TpChaveRPS value) {
			this.chaveRPS = value;
		}

		/**
		 * Gets the value of the chaveNFe property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link TpChaveNFe }
		 *     
		 */
		public TpChaveNFe getChaveNFe() {
			return chaveNFe;
		}

		/**
		 * Sets the value of the chaveNFe property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link TpChaveNFe }
		 *     
		 */
		public void setChaveNFe(TpChaveNFe value) {
			this.chaveNFe = value;
		}

	}

}
