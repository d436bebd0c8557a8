/*
 * Sends two SOAP 1.1 RPC/encoded calls and returns each reply as a boolean. A static block builds
 * one operation descriptor per call, once for all instances; each constructor picks or creates the
 * Axis Service and queues five type mappings, and createCall copies the stub's cached settings
 * into a fresh Call, registering those mappings with the service only on the stub's first call.
 * Each operation then checks for an endpoint, sets its descriptor, SOAPAction and encoding,
 * invokes, rethrows a returned fault and unwraps the Boolean. An endpoint must be cached before
 * either operation runs.
 */
package com.ats.nfe.disponibiliza.webservice;

import com.ats.nfe.disponibiliza.tipo.TDadosNFe;
import com.ats.nfe.disponibiliza.tipo.TLoginSinc;
import com.ats.nfe.disponibiliza.tipo.TTipoAmbienteNFe;
import com.ats.nfe.disponibiliza.tipo.TTipoNFe;
import com.ats.nfe.disponibiliza.tipo.TTipoSincNFe;

import java.net.URL;
import java.rmi.RemoteException;
import java.util.Enumeration;
import java.util.Vector;

import javax.xml.namespace.QName;

import org.apache.axis.AxisEngine;
import org.apache.axis.AxisFault;
import org.apache.axis.Constants;
import org.apache.axis.NoEndPointException;
import org.apache.axis.client.Call;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;
import org.apache.axis.constants.Style;
import org.apache.axis.constants.Use;
import org.apache.axis.description.OperationDesc;
import org.apache.axis.description.ParameterDesc;
import org.apache.axis.encoding.ser.BeanDeserializerFactory;
import org.apache.axis.encoding.ser.BeanSerializerFactory;
import org.apache.axis.encoding.ser.EnumDeserializerFactory;
import org.apache.axis.encoding.ser.EnumSerializerFactory;
import org.apache.axis.soap.SOAPConstants;
import org.apache.axis.utils.JavaUtils;

/**
 * Axis client (RPC/encoded) of the IDisponibilizaNFe port, in the form WSDL2Java generates.
 */
public class IDisponibilizaNFebindingStub extends Stub implements IDisponibilizaNFe {

    /**
     * Namespace of the encoded types; every registered QName and both parameter types use it.
     */
    private static final String NS_TIPOS = "urn:ClassesDisponibilizaNFe";
    /**
     * Namespace of the operation names and the base of each SOAPAction, as in NS_SERVICO +
     * "#FSincronizaNFe".
     */
    private static final String NS_SERVICO = "urn:DisponibilizaNFeIntf-IDisponibilizaNFe";

    /**
     * Four parallel vectors: entry i of each describes the same type, so registra must add to all
     * four together and createCall reads them by the same index.
     */
    private Vector cachedSerClasses = new Vector();
    private Vector cachedSerQNames = new Vector();
    private Vector cachedSerFactories = new Vector();
    private Vector cachedDeserFactories = new Vector();

    /**
     * Shared by every stub instance and filled once in the static block: slot 0 for
     * FVerificaAtividade and slot 1 for FSincronizaNFe, which each operation selects by index.
     */
    static OperationDesc[] _operations;

    static {
        // Size 2 must match the slots _initOperationDesc1 fills; a third operation needs a larger
        // array.
        _operations = new OperationDesc[2];
        _initOperationDesc1();
    }

