/*
 * Master-detail helper for the contacts and references of a FichaCadastral. On display it resets
 * the master-detail state and loads the references of the record held by the bean's
 * CadastroPessoaHelperImpl. On save it writes the edited collection back to that same record. Each
 * contact is checked for a type, a name and a phone with both number and area code, and the helper
 * keeps a Telefone on the edited contact so the form can bind to it. The bean must be a
 * GenericDialogoManutencaoBean whose helper is a CadastroPessoaHelperImpl.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.FichaCadastral;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.pojo.enumeration.TipoContato;
import com.ats.basico.view.helper.ReferenciaContatoMestreDetalheHelper;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.util.ArrayList;
import java.util.Collection;

/**
 * 
 * Helper para manutenção das referencias e pessoas para contato da empresa.
 * 
 * @param <Bean>
 * @param <Pojo>
 * @param <PojoTabela>
 */
public class ReferenciaContatoMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends FichaCadastral, PojoTabela extends Contato>
		extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> implements ReferenciaContatoMestreDetalheHelper<Bean, Pojo, PojoTabela> {

	private static final long serialVersionUID = 2365580911064247075L;
	private Collection<PojoTabela> contatos;

	@Override
	protected void valida() {
		ValidationDSL validationDSL = new ValidationDSL();
		// The phone rule is a single boolean, so a missing Telefone, an empty fone and an empty
		// ddd all produce the same message. These contact rules are checked before super.valida
		// runs.
		validationDSL.naoNulo("Tipo de referência", getPojoTabela().getTipo())
		.naoVazio("Nome", getPojoTabela().getNome())
		.verdadeiro("O preenchimento do campo \"Telefone\" é obrigatório.", getPojoTabela().getTelefone() != null
				&& !NullUtil.isEmpty(getPojoTabela().getTelefone().getFone()) && !NullUtil.isEmpty(getPojoTabela().getTelefone().getDdd()))
		.valida();
		
		super.valida();
	}

	@Override
	public void processaParaExibicao() {
		resetaMestreDetalhe();
		// The raw casts adapt the record's reference collection to PojoTabela. If getReferencias
		// returns null, getContatos later supplies an empty ArrayList, and processaParaGravacao
		// then writes that list back.
		setContatos((Collection<PojoTabela>) (Collection) ((CadastroPessoaHelperImpl) ((GenericDialogoManutencaoBean) getBean()).getHelper()).getFichaCadastral().getReferencias());
	}

	@Override
	public void processaParaGravacao() {
		((CadastroPessoaHelperImpl) ((GenericDialogoManutencaoBean) getBean()).getHelper()).getFichaCadastral()
				.setReferencias((Collection) getContatos());
	}

	@Override
	public Collection<PojoTabela> getItens() {
		return getContatos();
	}

	@Override
	public void setItens(Collection<PojoTabela> itens) {
		setContatos(itens);
	}

	public int getDefaultMaximoLinhas() {
		return 12;
	}

	@Override
	public PojoTabela getPojoTabela() {
		PojoTabela pojoTab = super.getPojoTabela();
		// A missing phone is replaced on every read, so form bindings on the phone's fields never
		// meet a null Telefone.
		if (pojoTab.getTelefone() == null) {
			pojoTab.setTelefone(new Telefone());
		}
		return pojoTab;
	}

	/**
	 * Sobrescrito para inicializar o objeto de contato com um objeto de telefone.
	 */
	@Override
	protected void novoPojoTabela() {
		super.novoPojoTabela();
		getPojoTabela().setTelefone(new Telefone());
	}

	/**
	 * Informa se o tipo de contato selecionado é referência comercial ou não.
	 * 
	 * @return
	 */
	public Boolean isTipoReferenciaComercial() {
		// Returns true when the selected contact's type is REFERENCIA_COMERCIAL, or whenever the
		// person option is "J". For example, with option "J" and no type selected, the result is
		// still true. Otherwise it returns false, including when no contact or type is selected.
		Boolean retorno = false;
		if (getPojoTabela() != null && getPojoTabela().getTipo() != null) {
			retorno = getPojoTabela().getTipo().equals(TipoContato.REFERENCIA_COMERCIAL);
		}

		// equals is called on the option value, so getTipoPessoaOpcao must not return null here.
		if (((CadastroPessoaHelperImpl) ((GenericDialogoManutencaoBean) getBean()).getHelper()).getTipoPessoaOpcao().equals("J")) {
			retorno = true;
		}
		
		return retorno;
	}

	public Collection<PojoTabela> getContatos() {
		// Creating the list on first access means getItens never returns null, even before
		// processaParaExibicao runs.
		if (contatos == null) {
			contatos = new ArrayList<PojoTabela>();
		}
		return contatos;
	}

	public void setContatos(Collection<PojoTabela> contatos) {
		this.contatos = contatos;
	}
}
