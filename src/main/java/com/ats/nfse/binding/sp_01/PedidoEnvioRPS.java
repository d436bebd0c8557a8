package com.ats.nfse.binding.sp_01;

import com.ats.nfse.binding.abrasf2_02.SignatureType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Single submission. Unlike the batch request, it holds one TpRPS rather than a list, and its
 * Cabecalho carries only the sender and the version.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cabecalho", "rps", "signature" })
@XmlRootElement(name = "PedidoEnvioRPS", namespace = "http://www.prefeitura.sp.gov.br/nfe")
public class PedidoEnvioRPS {

	@XmlElement(name = "Cabecalho", required = true)
	protected Cabecalho cabecalho;
	// A null RPS is simply left out on output. required shapes the schema and is not checked when
	// marshalling.
	@XmlElement(name = "RPS", required = true)
	protected TpRPS rps;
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
	 * Gets the value of the rps property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link TpRPS }
	 *     
	 */
	public TpRPS getRPS() {
		return rps;
	}

	/**
	 * Sets the value of the rps property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link TpRPS }
	 *     
	 */
	public void setRPS(TpRPS value) {
		this.rps = value;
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

}
