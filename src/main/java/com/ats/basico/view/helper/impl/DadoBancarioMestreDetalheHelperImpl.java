/*
 * Master-detail helper for the bank details of a person's registration form, holding the rows in
 * its own collection. On display it resets the master-detail state and loads the rows from the
 * FichaCadastral of the CadastroPessoaHelperImpl behind the bean. On save it writes them back
 * there. Each row must have description, bank, agency and account filled before the superclass
 * validation runs.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.DadoBancario;
import com.ats.basico.model.pojo.FichaCadastral;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.view.helper.DadoBancarioMestreDetalheHelper;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.util.ArrayList;
import java.util.Collection;

public class DadoBancarioMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends FichaCadastral, PojoTabela extends DadoBancario>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
		implements DadoBancarioMestreDetalheHelper<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 9214735449868987982L;
	private Collection<PojoTabela> dadosBancarios;

	protected void valida() {
		ValidationDSL validationDSL = new ValidationDSL();
        validationDSL.naoVazio("Descrição", this.getPojoTabela().getDescricao())
        			 .naoVazio("Banco", this.getPojoTabela().getBanco())
                     .naoVazio("Agência", this.getPojoTabela().getAgencia())
                     .naoVazio("Conta", this.getPojoTabela().getConta())
                     .valida();
        super.valida();
    }

    @SuppressWarnings("unchecked")
	public void processaParaExibicao() {

    	this.resetaMestreDetalhe();

    	// The raw Collection casts let the ficha's bank list be used as PojoTabela rows without a
    	// compile-time check; a list holding other types fails only when a row is read.
    	this.setDadosBancarios((Collection<PojoTabela>) (Collection) ((CadastroPessoaHelperImpl)((GenericDialogoManutencaoBean)getBean()).getHelper()).getFichaCadastral().getBancos());
    }

    @SuppressWarnings("unchecked")
	public void processaParaGravacao() {
    	((CadastroPessoaHelperImpl)((GenericDialogoManutencaoBean)getBean()).getHelper()).getFichaCadastral().setBancos((Collection) this.getDadosBancarios());
    }

    public Collection<PojoTabela> getItens() {
        return this.getDadosBancarios();
    }

    public void setItens(Collection<PojoTabela> itens) {
        this.setDadosBancarios(itens);
    }

    @SuppressWarnings("unchecked")
    public PojoTabela getPojoTabela() {
        // A missing bank phone is created on read, so nested phone fields of a loaded row are
        // never null.
        PojoTabela pojoTab = super.getPojoTabela();
    	if (pojoTab.getTelefoneBanco() == null){
    		pojoTab.setTelefoneBanco(new Telefone());
    	}
    	return pojoTab;
    }

    protected void novoPojoTabela() {
        super.novoPojoTabela();
    	this.getPojoTabela().setTelefoneBanco(new Telefone());
    }

    public int getDefaultMaximoLinhas() {
        return 15;
    }

    public Collection<PojoTabela> getDadosBancarios() {
		// Created on demand, so getItens never returns null.
		if (dadosBancarios == null) {
			dadosBancarios = new ArrayList<PojoTabela>();
		}
		return dadosBancarios;
	}

	public void setDadosBancarios(Collection<PojoTabela> dadosBancarios) {
		this.dadosBancarios = dadosBancarios;
	}

}
