/*
 * Manages a grid of CFOP entry operations inside a maintenance dialog. Before display it resets
 * the master-detail state and then runs the inherited display processing. Before a row is
 * accepted, valida requires the operation, the CST and all four CFOP values. It then compares the
 * edited row with each item already in the grid to reject a duplicate, and finally runs the
 * inherited validation. The view name is derived from the owning bean's view name.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.OperacaoCFOPEntrada;
import com.ats.basico.view.helper.OperacaoCFOPEntradaMestreDetalheHelper;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;



public class OperacaoCFOPEntradaMestreDetalheHelperImpl<Bean extends StandardDialogoManutencaoBean<?, ?>, Pojo extends ImpostoProduto,
	PojoTabela extends OperacaoCFOPEntrada> extends MestreDetalheHelperImpl<Bean, Pojo,
	PojoTabela> implements OperacaoCFOPEntradaMestreDetalheHelper<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = -8455819571325802062L;
	
	// 
	// metodos
	// 
	
	@Override
	public void processaParaExibicao() {
		// The master-detail reset happens before the superclass prepares the view, so display
		// always starts from reset state.
		resetaMestreDetalhe();
		super.processaParaExibicao();	
	}
	
	// 
	// gets/sets
	//
	
	
	@Override
	public int getDefaultMaximoLinhas() {
		// Default maximum of rows for this detail grid.
		return 5;
	}
	
	@Override
	public String getNomeView() {
		// Fixed suffix on the owning bean's view name, e.g. a bean view "produto" gives
		// "produto-operacaoCFOPEntradaMestreDetalhe".
		return ((StandardDialogoManutencaoBean<?, ?>) getBean()).getNomeView() + "-operacaoCFOPEntradaMestreDetalhe"; 
	}	
	
	// 
	// Validação
	// 
	
	@Override
	protected void valida() {
		// The operation is required here but is not compared in equals, so two rows that differ
		// only in operation still count as duplicates.
		new ValidationDSL().naoNulo("Operação", getPojoTabela().getOperacaoEntrada())
                        .naoNulo("CST", getPojoTabela().getCst())
                        .naoNulo("CFOP Estadual na nota", getPojoTabela().getMesmaUFNota())
                        .naoNulo("CFOP Estadual no perfil", getPojoTabela().getMesmaUFPerfil())
                        .naoNulo("CFOP Interestadual na nota", getPojoTabela().getDistintaUFNota())
                        .naoNulo("CFOP Interestadual no perfil", getPojoTabela().getDistintaUFPerfil())
                        .valida();  
	
		// Each grid item is checked against the edited row; the duplicate message is raised when
		// equals returns true for any of them.
		for (OperacaoCFOPEntrada operacaoCFOPEntrada : NullUtil.collectionNotNull(getItens())) {
			new ValidationDSL().falso("Já possui outro registro no grid com estas informações.", equals(operacaoCFOPEntrada)).valida();
		}
	
		// Inherited validation runs after the required-field and duplicate checks.
		super.valida();
	}

	
	/**
	 * True only when CST and all four CFOP values match on another row: one whose id is null or
	 * differs, and in alteration not the selected row, so the edited row never matches itself.
	 */
	private boolean equals(OperacaoCFOPEntrada pojo) {
		if (getPojoTabela() != null 
				&& pojo.getCst().equals(getPojoTabela().getCst())
				&& pojo.getMesmaUFNota().equals(getPojoTabela().getMesmaUFNota())
                                && pojo.getMesmaUFPerfil().equals(getPojoTabela().getMesmaUFPerfil())
				&& pojo.getDistintaUFNota().equals(getPojoTabela().getDistintaUFNota())
                                && pojo.getDistintaUFPerfil().equals(getPojoTabela().getDistintaUFPerfil())
				&& !(getModo() == ModoCadastro.ALTERACAO && pojo == getPojoSelecionado())
				&& (pojo.getId() == null || !pojo.getId().equals(getPojoTabela().getId())))
		{
			return true;
		}
		return false;
	}
	
}
