/*
 * Registration facade for initial stock entries that checks whether an entry may be changed or
 * removed and undoes or redoes its stock movements, each within a writable REQUIRED transaction.
 */
package com.ats.estoque.model.facade;

import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface InicioEstoqueCadastroFacade<Pojo extends InicioEstoque> extends CadastroFacade<Pojo> 
{
	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public Boolean validaAlteracaoExclusao(Pojo inicioEstoque);

	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public void desfazMovimentos(Pojo inicioEstoque);

	@Transactional(readOnly=false, propagation=Propagation.REQUIRED)
	public void refazMovimentos(Pojo pojo);
}
