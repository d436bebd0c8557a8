/*
 * Maintenance dialog for grades that blocks deletion and reports editing as not allowed once a
 * grade is in use. Both checks ask the GradeCadastroFacade, obtained by casting the inherited
 * facade, whether the current pojo is in use, so the bean must be configured with a facade of that
 * type.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.GradeCadastroFacade;
import com.ats.basico.model.pojo.itemestoque.Grade;
import com.ats.basico.model.pojo.itemestoque.filtro.GradeFilter;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * implementação para grade dialogo manutenção
 */
@SuppressWarnings("unchecked")
public class GradeDialogoManutencaoBeanImpl<Pojo extends Grade, Filtro extends GradeFilter>
		extends
			GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	private Boolean permiteAlteracao;

	/**
	 * retorna facade do cadastro de grade
	 */
	private GradeCadastroFacade getGradeCadastroFacede() {
		// Throws ClassCastException if the configured facade is not a GradeCadastroFacade.
		return (GradeCadastroFacade) this.getFacade();
	}

	/**
	 * Verifica se a grade já está sendo utilizada.
	 * 
	 * @param gradePojo
	 */
	private boolean gradeUtilizada(Pojo gradePojo) {
		return this.getGradeCadastroFacede().verificaUtilizacaoDaGrade(gradePojo);
	}

	@Override
	public String alterar() {
		return super.alterar();
	}

	/**
	 * Impede a exclusão de grades já utilizadas.
	 */
	@Override
	public String excluir() {

		// The usage check runs before the inherited delete, so an in-use grade never reaches
		// super.excluir; the method shows an error and returns null.
		if (gradeUtilizada(getPojo())) {
			getMsgService()
					.error("Esta grade está relacionada com um produto ou com um perfil de grade, portanto não poderá ser excluída.");
			return null;
		}

		return super.excluir();
	}

	public Boolean getPermiteAlteracao() {
		// Recomputed from the facade on every read, so any value passed to setPermiteAlteracao is
		// overwritten the next time this getter is called.
		if (gradeUtilizada(getPojo())) {
			this.permiteAlteracao = false;

		} else {
			this.permiteAlteracao = true;
		}

		return permiteAlteracao;
	}

	/**
	 * @param permiteAlteracao
	 */
	public void setPermiteAlteracao(Boolean permiteAlteracao) {
		this.permiteAlteracao = permiteAlteracao;
	}

}
