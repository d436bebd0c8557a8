/*
 * SOAP contract for ComplementoProduto endpoints. It declares no operations of its own and takes
 * all of them from WebserviceFacade.
 */
package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * XmlSeeAlso adds Fisica and Juridica to the JAXB context, so instances of those classes can be
 * bound inside messages.
 */
@WebService
@XmlSeeAlso({ComplementoProduto.class, Fisica.class, Juridica.class})
public interface ComplementoProdutoWebserviceFacade<Pojo extends ComplementoProduto> extends WebserviceFacade<Pojo>{

}
