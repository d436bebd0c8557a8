/*
 * Turns each service method into one Axis RPC call. criaCall builds a fresh Call with the shared
 * type mappings, SOAP action and operation name. A helper then declares the parameters and the
 * return type, and invoca sends the call and converts the response. remessa and boleto cover the
 * paired dadosGerais and titulo or titulos operations, callDoisTextos covers those that take
 * valor1 and valor2, and texto narrows that to string results. No Call is kept between
 * invocations, so the only stub state used here is the endpoint and port name held by the Stub
 * superclass.
 */
package com.ats.cobrancaeletronica.webservice.service;

import com.ats.cobrancaeletronica.webservice.tipo.TConfirmaOperacao;
import com.ats.cobrancaeletronica.webservice.tipo.TDadosGeraisBoleto;
import com.ats.cobrancaeletronica.webservice.tipo.TDadosGeraisBoletoV2;
import com.ats.cobrancaeletronica.webservice.tipo.TRetornoBoleto;
import com.ats.cobrancaeletronica.webservice.tipo.TRetornoRemessa;
import com.ats.cobrancaeletronica.webservice.tipo.TTitulo;
import com.ats.cobrancaeletronica.webservice.tipo.TTituloV2;

import java.rmi.RemoteException;

import javax.xml.namespace.QName;
import javax.xml.rpc.ParameterMode;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Call;
import org.apache.axis.encoding.ser.ArrayDeserializerFactory;
import org.apache.axis.encoding.ser.ArraySerializerFactory;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis client of the electronic collection (boleto and CNAB remittance) port, RPC/encoded over
 * SOAP 1.1. Every call goes to the endpoint the locator builds from urlWebServiceBoleto; transport
 * and server faults come back as AxisFault, which is a RemoteException.
 */
public class ICobrancaEletronicaWebServicebindingStub extends org.apache.axis.client.Stub implements ICobrancaEletronicaWebService {

	/**
	 * Namespace of every operation QName and of the complex and array type QNames below. Requests
	 * and responses are named in it.
	 */
	private static final String NS = "http://tempuri.org/";
	/**
	 * XML Schema built-in types, used for plain string and boolean parameters and results.
	 */
	private static final QName XSD_STRING = new QName("http://www.w3.org/2001/XMLSchema", "string");
	private static final QName XSD_BOOLEAN = new QName("http://www.w3.org/2001/XMLSchema", "boolean");
	private static final QName TIPO_DADOS_GERAIS = new QName(NS, "TDadosGeraisBoleto");
	private static final QName TIPO_DADOS_GERAIS_V2 = new QName(NS, "TDadosGeraisBoletoV2");
	private static final QName TIPO_TITULO = new QName(NS, "TTitulo");
	private static final QName TIPO_TITULO_V2 = new QName(NS, "TTituloV2");
	/**
	 * Array types: TTitulos holds TTitulo items and TTitulosV2 holds TTituloV2 items, as
	 * registered in criaCall through registraArray.
	 */
	private static final QName TIPO_TITULOS = new QName(NS, "TTitulos");
	private static final QName TIPO_TITULOS_V2 = new QName(NS, "TTitulosV2");
	private static final QName TIPO_RETORNO_BOLETO = new QName(NS, "TRetornoBoleto");
	private static final QName TIPO_RETORNO_REMESSA = new QName(NS, "TRetornoRemessa");
	private static final QName TIPO_CONFIRMA = new QName(NS, "TConfirmaOperacao");
	/**
	 * Array of xsd:string items, used for the list returned by buscaLayoutsArquivoRemessa.
	 */
	private static final QName TIPO_STRINGS = new QName(NS, "TStringDynArray");

	/**
	 * A null service is replaced by a new Axis Service. Type mapping version 1.2 is set on
	 * whichever service is used, so a service passed in must be an Axis Service or the cast throws
	 * ClassCastException.
	 */
	public ICobrancaEletronicaWebServicebindingStub(java.net.URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
		if (service == null) {
			super.service = new org.apache.axis.client.Service();
		} else {
			super.service = service;
		}
		((org.apache.axis.client.Service) super.service).setTypeMappingVersion("1.2");
		// Stored for criaCall, which points each new Call at this endpoint.
		super.cachedEndpoint = endpointURL;
	}

