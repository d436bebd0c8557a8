/*
 * Helpers for order billing. They map payment-form classes to their payment type, read a payment
 * form's description from the resource bundle, and build a document number for a payment form from
 * its closing's output document. The nested Cheque helper copies fields between a cheque payment
 * and its linked received cheque in either direction.
 */
package com.ats.venda.util;

import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.MessageUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.venda.model.pojo.Encerramento;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;
import com.ats.venda.model.pojo.auxiliar.NumeroDocumento;
import com.ats.venda.model.pojo.auxiliar.ReferenciaDocumentoSaida;
import com.ats.venda.model.pojo.auxiliar.ReferenciaMultiplosDocumentosSaida;
import com.ats.venda.model.pojo.enumeration.TipoFormaPagamento;

import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.Collection;
import java.util.Map;
import java.util.ResourceBundle;

/**
 * Classe criada para armazenar métodos responsáveis por utilitários do faturamento do pedido
 */
public class FaturamentoPedidoUtil {
	
	/**
	 * Maps each concrete payment-form class to its type. tipoFormaPagamento first looks up the
	 * exact class and then falls back to the first key that is a supertype of it.
	 */
	private static final Map<Class<?>, TipoFormaPagamento> MAPA_FORMAS = new MapBuilder()
			.put(PagamentoPedidoCartao.class, TipoFormaPagamento.CARTAO)
			.put(PagamentoPedidoCheque.class, TipoFormaPagamento.CHEQUE)
			.put(PagamentoPedidoConvenio.class, TipoFormaPagamento.CONVENIO)
			.put(PagamentoPedidoCredito.class, TipoFormaPagamento.CREDITO)
			.put(PagamentoPedidoDeposito.class, TipoFormaPagamento.DEPOSITO)
			.put(PagamentoPedidoDinheiro.class, TipoFormaPagamento.DINHEIRO)
			.put(PagamentoPedidoFinanciamento.class, TipoFormaPagamento.FINANCIAMENTO)
			.put(PagamentoPedidoReceber.class, TipoFormaPagamento.RECEBER)
			.put(PagamentoPedidoTroca.class, TipoFormaPagamento.TROCA).getMap();
	
	/**
	 * Copies cheque data between a cheque payment and its ChequeRecebido, in whichever direction
	 * the caller picks.
	 */
	public static class Cheque {
		
		private Cheque() {
			super();
		}
		
		/**
		 * Returns true as soon as any one field holds a value: non-empty text, a cheque number
		 * above zero (a null number counts as zero), a positive amount, or a non-null date or
		 * person.
		 */
		private static boolean temCamposPreenchidos(PagamentoPedidoCheque pag) {
			// Operacoes logicas priorizando a legibilidade
			if ((!NullUtil.isEmpty(pag.getBanco())) || 
					(!NullUtil.isEmpty(pag.getAgencia())) || 
					(!NullUtil.isEmpty(pag.getConta())) || 
					(NullUtil.integerNotNull(pag.getNumeroCheque()) > 0) || 
					(BigDecimalUtil.isPositive(pag.getValorCheque())) || 
					(pag.getDataEmissao() != null) || 
					(pag.getDataEntrada() != null) || 
					(pag.getPessoa() != null) || 
					(!NullUtil.isEmpty(pag.getSacado())) ||
					(!NullUtil.isEmpty(pag.getCpfCnpj()))) {
				return true;
			}
			return false;
		}
		
		/**
		 * Overwrites every payment field from the linked cheque and rounds the amount with
		 * BigDecimalUtil.currency. The linked cheque must be non-null.
		 */
		private static void preenchePagamentoComCheque(PagamentoPedidoCheque pag) {
			ChequeRecebido cheque = pag.getCheque();
			pag.setBanco(cheque.getBanco());
			pag.setNomeBanco(cheque.getNomeBanco());
			pag.setAgencia(cheque.getAgencia());
			pag.setConta(cheque.getConta());
			pag.setNumeroCheque(cheque.getNumeroCheque());
			pag.setValorCheque(BigDecimalUtil.currency(cheque.getValorCheque()));
			pag.setDataEmissao(cheque.getDataEmissao());
			pag.setDataEntrada(cheque.getDataEntrada());
			pag.setPessoa(cheque.getPessoa());
			pag.setSacado(cheque.getSacado());
			pag.setCpfCnpj(cheque.getCpfCnpj());
		}
		
		/**
		 * Copies from the linked cheque only when the payment is entirely blank and a cheque is
		 * linked, so a single filled field blocks the whole copy.
		 */
		public static void completaSeNecessario(PagamentoPedidoCheque pag) {
			if (!temCamposPreenchidos(pag)) {
				if (pag.getCheque() != null) {
					preenchePagamentoComCheque(pag);
				}
			}
		}
		
