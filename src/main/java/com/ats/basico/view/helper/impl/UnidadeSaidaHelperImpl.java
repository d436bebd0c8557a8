/*
 * Validates and guards the exit-unit rows of a product in a master-detail grid. valida copies the
 * chosen unit's conversion factor onto the row, then checks the reference against the grid and,
 * failing a grid match, against other products through the BO. Outside alteration mode it rejects
 * a unit already listed, and then runs the base validation. Deleting is refused for a unit the BO
 * reports as already moved.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.UnidadeItemBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.view.helper.UnidadeSaidaHelper;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

public class UnidadeSaidaHelperImpl<Bean extends DialogoBean, Pojo extends Produto, PojoTabela extends UnidadeItem> extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
	 implements UnidadeSaidaHelper<Bean, Pojo, PojoTabela> {
	private static final long serialVersionUID = 1935592323068165081L;
	private UnidadeItemBO<UnidadeItem> unidadeItemBO;

	@Override
	protected void excluiPojoSelecionado() {
		final ListaMensagens msg = new ListaMensagens();
		// A null selection makes deletion a no-op.
		if (getPojoSelecionado() != null) {
			if (getUnidadeItemBO().existeMovimentoUnidadeItem((UnidadeItem) getPojoSelecionado())) {
				msg.adicionarErro("O produto em questão já foi movimentado com esta unidade de saída, portando não será permitido exclui-la. ");
				ValidationUtil.trataMensagens(msg);
			} else {
				super.excluiPojoSelecionado();
			}
		}
	}

	@Override
	protected void valida() {
		ListaMensagens msg = new ListaMensagens();
		boolean isExiste = false;
	
		if (getPojoTabela().getUnidade() != null) {
			// Set ahead of validation, so it stays on the row even if checks fail.
			getPojoTabela().setFatorConversao(getPojoTabela().getUnidade().getFatorConversao());
		}
		
		if(getPojoTabela().getReferencia() != null) {
			boolean validaReferencia = false;
			for (PojoTabela pojoTabela : getItens()) {
				// Skips the current row object and, in alteration, the selected row; rows with a
				// null or empty reference never count. Example: references A1 and B2 in the grid
				// and A1 typed on a new row give the grid message, and the BO is not queried.
				if(pojoTabela != getPojoTabela() && (!getModo().equals(ModoCadastro.ALTERACAO) || pojoTabela != getPojoSelecionado()) &&
						pojoTabela.getReferencia() != null && !pojoTabela.getReferencia().equals("") && 
						pojoTabela.getReferencia().equals(getPojoTabela().getReferencia())) {
					validaReferencia = true;
					break;
				}
			}
			
			if(validaReferencia) {
				msg.adicionarErro("Já existe uma unidade no grid com esta mesma referência.");
			} else if(getUnidadeItemBO().existeReferenciaUnidadeItem((UnidadeItem) getPojoTabela())){
				msg.adicionarErro("Já existe um outro produto/unidade com esta mesma referência " + getPojoTabela().getReferencia() +".");
			}
		}
		
		for (PojoTabela pojoTabela : NullUtil.collectionNotNull(getItens())) {
			// Runs only outside alteration mode; a matching unit anywhere in the grid sets the
			// flag.
			if(!getModo().equals(ModoCadastro.ALTERACAO)){
				if(getPojoTabela().getUnidade() != null && getPojoTabela().getUnidade().equals(pojoTabela.getUnidade())){
					isExiste = true;
				}
			}
		}
		if(isExiste){
			msg.adicionarErro("Não é possível adicionar uma unidade de saída já existente.");
		}
		// Own messages are handled first; the base validation follows.
		ValidationUtil.trataMensagens(msg);
		super.valida();
	}

	@Override
	public int getDefaultMaximoLinhas() {
		return 3;
	}

	public UnidadeItemBO<UnidadeItem> getUnidadeItemBO() {
		return unidadeItemBO;
	}

	public void setUnidadeItemBO(UnidadeItemBO<UnidadeItem> unidadeItemBO) {
		this.unidadeItemBO = unidadeItemBO;
	}
}
