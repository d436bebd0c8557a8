/*
 * Manages the grid of old references of a product in a master-detail dialog. processaParaExibicao
 * copies the product's old references into the detail collection. valida checks each new row
 * against the product's current reference and against rows already present. processaParaGravacao
 * copies the collection back onto the product as a set before the base class continues. The alter
 * and consult actions report disabled, and authorization always reports true.
 */
package com.ats.basico.view.dwr;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.ReferenciaAntiga;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class ReferenciaAntigaMestreDetalhe<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends ReferenciaAntiga>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> {
	private static final long serialVersionUID = 1081335620468004339L;

	private Collection<PojoTabela> itensDetalhe;

	public int getDefaultMaximoLinhas() {
		return 15;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public Collection<PojoTabela> getItens() {
		// The collection is created on first use so the grid never gets null; later calls return
		// that same instance.
		if (getItensDetalhe() == null) {
			setItensDetalhe(new ArrayList<PojoTabela>());
		}
		return getItensDetalhe();
	}

	@Override
	protected void valida() {
		// The new reference is trimmed only for the empty check, while both comparisons use the
		// untrimmed value, so " ABC" and "ABC" count as different references.
		ValidationDSL valida = new ValidationDSL()
				.naoVazio("Referência antiga", getPojoTabela().getReferencia().trim())
				.falso("Você não pode adicionar a referência atual na lista de referências antigas.", getPojo().getReferencia().equals(getPojoTabela().getReferencia()));
		// The loop stops at the first match, so at most one duplicate message is added; all
		// collected messages are then handled together by valida().
		for (ReferenciaAntiga ref : NullUtil.collectionNotNull(getItensDetalhe())) {
			if (getPojoTabela().getReferencia().equals(ref.getReferencia())) {
				valida.erro("Referência já adicionada no grid.");
				break;
			}
		}
		valida.valida();

		// The reference checks above run before the base class validation.
		super.valida();
	}

	/**
	 * @return the itensDetalhe
	 */
	public Collection<PojoTabela> getItensDetalhe() {
		return itensDetalhe;
	}

	/**
	 * @param itensDetalhe
	 *            the itensDetalhe to set
	 */
	public void setItensDetalhe(Collection<PojoTabela> itensDetalhe) {
		this.itensDetalhe = itensDetalhe;
	}

	@Override
	public void processaParaGravacao() {
		// A HashSet merges rows that are equal under ReferenciaAntiga's equals and does not keep
		// the grid order.
		Set<ReferenciaAntiga> newList = new HashSet<ReferenciaAntiga>();
		for (PojoTabela pojo : NullUtil.collectionNotNull(getItensDetalhe())) {
			newList.add(pojo);
		}
		getPojo().setReferenciasAntigas(newList);
		super.processaParaGravacao();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public void processaParaExibicao() {
		// The collection is rebuilt on every display, so rows that were not saved are dropped, and
		// a null reference set gives an empty grid; focaPrimeiro runs after the base class has
		// processed the display.
		Collection<PojoTabela> newList = new ArrayList<PojoTabela>();
		if (getPojo().getReferenciasAntigas() != null) {
			for (ReferenciaAntiga ref : getPojo().getReferenciasAntigas()) {
				newList.add((PojoTabela) ref);
			}
		}
		setItensDetalhe(newList);
		super.processaParaExibicao();
		focaPrimeiro();
	}

	/**
	 * Atualiza o grid de referências antigas.
	 */
	public void atualizaGrid() {
		aposAtualizacaoItens();
	}
	
	public Boolean getAutorizado() {
		return true;
	}

	public boolean isAlterarEnabled() {
		return false;
	}

	public boolean isConsultarEnabled() {
		return false;
	}
	
}
