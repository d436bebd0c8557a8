package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.view.bean.FiltragemCidadeBean;
import com.ats.framework.view.bean.DialogoManutencaoBean;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Propriedades para manutenção em CRUD para endereços de cobrança e
 * entrega de clientes. <br><br>
 * 
 */
public interface CadastroClienteHelper<Bean extends DialogoManutencaoBean, Pojo extends Cliente>
		extends CadastroPessoaHelper<Bean, Pojo> {
	
		/** atributo específico de endereços de cobrança */
		Endereco getAtributoEnderecoCobranca();
		/** atributo específico de endereços de entrega */
		Endereco getAtributoEnderecoEntrega();
	
	///////////////////////////////////////////////////////////////////////////////////////
	
		/** helper específico de seleção de endereços de cobrança */
		SelecaoEnderecoHelper getSelecaoEnderecoCobrancaHelper();
		/** helper específico de seleção de endereços de entrega */
		SelecaoEnderecoHelper getSelecaoEnderecoEntregaHelper();

	///////////////////////////////////////////////////////////////////////////////////////

		public Collection<SelectItem> getListaClassificacaoCliente();
	
	///////////////////////////////////////////////////////////////////////////////////////	
	
		/** filtragem de cidades para endereços de cobrança */
		FiltragemCidadeBean getFiltragemCidadeCobranca();
		/** filtragem de cidades para endereços de entrega */
		FiltragemCidadeBean getFiltragemCidadeEntrega();

	///////////////////////////////////////////////////////////////////////////////////////

		public Boolean exibeAbaSPC();

	///////////////////////////////////////////////////////////////////////////////////////
}
