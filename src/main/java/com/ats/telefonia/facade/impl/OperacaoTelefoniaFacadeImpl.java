/*
 * Exposes OperacaoTelefonia records by forwarding every call to the BO returned by the inherited
 * getBo(). Reload and full listing use that BO as it is. Bulk save, bulk update and detach cast it
 * to OperacaoTelefoniaBO first, so the configured BO must be of that type or those calls fail with
 * ClassCastException.
 */
package com.ats.telefonia.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.telefonia.facade.OperacaoTelefoniaFacade;
import com.ats.telefonia.model.bo.OperacaoTelefoniaBO;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;

import java.util.List;

public class OperacaoTelefoniaFacadeImpl<Pojo extends OperacaoTelefonia> extends GenericCadastroFacade<Pojo>  implements OperacaoTelefoniaFacade<Pojo> {

	private static final long serialVersionUID = 7588237494891871199L;

	@Override
	public Pojo recarrega(Pojo pojo) {
		return getBo().recarrega(pojo);
	}

	@Override
	public List<Pojo> listaOperacaoTelefonia() {
		// The BO's result is cast to a List of the facade's pojo type without any check.
		return (List<Pojo>) getBo().buscaTodos();
	}

	@Override
	public void salvaListaOperacaoTelefonia(List<OperacaoTelefonia> listaOperacaoTelefonia) {
		getOperacaoTelefoniaBO().salvarListaOperacaoTelefonia(listaOperacaoTelefonia);
	}

	@Override
	public void atualizarListaOperacaoTelefonia(List<OperacaoTelefonia> listaOperacaoTelefonia) {
		getOperacaoTelefoniaBO().atualizarListaOperacaoTelefonia(listaOperacaoTelefonia);
	}
	
	private OperacaoTelefoniaBO<Pojo> getOperacaoTelefoniaBO() {
		return (OperacaoTelefoniaBO<Pojo>)getBo();
	}

	@Override
	public void desanexa(Pojo pojo) {
		getOperacaoTelefoniaBO().desanexa(pojo);
	}
}
