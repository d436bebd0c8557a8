/*
 * Sub-form bean for a table of complemento entries, each pairing a filial (empresa) with a conta
 * contabil. The form posts both ids as strings; executaInclusao loads them through their facades,
 * puts them on the current pojo and adds it only if no listed entry shares either. Getters for
 * empresa and conta create empty objects when missing, keeping page bindings non-null.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.ContaContabilFacade;
import com.ats.basico.facade.FilialFacade;
import com.ats.basico.model.pojo.ComplementoPessoa;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.view.bean.TabelaCadastroComplementoPessoaBean;
import com.ats.framework.view.bean.impl.PagedTableSubFormBeanImpl;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class TabelaCadastroComplementoPessoaBeanImpl<Pojo extends ComplementoPessoa> extends PagedTableSubFormBeanImpl<Pojo, Collection<Pojo>> implements TabelaCadastroComplementoPessoaBean<Pojo> {

	private static final Logger logger = Logger.getLogger(TabelaCadastroComplementoPessoaBeanImpl.class);
	
	private Pojo pojo;

	
	private String idEmpresa;
	private String idContaContabil;
	private String descricaoContaContabil;

	
	private FilialFacade<Filial> filialFacade;
	private ContaContabilFacade<ContaContabil> contaContabilFacade;

	/**
	 * Builds a placeholder with id 0 and an empty filial and conta, used whenever setPojo gets
	 * null or no pojo exists yet.
	 */
	private Pojo novoPojo() {

		logger.debug("EXECUTANDO UM NOVO POJO.");

		Pojo pojo = (Pojo) new ComplementoPessoa();
		pojo.setEmpresa(new Filial());
		pojo.setContaContabil(new ContaContabil());

		pojo.setId(Long.parseLong("0"));

		return pojo;
	}

	@Override
	public Pojo getPojo() {
		if (this.pojo == null) {
			this.pojo = novoPojo();
		}

		return this.pojo;
	}

	@Override
	public void setPojo(Pojo pojo) {

		if (pojo == null) {
			pojo = novoPojo();
		}

		this.pojo = pojo;
	}

	@Override
	@SuppressWarnings("unchecked")
	public Collection<ComplementoPessoa> getComplementosPessoa() {
		return (Collection<ComplementoPessoa>) super.getListaPojos();
	}

	@Override
	public void setComplementosPessoa(Collection<ComplementoPessoa> pojos) {
		super.setListaPojos((Collection) pojos);
		
	}
	
	/**
	 * A non-numeric id makes Long.parseLong throw. The looked-up filial and conta replace those on
	 * the current pojo even when validation then rejects it; in that case false is returned and
	 * the inherited inclusion is skipped.
	 */
	@Override
	protected boolean executaInclusao() {

		Filial filial = new Filial();
		filial.setId(Long.parseLong(this.getIdEmpresa()));
		filial = getFilialFacade().buscaPeloID(filial);

		ContaContabil contaContabil = new ContaContabil();
		contaContabil.setId(Long.parseLong(this.getIdContaContabil()));
		contaContabil = getContaContabilFacade().busca(contaContabil);

		getPojo().setEmpresa(filial);
		getPojo().setContaContabil(contaContabil);
		
		if (validaInclusao(getPojo())) {
			return super.executaInclusao();
		}

		return false;
	}
	
	/**
	 * Rejects the candidate when any listed entry equals it on conta or on filial. With an entry
	 * for filial 1 and conta 10, a candidate with filial 2 and conta 10 is rejected, and so is one
	 * with filial 1 and conta 11. A null or empty list accepts.
	 */
	private boolean validaInclusao(Pojo pojo) {
		if (this.getListaPojos() != null && this.getListaPojos().size() > 0) {
			for (Pojo pj : this.getListaPojos()) {
				if (pj.getContaContabil().equals(pojo.getContaContabil())
						|| pj.getEmpresa().equals(pojo.getEmpresa())) {
					return false;
				}
			}
		}

		return true;
	}

	/**
	 * The value is cached: it is derived from the current empresa only while the field is null or
	 * empty, giving "0" when that empresa has no id. Once set, it no longer follows pojo changes.
	 */
	public String getIdEmpresa() {
		if (idEmpresa == null || idEmpresa.length() <= 0) {
			if (getEmpresa().getId() != null) {
				idEmpresa = getEmpresa().getId().toString();
			} else {
				idEmpresa = "0";
			}
		}
		return idEmpresa;
	}

	public void setIdEmpresa(String idEmpresa) {
		this.idEmpresa = idEmpresa;
	}

	public String getIdContaContabil() {
		if (idContaContabil == null || idContaContabil.length() <= 0) {
			if (getContaContabil().getId() != null) {
				idContaContabil = getContaContabil().getId().toString();
			} else {
				idContaContabil = "0";
			}
		}
		return idContaContabil;
	}

	public void setIdContaContabil(String idContaContabil) {
		this.idContaContabil = idContaContabil;
	}
	
	/**
	 * Like the id getters, this falls back to the conta's description only while the cached text
	 * is null or empty.
	 */
	public String getDescricaoContaContabil() {
		if (descricaoContaContabil == null || descricaoContaContabil.length() <= 0) {
			descricaoContaContabil = getContaContabil().getDescricao();
		}
		return descricaoContaContabil;
	}

	public void setDescricaoContaContabil(String descricaoContaContabil) {
		this.descricaoContaContabil = descricaoContaContabil;
	}
	
	public ContaContabil getContaContabil() {
		if (getPojo().getContaContabil() == null) {
			getPojo().setContaContabil(new ContaContabil());
		}

		return getPojo().getContaContabil();
	}

	public Filial getEmpresa() {
		if (getPojo().getEmpresa() == null) {
			getPojo().setEmpresa(new Filial());
		}

		return getPojo().getEmpresa();
	}

	public void setContaContabil(ContaContabil contaContabil) {
		getPojo().setContaContabil(contaContabil);
	}

	public void setEmpresa(Filial filial) {
		getPojo().setEmpresa(filial);
	}

	public FilialFacade<Filial> getFilialFacade() {
		return filialFacade;
	}

	public void setFilialFacade(FilialFacade<Filial> filialFacade) {
		this.filialFacade = filialFacade;
	}

	public ContaContabilFacade<ContaContabil> getContaContabilFacade() {
		return contaContabilFacade;
	}

	public void setContaContabilFacade(ContaContabilFacade<ContaContabil> contaContabilFacade) {
		this.contaContabilFacade = contaContabilFacade;
	}
	
	/**
	 * Builds one SelectItem per filial, with the id as a text value and the label "empresa name -
	 * filial name"; for example, an empresa named Norte with filial Centro gives "Norte - Centro".
	 * A null or empty result from the facade gives an empty list.
	 */
	public Collection<SelectItem> getListaFiliais(){
        Collection<SelectItem> lista = new ArrayList<SelectItem>();
        
        Collection<Filial> filiais = getFilialFacade().buscaTodos();
        
        if(filiais != null && filiais.size() > 0){
        	for(Filial filial :  filiais){
        		SelectItem item = new SelectItem();
				item.setValue(filial.getId().toString());
				item.setLabel(new StringBuilder(String.valueOf(filial.getEmpresa().getNome())).append(" - ").append(filial.getNome()).toString());
				lista.add(item);
        	}
        	return lista;
        }
        
        return lista;
	}	
}
