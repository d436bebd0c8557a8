/*
 * Master-detail helper for the partners of a legal-entity record form. processaParaExibicao takes
 * the partner collection from the bean's CadastroPessoaHelperImpl record into the local socios
 * field, which backs getItens and setItens; processaParaGravacao strips CPF punctuation and
 * assigns the collection back to the record. valida checks name, CPF and identity are filled and
 * the CPF is valid before the superclass validation runs.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.FichaCadastralPessoaJuridica;
import com.ats.basico.model.pojo.Socio;
import com.ats.basico.view.helper.SocioMestreDetalheHelper;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;

import java.util.ArrayList;
import java.util.Collection;

import org.brazilutils.br.cpfcnpj.CpfCnpj;

/**
 * Helper mestre-detalhe dos sócios de uma ficha cadastral de pessoa jurídica.
 *
 */

public class SocioMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends FichaCadastralPessoaJuridica, PojoTabela extends Socio> 
extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela> 
implements SocioMestreDetalheHelper<Bean, Pojo, PojoTabela> {
	
	private static final long serialVersionUID = 8203197605775643204L;
	
	private Collection<PojoTabela> socios;

	@Override
	protected void valida() {
		final ValidationDSL validationDSL = new ValidationDSL();
		validationDSL.naoVazio("Nome", this.getPojoTabela().getNome());
		validationDSL.naoVazio("CPF", this.getPojoTabela().getCpf());
		validationDSL.naoVazio("Identidade", this.getPojoTabela().getIdentidade());
		// The CPF checks run only when a CPF was given, since an empty one is already reported
		// above; it is rejected when CpfCnpj says invalid or when its digits, after formatting is
		// removed, are one repeated character.
		if (!NullUtil.isEmpty(this.getPojoTabela().getCpf())) {
			if (!new CpfCnpj(this.getPojoTabela().getCpf()).isValid() || StringUtil.isSequenciaCaracteresRepetidos(CNPJCPFUtil.removeFormatacao(this.getPojoTabela().getCpf())))
				validationDSL.erro("O CPF informado é inválido.");
		}		
		// This validation runs before the superclass validation.
		validationDSL.valida();
		super.valida();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void processaParaExibicao() {
		// Assumes the bean is a GenericDialogoManutencaoBean whose helper is a
		// CadastroPessoaHelperImpl; any other type causes a ClassCastException.
		this.setSocios((Collection<PojoTabela>) (Collection) ((CadastroPessoaHelperImpl) ((GenericDialogoManutencaoBean) this.getBean()).getHelper()).getFichaCadastralJuridica().getSocios());
	}

	@SuppressWarnings("unchecked")
	@Override
	public void processaParaGravacao() {
		for (PojoTabela pojoTab : NullUtil.collectionNotNull(this.getSocios())) {
			if(!NullUtil.isEmpty(pojoTab.getCpf())){
				// For example "123.456.789-09" becomes "12345678909"; the CPF is changed in place
				// on each partner before the collection is assigned back.
				pojoTab.setCpf(pojoTab.getCpf().replace(".", "").replace("-", "").replace("/", ""));
			}
		}
		
		((CadastroPessoaHelperImpl) ((GenericDialogoManutencaoBean) this.getBean()).getHelper()).getFichaCadastralJuridica().setSocios((Collection) this.getSocios());
	}
	
	@Override
	public Collection<PojoTabela> getItens() {
		return this.getSocios();
	}
	
	@Override
	public void setItens(Collection<PojoTabela> itens) {
		this.setSocios(itens);
	}
	
	/**
	 * @return Número máximo padrão de linhas.
	 */
	public int getDefaultMaximoLinhas() {
		return 15;
	}

	public Collection<PojoTabela> getSocios() {
		// Creates an empty list on first access, so getItens never returns null.
		if (this.socios == null)
			this.socios = new ArrayList<PojoTabela>(); 
		return socios;
	}

	public void setSocios(Collection<PojoTabela> socios) {
		this.socios = socios;
	}
	
}
