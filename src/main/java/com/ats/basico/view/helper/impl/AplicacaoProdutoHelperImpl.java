/*
 * Master-detail helper that edits a Produto's Aplicacao collection through a table of
 * AplicacaoProduto rows kept in itensAuxiliar. processaParaExibicao wraps each of the product's
 * applications in a row before the superclass runs. processaParaGravacao copies the rows'
 * applications back into a new list on the product before the superclass runs. valida adds checks
 * for a missing application and, outside edit mode, for one already present in the table.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Aplicacao;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AplicacaoProduto;
import com.ats.basico.view.helper.AplicacaoProdutoHelper;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.util.ArrayList;
import java.util.Collection;

public class AplicacaoProdutoHelperImpl<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends AplicacaoProduto> extends
	MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements AplicacaoProdutoHelper<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 8106584167196647762L;

	private Collection<PojoTabela> itensAuxiliar;

	@Override
	protected void novoPojoTabela() {
		try {
			// The new row is created from the current row's runtime class, so a PojoTabela
			// subclass keeps its type. On a reflection failure the trace is printed and the
			// previous row stays in place.
			setPojoTabela((PojoTabela) getPojoTabela().getClass().newInstance());
			getPojoTabela().setAplicacao(new Aplicacao());
			getPojoTabela().setProduto(new Produto());
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void processaParaExibicao() {
		// The row list is rebuilt from the product each time, so rows not yet copied into the
		// product are dropped.
		setItensAuxiliar(new ArrayList<PojoTabela>());
		getPojoTabela().setAplicacao(new Aplicacao());
		for (Aplicacao pojo : NullUtil.collectionNotNull(getPojo().getAplicacao())) {
			PojoTabela pojoTabela = (PojoTabela) new AplicacaoProduto();
			pojoTabela.setProduto(getPojo());
			pojoTabela.setAplicacao(pojo);
			getItensAuxiliar().add(pojoTabela);
		}
		super.processaParaExibicao();
	}

	@Override
	public void processaParaGravacao() {
		// The product's list is replaced, not merged, so after saving its applications are exactly
		// those in the rows.
		getPojo().setAplicacao(new ArrayList<Aplicacao>());
		for (PojoTabela pojoTabela : NullUtil.collectionNotNull(getItensAuxiliar())) {
			Aplicacao aplicacao = pojoTabela.getAplicacao();
			getPojo().getAplicacao().add(aplicacao);
		}
		super.processaParaGravacao();
	}

	@Override
	protected void valida() {
		super.valida();
		ListaMensagens msg = new ListaMensagens();
		if (getPojoTabela().getAplicacao() == null) {
			msg.adicionarErro("O preenchimento do campo \"Aplicação\" é obrigatorio.");
		}
		for (PojoTabela pojoTabela : NullUtil.collectionNotNull(getItens())) {
			// Example: outside ALTERACAO mode, choosing an application equal to one already in a
			// row adds the duplicate error; in ALTERACAO mode this check is skipped. All collected
			// errors go together to ValidationUtil.trataMensagens after the superclass checks.
			if (!getModo().equals(ModoCadastro.ALTERACAO) && getPojoTabela() != null
				&& getPojoTabela().getAplicacao() != null && getPojoTabela().getAplicacao().equals(pojoTabela.getAplicacao())) {
				msg.adicionarErro("Não é possível adicionar uma aplicação já existente.");
			}
		}

		ValidationUtil.trataMensagens(msg);
	}

	@Override
	public int getDefaultMaximoLinhas() {
		return 15;
	}

	public void setItensAuxiliar(Collection<PojoTabela> itensAuxiliar) {
		this.itensAuxiliar = itensAuxiliar;
	}

	public Collection<PojoTabela> getItensAuxiliar() {
		return itensAuxiliar;
	}

	@Override
	public Collection<PojoTabela> getItens() {
		// Creating the list on first use means getItens never returns null.
		if (this.itensAuxiliar == null) {
			this.setItensAuxiliar(new ArrayList<PojoTabela>());
		}
		return this.getItensAuxiliar();
	}

}
