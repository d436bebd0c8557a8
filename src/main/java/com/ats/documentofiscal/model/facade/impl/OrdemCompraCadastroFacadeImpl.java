/*
 * Cadastro facade for OrdemCompra. It inherits the generic cadastro behaviour from
 * GenericCadastroFacade and forwards the order-specific queries and the open and close operations
 * to the BO held by that base class. Only busca adds behaviour, by wrapping the inherited lookup
 * in a read-only transaction.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.facade.OrdemCompraCadastroFacade;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.framework.facade.impl.GenericCadastroFacade;

import java.util.List;

import org.springframework.transaction.annotation.Transactional;

/**
 * Facade: OrdemCompraCadastro.
 *
 */
public class OrdemCompraCadastroFacadeImpl<Pojo extends OrdemCompra> extends GenericCadastroFacade<Pojo> implements OrdemCompraCadastroFacade<Pojo> {
   
	private static final long serialVersionUID = 137062123247862526L;

	/** In a transaction: the order's observação is a large object, which PostgreSQL reads only there. */
	@Override
	@Transactional(readOnly = true)
	public Pojo busca(Pojo pojo) {
		return super.busca(pojo);
	}

	@Override
   public boolean possuiDocumentosPagar(Pojo pojo) {
      return getOrdemCompraBO().possuiDocumentosPagar(pojo);
   }
   
   @Override
   public List<String> documentosGerados(Pojo pojo) {
      return getOrdemCompraBO().documentosGerados(pojo);
   }
   
   @Override
   public void abrirOrdemCompra(Pojo pojo) {
      getOrdemCompraBO().abrirOrdemCompra(pojo);   
   }

   @Override
   public void fecharOrdemCompra(Pojo pojo) {
      getOrdemCompraBO().fecharOrdemCompra(pojo);      
   }

   /**
    * Casts the base class's BO to OrdemCompraBO. If another BO type is configured on this facade,
    * each delegating method fails with ClassCastException when it is called.
    */
   private OrdemCompraBO<OrdemCompra> getOrdemCompraBO() {
      return (OrdemCompraBO<OrdemCompra>) getBo();
   }

}
