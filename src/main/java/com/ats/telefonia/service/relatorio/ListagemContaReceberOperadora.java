package com.ats.telefonia.service.relatorio;

import com.ats.telefoniapojo.model.pojo.auxiliar.LinhaContaReceberOperadora;
import com.ats.telefoniapojo.model.pojo.filter.ContaReceberOperadoraFilter;

import java.util.Collection;

/**
 * Interface responsavel de gerar a lista para o relatorio de conta a receber operadora
 * 
 *
 */
public interface ListagemContaReceberOperadora {

	/**
	 * 
	 * @param filtro {@link ContaReceberOperadoraFilter} filtro de consulta
	 * @return dados do relatorio
	 */
	Collection<LinhaContaReceberOperadora> listaContasReceberOperadora(final ContaReceberOperadoraFilter filtro);
	
}
