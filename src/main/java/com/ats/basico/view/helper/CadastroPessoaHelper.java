package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.ComplementoPessoa;
import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.view.bean.FiltragemCidadeBean;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Propriedades para manutenção em CRUD de pessoas. <br><br>
 * 
 */
public interface CadastroPessoaHelper<Bean extends DialogoManutencaoBean, Pojo extends Pessoa> extends FormHelper<Bean, Pojo> {
	
	/** atributo comum de endereço */
	Endereco getAtributoEndereco();
	/** helper comum de seleção de endereços */
	SelecaoEnderecoHelper getSelecaoEnderecoHelper();
	/** atributo comum de telefone */
	Telefone getAtributoTelefone();
	/** atributo comum de fax */
	Telefone getAtributoFax();
	/** atributo comum de celular */
	Telefone getAtributoCelular();

	// lista de tipos de pessoa
	Collection<SelectItem> getListaTipoPessoa();
	
	// popup para filtro do nome da cidade
	FiltragemCidadeBean getFiltragemCidade();
	
	// contatos pessoais
	Collection<Contato> getContatos();
	/**
	 * Contacts are held on the helper as their own collection with a setter, so the form can
	 * replace them as a whole.
	 */
	void setContatos(Collection<Contato> contatos);
	
	// complementos
	Collection<ComplementoPessoa> getComplementosPessoa();
	/**
	 * Complements follow the same pattern as contacts: a separate collection the form reads and
	 * replaces.
	 */
	void setComplementosPessoa(Collection<ComplementoPessoa> complementosPessoa);
	
	// propriedade para controle da exibição do asterisco para campos obrigatórios
	Boolean getMostrarAsterisco();
	
}
