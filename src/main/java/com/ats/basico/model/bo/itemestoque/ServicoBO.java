/*
 * Declares the service business object, bounded by Servico, which combines ItemBO and ExibicaoBO.
 * It adds a tax lookup for a servico in a Cidade and two collection queries.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.auxiliar.InformacaoImpostoServico;
import com.ats.framework.model.bo.ExibicaoBO;

import java.util.Collection;

public interface ServicoBO<Pojo extends Servico> extends ItemBO<Pojo>, ExibicaoBO<Pojo> {
	public InformacaoImpostoServico obtemImposto(Pojo servico, Cidade cidade);
        
        public Collection<Pojo> buscaServicosOperadora();
        
        /**
         * Both flags are boxed Booleans, so null can be passed. It returns Servico elements,
         * unlike buscaServicosOperadora, which returns Pojo.
         */
        public Collection<Servico> buscaPacoteOperadora(Boolean validaAtivo, Boolean validaBloqueado);
}
