package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Collection;
import java.util.Map;

import javax.faces.model.SelectItem;

/**
 * Propriedades e métodos para manutenção em CRUD de contas bancárias. <br><br>
 * 
 */
public interface CadastroContaBancariaHelper<Bean extends DialogoManutencaoBean, Pojo extends ContaBancaria> extends FormHelper<Bean, Pojo> {

	public Collection<SelectItem> getListaBancos();
	/**
	 * Returns the agencies of the given bank id as raw Maps rather than pojos.
	 */
	public Collection<Map> getAgenciasBancariasSelecionadas(String idBanco);

	/**
	 * The selected agency is held as a String id, apart from the pojo.
	 */
	public String getIdAgenciaBancaria();
	public void setIdAgenciaBancaria(String idAgenciaBancaria);
	
	// acesso ao pojo da conta bancária
	public void setPojo(Pojo pojo);
	public Pojo getPojo();

}
