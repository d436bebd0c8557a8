/*
 * Declares the JAX-RPC service that hands out ICobrancaEletronicaWebService ports, either at the
 * default address or at an explicit URL; the locator implements it.
 */
package com.ats.cobrancaeletronica.webservice.service;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public abstract interface ICobrancaEletronicaWebServiceservice extends Service
{
  public abstract String getICobrancaEletronicaWebServicePortAddress();

  public abstract ICobrancaEletronicaWebService getICobrancaEletronicaWebServicePort()
    throws ServiceException;

  public abstract ICobrancaEletronicaWebService getICobrancaEletronicaWebServicePort(URL portAddress)
    throws ServiceException;
}
