/*
 * Declares the web service contract for submitting fiscal coupons (`CupomFiscal` or a subtype) and
 * checking serials, on top of the shared `WebserviceFacade` operations. The `XmlSeeAlso` list
 * registers the coupon, item complement, closing, payment and person classes with JAXB so that
 * subtypes passed where a base type is declared can be bound. Each operation declared here is
 * annotated as a read-write transaction and may reject its input with `ValidationException`.
 */
package com.ats.ecf.facade.webservice;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.ecf.model.pojo.ComplementoECFItem;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.EncerramentoCupomFiscal;
import com.ats.ecf.model.pojo.auxiliar.ECFRetornoEnvioCupom;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.WebserviceFacade;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;

import java.util.Collection;

import javax.jws.WebParam;
import javax.jws.WebService;
import javax.xml.bind.annotation.XmlSeeAlso;

import org.springframework.transaction.annotation.Transactional;

/**
 * Exposed as a SOAP endpoint interface; the type parameter lets an implementation narrow the
 * coupon class it accepts.
 */
@WebService
@XmlSeeAlso({ 
	CupomFiscal.class, 
	ComplementoECFItem.class, 
	EncerramentoCupomFiscal.class,
	PagamentoPedidoCartao.class,
	PagamentoPedidoCheque.class,
	PagamentoPedidoCheque.class,
	PagamentoPedidoConvenio.class,
	PagamentoPedidoCredito.class,
	PagamentoPedidoDeposito.class,
	PagamentoPedidoDinheiro.class,
	PagamentoPedidoFinanciamento.class,
	PagamentoPedidoReceber.class,
	PagamentoPedidoTroca.class,
	Fisica.class,
	Juridica.class
})
public interface CupomFiscalWebserviceFacade<Pojo extends CupomFiscal> extends WebserviceFacade<Pojo> {
	
	// Takes a whole batch of coupons in one call and answers with `ECFRetornoEnvioCupom` results
	// instead of `void`, so the caller learns the outcome of the submission per returned entry.
	@Transactional(readOnly = false)
	public Collection<ECFRetornoEnvioCupom> registraCupons(@WebParam(name = "cupons") Collection<Pojo> cupons) throws ValidationException;
	
	// Receives the complete coupon to cancel rather than an identifier.
	@Transactional(readOnly = false)
	public void cancelaCupom(@WebParam(name = "cupom") Pojo cupom) throws ValidationException;
	
	// Answers whether the given serial is free for the given `Item` at the given `Filial`; only
	// the first parameter carries a `WebParam` name.
	@Transactional(readOnly = false)
	public boolean serialEstaDisponivel(@WebParam(name = "serialDisponivel") Filial filial, Item item, String serial) throws ValidationException;

}
