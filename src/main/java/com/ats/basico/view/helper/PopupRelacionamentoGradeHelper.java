/*
 * Contract for a grid-relationship popup that can be cleared through LimpavelHelper, keeps the
 * chosen relationships as strings, turns relationship collections into the product's list, and
 * closes through string-returning save and cancel actions. It also keeps the relationships already
 * made and a flag recording whether a validation message was shown; the BO and the item helper it
 * works with arrive through setters.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.PopupHelper;

import java.util.Collection;
import java.util.List;

public interface PopupRelacionamentoGradeHelper extends PopupHelper, LimpavelHelper {

	public String salvar();
	
	public String cancelar();

	public DialogoBean getBean();

	public String getRelacionamentoEscolhido();

	public void setRelacionamentoEscolhido(String relacionamentoEscolhido);

	/**
	 * Plural form of the chosen relationships, held as one string like the singular property
	 * above.
	 */
	public String getRelacionamentosEscolhido();

	public void setRelacionamentosEscolhido(String relacionamentosEscolhido);

	/**
	 * Os relacionamentos de grade do produto a partir dos escolhidos; com setaAtivoTrue, todos
	 * ficam ativos.
	 */
	public List<RelacionamentoGrade> processaRelacionamentoProduto(Collection<RelacionamentoGrade> relacionamentos, boolean setaAtivoTrue);

	public Collection<RelacionamentoGrade> retornaRelacsGradesUtilizados(Collection<RelacionamentoGrade> relacionamentos);

	public Collection<RelacionamentoGrade> getRelacionamentosJaRealizados();

	public void setRelacionamentosJaRealizados(Collection<RelacionamentoGrade> relacionamentosJaRealizados);

	public boolean getExibiuMensagemValidacao();

	public void setExibiuMensagemValidacao(boolean exibiuMensagemValidacao);

	public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO);

	public void setRelacionamentoGradeItemHelper(RelacionamentoGradeItemHelper<RelacionamentoGrade> relacionamentoGradeItemHelper);
	
}
