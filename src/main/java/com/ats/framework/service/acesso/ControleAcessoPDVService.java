/*
 * Declares how the ControleAcessoPDV access-control parameter record is read and saved.
 */
package com.ats.framework.service.acesso;

import com.ats.framework.model.pojo.acesso.ControleAcessoPDV;

public interface ControleAcessoPDVService {

	ControleAcessoPDV retornaParametroControleAcesso();

	void salvaControleAcesso(ControleAcessoPDV controle);

}
