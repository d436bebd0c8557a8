/*
 * SOAP client for five operations of the URA customer service: fetch a customer, open, close or
 * reassign a support call, and list a customer's calls. Every public method follows the same path.
 * criaCall builds a fresh Axis Call for the operation name. The method declares its parameters and
 * return type, then invokes with the arguments in that same order. Finally, converte turns the
 * reply into the Java type. The endpoint and optional port name are fixed on the stub and read by
 * every Call.
 */
package com.ats.ura.webservice.service;

import com.ats.ura.webservice.tipo.TChamadoCli;
import com.ats.ura.webservice.tipo.TCliente;

import javax.xml.namespace.QName;

/**
 * Axis client of the URA customer port (IDadosCliente), RPC/encoded over SOAP 1.1. Each call goes
 * to the endpoint the locator gives; transport and server faults come back as AxisFault, which is a
 * RemoteException.
 */
public class IDadosClientebindingStub extends org.apache.axis.client.Stub implements IDadosCliente {

	/**
	 * Namespace of every operation name and prefix of every SOAPAction. For example,
	 * fechaAtendimento gives the action urn:UDadosClienteIntf-IDadosCliente#fechaAtendimento.
	 */
	private static final String NS_SERVICO = "urn:UDadosClienteIntf-IDadosCliente";
	private static final QName TIPO_CLIENTE = new QName(TCliente.NAMESPACE, "TCliente");
	private static final QName TIPO_CHAMADO = new QName(TChamadoCli.NAMESPACE, "TChamadoCli");
	/**
	 * XML type of the call array, used both as the return type of buscaChamadosCliente and in the
	 * array mapping.
	 */
	private static final QName TIPO_CHAMADOS = new QName(TChamadoCli.NAMESPACE, "TChamadosCli");
	private static final QName XSD_STRING = new QName("http://www.w3.org/2001/XMLSchema", "string");
	private static final QName XSD_INT = new QName("http://www.w3.org/2001/XMLSchema", "int");
	private static final QName XSD_BOOLEAN = new QName("http://www.w3.org/2001/XMLSchema", "boolean");

