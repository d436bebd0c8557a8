/*
 * Service view that yields IRegistro stubs, either at the configured port address or at a URL the
 * caller passes.
 */
package com.ats.senha.webservice.service;

public interface IRegistroservice extends javax.xml.rpc.Service {
    public java.lang.String getIRegistroPortAddress();

    public IRegistro getIRegistroPort() throws javax.xml.rpc.ServiceException;

    public IRegistro getIRegistroPort(java.net.URL portAddress) throws javax.xml.rpc.ServiceException;
}
