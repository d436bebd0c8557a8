/*
 * SOAP contract for PerfilGrade endpoints, with no own operations beyond WebserviceFacade's and
 * PerfilGrade registered for JAXB binding.
 */
package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService
@XmlSeeAlso(PerfilGrade.class)
public interface PerfilGradeWebserviceFacade<Pojo extends PerfilGrade> extends WebserviceFacade<Pojo>{

}
