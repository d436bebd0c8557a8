package com.ats.ura.webservice.tipo;

import java.io.Serializable;

/**
 * Axis bean of the URA service (IDadosCliente): one support call of a customer. Nothing in the
 * program reads its fields, so none are mapped.
 */
public class TChamadoCli implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final String NAMESPACE = "http://tempuri.org/";

	private static org.apache.axis.description.TypeDesc typeDesc = new org.apache.axis.description.TypeDesc(TChamadoCli.class, true);

	static {
		typeDesc.setXmlType(new javax.xml.namespace.QName(NAMESPACE, "TChamadoCli"));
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
