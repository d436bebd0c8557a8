/*
 * Service contract that reports the port address and builds IDisponibilizaNFe proxies, either for
 * the default address or for a given URL, with failures raised as ServiceException.
 */
package com.ats.nfe.disponibiliza.webservice;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface IDisponibilizaNFeservice extends Service {

    public String getIDisponibilizaNFePortAddress();

    public IDisponibilizaNFe getIDisponibilizaNFePort() throws ServiceException;

    public IDisponibilizaNFe getIDisponibilizaNFePort(URL portAddress) throws ServiceException;
}
