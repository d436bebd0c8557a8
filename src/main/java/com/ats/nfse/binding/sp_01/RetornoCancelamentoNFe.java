package com.ats.nfse.binding.sp_01;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Response to a cancellation, read by unmarshalling. Alerta and Erro entries follow Cabecalho in
 * document order.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cabecalho", "alerta", "erro" })
@XmlRootElement(name = "RetornoCancelamentoNFe", namespace = "http://www.prefeitura.sp.gov.br/nfe")
public class RetornoCancelamentoNFe {

	@XmlElement(name = "Cabecalho", required = true)
	protected Cabecalho cabecalho;
	@XmlElement(name = "Alerta")
	protected List<TpEvento> alerta;
	@XmlElement(name = "Erro")
	protected List<TpEvento> erro;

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
	 * Gets the value of the alerta property.
	 * 
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the alerta property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getAlerta().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TpEvento }
	 * 
	 * 
	 */
	public List<TpEvento> getAlerta() {
		// Never returns null. A response without Alerta elements yields an empty list, so callers
		// can iterate without a null check.
		if (alerta == null) {
			alerta = new ArrayList<TpEvento>();
		}
		return this.alerta;
	}

	/**
	 * Gets the value of the erro property.
	 * 
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the erro property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getErro().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TpEvento }
	 * 
	 * 
	 */
	public List<TpEvento> getErro() {
		// Same rule as getAlerta: an empty list, never null, when the response has no Erro
		// elements.
		if (erro == null) {
			erro = new ArrayList<TpEvento>();
		}
		return this.erro;
	}


	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "sucesso" })
	public static class Cabecalho {

		// Primitive boolean, so a response missing Sucesso reads as false, the same as an explicit
		// false.
		@XmlElement(name = "Sucesso")
		protected boolean sucesso;
		@XmlAttribute(name = "Versao", required = true)
		protected long versao;

		/**
		 * Gets the value of the sucesso property.
		 * 
		 */
		public boolean isSucesso() {
			return sucesso;
		}

		/**
		 * Sets the value of the sucesso property.
		 * 
		 */
		public void setSucesso(boolean value) {
			this.sucesso = value;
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
