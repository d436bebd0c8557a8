/*
 * Sends the three IRegistro operations as SOAP 1.1 RPC/encoded calls through Axis. Each public
 * method asks criaCall for a fresh Call that has the endpoint, type mappings, SOAPAction and
 * operation name set. The method then adds its parameter and return type, invokes the Call and
 * converts the reply. A RemoteException returned as a value is rethrown, so callers see failures
 * only as thrown RemoteException.
 */
package com.ats.senha.webservice.service;

import com.ats.senha.webservice.tipo.TClassInformacoesEmpresa;
import com.ats.senha.webservice.tipo.TpRetornoWS;

import javax.xml.namespace.QName;

/**
 * Axis client of the licence registry port (IRegistro), RPC/encoded over SOAP 1.1. Each call goes
 * to the endpoint the locator gives; transport and server faults come back as AxisFault, which is a
 * RemoteException.
 */
public class IRegistrobindingStub extends org.apache.axis.client.Stub implements IRegistro {

	/**
	 * Used both as the operation namespace and as the SOAPAction prefix; for example, FRegistrar
	 * gives urn:uRegistroIntf-IRegistro#FRegistrar.
	 */
	private static final String NS_SERVICO = "urn:uRegistroIntf-IRegistro";
	/**
	 * These type names use the bean's namespace and must match the XML types declared in
	 * TClassInformacoesEmpresa's type description, or the reply will not map back to the Java
	 * classes.
	 */
	private static final QName TIPO_INFO = new QName(TClassInformacoesEmpresa.NAMESPACE, "TClassInformacoesEmpresa");
	private static final QName TIPO_RETORNO = new QName(TClassInformacoesEmpresa.NAMESPACE, "TpRetornoWS");
	private static final QName XSD_BOOLEAN = new QName("http://www.w3.org/2001/XMLSchema", "boolean");

	public IRegistrobindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
		// When no service is given, a plain Axis Service is created so the stub can still be used
		// on its own.
		if (service == null) {
			super.service = new org.apache.axis.client.Service();
		} else {
			super.service = service;
		}
		((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
		// The endpoint is only stored here; criaCall applies it to every Call.
		super.cachedEndpoint = endpointURL;
	}

	private org.apache.axis.client.Call criaCall(String operacao) throws java.rmi.RemoteException {
		try {
			// A new Call for each invocation, so no parameters or return type carry over from a
			// previous operation.
			org.apache.axis.client.Call call = super._createCall();
			call.setTargetEndpointAddress(super.cachedEndpoint);
			// The port name is set only when the stub has one; otherwise the Call keeps its
			// default.
			if (super.cachedPortName != null) {
				call.setPortName(super.cachedPortName);
			}
			// Registered on every Call because each Call is new; without these mappings Axis could
			// not serialize the bean or deserialize the TpRetornoWS enum in the reply.
			call.registerTypeMapping(TClassInformacoesEmpresa.class, TIPO_INFO,
				new org.apache.axis.encoding.ser.BeanSerializerFactory(TClassInformacoesEmpresa.class, TIPO_INFO),
				new org.apache.axis.encoding.ser.BeanDeserializerFactory(TClassInformacoesEmpresa.class, TIPO_INFO));
			call.registerTypeMapping(TpRetornoWS.class, TIPO_RETORNO,
				new org.apache.axis.encoding.ser.EnumSerializerFactory(TpRetornoWS.class, TIPO_RETORNO),
				new org.apache.axis.encoding.ser.EnumDeserializerFactory(TpRetornoWS.class, TIPO_RETORNO));
			call.setUseSOAPAction(true);
			// The SOAPAction header is the namespace, then #, then the operation name.
			call.setSOAPActionURI(NS_SERVICO + "#" + operacao);
			call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
			call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
			call.setOperationName(new QName(NS_SERVICO, operacao));
			return call;
		} catch (Throwable t) {
			throw new org.apache.axis.AxisFault("Failure trying to get the Call object", t);
		}
	}

	@Override
	public TClassInformacoesEmpresa FRegistrar(TClassInformacoesEmpresa InfoEmp) throws java.rmi.RemoteException {
		org.apache.axis.client.Call call = criaCall("FRegistrar");
		call.addParameter(new QName("", "InfoEmp"), TIPO_INFO, TClassInformacoesEmpresa.class, javax.xml.rpc.ParameterMode.IN);
		call.setReturnType(TIPO_INFO, TClassInformacoesEmpresa.class);
		Object resp = call.invoke(new Object[] { InfoEmp });
		// Axis can hand back a RemoteException as the result instead of throwing it; rethrowing it
		// here stops it from being cast to the bean.
		if (resp instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException) resp;
		}
		return (TClassInformacoesEmpresa) org.apache.axis.utils.JavaUtils.convert(resp, TClassInformacoesEmpresa.class);
	}

	@Override
	public boolean FConfirmar(TClassInformacoesEmpresa InfoEmp) throws java.rmi.RemoteException {
		org.apache.axis.client.Call call = criaCall("FConfirmar");
		call.addParameter(new QName("", "InfoEmp"), TIPO_INFO, TClassInformacoesEmpresa.class, javax.xml.rpc.ParameterMode.IN);
		call.setReturnType(XSD_BOOLEAN, boolean.class);
		return retornoBooleano(call.invoke(new Object[] { InfoEmp }));
	}

	@Override
	public boolean FComunica() throws java.rmi.RemoteException {
		org.apache.axis.client.Call call = criaCall("FComunica");
		// FComunica sends no arguments, only the operation name, and reads a single xsd:boolean
		// back.
		call.setReturnType(XSD_BOOLEAN, boolean.class);
		return retornoBooleano(call.invoke(new Object[0]));
	}

	/**
	 * Shared by the two boolean operations: it rethrows a RemoteException returned as a value,
	 * otherwise it converts the reply to Boolean and unboxes it.
	 */
	private boolean retornoBooleano(Object resp) throws java.rmi.RemoteException {
		if (resp instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException) resp;
		}
		return ((Boolean) org.apache.axis.utils.JavaUtils.convert(resp, boolean.class)).booleanValue();
	}
}