	public IDadosClientebindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws org.apache.axis.AxisFault {
		// When no service is given, a new default Axis Service is created so the stub can still
		// build calls.
		if (service == null) {
			super.service = new org.apache.axis.client.Service();
		} else {
			super.service = service;
		}
		((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
		super.cachedEndpoint = endpointURL;
	}

	/**
	 * A new Call is built per invocation, so parameters added for one operation never carry over
	 * to another. Any failure during setup, checked or not, surfaces as an AxisFault that keeps
	 * the original cause.
	 */
	private org.apache.axis.client.Call criaCall(String operacao) throws java.rmi.RemoteException {
		try {
			org.apache.axis.client.Call call = super._createCall();
			call.setTargetEndpointAddress(super.cachedEndpoint);
			if (super.cachedPortName != null) {
				call.setPortName(super.cachedPortName);
			}
			// Bean mappings let Axis read and write TCliente and TChamadoCli through their type
			// descriptions. The QNames must match the XML types the server sends.
			call.registerTypeMapping(TCliente.class, TIPO_CLIENTE,
				new org.apache.axis.encoding.ser.BeanSerializerFactory(TCliente.class, TIPO_CLIENTE),
				new org.apache.axis.encoding.ser.BeanDeserializerFactory(TCliente.class, TIPO_CLIENTE));
			call.registerTypeMapping(TChamadoCli.class, TIPO_CHAMADO,
				new org.apache.axis.encoding.ser.BeanSerializerFactory(TChamadoCli.class, TIPO_CHAMADO),
				new org.apache.axis.encoding.ser.BeanDeserializerFactory(TChamadoCli.class, TIPO_CHAMADO));
			// Arrays of calls are written with TChamadoCli as the element type and read back by
			// the generic array deserializer.
			call.registerTypeMapping(TChamadoCli[].class, TIPO_CHAMADOS,
				new org.apache.axis.encoding.ser.ArraySerializerFactory(TIPO_CHAMADO, null),
				new org.apache.axis.encoding.ser.ArrayDeserializerFactory());
			call.setUseSOAPAction(true);
			call.setSOAPActionURI(NS_SERVICO + "#" + operacao);
			// RPC/encoded style: SOAP 1.1 section-5 encoding inside a SOAP 1.1 envelope.
			call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
			call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
			call.setOperationName(new QName(NS_SERVICO, operacao));
			return call;
		} catch (Throwable t) {
			throw new org.apache.axis.AxisFault("Failure trying to get the Call object", t);
		}
	}

	@Override
	public TCliente buscaDadosCliente(String codCliente) throws java.rmi.RemoteException {
		org.apache.axis.client.Call call = criaCall("buscaDadosCliente");
		// Parameter names are unqualified and must be added in the same order as the values passed
		// to invoke.
		call.addParameter(new QName("", "codCliente"), XSD_STRING, String.class, javax.xml.rpc.ParameterMode.IN);
		call.setReturnType(TIPO_CLIENTE, TCliente.class);
		// A RemoteException returned in place of a result is rethrown; any other reply is
		// converted to TCliente.
		return (TCliente) converte(call.invoke(new Object[] { codCliente }), TCliente.class);
	}

	@Override
	public int abreAtendimento(int codCliente, int codContato) throws java.rmi.RemoteException {
		org.apache.axis.client.Call call = criaCall("abreAtendimento");
		call.addParameter(new QName("", "codCliente"), XSD_INT, int.class, javax.xml.rpc.ParameterMode.IN);
		call.addParameter(new QName("", "codContato"), XSD_INT, int.class, javax.xml.rpc.ParameterMode.IN);
		call.setReturnType(XSD_INT, int.class);
		// The converted int reply comes back as an object, so it is cast to Integer before
		// unboxing.
		return ((Integer) converte(call.invoke(new Object[] { codCliente, codContato }), int.class)).intValue();
	}

	@Override
	public boolean fechaAtendimento(int codAtendimento) throws java.rmi.RemoteException {
		org.apache.axis.client.Call call = criaCall("fechaAtendimento");
		call.addParameter(new QName("", "codAtendimento"), XSD_INT, int.class, javax.xml.rpc.ParameterMode.IN);
		call.setReturnType(XSD_BOOLEAN, boolean.class);
		return ((Boolean) converte(call.invoke(new Object[] { codAtendimento }), boolean.class)).booleanValue();
	}

	@Override
	public boolean alteraUsuarioAtendimento(int codAtendimento, int codContato) throws java.rmi.RemoteException {
		org.apache.axis.client.Call call = criaCall("alteraUsuarioAtendimento");
		call.addParameter(new QName("", "codAtendimento"), XSD_INT, int.class, javax.xml.rpc.ParameterMode.IN);
		call.addParameter(new QName("", "codContato"), XSD_INT, int.class, javax.xml.rpc.ParameterMode.IN);
		call.setReturnType(XSD_BOOLEAN, boolean.class);
		return ((Boolean) converte(call.invoke(new Object[] { codAtendimento, codContato }), boolean.class)).booleanValue();
	}

	@Override
	public TChamadoCli[] buscaChamadosCliente(String codCliente) throws java.rmi.RemoteException {
		org.apache.axis.client.Call call = criaCall("buscaChamadosCliente");
		call.addParameter(new QName("", "codCliente"), XSD_STRING, String.class, javax.xml.rpc.ParameterMode.IN);
		call.setReturnType(TIPO_CHAMADOS, TChamadoCli[].class);
		return (TChamadoCli[]) converte(call.invoke(new Object[] { codCliente }), TChamadoCli[].class);
	}

	/**
	 * A RemoteException returned by invoke is thrown rather than converted, so callers see it as a
	 * failure and not as a value. Any other reply goes through JavaUtils.convert to match the
	 * requested class, such as a boxed primitive or an array.
	 */
	private Object converte(Object resp, Class<?> tipo) throws java.rmi.RemoteException {
		if (resp instanceof java.rmi.RemoteException) {
			throw (java.rmi.RemoteException) resp;
		}
		return org.apache.axis.utils.JavaUtils.convert(resp, tipo);
	}
}
