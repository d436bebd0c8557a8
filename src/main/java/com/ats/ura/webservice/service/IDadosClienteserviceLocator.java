package com.ats.ura.webservice.service;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

public class IDadosClienteserviceLocator extends Service implements IDadosClienteservice {

    public IDadosClienteserviceLocator() {
    }

    // Use to get a proxy class for IDadosClientePort
    private final String IDadosClientePort_address = System.getProperty("ura.dadosCliente.url", "http://localhost:8099/cgi-bin/WSURA.exe/soap/IDadosCliente");

    public String getIDadosClientePortAddress() {
        return IDadosClientePort_address;
    }

    // The WSDD service name defaults to the port name.
    private String IDadosClientePortWSDDServiceName = "IDadosClientePort";

    public String getIDadosClientePortWSDDServiceName() {
        return IDadosClientePortWSDDServiceName;
    }

    public void setIDadosClientePortWSDDServiceName(String name) {
        IDadosClientePortWSDDServiceName = name;
    }

    /**
     * Both failure paths throw a ServiceException that carries the cause.
     */
    public IDadosCliente getIDadosClientePort() throws ServiceException {
       URL endpoint;
        try {
            endpoint = new URL(IDadosClientePort_address);
        } catch (MalformedURLException e) {
            throw new ServiceException(e);
        }
        return getIDadosClientePort(endpoint);
    }

    /**
     * A new stub is built on every call. Its port name comes from the WSDD service name, so
     * setIDadosClientePortWSDDServiceName only affects stubs built after it runs.
     */
    public IDadosCliente getIDadosClientePort(URL portAddress) throws ServiceException {
        try {
            IDadosClientebindingStub _stub = new IDadosClientebindingStub(portAddress, this);
            _stub.setPortName(getIDadosClientePortWSDDServiceName());
            return _stub;
        } catch (AxisFault e) {
            throw new ServiceException(e);
        }
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        // Unlike getIDadosClientePort, any failure here is wrapped in a ServiceException. An
        // interface that IDadosCliente does not implement also ends in a ServiceException.
        try {
            if (IDadosCliente.class.isAssignableFrom(serviceEndpointInterface)) {
                IDadosClientebindingStub _stub = new IDadosClientebindingStub(new java.net.URL(IDadosClientePort_address), this);
                _stub.setPortName(getIDadosClientePortWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            throw new ServiceException(t);
        }
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation
     * and set the given port name on it.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws ServiceException {
        // The cast holds because getPort only returns stubs or throws. The given port name
        // replaces the one getPort set.
        Remote _stub = getPort(serviceEndpointInterface);
        ((Stub) _stub).setPortName(portName);
        return _stub;
    }

    public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://tempuri.org/", "IDadosClienteservice");
    }

    private java.util.HashSet ports = null;

    /**
     * The set is built lazily on the first call and always holds the single IDadosClientePort
     * name.
     */
    public Iterator getPorts() {
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("IDadosClientePort"));
        }
        return ports.iterator();
    }

}
