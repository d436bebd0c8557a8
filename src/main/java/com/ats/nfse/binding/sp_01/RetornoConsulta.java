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
 * Query response. The document order is Cabecalho, Alerta, Erro, then NFe.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "cabecalho", "alerta", "erro", "nFe" })
@XmlRootElement(name = "RetornoConsulta", namespace = "http://www.prefeitura.sp.gov.br/nfe")
public class RetornoConsulta {

	@XmlElement(name = "Cabecalho", required = true)
	protected Cabecalho cabecalho;
	@XmlElement(name = "Alerta")
	protected List<TpEvento> alerta;
	@XmlElement(name = "Erro")
	protected List<TpEvento> erro;
	// propOrder names this field "nFe", so renaming the field also requires updating propOrder.
	// The element name stays "NFe" because it is given explicitly.
	@XmlElement(name = "NFe")
	protected List<TpNFe> nFe;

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
		// Never null. The list is empty when the response carries no Alerta.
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
		// Never null. The list is empty when the response carries no Erro.
		if (erro == null) {
			erro = new ArrayList<TpEvento>();
		}
		return this.erro;
	}

	/**
	 * Gets the value of the nFe property.
	 * 
	 * <p>This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the nFe property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getNFe().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link TpNFe }
	 * 
	 * 
	 */
	public List<TpNFe> getNFe() {
		// Never null. The list is empty when no notes were returned, so check Sucesso and Erro to
		// tell a failed query from an empty result.
		if (nFe == null) {
			nFe = new ArrayList<TpNFe>();
		}
		return this.nFe;
	}


	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "sucesso" })
	public static class Cabecalho {

		// Primitive boolean, so a missing Sucesso element reads as false.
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