    private static void _initOperationDesc1() {
        OperationDesc oper;
        ParameterDesc param;
        oper = new OperationDesc();
        oper.setName("FVerificaAtividade");
        oper.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        oper.setReturnClass(boolean.class);
        oper.setReturnQName(new QName("", "return"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        _operations[0] = oper;

        oper = new OperationDesc();
        oper.setName("FSincronizaNFe");
        // The two trailing false flags keep the parameter out of the SOAP header in both
        // directions; the order of addParameter must match the argument order FSincronizaNFe
        // passes to invoke.
        param = new ParameterDesc(new QName("", "TLoginNFe"), ParameterDesc.IN, new QName(NS_TIPOS, "TLoginSinc"), TLoginSinc.class, false, false);
        oper.addParameter(param);
        param = new ParameterDesc(new QName("", "TDadosNFe"), ParameterDesc.IN, new QName(NS_TIPOS, "TDadosNFe"), TDadosNFe.class, false, false);
        oper.addParameter(param);
        oper.setReturnType(new QName("http://www.w3.org/2001/XMLSchema", "boolean"));
        oper.setReturnClass(boolean.class);
        oper.setReturnQName(new QName("", "return"));
        oper.setStyle(Style.RPC);
        oper.setUse(Use.ENCODED);
        _operations[1] = oper;
    }

    public IDisponibilizaNFebindingStub() throws AxisFault {
        // Passing null makes the service constructor create a new Service; no endpoint is cached,
        // so both operations throw NoEndPointException until one is.
        this(null);
    }

    public IDisponibilizaNFebindingStub(URL endpointURL, javax.xml.rpc.Service service) throws AxisFault {
        this(service);
        super.cachedEndpoint = endpointURL;
    }

    public IDisponibilizaNFebindingStub(javax.xml.rpc.Service service) throws AxisFault {
        if (service == null) {
            super.service = new Service();
        } else {
            super.service = service;
        }
        ((Service) super.service).setTypeMappingVersion("1.2");
        Class beansf = BeanSerializerFactory.class;
        Class beandf = BeanDeserializerFactory.class;
        Class enumsf = EnumSerializerFactory.class;
        Class enumdf = EnumDeserializerFactory.class;
        // Registration here only queues the mappings, which reach the service on the first
        // createCall; the two bean types and three enum types each get a matching serializer and
        // deserializer factory.
        registra(new QName(NS_TIPOS, "TDadosNFe"), TDadosNFe.class, beansf, beandf);
        registra(new QName(NS_TIPOS, "TLoginSinc"), TLoginSinc.class, beansf, beandf);
        registra(new QName(NS_TIPOS, "TTipoAmbienteNFe"), TTipoAmbienteNFe.class, enumsf, enumdf);
        registra(new QName(NS_TIPOS, "TTipoNFe"), TTipoNFe.class, enumsf, enumdf);
        registra(new QName(NS_TIPOS, "TTipoSincNFe"), TTipoSincNFe.class, enumsf, enumdf);
    }

    private void registra(QName qName, Class cls, Class sf, Class df) {
        cachedSerQNames.add(qName);
        cachedSerClasses.add(cls);
        cachedSerFactories.add(sf);
        cachedDeserFactories.add(df);
    }

    /**
     * Builds a fresh Call per invocation, copying only the stub settings that are non-null or
     * flagged as set.
     */
    protected Call createCall() throws RemoteException {
        try {
            Call _call = super._createCall();
            if (super.maintainSessionSet) {
                _call.setMaintainSession(super.maintainSession);
            }
            if (super.cachedUsername != null) {
                _call.setUsername(super.cachedUsername);
            }
            if (super.cachedPassword != null) {
                _call.setPassword(super.cachedPassword);
            }
            if (super.cachedEndpoint != null) {
                _call.setTargetEndpointAddress(super.cachedEndpoint);
            }
            if (super.cachedTimeout != null) {
                _call.setTimeout(super.cachedTimeout);
            }
            if (super.cachedPortName != null) {
                _call.setPortName(super.cachedPortName);
            }
            // Copies every cached property, so values set on the stub apply to each later call.
            Enumeration keys = super.cachedProperties.keys();
            while (keys.hasMoreElements()) {
                String key = (String) keys.nextElement();
                _call.setProperty(key, super.cachedProperties.get(key));
            }
            // All the type mapping information is registered
            // when the first call is made.
            // The type mapping information is actually registered in
            // the TypeMappingRegistry of the service, which
            // is the reason why registration is only needed for the first call.
            synchronized (this) {
                // The synchronized block keeps two threads making their first call together from
                // both seeing firstCall() as true and registering twice.
                if (firstCall()) {
                    // must set encoding style before registering serializers
                    _call.setEncodingStyle(Constants.URI_SOAP11_ENC);
                    for (int i = 0; i < cachedSerFactories.size(); ++i) {
                        Class cls = (Class) cachedSerClasses.get(i);
                        QName qName = (QName) cachedSerQNames.get(i);
                        Class sf = (Class) cachedSerFactories.get(i);
                        Class df = (Class) cachedDeserFactories.get(i);
                        _call.registerTypeMapping(cls, qName, sf, df, false);
                    }
                }
            }
            return _call;
        } catch (Throwable _t) {
            // Any failure, including a runtime error during the copy or the registration, comes
            // back as one AxisFault carrying the cause.
            throw new AxisFault("Failure trying to get the Call object", _t);
        }
    }

    public boolean FVerificaAtividade() throws RemoteException {
        // Checked before any Call is built, so a stub without an endpoint fails without touching
        // the network.
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        _call.setOperation(_operations[0]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI(NS_SERVICO + "#FVerificaAtividade");
        _call.setEncodingStyle(Constants.URI_SOAP11_ENC);
        // Turning off xsi:type attributes and multi-ref encoding makes the request carry each
        // value inline, without type attributes or href references.
        _call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName(NS_SERVICO, "FVerificaAtividade"));

        setRequestHeaders(_call);
        setAttachments(_call);
        // Passes no arguments, matching the descriptor in slot 0, which declares no parameters.
        Object _resp = _call.invoke(new Object[] {});

        // A fault returned as the result instead of being thrown is rethrown here, before
        // attachments are read or the reply converted.
        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        }
        extractAttachments(_call);
        try {
            // A Boolean reply is unwrapped directly; a reply of another type makes the cast fail
            // and falls through to JavaUtils.convert.
            return ((Boolean) _resp).booleanValue();
        } catch (Exception _exception) {
            return ((Boolean) JavaUtils.convert(_resp, boolean.class)).booleanValue();
        }
    }

    public boolean FSincronizaNFe(TLoginSinc tLoginNFe, TDadosNFe tDadosNFe) throws RemoteException {
        if (super.cachedEndpoint == null) {
            throw new NoEndPointException();
        }
        Call _call = createCall();
        // Each invocation gets its own Call object, so setting the operation here does not affect
        // a concurrent FVerificaAtividade on the same stub.
        _call.setOperation(_operations[1]);
        _call.setUseSOAPAction(true);
        _call.setSOAPActionURI(NS_SERVICO + "#FSincronizaNFe");
        _call.setEncodingStyle(Constants.URI_SOAP11_ENC);
        _call.setProperty(Call.SEND_TYPE_ATTR, Boolean.FALSE);
        _call.setProperty(AxisEngine.PROP_DOMULTIREFS, Boolean.FALSE);
        _call.setSOAPVersion(SOAPConstants.SOAP11_CONSTANTS);
        _call.setOperationName(new QName(NS_SERVICO, "FSincronizaNFe"));

        setRequestHeaders(_call);
        setAttachments(_call);
        // Arguments go in the order the slot 1 descriptor adds its parameters: login first, then
        // the NFe data.
        Object _resp = _call.invoke(new Object[] {tLoginNFe, tDadosNFe});

        if (_resp instanceof RemoteException) {
            throw (RemoteException) _resp;
        }
        extractAttachments(_call);
        try {
            return ((Boolean) _resp).booleanValue();
        } catch (Exception _exception) {
            return ((Boolean) JavaUtils.convert(_resp, boolean.class)).booleanValue();
        }
    }
}
