/*
 * SOAP contract for ImpostoItem endpoints, with every operation inherited from WebserviceFacade.
 */
package com.ats.basico.facade.webservice;

import com.ats.basico.model.pojo.itemestoque.ImpostoItem;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.ImpostoServico;
import com.ats.framework.facade.WebserviceFacade;

import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * ImpostoProduto and ImpostoServico are listed explicitly because the erased type parameter names
 * only ImpostoItem, so JAXB would not otherwise know to marshal them.
 */
@WebService
@XmlSeeAlso({ImpostoItem.class, ImpostoProduto.class, ImpostoServico.class})
public interface ImpostoItemWebserviceFacade<Pojo extends ImpostoItem> extends WebserviceFacade<Pojo>{

}
