package com.ats.nfe.disponibiliza.webservice;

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

public class IDisponibilizaNFeserviceLocator extends Service implements IDisponibilizaNFeservice {

	private static final long serialVersionUID = 8331790316978982292L;

    // Use to get a proxy class for IDisponibilizaNFePort
    // The address is a setting (system property disponibilizaNFe.endereco); by default this machine.
    private final String IDisponibilizaNFePort_address = System.getProperty("disponibilizaNFe.endereco",
            "http://localhost:8090/webdisponibilizanfeisapi.dll/soap/IDisponibilizaNFe");

    public String getIDisponibilizaNFePortAddress() {
        return IDisponibilizaNFePort_address;
    }

    // The WSDD service name defaults to the port name.
    private String IDisponibilizaNFePortWSDDServiceName = "IDisponibilizaNFePort";

    public String getIDisponibilizaNFePortWSDDServiceName() {
        return IDisponibilizaNFePortWSDDServiceName;
    }

    /**
     * Only stubs created after this call use the new name.
     */
    public void setIDisponibilizaNFePortWSDDServiceName(String name) {
        IDisponibilizaNFePortWSDDServiceName = name;
    }

    public IDisponibilizaNFe getIDisponibilizaNFePort() throws ServiceException {
       URL endpoint;
        try {
            endpoint = new URL(IDisponibilizaNFePort_address);
        }
        catch (MalformedURLException e) {
            // A malformed default address is reported as a ServiceException carrying the cause.
            throw new ServiceException(e);
        }
        return getIDisponibilizaNFePort(endpoint);
    }

    public IDisponibilizaNFe getIDisponibilizaNFePort(URL portAddress) throws ServiceException {
        try {
            IDisponibilizaNFebindingStub _stub = new IDisponibilizaNFebindingStub(portAddress, this);
            _stub.setPortName(getIDisponibilizaNFePortWSDDServiceName());
            return _stub;
        }
        catch (AxisFault e) {
            // A failure creating the stub is also reported as a ServiceException carrying the cause.
            throw new ServiceException(e);
        }
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(Class serviceEndpointInterface) throws ServiceException {
        try {
            if (IDisponibilizaNFe.class.isAssignableFrom(serviceEndpointInterface)) {
                IDisponibilizaNFebindingStub _stub = new IDisponibilizaNFebindingStub(new URL(IDisponibilizaNFePort_address), this);
                _stub.setPortName(getIDisponibilizaNFePortWSDDServiceName());
                return _stub;
            }
        }
        catch (Throwable t) {
            // Any failure here, including a malformed address, is wrapped in a ServiceException.
            throw new ServiceException(t);
        }
        // Reached when the interface is not assignable to IDisponibilizaNFe, and also when it is
        // null.
        throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
     * For the given interface, get the stub implementation.
     * If this service has no port for the given interface,
     * then ServiceException is thrown.
     */
    public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException {
        // The port name passed in replaces the WSDD service name that getPort(Class) set.
        Remote _stub = getPort(serviceEndpointInterface);
        ((Stub) _stub).setPortName(portName);
        return _stub;
    }

    public QName getServiceName() {
        return new QName("http://tempuri.org/", "IDisponibilizaNFeservice");
    }

    private HashSet ports = null;

    public Iterator getPorts() {
        // Built on the first call only, holding the single port name without a namespace.
        if (ports == null) {
            ports = new HashSet();
            ports.add(new QName("IDisponibilizaNFePort"));
        }
        return ports.iterator();
    }

}
