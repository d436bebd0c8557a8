/*
 * Validates document movements and derives the net paid amount. valida requires the movement,
 * interest, discount, fine and other-surcharge values to be non-null and at least 0.0, and both
 * dates to be present. Failures raise a ValidationException carrying the collected messages
 * instead of returning false. inclui defaults a missing movement type to ENTRADA_DOCUMENTO before
 * the generic insert. Lookups of a document's movements go through the movement DAO, and display
 * preparation initializes the parent document's associations.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.MovimentoDocumentoBO;
import com.ats.financeiro.model.dao.MovimentoDocumentoDAO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

public class MovimentoDocumentoBOImpl<Pojo extends MovimentoDocumento> extends GenericBO<Pojo, Long> implements ExibicaoBO<Pojo>,
		MovimentoDocumentoBO<Pojo> {

	private static final long serialVersionUID = 4199174181459227747L;

	private static final Logger logger = Logger.getLogger(MovimentoDocumentoBOImpl.class);

	@Override
	public boolean valida(Pojo pojo) {
		// validaMovimentoDocumento either returns true or throws, so super.valida only ever sees a
		// movement that passed these checks.
		if (validaMovimentoDocumento(pojo)) {
			return super.valida(pojo);
		}
		return false;
	}

	@Override
	public void inclui(Pojo pojo) {
		// A movement saved without a type is recorded as ENTRADA_DOCUMENTO.
		if (pojo.getTipoMovimento() == null) {
			pojo.setTipoMovimento(TipoMovimento.ENTRADA_DOCUMENTO);
		}
		super.inclui(pojo);
	}

	protected boolean validaMovimentoDocumento(Pojo pojo) {
		ListaMensagens listaMensagens = new ListaMensagens();
		// The && chain stops at the first failing check, so the exception carries messages for
		// only that one value or date.
		if (validaValores(pojo, listaMensagens) && validaData(pojo.getDataMovimentacao(), "Movimentação", listaMensagens)
				&& validaData(pojo.getDataSistema(), "Sistema", listaMensagens)) {
			return true;
		}
		throw new ValidationException(listaMensagens);
	}

	private boolean validaData(Date data, String nome, ListaMensagens listaMensagens) {
		if (data != null) {
			return true;
		} else {
			listaMensagens.adicionarErro(new StringBuilder().append("Data de ").append(nome).append(" inválida.").toString());
			return false;
		}
	}

	private boolean validaValor(Double valor, String nome, ListaMensagens listaMensagens) {
		if (valor != null) {
			return true;
		} else {
			// A null value also fails the minimum check in the caller, so it yields this message
			// plus a "menor que" message.
			listaMensagens.adicionarErro(new StringBuilder().append("O ").append(nome).append(" não está preenchido e encontram- se nulo.").toString());
			return false;
		}
	}

	private boolean validaValor(Double valor, String nome, Double valorMin, ListaMensagens listaMensagens) {
		if (validaValor(valor, nome, listaMensagens)) {
			// Example: -1.0 against a minimum of 0.0 fails and adds "O Valor Juros é menor que
			// 0.0." to the list.
			if (valor >= valorMin) {
				return true;
			}
		}
		listaMensagens.adicionarErro(new StringBuilder().append("O ").append(nome).append(" é menor que ").append(valorMin).append(".").toString());
		return false;
	}

	private boolean validaValor(Double valor, String nome, Double valorMin, Double valorMax, ListaMensagens listaMensagens) {
		// A value below the minimum gets both the "menor que" and the "maior que" messages,
		// because failing the inner check also falls through to this one.
		if (validaValor(valor, nome, valorMin, listaMensagens)) {
			if (valor <= valorMax) {
				return true;
			}
		}
		listaMensagens.adicionarErro(new StringBuilder().append("O ").append(nome).append(" é maior que ").append(valorMax).append(".").toString());
		return false;
	}

	protected boolean validaValores(Pojo pojo, ListaMensagens listaMensagens) {
		// Amounts are checked in this order: movement, interest, discount, fine, other surcharges;
		// each must be at least 0.0.
		if (validaValor(pojo.getValorMovimento(), "Valor Movimento", 0.0, listaMensagens) && validaValor(pojo.getValorJuros(), "Valor Juros", 0.0, listaMensagens)
				&& validaValor(pojo.getValorDesconto(), "Valor Desconto", 0.0, listaMensagens)
				&& validaValor(pojo.getValorMulta(), "Valor Multa", 0.0, listaMensagens)
				&& validaValor(pojo.getValorOutrosAcrescimos(), "Valor de Outros e Acrescimos", 0.0, listaMensagens)) {
			return true;
		}
		return false;
	}

	@Override
	public Collection<Pojo> buscaMovimentosDocumento(Documento doc) {
		logger.debug(new StringBuilder().append("Entrando em buscaMovimentosDocumento(").append(doc).append(")").toString());
		return this.getMovimentoDocumentoDAO().listaMovimentosDocumento(doc);
	}

	@SuppressWarnings("unchecked")
	protected MovimentoDocumentoDAO<Pojo> getMovimentoDocumentoDAO() {
		return (MovimentoDocumentoDAO<Pojo>) this.getDao();
	}

	@Override
	public Double valorPago(Pojo pojo) {
		// Nulls count as zero. Example: movement 100, discount 5, interest 2, fine 1 and no other
		// surcharges give 100 + 5 - 2 - 1 - 0 = 102.
		return NullUtil.doubleNotNull(pojo.getValorMovimento()) + NullUtil.doubleNotNull(pojo.getValorDesconto()) - NullUtil.doubleNotNull(pojo.getValorJuros())
				- NullUtil.doubleNotNull(pojo.getValorMulta()) - NullUtil.doubleNotNull(pojo.getValorOutrosAcrescimos());
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// Reads through getDocumento() three times, so the movement must already have its document
		// set.
		PersistentUtil.inicializa(pojo.getDocumento().getFilial());
		PersistentUtil.inicializa(pojo.getDocumento().getPessoa());
		PersistentUtil.inicializa(pojo.getDocumento().getTipoDocumento());
	}
}
