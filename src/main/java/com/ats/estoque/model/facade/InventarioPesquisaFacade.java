/*
 * Search-side inventory facade that deletes in a writable transaction, repeats the permission and
 * existing-entry checks of the registration facade and initializes an inventory's data.
 */
package com.ats.estoque.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.filtro.DigitacaoInventarioFilter;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Date;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Unlike the other facades here it extends no base facade, taking its filter type as a second
 * generic parameter.
 */
public interface InventarioPesquisaFacade<Pojo extends Inventario, Filtro extends DigitacaoInventarioFilter>
{
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public void exclui(Pojo inventario);

	public Boolean podeAlterarExcluir(Pojo inventario, Usuario usuario);

   public Boolean isExisteDigitacaoParaUsuario(Filial filial, Date data, Usuario usuario, Boolean validaGlobal);

	public void inicializaDados(Pojo inventario);
}
