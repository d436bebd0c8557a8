/*
 * Manages a grid of CFOP exit operations in a maintenance dialog, with a single in-state and a
 * single out-of-state CFOP per row. Before display it resets the master-detail state. On
 * validation it requires the operation, CST and both CFOPs, then rejects a row that duplicates
 * another grid item by CST and both CFOPs, then runs the inherited validation.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.OperacaoCFOPSaida;
import com.ats.basico.view.helper.OperacaoCFOPSaidaMestreDetalheHelper;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

public class OperacaoCFOPSaidaMestreDetalheHelperImpl<Bean extends StandardDialogoManutencaoBean<?, ?>, Pojo extends ImpostoProduto,
	PojoTabela extends OperacaoCFOPSaida> extends MestreDetalheHelperImpl<Bean, Pojo,
	PojoTabela> implements OperacaoCFOPSaidaMestreDetalheHelper<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = -8455819571325802062L;
	
	// 
	// metodos
	// 
	
	@Override
	public void processaParaExibicao() {
		// The reset runs first so the superclass prepares the view from cleared master-detail
		// state.
		resetaMestreDetalhe();
		super.processaParaExibicao();	
	}
	
	// 
	// gets/sets
	//
	
	
	@Override
	public int getDefaultMaximoLinhas() {
		return 5;
	}
	
	@Override
	public String getNomeView() {
		// For example, a bean view "produto" yields "produto-operacaoCFOPSaidaMestreDetalhe".
		return ((StandardDialogoManutencaoBean<?, ?>) getBean()).getNomeView() + "-operacaoCFOPSaidaMestreDetalhe"; 
	}	
	
	// 
	// Validação
	// 
	
	@Override
	protected void valida() {
		// The operation is required but plays no part in the duplicate comparison, so rows
		// differing only in operation are rejected as duplicates.
		new ValidationDSL().naoNulo("Operação", getPojoTabela().getOperacaoSaida())
                        .naoNulo("CST", getPojoTabela().getCst())
                        .naoNulo("CFOP Estadual", getPojoTabela().getMesmaUF())
                        .naoNulo("CFOP Interestadual", getPojoTabela().getDistintaUF())
                        .valida();  
		
		// The duplicate error is raised as soon as equals is true for any grid item.
		for (OperacaoCFOPSaida operacaoCFOPSaida : NullUtil.collectionNotNull(getItens())) {
			new ValidationDSL().falso("Já possui outro registro no grid com estas informações.", equals(operacaoCFOPSaida)).valida();
		}
	
		super.valida();
	}

	
	/**
	 * Only another row matches: one whose id is null or differs, and in alteration not the
	 * selected row, so the row being edited passes against itself.
	 */
	private boolean equals(OperacaoCFOPSaida pojo) {
		if (getPojoTabela() != null 
				&& pojo.getCst().equals(getPojoTabela().getCst())
				&& pojo.getMesmaUF().equals(getPojoTabela().getMesmaUF())
				&& pojo.getDistintaUF().equals(getPojoTabela().getDistintaUF())
				&& !(getModo() == ModoCadastro.ALTERACAO && pojo == getPojoSelecionado())
				&& (pojo.getId() == null || !pojo.getId().equals(getPojoTabela().getId())))
		{
			return true;
		}
		return false;
	}


}
