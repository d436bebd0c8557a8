/*
 * Publishes the generic webservice facade as a JAX-WS contract for Parametro types, and
 * @XmlSeeAlso registers Parametro with JAXB for message binding.
 */
package com.ats.framework.facade.webservice;

import com.ats.framework.facade.WebserviceFacade;
import com.ats.framework.model.pojo.impl.Parametro;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService
@XmlSeeAlso(Parametro.class)
public interface ParametroWebserviceFacade<Pojo extends Parametro> extends WebserviceFacade<Pojo> {}
