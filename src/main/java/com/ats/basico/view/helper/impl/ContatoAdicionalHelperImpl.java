/*
 * Master-detail helper for a person's extra contacts, editing rows in a list taken from the parent
 * person helper. processaParaExibicao pulls that list from the CadastroPessoaHelperImpl behind the
 * bean, and processaParaGravacao pushes it back. The bean must therefore be a
 * GenericDialogoManutencaoBean whose helper is that class, or a cast fails. Each row is validated
 * by the ContatoBO and by a duplicate-name check before the superclass validation runs.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.ContatoBO;
import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.view.helper.ContatoAdicionalHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.util.ArrayList;
import java.util.Collection;

public class ContatoAdicionalHelperImpl<Bean extends DialogoBean, Pojo extends Pessoa, PojoTabela extends Contato>
        extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
        implements ContatoAdicionalHelper<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 3581624699176201789L;
	private Collection<PojoTabela> contatos;
	private ContatoBO<PojoTabela> contatoBO;

    protected void valida() {
        ValidationDSL validationDSL = new ValidationDSL();
        // BO errors are collected rather than thrown, so they are reported together with any
        // duplicate-name errors by the single valida call below.
        try {
            this.getContatoBO().valida(this.getPojoTabela());			
		} catch (ValidationException e) {
			validationDSL.adiciona(e.getMensagens());
		}

		// Names are compared case-insensitively, so "Ana" and "ANA" clash. The row being altered, or
		// one with the same non-null id, is skipped so an edited contact does not match itself. One
		// error is added per matching row.
		if (!NullUtil.isEmpty(this.getPojoTabela().getNome())) {
			for (PojoTabela pojo : NullUtil.collectionNotNull(this.getItens())) {
				if (pojo.getNome().toUpperCase().equals(this.getPojoTabela().getNome().toUpperCase()) 
						&& !(this.getModo() == ModoCadastro.ALTERACAO && pojo == this.getPojoSelecionado())
						&& (pojo.getId() == null || !pojo.getId().equals(this.getPojoTabela().getId()))) {
					validationDSL.erro("Já existe um contato com este nome. Verifique os dados e tente novamente.");
				}
			}
		}
        validationDSL.valida();
        super.valida();
    }

    @SuppressWarnings("unchecked")
	public void processaParaExibicao() {
    	// Takes whatever collection the person helper holds. Edits here reach that helper only
    	// through processaParaGravacao, unless both refer to the same collection.
    	this.setContatos(((CadastroPessoaHelperImpl)((GenericDialogoManutencaoBean)getBean()).getHelper()).getContatos());    	
    }

    @SuppressWarnings("unchecked")
	public void processaParaGravacao() {
    	((CadastroPessoaHelperImpl)((GenericDialogoManutencaoBean)getBean()).getHelper()).setContatos((Collection) this.getContatos());    	
    }

    public Collection<PojoTabela> getItens() {
        return this.getContatos();
    }

    public void setItens(Collection<PojoTabela> itens) {
        this.setContatos(itens);
    }

    public int getDefaultMaximoLinhas() {
        return 5;
    }

    @SuppressWarnings("unchecked")
    public PojoTabela getPojoTabela() {
        // Missing phone, mobile and fax objects are created on read, so callers reaching nested
        // fields of a loaded row never meet null.
        PojoTabela pojoTab = super.getPojoTabela();
    	if (pojoTab.getTelefone() == null){
    		pojoTab.setTelefone(new Telefone());
    	}
    	if (pojoTab.getCelular() == null){
    		pojoTab.setCelular(new Telefone());
    	}
    	if (pojoTab.getFax() == null){
    		pojoTab.setFax(new Telefone());
    	}
    	return pojoTab;
    }

    /**
     * A new row gets fresh phone, mobile and fax objects right after the superclass creates it;
     * getPojoTabela would also add them on read.
     */
    protected void novoPojoTabela() {
        super.novoPojoTabela();

        //Setar campo objeto
        this.getPojoTabela().setCelular(new Telefone());
    	this.getPojoTabela().setTelefone(new Telefone());
    	this.getPojoTabela().setFax(new Telefone());
    }
    
    public Collection<PojoTabela> getContatos() {
		// Creates an empty list on demand, so getItens never returns null, even after
		// setContatos(null).
		if (this.contatos == null) {
			this.contatos = new ArrayList<PojoTabela>();
		}
		return this.contatos;
	}

	public void setContatos(Collection<PojoTabela> contatos) {
		this.contatos = contatos;
	}

	public ContatoBO<PojoTabela> getContatoBO() {
		if (this.contatoBO == null) {
			throw new ConfigurationException("ContatoBO não foi configurado.");
		}
		return contatoBO;
	}

	public void setContatoBO(ContatoBO<PojoTabela> contatoBO) {
		this.contatoBO = contatoBO;
	}

}
