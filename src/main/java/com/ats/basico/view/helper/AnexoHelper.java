package com.ats.basico.view.helper;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;

import java.io.Serializable;
import java.util.Collection;

/**
 * Helper para manutenção de anexos. Provê propriedades e métodos
 * específicos para a implementação de manutenção de anexos. <br><br>
 * 
 */
public interface AnexoHelper<Bean extends DialogoBean, Pojo extends Persistent, 
	PojoTabela extends Serializable> extends DialogoBean, LimpavelHelper {
	
	// acesso à lista de pojos da tabela
	public Collection<PojoTabela> getItens();
	/**
	 * Items are PojoTabela rows, not Pojo, so the table row type can differ from the persisted
	 * type.
	 */
	public void setItens(Collection<PojoTabela> itens);
	
	// tabela com adição da ordenação dos itens
	public TabelaOrdenavelHelper<PojoTabela> getTabelaOrdenavel();
	
	// bean do diálogo
	public void setBean(Bean bean);
	
	// habilitação dos botões da manutenção de anexos
	public boolean isDadosEnabled();
	/**
	 * There is one flag per button of the attachment maintenance, for the actions incluir, excluir
	 * and baixar below.
	 */
	public boolean isConsultarEnabled();
	public boolean isIncluirEnabled();
	public boolean isAlterarEnabled();
	public boolean isAlterarConsultaEnabled();
	public boolean isExcluirEnabled();
	public boolean isBaixarEnabled();
	
	
	// anexo selecionado
	public PojoTabela getPojoSelecionado();
	/**
	 * The selection is the attachment that excluir and baixar act on, per their comments.
	 */
	public void setPojoSelecionado(PojoTabela pojoSelecionado);

	// inclui novo anexo
	public String incluir();
	// exclui anexo selecionado
	public String excluir();
	// faz o download do anexo
	public String baixar();
}
