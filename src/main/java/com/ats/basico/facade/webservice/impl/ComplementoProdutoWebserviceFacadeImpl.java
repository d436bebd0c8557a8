/*
 * Publishes ComplementoProdutoWebserviceFacade as a JAX-WS endpoint. The operation bodies all come
 * from WebserviceFacadeImpl, so this class supplies only the binding.
 */
package com.ats.basico.facade.webservice.impl;

import com.ats.basico.facade.webservice.ComplementoProdutoWebserviceFacade;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;

import javax.jws.WebService;

/**
 * endpointInterface makes the WSDL follow the interface. Changing targetNamespace changes the
 * qualified names that clients must send.
 */
@WebService(endpointInterface = "com.ats.basico.facade.webservice.ComplementoProdutoWebserviceFacade", targetNamespace = "http://www.fornecedor.example")
public class ComplementoProdutoWebserviceFacadeImpl<Pojo extends ComplementoProduto> extends WebserviceFacadeImpl<Pojo> implements ComplementoProdutoWebserviceFacade<Pojo> {

}
