package com.ats.nfse.binding.sp_01;

import com.ats.nfse.binding.abrasf2_02.SignatureType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Root request of a batch query. JAXB binds the fields directly, not the accessors, and propOrder
 * writes Cabecalho before Signature.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cabecalho", "signature" })
@XmlRootElement(name = "PedidoConsultaLote", namespace = "http://www.prefeitura.sp.gov.br/nfe")
public class PedidoConsultaLote {

	@XmlElement(name = "Cabecalho", required = true)
	protected Cabecalho cabecalho;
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
	@XmlType(name = "", propOrder = { "cpfcnpjRemetente", "numeroLote" })
	public static class Cabecalho {

		@XmlElement(name = "CPFCNPJRemetente", required = true)
		protected TpCPFCNPJ cpfcnpjRemetente;
		// A primitive long is always written, so an unset batch number is sent as 0 rather than
		// left out.
		@XmlElement(name = "NumeroLote")
		protected long numeroLote;
		// Versao is written as an attribute of Cabecalho, not as a child element. Because it is a
		// primitive it always appears, as 0 when never set.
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
		 * Gets the value of the numeroLote property.
		 * 
		 */
		public long getNumeroLote() {
			return numeroLote;
		}

		/**
		 * Sets the value of the numeroLote property.
		 * 
		 */
		public void setNumeroLote(long value) {
			this.numeroLote = value;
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

}
