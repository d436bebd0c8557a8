package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.view.bean.DialogoManutencaoBean;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Propriedades para manutenção em CRUD de filiais. <br><br>
 * 
 */
public interface CadastroFilialHelper<Bean extends DialogoManutencaoBean, Pojo extends Filial> extends CadastroPessoaHelper<Bean, Pojo> {
	
	/**
	 * The company code is a String property of the helper, separate from the branch pojo.
	 */
	public String getCodigoEmpresa();
	public void setCodigoEmpresa(String codigoEmpresa);

	/** lista de usuários para montar o combo do gerente da loja */
	public Collection<SelectItem> getListaUsuariosGerentesLojas();
}
