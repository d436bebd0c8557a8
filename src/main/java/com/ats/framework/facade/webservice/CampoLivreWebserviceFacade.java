/*
 * Publishes the generic webservice facade as a JAX-WS contract for CampoLivre types, and
 * @XmlSeeAlso registers CampoLivre and TabelaCampoLivre with JAXB for message binding.
 */
package com.ats.framework.facade.webservice;

import com.ats.framework.facade.WebserviceFacade;
import com.ats.framework.model.pojo.campolivre.CampoLivre;
import com.ats.framework.model.pojo.campolivre.TabelaCampoLivre;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

@WebService
@XmlSeeAlso({ CampoLivre.class, TabelaCampoLivre.class })
public interface CampoLivreWebserviceFacade<Pojo extends CampoLivre> extends WebserviceFacade<Pojo> {}
