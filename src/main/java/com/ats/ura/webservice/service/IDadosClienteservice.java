/*
 * Hands out IDadosCliente stubs at the configured address or at a given URL, and either way
 * signals failure with ServiceException.
 */
package com.ats.ura.webservice.service;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface IDadosClienteservice extends Service {

    public String getIDadosClientePortAddress();

    public IDadosCliente getIDadosClientePort() throws ServiceException;

    public IDadosCliente getIDadosClientePort(URL portAddress) throws ServiceException;
}
