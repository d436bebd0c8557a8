/*
 * Registration facade for inventories that checks a user's right to change or delete one, tests
 * whether an entry already exists for a branch, date and user, with a flag for global checking,
 * and validates an item against reserved serials using the given ValidationDSL.
 */
package com.ats.estoque.model.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.SerieInventariada;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.ValidationDSL;

import java.util.Collection;
import java.util.Date;

public interface InventarioCadastroFacade<Pojo extends Inventario> extends CadastroFacade<Pojo> 
{
	public Boolean podeAlterarExcluir(Pojo inventario, Usuario usuario);


	public Boolean isExisteDigitacaoParaUsuario(Filial filial, Date data, Usuario usuario, Boolean validaGlobal);


	public void validaItemComSerieReservada(Item item, Collection<SerieInventariada> series, ValidationDSL validacao);
}
