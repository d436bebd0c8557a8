package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.view.bean.FiltragemCidadeBean;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Helper para cadastro de agências bancárias
 * 
 */
public interface CadastroAgenciaBancariaHelper<Bean extends DialogoManutencaoBean, Pojo extends AgenciaBancaria> extends FormHelper<Bean, Pojo> {
	// atributos do endereço
	Endereco getAtributoEndereco();
	// popup para filtro do nome da cidade
	FiltragemCidadeBean getFiltragemCidade();
	// lista de bancos
	public Collection<SelectItem> getListaBancos();
}
