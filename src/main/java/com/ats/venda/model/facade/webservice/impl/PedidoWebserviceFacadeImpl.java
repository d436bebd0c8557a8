/*
 * Exposes the DAV and pre-venda operations for pedidos as a SOAP endpoint and hands each call to
 * the PedidoBO obtained from the inherited modification BO. Listing methods copy the BO result
 * into a new ArrayList. Registration methods pass the document number and a coupon number tagged
 * with a TipoCupom, so one BO method serves ECF, NFC-e and CF-e documents. Each method first logs
 * its arguments, at debug level for queries and info level for changes. The level check means the
 * message string is built only when that level is enabled.
 */
package com.ats.venda.model.facade.webservice.impl;

import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.impl.WebserviceFacadeImpl;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.facade.webservice.PedidoWebserviceFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.filtro.DAVPedidoFilter;
import com.ats.venda.model.pojo.filtro.PreVendaPedidoFilter;

import java.util.ArrayList;
import java.util.List;

import javax.jws.WebService;

import org.apache.log4j.Logger;

/**
 * Because endpointInterface is set, JAX-WS takes the published operations from the named interface
 * rather than from this class's public methods, so a new operation must be declared there too.
 */
@WebService ( endpointInterface = "com.ats.venda.model.facade.webservice.PedidoWebserviceFacade" , targetNamespace = "http://www.empresa.example" )
public class PedidoWebserviceFacadeImpl<Pojo extends Pedido> extends WebserviceFacadeImpl<Pojo> implements PedidoWebserviceFacade<Pojo> {

	// One logger shared by all instances; the level guards below keep StringBuilder work out of
	// the call path when logging is off.
	private static final Logger logger = Logger.getLogger( PedidoWebserviceFacadeImpl.class );

	@Override
	public List<Pojo> listaDAV( DAVPedidoFilter filtro ) {
		if ( logger.isDebugEnabled() ) {
			logger.debug( new StringBuilder( "Entrando em listaDAV(" ).append( filtro ).append( ")" ).toString() );
		}

		// The BO result is copied into a new ArrayList, so the returned list is a concrete
		// ArrayList of Pojo whatever Collection type buscaDAV returns.
		return new ArrayList<Pojo>( getPedidoBO().buscaDAV( filtro ) );
	}

	@Override
	public void registraImportacaoDAV( String numeroDAV, int coo ) {
		if ( logger.isInfoEnabled() ) {
			logger.info( new StringBuilder( "Entrando em registraImportacaoDAV(" ).append( numeroDAV ).append( ", " ).append( coo ).append( ")" )
					.toString() );
		}

		// The coo is registered as an ECF coupon number; the NFC-e and CF-e variants below call
		// the same BO method and differ only in the TipoCupom passed.
		getPedidoBO().registraImportacaoDAV( numeroDAV, coo, TipoCupom.ECF );
	}

	@Override
	public void registraImportacaoDAVNFCe( String numeroDAV, int codigoPedidoNFCe ) {
		if ( logger.isInfoEnabled() ) {
			logger.info( new StringBuilder( "Entrando em registraImportacaoDAV(" ).append( numeroDAV ).append( ", " ).append( codigoPedidoNFCe ).append( ")" )
					.toString() );
		}

		// The second argument is read by the BO as an NFC-e pedido code because of the NFC_E tag,
		// not as a coo.
		getPedidoBO().registraImportacaoDAV( numeroDAV, codigoPedidoNFCe, TipoCupom.NFC_E );
	}

	@Override
	public void registraImportacaoDAVCFe( String numeroDAV, int codigoPedidoCFe ) {
		if ( logger.isInfoEnabled() ) {
			logger.info( new StringBuilder( "Entrando em registraImportacaoDAV(" ).append( numeroDAV ).append( ", " ).append( codigoPedidoCFe ).append( ")" )
					.toString() );
		}

		// Same registration path as the ECF and NFC-e variants, tagged CF_E so the code is
		// recorded as a CF-e pedido.
		getPedidoBO().registraImportacaoDAV( numeroDAV, codigoPedidoCFe, TipoCupom.CF_E );
	}

	@Override
	public void cancelaDAV( String numeroDAV ) throws ValidationException {
		if ( logger.isInfoEnabled() ) {
			logger.info( new StringBuilder( "Entrando em cancelaDAV(" ).append( numeroDAV ).append( ")" ).toString() );
		}

		// Any ValidationException raised by the BO propagates unchanged to the web service caller.
		getPedidoBO().cancelaDAV( numeroDAV );
	}

	@Override
	public List<Pojo> listaPreVenda( PreVendaPedidoFilter filtro ) throws ValidationException {
		if ( logger.isDebugEnabled() ) {
			logger.debug( new StringBuilder( "Entrando em listaPreVenda(" ).append( filtro ).append( ")" ).toString() );
		}

		// As in listaDAV, the BO collection is copied into a fresh ArrayList before it is
		// returned.
		return new ArrayList<Pojo>( getPedidoBO().buscaPreVenda( filtro ) );
	}

	@Override
	public void registraImportacaoPreVenda( String numeroPreVenda, int coo ) throws ValidationException {
		if ( logger.isInfoEnabled() ) {
			logger.info( new StringBuilder( "Entrando em registraImportacaoPreVenda(" ).append( numeroPreVenda ).append( ", " ).append( coo ).append( ")" )
					.toString() );
		}

		// Pre-venda imports use their own BO method but the same coupon-type tagging as the DAV
		// imports.
		getPedidoBO().registraImportacaoPreVenda( numeroPreVenda, coo, TipoCupom.ECF );
	}

	@Override
	public void registraImportacaoPreVendaNFCe( String numeroPreVenda, int codigoPedidoNFCe ) throws ValidationException {
		if ( logger.isInfoEnabled() ) {
			logger.info( new StringBuilder( "Entrando em registraImportacaoPreVenda(" ).append( numeroPreVenda ).append( ", " ).append( codigoPedidoNFCe )
					.append( ")" ).toString() );
		}

		// The NFC_E tag makes the BO treat codigoPedidoNFCe as an NFC-e pedido code.
		getPedidoBO().registraImportacaoPreVenda( numeroPreVenda, codigoPedidoNFCe, TipoCupom.NFC_E );
	}

	@Override
	public void cancelaPreVenda( String numeroPreVenda ) throws ValidationException {
		if ( logger.isInfoEnabled() ) {
			logger.info( new StringBuilder( "Entrando em cancelaPreVenda(" ).append( numeroPreVenda ).append( ")" ).toString() );
		}

		getPedidoBO().cancelaPreVenda( numeroPreVenda );
	}

	// The cast to PedidoBO is checked at run time and fails with ClassCastException if the
	// configured modification BO is of another type; only the Pojo type argument is unchecked,
	// hence the suppression.
	@SuppressWarnings ( "unchecked" )
	private PedidoBO<Pojo> getPedidoBO() {
		return ( PedidoBO<Pojo> ) getModificationBO();
	}
}