		/**
		 * Copies in the reverse direction, from payment to cheque, and also sets the branch. The
		 * amount is rounded to currency and then stored as a double. A cheque must already be
		 * linked, because none is created here.
		 */
		public static void preencheCheque(PagamentoPedidoCheque pag) {
			ChequeRecebido cheque = pag.getCheque();
			cheque.setBanco(pag.getBanco());
			cheque.setNomeBanco(pag.getNomeBanco());
			cheque.setAgencia(pag.getAgencia());
			cheque.setConta(pag.getConta());
			cheque.setNumeroCheque(pag.getNumeroCheque());
			cheque.setValorCheque(BigDecimalUtil.currency(pag.getValorCheque()).doubleValue());
			cheque.setDataEmissao(pag.getDataEmissao());
			cheque.setDataEntrada(pag.getDataEntrada());
			cheque.setPessoa(pag.getPessoa());
			cheque.setSacado(pag.getSacado());
			cheque.setCpfCnpj(pag.getCpfCnpj());
			cheque.setFilial(pag.getFilial());
			pag.setCheque(cheque);
		}
		
	}
	
	/**
	 * Resolves the closing's output document, asks the decorator factory for its NumeroDocumento
	 * wrapper, and builds the number from the form's sequence. If no decorator is found, a
	 * ConfigurationException is raised that names the document class.
	 */
	public static String montaNumeroDocumento(FormaPagamentoPedido forma, DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		DocumentoEncerramentoSaida documento = documentoSaida(forma.getEncerramento());
		NumeroDocumento numDoc = (NumeroDocumento) decoratorFactory.decora(documento);
		if (numDoc == null) {
			throw new ConfigurationException("Não foi encontrado o decorator da classe " + documento.getClass().getName());
		}
		return numDoc.montaNumeroDocumento(forma.getSequencia());
	}
	
	/**
	 * A null closing gives null. A multi-document reference gives the first element its
	 * collection's iterator returns, or null when the collection is empty. Any other closing is
	 * cast to ReferenciaDocumentoSaida, so a closing of an unrelated type throws
	 * ClassCastException.
	 */
	public static DocumentoEncerramentoSaida documentoSaida(Encerramento encerramento) {
		if (encerramento == null) {
			return null;
		} else if (encerramento instanceof ReferenciaMultiplosDocumentosSaida<?>) {
			ReferenciaMultiplosDocumentosSaida<Collection<DocumentoEncerramentoSaida>> ref = (ReferenciaMultiplosDocumentosSaida<Collection<DocumentoEncerramentoSaida>>) encerramento;
			return NullUtil.isEmpty(ref.getDocumentos()) ? null : ref.getDocumentos().iterator().next();
		} else {
			return ((ReferenciaDocumentoSaida) encerramento).getDocumento();
		}
	}
	
	/**
	 * The bundle text is split at its first comma and the part after that comma is returned. For
	 * example, "A,B,C" yields "B,C". Text with no comma gives a one-element array, and that case
	 * raises ConfigurationException.
	 */
	public static String descricaoForma(FormaPagamentoPedido forma) {
		String[] descr = descricaoTipoForma(forma);
		if (descr == null) {
			throw new InvalidParameterException("Não foi possível determinar a descrição para a forma de pagamento pertencente à classe " + forma.getClass().getCanonicalName());
		} else if (descr.length < 2) {
			throw new ConfigurationException(MessageFormat.format("A descrição da classe {0} está num formato inválido.", forma.getClass().getCanonicalName())); 
		}
		return descr[1];
	}

	public static TipoFormaPagamento tipoFormaPagamento(FormaPagamentoPedido forma) {
		Class<? extends FormaPagamentoPedido> classe = forma.getClass();
		TipoFormaPagamento tipo = MAPA_FORMAS.get(classe);
		if (tipo != null) {
			return tipo;
		}
		
		// This fallback covers subclasses of the mapped classes. If no key is a supertype, the
		// method returns null.
		for (Map.Entry<Class<?>, TipoFormaPagamento> entrada : MAPA_FORMAS.entrySet()) {
			if (entrada.getKey().isAssignableFrom(classe)) {
				return entrada.getValue();
			}
		}
		
		return null;
	}
	
	private static String[] descricaoTipoForma(FormaPagamentoPedido forma) {
		// The bundle is the one registered for FormaPagamentoPedido in the current locale, and the
		// key is the simple name of the form's runtime class. A missing key makes
		// ResourceBundle.getString throw MissingResourceException.
		ResourceBundle bundle = MessageUtil.getResourceBundle(MessageUtil.getResourceName(FormaPagamentoPedido.class), MessageUtil.getLocale());
		String descricao = bundle.getString(forma.getClass().getSimpleName());
		// The limit of 2 keeps any further commas inside the second part.
		return descricao.split("\\,", 2);
	}
	
}
