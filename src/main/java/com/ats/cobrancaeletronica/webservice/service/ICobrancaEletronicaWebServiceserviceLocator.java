/*
 * Builds Axis binding stubs for ICobrancaEletronicaWebService by appending the fixed path
 * /soap/ICobrancaEletronicaWebService to the base URL held in urlWebServiceBoleto.
 * setUrlWebServiceBoleto must run before a port is requested. Otherwise the concatenation yields
 * "null/soap/...", which URL rejects for lacking a protocol, and this surfaces as a
 * ServiceException. Each stub gets the configured port name.
 */
package com.ats.cobrancaeletronica.webservice.service;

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

public class ICobrancaEletronicaWebServiceserviceLocator extends Service
  implements ICobrancaEletronicaWebServiceservice
{
  public String getICobrancaEletronicaWebServicePortAddress()
  {

    return getUrlWebServiceBoleto()+"/soap/ICobrancaEletronicaWebService";
  }

  /**
   * Port name set on every stub built here; getPort(QName, Class) then replaces it on that one
   * stub.
   */
  private String ICobrancaEletronicaWebServicePortWSDDServiceName = "ICobrancaEletronicaWebServicePort";

  public String getICobrancaEletronicaWebServicePortWSDDServiceName()
  {
    return this.ICobrancaEletronicaWebServicePortWSDDServiceName;
  }

  public void setICobrancaEletronicaWebServicePortWSDDServiceName(String name)
  {
    this.ICobrancaEletronicaWebServicePortWSDDServiceName = name;
  }

  public ICobrancaEletronicaWebService getICobrancaEletronicaWebServicePort()
    throws ServiceException
  {
     URL endpoint;
      try {
           endpoint = new java.net.URL(getUrlWebServiceBoleto()+"/soap/ICobrancaEletronicaWebService");
          }
      catch (MalformedURLException e){
           // an invalid base URL is reported with its cause
           throw new ServiceException(e);
          }    
    return getICobrancaEletronicaWebServicePort(endpoint);
  }

  public ICobrancaEletronicaWebService getICobrancaEletronicaWebServicePort(URL portAddress)
    throws ServiceException
  {
    try
    {
      // An AxisFault here is reported as a ServiceException carrying the cause.
      ICobrancaEletronicaWebServicebindingStub _stub = new ICobrancaEletronicaWebServicebindingStub(portAddress, this);
      _stub.setPortName(getICobrancaEletronicaWebServicePortWSDDServiceName());
      return _stub;
    }
    catch (AxisFault e)
    {
      throw new ServiceException(e);
    }
  }

  public Remote getPort(Class serviceEndpointInterface)
    throws ServiceException
  {
    try
    {
      // This accepts this interface or a subinterface of it. A null class throws
      // NullPointerException here, which the catch wraps, while any other class reaches the final
      // throw.
      if (ICobrancaEletronicaWebService.class.isAssignableFrom(serviceEndpointInterface)) {
        // As in the typed getter, a bad base URL here surfaces as a ServiceException wrapping
        // the cause.
        ICobrancaEletronicaWebServicebindingStub _stub = new ICobrancaEletronicaWebServicebindingStub(new URL(getUrlWebServiceBoleto()+"/soap/ICobrancaEletronicaWebService"), this);
        _stub.setPortName(getICobrancaEletronicaWebServicePortWSDDServiceName());
        return _stub;
      }
    } catch (Throwable t) {
      throw new ServiceException(t);
    }
    throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
  }

  public Remote getPort(QName portName, Class serviceEndpointInterface)
    throws ServiceException
  {
    // The stub is built by class first, so an unsupported class fails before any port name is
    // replaced.
    Remote _stub = getPort(serviceEndpointInterface);
    ((Stub)_stub).setPortName(portName);
    return _stub;
  }

  public QName getServiceName()
  {
    return new QName("http://tempuri.org/", "ICobrancaEletronicaWebServiceservice");
  }

  /**
   * Created lazily by getPorts and reused afterwards, holding one port QName.
   */
  private HashSet ports = null;

  public Iterator getPorts()
  {
    if (this.ports == null) {
      this.ports = new HashSet();
      this.ports.add(new QName("ICobrancaEletronicaWebServicePort"));
    }
    return this.ports.iterator();
  }

    public void setUrlWebServiceBoleto(String urlWebServiceBoleto){
        this.urlWebServiceBoleto=urlWebServiceBoleto;
    }

     public String getUrlWebServiceBoleto(){
        return urlWebServiceBoleto;
    }

    /**
     * A trailing slash here would give a double slash before soap, since the path is appended with
     * its own leading slash.
     */
    private String urlWebServiceBoleto;
}
