/*
 * SOAP contract for Grade endpoints. All operations come from WebserviceFacade, and XmlSeeAlso
 * makes JAXB bind Grade.
 */
package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService
@XmlSeeAlso(Grade.class)
public interface GradeWebserviceFacade<Pojo extends Grade> extends WebserviceFacade<Pojo>{

}
