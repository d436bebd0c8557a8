/*
 * Lists OrdemCompra search results for the pesquisa screen. It loads the matching orders through
 * the BO, copies each one into an OrdemCompraAuxiliar view with its status filled in, and
 * paginates the resulting list in memory.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.bo.OrdemCompraBO;
import com.ats.documentofiscal.model.facade.OrdemCompraPesquisaFacade;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.auxiliar.OrdemCompraAuxiliar;
import com.ats.documentofiscal.model.pojo.filtro.OrdemCompraFilter;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Facade: OrdemCompraPesquisa.
 *
 */

public class OrdemCompraPesquisaFacadeImpl<Pojo extends OrdemCompraAuxiliar, Filter extends OrdemCompraFilter> extends PesquisaSemLuceneFacadeImpl<Pojo, Filter> implements OrdemCompraPesquisaFacade<Pojo, Filter> {

	private static final long serialVersionUID = -565608058628532354L;

	@Override
   public Paginator<Pojo> listaDados(Filter filtro) {
      // NullUtil.listNotNull guards against a null result from the BO so that the loop below can
      // iterate it.
      List<OrdemCompra> lista = NullUtil.listNotNull(getOrdemCompraBO().listaOrdemCompra(filtro));
      
      List<OrdemCompraAuxiliar> retorno = new ArrayList<>();
      
      for (OrdemCompra oc : lista) {
         OrdemCompraAuxiliar aux = new OrdemCompraAuxiliar();
         ClassUtil.copiaPropriedades(oc, aux);
         // Status is set after the generic property copy and is taken from getStatusOrdemCompra.
         aux.setStatus(oc.getStatusOrdemCompra());
         retorno.add(aux);
      }
      
      // The raw cast lets the List of OrdemCompraAuxiliar be returned as Paginator of Pojo. Every
      // element is a plain OrdemCompraAuxiliar, even when Pojo is a subclass.
      return PaginatorUtil.paginate((List) retorno);
   }
   
   /**
    * Same checked cast of the inherited BO as in the cadastro facade. A BO of another type throws
    * ClassCastException when listaDados runs.
    */
   public OrdemCompraBO<OrdemCompra> getOrdemCompraBO() {
      return (OrdemCompraBO<OrdemCompra>) getBo();
   }

}
