package com.ats.senha.webservice.service;

/**
 * Axis client locator. It builds stubs bound to the endpoint set in the system property
 * senha.registro.url (the licence server; by default this machine's stand-in) or to a URL the
 * caller gives.
 */
public class IRegistroserviceLocator extends org.apache.axis.client.Service implements IRegistroservice {

    // Use to get a proxy class for IRegistroPort
    private final java.lang.String IRegistroPort_address = System.getProperty("senha.registro.url", "http://localhost:8099/webRegistro.exe/soap/IRegistro");

    @Override
	public String getIRegistroPortAddress() {
        return IRegistroPort_address;
    }

    // The WSDD service name defaults to the port name.
    private java.lang.String IRegistroPortWSDDServiceName = "IRegistroPort";

    public java.lang.String getIRegistroPortWSDDServiceName() {
        return IRegistroPortWSDDServiceName;
    }

    /**
     * Only stubs created after this call get the new name. setPortName runs once, when a stub is
     * built.
     */
    public void setIRegistroPortWSDDServiceName(java.lang.String name) {
        IRegistroPortWSDDServiceName = name;
    }

    @Override
	public IRegistro getIRegistroPort() throws javax.xml.rpc.ServiceException {
       java.net.URL endpoint;
        try {
            endpoint = new java.net.URL(IRegistroPort_address);
        }
        catch (java.net.MalformedURLException e) {
            // A malformed address gives null, not an exception, so callers must check the result.
            return null;
        }
        return getIRegistroPort(endpoint);
    }

    @Override
	public IRegistro getIRegistroPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException {
        try {
            IRegistrobindingStub _stub = new IRegistrobindingStub(portAddress, this);
            _stub.setPortName(getIRegistroPortWSDDServiceName());
            return _stub;
        }
        catch (org.apache.axis.AxisFault e) {
            // A failed stub creation also returns null instead of throwing, like the malformed-URL
            // case above.
            return null;
        }
    }

    /**
    * For the given interface, get the stub implementation.
    * If this service has no port for the given interface,
    * then ServiceException is thrown.
    */
    @Override
	@SuppressWarnings({ "unchecked" })
	public java.rmi.Remote getPort(Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        try {
            // Accepts IRegistro or any subinterface of it. Any failure in this block, including a
            // null argument, is rethrown wrapped in ServiceException.
            if (IRegistro.class.isAssignableFrom(serviceEndpointInterface)) {
                IRegistrobindingStub _stub = new IRegistrobindingStub(new java.net.URL(IRegistroPort_address), this);
                _stub.setPortName(getIRegistroPortWSDDServiceName());
                return _stub;
            }
        }
        catch (java.lang.Throwable t) {
            throw new javax.xml.rpc.ServiceException(t);
        }
        throw new javax.xml.rpc.ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
    }

    /**
    * For the given interface, get the stub implementation.
    * If this service has no port for the given interface,
    * then ServiceException is thrown.
    */
    @Override
	@SuppressWarnings({ "unchecked" })
	public java.rmi.Remote getPort(javax.xml.namespace.QName portName, Class serviceEndpointInterface) throws javax.xml.rpc.ServiceException {
        // The stub is created under the WSDD name, then renamed to the given portName.
        java.rmi.Remote _stub = getPort(serviceEndpointInterface);
        ((org.apache.axis.client.Stub) _stub).setPortName(portName);
        return _stub;
    }

    @Override
	public javax.xml.namespace.QName getServiceName() {
        return new javax.xml.namespace.QName("http://tempuri.org/", "IRegistroservice");
    }

    private java.util.HashSet ports = null;

    @Override
	public java.util.Iterator getPorts() {
        // Built on first call and reused afterwards.
        if (ports == null) {
            ports = new java.util.HashSet();
            ports.add(new javax.xml.namespace.QName("IRegistroPort"));
        }
        return ports.iterator();
    }

}
