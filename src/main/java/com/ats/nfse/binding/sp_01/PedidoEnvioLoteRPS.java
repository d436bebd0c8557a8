package com.ats.nfse.binding.sp_01;

import com.ats.nfse.binding.abrasf2_02.SignatureType;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Batch submission. Cabecalho carries the totals, the RPS entries follow in list order, and
 * Signature comes last.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cabecalho", "rps", "signature" })
@XmlRootElement(name = "PedidoEnvioLoteRPS", namespace = "http://www.prefeitura.sp.gov.br/nfe")
public class PedidoEnvioLoteRPS implements Serializable {
    
    // Keep this value fixed. Changing it makes previously serialized instances fail to
    // deserialize.
    private static final long serialVersionUID = -5622475168859684642L;
	
    @XmlElement(name = "Cabecalho", required = true)
	protected Cabecalho cabecalho;
	// List order is document order. An empty list writes no RPS element, even though the element
	// is marked required.
	@XmlElement(name = "RPS", type = TpRPS.class, required = true)
	protected List<TpRPS> rps;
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
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the rps property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getRPS().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TpRPS }
	 * 
	 * 
	 */
	public List<TpRPS> getRPS() {
		// Lazily created, so callers can always add to the result and it is never null.
		if (rps == null) {
			rps = new ArrayList<TpRPS>();
		}
		return this.rps;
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
	@XmlType(name = "", propOrder = { "cpfcnpjRemetente", "transacao", "dtInicio", "dtFim", "qtdRPS", "valorTotalServicos", "valorTotalDeducoes" })
	public static class Cabecalho implements Serializable {

		@XmlElement(name = "CPFCNPJRemetente", required = true)
		protected TpCPFCNPJ cpfcnpjRemetente;
		// Boxed, so null omits the element. defaultValue does not set the field, so a new instance
		// holds null, not true.
		@XmlElement(defaultValue = "true")
		protected Boolean transacao;
		// No name is given, so the elements are named after the fields, "dtInicio" here and
		// "dtFim" below.
		@XmlElement(required = true)
		@XmlSchemaType(name = "date")
		protected XMLGregorianCalendar dtInicio;
		@XmlElement(required = true)
		@XmlSchemaType(name = "date")
		protected XMLGregorianCalendar dtFim;
		// Nothing in this class keeps this equal to getRPS().size(), so update it whenever entries
		// are added or removed. For example, three RPS entries call for setQtdRPS(3).
		@XmlElement(name = "QtdRPS")
		protected long qtdRPS;
		// BigDecimal keeps amounts exact. Nothing here sums this total from the RPS entries, so
		// the caller must supply it.
		@XmlElement(name = "ValorTotalServicos", required = true)
		protected BigDecimal valorTotalServicos;
		// Optional. Null omits the element, while a zero value writes it.
		@XmlElement(name = "ValorTotalDeducoes")
		protected BigDecimal valorTotalDeducoes;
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
		 * Gets the value of the transacao property.
		 * 
		 */
		public Boolean isTransacao() {
			return transacao;
		}

		/**
		 * Sets the value of the transacao property.
		 * 
		 */
		public void setTransacao(Boolean value) {
			this.transacao = value;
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
		 * Gets the value of the qtdRPS property.
		 * 
		 */
		public long getQtdRPS() {
			return qtdRPS;
		}

		/**
		 * Sets the value of the qtdRPS property.
		 * 
		 */
		public void setQtdRPS(long value) {
			this.qtdRPS = value;
		}

		/**
		 * Gets the value of the valorTotalServicos property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link BigDecimal }
		 *     
		 */
		public BigDecimal getValorTotalServicos() {
			return valorTotalServicos;
		}

		/**
		 * Sets the value of the valorTotalServicos property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link BigDecimal }
		 *     
		 */
		public void setValorTotalServicos(BigDecimal value) {
			this.valorTotalServicos = value;
		}

		/**
		 * Gets the value of the valorTotalDeducoes property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link BigDecimal }
		 *     
		 */
		public BigDecimal getValorTotalDeducoes() {
			return valorTotalDeducoes;
		}

		/**
		 * Sets the value of the valorTotalDeducoes property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link BigDecimal }
		 *     
		 */
		public void setValorTotalDeducoes(BigDecimal value) {
			this.valorTotalDeducoes = value;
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
