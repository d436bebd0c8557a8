package com.ats.senha.webservice.tipo;

import java.io.Serializable;

/**
 * Axis bean exchanged with the licence registry (IRegistro): the request carries the CPF/CNPJ, the
 * reply the result code and, when found, the encrypted licence token. The type description below
 * tells Axis the element and type names on the wire.
 */
public class TClassInformacoesEmpresa implements Serializable {

	private static final long serialVersionUID = 1L;

	private String CPFCNPJ;
	private TpRetornoWS retornoWS;
	private String senha;

	public String getCPFCNPJ() {
		return CPFCNPJ;
	}

	public void setCPFCNPJ(String CPFCNPJ) {
		this.CPFCNPJ = CPFCNPJ;
	}

	public TpRetornoWS getRetornoWS() {
		return retornoWS;
	}

	public void setRetornoWS(TpRetornoWS retornoWS) {
		this.retornoWS = retornoWS;
	}

	public String getSenha() {
		return senha;
	}

	public void setSenha(String senha) {
		this.senha = senha;
	}

	public static final String NAMESPACE = "http://tempuri.org/";

	private static org.apache.axis.description.TypeDesc typeDesc = new org.apache.axis.description.TypeDesc(TClassInformacoesEmpresa.class, true);

	static {
		typeDesc.setXmlType(new javax.xml.namespace.QName(NAMESPACE, "TClassInformacoesEmpresa"));
		adicionaCampo("CPFCNPJ", "CPFCNPJ", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
		adicionaCampo("retornoWS", "RetornoWS", new javax.xml.namespace.QName(NAMESPACE, "TpRetornoWS"));
		adicionaCampo("senha", "Senha", new javax.xml.namespace.QName("http://www.w3.org/2001/XMLSchema", "string"));
	}

	private static void adicionaCampo(String campo, String elemento, javax.xml.namespace.QName tipo) {
		org.apache.axis.description.ElementDesc elemField = new org.apache.axis.description.ElementDesc();
		elemField.setFieldName(campo);
		elemField.setXmlName(new javax.xml.namespace.QName("", elemento));
		elemField.setXmlType(tipo);
		elemField.setMinOccurs(0);
		elemField.setNillable(true);
		typeDesc.addFieldDesc(elemField);
	}

	/**
	 * Read by Axis' bean serializer and deserializer.
	 */
	public static org.apache.axis.description.TypeDesc getTypeDesc() {
		return typeDesc;
	}
}