	/**
	 * Bean mapping: Axis writes the class as the named XML type through its getters, and reads
	 * responses of that type back through its setters.
	 */
	private void registraBean(Call call, Class<?> classe, QName tipo) {
		call.registerTypeMapping(classe, tipo, new BeanSerializerFactory(classe, tipo), new BeanDeserializerFactory(classe, tipo));
	}

	/**
	 * Array mapping whose items are written and read as tipoItem. For example, TTitulo[]
	 * registered as TTitulos lets a titulos array go out and come back.
	 */
	private void registraArray(Call call, Class<?> classe, QName tipo, QName tipoItem) {
		call.registerTypeMapping(classe, tipo, new ArraySerializerFactory(tipoItem, null), new ArrayDeserializerFactory(tipoItem));
	}

	/**
	 * Builds a new Call for one operation. It sets the endpoint, the optional port, every type
	 * mapping, a SOAPAction of "urn:ICobrancaEletronicaWebService#" plus the operation name, SOAP
	 * 1.1 encoding and the operation QName in NS. For example, operacao "gerarBoleto" gives
	 * SOAPAction urn:ICobrancaEletronicaWebService#gerarBoleto. Parameters and return type are
	 * left for the caller to add.
	 */
	private Call criaCall(String operacao) throws RemoteException {
		try {
			Call call = super._createCall();
			call.setTargetEndpointAddress(super.cachedEndpoint);
			// The port name is optional; when the stub has none, the Call keeps its own default.
			if (super.cachedPortName != null) {
				call.setPortName(super.cachedPortName);
			}
			// Every mapping goes on every call, including calls that send none of these types, so
			// any operation can serialize or read any of them.
			registraBean(call, TDadosGeraisBoleto.class, TIPO_DADOS_GERAIS);
			registraBean(call, TDadosGeraisBoletoV2.class, TIPO_DADOS_GERAIS_V2);
			registraBean(call, TTitulo.class, TIPO_TITULO);
			registraBean(call, TTituloV2.class, TIPO_TITULO_V2);
			registraBean(call, TRetornoBoleto.class, TIPO_RETORNO_BOLETO);
			registraBean(call, TRetornoRemessa.class, TIPO_RETORNO_REMESSA);
			registraBean(call, TConfirmaOperacao.class, TIPO_CONFIRMA);
			registraArray(call, TTitulo[].class, TIPO_TITULOS, TIPO_TITULO);
			registraArray(call, TTituloV2[].class, TIPO_TITULOS_V2, TIPO_TITULO_V2);
			registraArray(call, String[].class, TIPO_STRINGS, XSD_STRING);
			// Turns on the SOAPAction header; the URI set next is what the header carries.
			call.setUseSOAPAction(true);
			call.setSOAPActionURI("urn:ICobrancaEletronicaWebService#" + operacao);
			// RPC/encoded: parameters carry SOAP 1.1 encoding type information, matching the SOAP
			// 1.1 envelope version set on the next line.
			call.setEncodingStyle(org.apache.axis.Constants.URI_SOAP11_ENC);
			call.setSOAPVersion(org.apache.axis.soap.SOAPConstants.SOAP11_CONSTANTS);
			call.setOperationName(new QName(NS, operacao));
			return call;
		} catch (Throwable t) {
			throw new AxisFault("Failure trying to get the Call object", t);
		}
	}

	/**
	 * Sends parametros in the order the parameters were added to the Call. A RemoteException that
	 * comes back as the response object is rethrown, and any other value is converted to the
	 * expected class by JavaUtils.convert before the caller casts it.
	 */
	private Object invoca(Call call, Object[] parametros, Class<?> retorno) throws RemoteException {
		Object resp = call.invoke(parametros);
		if (resp instanceof RemoteException) {
			throw (RemoteException) resp;
		}
		return JavaUtils.convert(resp, retorno);
	}

