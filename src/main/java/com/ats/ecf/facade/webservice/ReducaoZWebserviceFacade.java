/*
 * Declares the web service contract for submitting `ReducaoZ` records. Their items and the related
 * `EstoqueReducaoZ` stock data travel inside them, so all four classes are registered with JAXB.
 */
package com.ats.ecf.facade.webservice;

import com.ats.ecf.model.pojo.atocotepe.EstoqueReducaoZ;
import com.ats.ecf.model.pojo.atocotepe.EstoqueReducaoZItem;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZ;
import com.ats.ecf.model.pojo.atocotepe.ReducaoZItem;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.WebserviceFacade;

import java.util.Collection;

import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.springframework.transaction.annotation.Transactional;

@WebService
@XmlSeeAlso({ 
	// Listing the nested item and stock classes lets JAXB bind them when they appear inside a
	// reduction.
	ReducaoZ.class, 
	ReducaoZItem.class,
	EstoqueReducaoZ.class,
	EstoqueReducaoZItem.class
})
public interface ReducaoZWebserviceFacade<Pojo extends ReducaoZ> extends WebserviceFacade<Pojo> {

	// Takes many reductions per call, in one read-write transaction, and throws
	// `ValidationException` when they are refused.
	@Transactional(readOnly = false)
	public void registraReducoes(@WebParam(name = "reducoes") Collection<Pojo> reducoes) throws ValidationException;
	
}
