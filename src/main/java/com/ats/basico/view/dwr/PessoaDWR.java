/*
 * Looks up a person by key and tells whether one exists, whether it is a Cliente, and whether it
 * is of type Fisica or another type. RetornaPessoa is the shared lookup behind all three checks;
 * for a found person it runs PersistentUtil.inicializa on tipoPessoa and endereco before returning
 * it. The lookup facade must be injected, or its getter throws ConfigurationException.
 */
package com.ats.basico.view.dwr;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.util.PersistentUtil;

public class PessoaDWR {


	private SimpleLookupFacade<Pessoa> pessoaLookup;


	public SimpleLookupFacade<Pessoa> getPessoaLookup() {
		if (this.pessoaLookup == null)
			throw new ConfigurationException("Fachada de lookup de pessoas não configurada.");
		return this.pessoaLookup;
	}

	public void setPessoaLookup(SimpleLookupFacade<Pessoa> pessoaLookup) {
		this.pessoaLookup = pessoaLookup;
	}


	public boolean isValido(String codigo) {

		Pessoa pessoa = RetornaPessoa(codigo);	
		if(pessoa != null){
			return true;
		}else{
			return false;
		}
	}
	
	public boolean isClienteValido(String codigo){
		Pessoa pessoa = RetornaPessoa(codigo);	
		if(pessoa != null && (pessoa instanceof Cliente)){
			return true;
		}else{
			return false;
		}

	}
	
	public Pessoa RetornaPessoa(String codigo){
		
		Pessoa p = getPessoaLookup().lookupPorChave(codigo);
		if(p != null){
			PersistentUtil.inicializa(p.getTipoPessoa());
			PersistentUtil.inicializa(p.getEndereco());
			return p;
		}else{
			return null;
		}
		
		
	}

	/**
	 * Returns "fisica" for a Fisica type, "juridica" for any other non-null type, and null when
	 * the person is missing or has no type.
	 */
	public String retornaTipoPessoa(String codigo){
		
		Pessoa pessoa = RetornaPessoa(codigo);
		
		if(pessoa != null && pessoa.getTipoPessoa() != null){
			
			if(pessoa.getTipoPessoa() instanceof Fisica){
				return "fisica";
			}else{
				return "juridica";
			}
			
		}else{
			return null;
		}
	}
}