	/**
	 * Declares two xsd:string inputs, valor1 then valor2, plus the given return type. Callers must
	 * pass their values to invoca in that same order.
	 */
	private Call callDoisTextos(String operacao, QName tipoRetorno, Class<?> classeRetorno) throws RemoteException {
		Call call = criaCall(operacao);
		call.addParameter(new QName("", "valor1"), XSD_STRING, String.class, ParameterMode.IN);
		call.addParameter(new QName("", "valor2"), XSD_STRING, String.class, ParameterMode.IN);
		call.setReturnType(tipoRetorno, classeRetorno);
		return call;
	}

	/**
	 * Shared by the three remittance operations, which differ only in the operation name and in
	 * the general-data and title-array types they send. gerarRemessa sends TDadosGeraisBoleto with
	 * TTitulo[], gerarRemessaV2 sends TDadosGeraisBoleto with TTituloV2[], and gerarRemessaV3
	 * sends TDadosGeraisBoletoV2 with TTituloV2[].
	 */
	private TRetornoRemessa remessa(String operacao, Object dadosGerais, QName tipoDados, Class<?> classeDados, Object titulos,
			QName tipoTitulos, Class<?> classeTitulos) throws RemoteException {
		Call call = criaCall(operacao);
		call.addParameter(new QName("", "dadosGerais"), tipoDados, classeDados, ParameterMode.IN);
		call.addParameter(new QName("", "titulos"), tipoTitulos, classeTitulos, ParameterMode.IN);
		call.setReturnType(TIPO_RETORNO_REMESSA, TRetornoRemessa.class);
		return (TRetornoRemessa) invoca(call, new Object[] { dadosGerais, titulos }, TRetornoRemessa.class);
	}

	/**
	 * Same shape as remessa but for a single title, declaring the TRetornoBoleto result.
	 */
	private TRetornoBoleto boleto(String operacao, Object dadosGerais, QName tipoDados, Class<?> classeDados, Object titulo,
			QName tipoTitulo, Class<?> classeTitulo) throws RemoteException {
		Call call = criaCall(operacao);
		call.addParameter(new QName("", "dadosGerais"), tipoDados, classeDados, ParameterMode.IN);
		call.addParameter(new QName("", "titulo"), tipoTitulo, classeTitulo, ParameterMode.IN);
		call.setReturnType(TIPO_RETORNO_BOLETO, TRetornoBoleto.class);
		return (TRetornoBoleto) invoca(call, new Object[] { dadosGerais, titulo }, TRetornoBoleto.class);
	}

	@Override
	public TRetornoRemessa gerarRemessaV2(TDadosGeraisBoleto dadosGerais, TTituloV2[] titulos) throws RemoteException {
		// Pairs the first general-data type with V2 titles; gerarRemessaV3 is the variant that
		// sends V2 general data.
		return remessa("gerarRemessaV2", dadosGerais, TIPO_DADOS_GERAIS, TDadosGeraisBoleto.class, titulos, TIPO_TITULOS_V2, TTituloV2[].class);
	}

	@Override
	public TRetornoBoleto gerarBoleto(TDadosGeraisBoleto dadosGerais, TTitulo titulo) throws RemoteException {
		return boleto("gerarBoleto", dadosGerais, TIPO_DADOS_GERAIS, TDadosGeraisBoleto.class, titulo, TIPO_TITULO, TTitulo.class);
	}

	@Override
	public TRetornoBoleto gerarBoletoV2(TDadosGeraisBoletoV2 dadosGerais, TTituloV2 titulo) throws RemoteException {
		return boleto("gerarBoletoV2", dadosGerais, TIPO_DADOS_GERAIS_V2, TDadosGeraisBoletoV2.class, titulo, TIPO_TITULO_V2, TTituloV2.class);
	}

	@Override
	public TRetornoRemessa gerarRemessa(TDadosGeraisBoleto dadosGerais, TTitulo[] titulos) throws RemoteException {
		return remessa("gerarRemessa", dadosGerais, TIPO_DADOS_GERAIS, TDadosGeraisBoleto.class, titulos, TIPO_TITULOS, TTitulo[].class);
	}

