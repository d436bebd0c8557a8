package com.ats.nfse.binding.sp_01;

import com.ats.nfse.binding.abrasf2_02.SignatureType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Request for information about a batch. The batch number may be omitted here, but the provider
 * registration may not.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cabecalho", "signature" })
@XmlRootElement(name = "PedidoInformacoesLote", namespace = "http://www.prefeitura.sp.gov.br/nfe")
public class PedidoInformacoesLote {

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
	@XmlType(name = "", propOrder = { "cpfcnpjRemetente", "numeroLote", "inscricaoPrestador" })
	public static class Cabecalho {

		@XmlElement(name = "CPFCNPJRemetente", required = true)
		protected TpCPFCNPJ cpfcnpjRemetente;
		// Boxed, so null leaves NumeroLote out of the request. In PedidoConsultaLote the number is
		// a primitive and is always sent.
		@XmlElement(name = "NumeroLote")
		protected Long numeroLote;
		// Primitive, so InscricaoPrestador is always written, as 0 if unset. It cannot be omitted
		// the way NumeroLote can.
		@XmlElement(name = "InscricaoPrestador")
		protected long inscricaoPrestador;
		// Attribute of Cabecalho, written as 0 when never set.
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
		 * @return
		 *     possible object is
		 *     {@link Long }
		 *     
		 */
		public Long getNumeroLote() {
			return numeroLote;
		}

		/**
		 * Sets the value of the numeroLote property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link Long }
		 *     
		 */
		public void setNumeroLote(Long value) {
			this.numeroLote = value;
		}

		/**
		 * Gets the value of the inscricaoPrestador property.
		 * 
		 */
		public long getInscricaoPrestador() {
			return inscricaoPrestador;
		}

		/**
		 * Sets the value of the inscricaoPrestador property.
		 * 
		 */
		public void setInscricaoPrestador(long value) {
			this.inscricaoPrestador = value;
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
