/*
 * Declares the SOAP web-service contract for subcaixa records. Its operations come from
 * WebserviceFacade, and XmlSeeAlso registers SubCaixa and Referencia with JAXB.
 */
package com.ats.caixa.facade.webservice;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.facade.WebserviceFacade;
import com.ats.framework.service.importacao.impl.PersistentXmlAdapter.Referencia;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService
@XmlSeeAlso({ SubCaixa.class, Referencia.class })
public interface SubCaixaWebserviceFacade<Pojo extends SubCaixa> extends WebserviceFacade<Pojo> {

}