	@Override
	public TRetornoRemessa gerarRemessaV3(TDadosGeraisBoletoV2 dadosGerais, TTituloV2[] titulos) throws RemoteException {
		return remessa("gerarRemessaV3", dadosGerais, TIPO_DADOS_GERAIS_V2, TDadosGeraisBoletoV2.class, titulos, TIPO_TITULOS_V2, TTituloV2[].class);
	}

	/**
	 * The only operation with three string inputs, so it declares its parameters itself instead of
	 * using callDoisTextos.
	 */
	@Override
	public TConfirmaOperacao gravarArquivoCobreBem(String valor1, String valor2, String valor3) throws RemoteException {
		Call call = criaCall("gravarArquivoCobreBem");
		call.addParameter(new QName("", "valor1"), XSD_STRING, String.class, ParameterMode.IN);
		call.addParameter(new QName("", "valor2"), XSD_STRING, String.class, ParameterMode.IN);
		call.addParameter(new QName("", "valor3"), XSD_STRING, String.class, ParameterMode.IN);
		call.setReturnType(TIPO_CONFIRMA, TConfirmaOperacao.class);
		return (TConfirmaOperacao) invoca(call, new Object[] { valor1, valor2, valor3 }, TConfirmaOperacao.class);
	}

	@Override
	public TConfirmaOperacao removerArquivoCobreBem(String valor1, String valor2) throws RemoteException {
		Call call = callDoisTextos("removerArquivoCobreBem", TIPO_CONFIRMA, TConfirmaOperacao.class);
		return (TConfirmaOperacao) invoca(call, new Object[] { valor1, valor2 }, TConfirmaOperacao.class);
	}

	@Override
	public boolean existeArquivoCobreBem(String valor1, String valor2) throws RemoteException {
		Call call = callDoisTextos("existeArquivoCobreBem", XSD_BOOLEAN, boolean.class);
		// invoca hands back a Boolean; unboxing it throws NullPointerException if that value is
		// null.
		return ((Boolean) invoca(call, new Object[] { valor1, valor2 }, boolean.class)).booleanValue();
	}

	/**
	 * Shared by the six buscaMascara operations. Each sends valor1 and valor2 and gets one string
	 * back.
	 */
	private String texto(String operacao, String valor1, String valor2) throws RemoteException {
		Call call = callDoisTextos(operacao, XSD_STRING, String.class);
		return (String) invoca(call, new Object[] { valor1, valor2 }, String.class);
	}

	@Override
	public String buscaMascaraCodigoAgencia(String valor1, String valor2) throws RemoteException {
		return texto("buscaMascaraCodigoAgencia", valor1, valor2);
	}

	@Override
	public String buscaMascaraCodigoCedente(String valor1, String valor2) throws RemoteException {
		return texto("buscaMascaraCodigoCedente", valor1, valor2);
	}

	@Override
	public String buscaMascaraContaCorrente(String valor1, String valor2) throws RemoteException {
		return texto("buscaMascaraContaCorrente", valor1, valor2);
	}

	@Override
	public String buscaMascaraNossoNumero(String valor1, String valor2) throws RemoteException {
		return texto("buscaMascaraNossoNumero", valor1, valor2);
	}

	@Override
	public String buscaMascaraOutroDadoConfiguracao1(String valor1, String valor2) throws RemoteException {
		return texto("buscaMascaraOutroDadoConfiguracao1", valor1, valor2);
	}

	@Override
	public String buscaMascaraOutroDadoConfiguracao2(String valor1, String valor2) throws RemoteException {
		return texto("buscaMascaraOutroDadoConfiguracao2", valor1, valor2);
	}

	@Override
	public String[] buscaLayoutsArquivoRemessa(String valor1, String valor2) throws RemoteException {
		// The result is read as TStringDynArray, the array of xsd:string registered in criaCall.
		Call call = callDoisTextos("buscaLayoutsArquivoRemessa", TIPO_STRINGS, String[].class);
		return (String[]) invoca(call, new Object[] { valor1, valor2 }, String[].class);
	}
}
