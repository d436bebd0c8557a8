package com.ats.nfse.binding.sp_01;

import com.ats.nfse.binding.abrasf2_02.SignatureType;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Query for notes in a date range. The range and paging fields sit in Cabecalho, so only Cabecalho
 * and Signature appear at the top level.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cabecalho", "signature" })
@XmlRootElement(name = "PedidoConsultaNFePeriodo", namespace = "http://www.prefeitura.sp.gov.br/nfe")
public class PedidoConsultaNFePeriodo {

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
	@XmlType(name = "", propOrder = { "cpfcnpjRemetente", "cpfcnpj", "inscricao", "dtInicio", "dtFim", "numeroPagina" })
	public static class Cabecalho {

		@XmlElement(name = "CPFCNPJRemetente", required = true)
		protected TpCPFCNPJ cpfcnpjRemetente;
		@XmlElement(name = "CPFCNPJ", required = true)
		protected TpCPFCNPJ cpfcnpj;
		// Boxed Long, so null leaves Inscricao out of the document. Every primitive field in this
		// class is always written.
		@XmlElement(name = "Inscricao")
		protected Long inscricao;
		// No element name is given, so the element is named after the field, "dtInicio" in lower
		// case, unlike its capitalised siblings. Renaming the field renames the element.
		@XmlElement(required = true)
		@XmlSchemaType(name = "date")
		protected XMLGregorianCalendar dtInicio;
		// Same naming rule as dtInicio, so the element is "dtFim".
		@XmlElement(required = true)
		@XmlSchemaType(name = "date")
		protected XMLGregorianCalendar dtFim;
		// defaultValue does not initialise the field. A new instance holds 0 and marshals 0, so
		// set the page explicitly, for example 1 for the first page.
		@XmlElement(name = "NumeroPagina", defaultValue = "1")
		protected long numeroPagina;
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
		 * Gets the value of the cpfcnpj property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link TpCPFCNPJ }
		 *     
		 */
		public TpCPFCNPJ getCPFCNPJ() {
			return cpfcnpj;
		}

		/**
		 * Sets the value of the cpfcnpj property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link TpCPFCNPJ }
		 *     
		 */
		public void setCPFCNPJ(TpCPFCNPJ value) {
			this.cpfcnpj = value;
		}

		/**
		 * Gets the value of the inscricao property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link Long }
		 *     
		 */
		public Long getInscricao() {
			return inscricao;
		}

		/**
		 * Sets the value of the inscricao property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link Long }
		 *     
		 */
		public void setInscricao(Long value) {
			this.inscricao = value;
		}

		/**
		 * Gets the value of the dtInicio property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link XMLGregorianCalendar }
		 *     
		 */
		public XMLGregorianCalendar getDtInicio() {
			return dtInicio;
		}

		/**
		 * Sets the value of the dtInicio property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link XMLGregorianCalendar }
		 *     
		 */
		public void setDtInicio(XMLGregorianCalendar value) {
			this.dtInicio = value;
		}

		/**
		 * Gets the value of the dtFim property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link XMLGregorianCalendar }
		 *     
		 */
		public XMLGregorianCalendar getDtFim() {
			return dtFim;
		}

		/**
		 * Sets the value of the dtFim property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link XMLGregorianCalendar }
		 *     
		 */
		public void setDtFim(XMLGregorianCalendar value) {
			this.dtFim = value;
		}

		/**
		 * Gets the value of the numeroPagina property.
		 * 
		 */
		public long getNumeroPagina() {
			return numeroPagina;
		}

		/**
		 * Sets the value of the numeroPagina property.
		 * 
		 */
		public void setNumeroPagina(long value) {
			this.numeroPagina = value;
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
