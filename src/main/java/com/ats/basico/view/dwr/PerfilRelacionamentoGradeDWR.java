/*
 * Builds a tag string that describes the grid relationships of a profile, for a remote caller.
 * getRelacionamentosComoString loads the profile by id through the profile facade. It then
 * initializes the profile's relationships, and each relationship's grades, through the two
 * cadastro facades. Finally it hands the collection to the helper that generates the tags. All
 * three collaborators are injected by setters, and their getters throw ConfigurationException when
 * unset.
 */
package com.ats.basico.view.dwr;

import com.ats.basico.facade.PerfilGradeCadastroFacade;
import com.ats.basico.model.pojo.itemestoque.PerfilGrade;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.view.helper.RelacionamentoGradeItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;

import java.util.Collection;

public class PerfilRelacionamentoGradeDWR<Pojo extends RelacionamentoGrade>
{

    private RelacionamentoGradeItemHelper<Pojo> relacionamentoGradeItemHelper;

    private PerfilGradeCadastroFacade<PerfilGrade> perfilGradeCadastroFacade;

    private CadastroFacade<Pojo> relacionamentoGradeCadastroFacade;

	/**
	 * @return the relacionamentoGradeCadastroFacade
	 */
	public CadastroFacade<Pojo> getRelacionamentoGradeCadastroFacade() {
		if (relacionamentoGradeCadastroFacade == null) {
			throw new ConfigurationException("A fachada de relacionamentos de grade não foi configurada corretamente!");
		}
		return relacionamentoGradeCadastroFacade;
	}

	/**
	 * @param relacionamentoGradeCadastroFacade the relacionamentoGradeCadastroFacade to set
	 */
	public void setRelacionamentoGradeCadastroFacade(CadastroFacade<Pojo> relacionamentoGradeCadastroFacade) {
		this.relacionamentoGradeCadastroFacade = relacionamentoGradeCadastroFacade;
	}

	/**
	 * @return the perfilGradeCadastroFacade
	 */
	public PerfilGradeCadastroFacade<PerfilGrade> getPerfilGradeCadastroFacade() {
		if (perfilGradeCadastroFacade == null) {
			throw new ConfigurationException("A fachada de perfis de grade não foi configurada corretamente");
		}
		return perfilGradeCadastroFacade;
	}

	/**
	 * @param perfilGradeCadastroFacade the perfilGradeCadastroFacade to set
	 */
	public void setPerfilGradeCadastroFacade(PerfilGradeCadastroFacade<PerfilGrade> perfilGradeCadastroFacade) {
		this.perfilGradeCadastroFacade = perfilGradeCadastroFacade;
	}

	/**
	 * @return the relacionamentoGradeItemHelper
	 */
	public RelacionamentoGradeItemHelper<Pojo> getRelacionamentoGradeItemHelper() {
		if (relacionamentoGradeItemHelper == null) {
			throw new ConfigurationException("O relaiconamento de grade item helper não foi configurado corretamente");
		}
		return relacionamentoGradeItemHelper;
	}

	/**
	 * @param relacionamentoGradeItemHelper the relacionamentoGradeItemHelper to set
	 */
	public void setRelacionamentoGradeItemHelper(RelacionamentoGradeItemHelper<Pojo> relacionamentoGradeItemHelper) {
		this.relacionamentoGradeItemHelper = relacionamentoGradeItemHelper;
	}

	public String getRelacionamentosComoString(Long perfilId) {
		// A new profile carrying only the id serves as the search example passed to busca.
		PerfilGrade perfil = new PerfilGrade();
		perfil.setId(perfilId);
		perfil = getPerfilGradeCadastroFacade().busca(perfil);
		// The relationships are loaded before the loop walks them, and each relationship's grades
		// are loaded before the helper reads them.
		getPerfilGradeCadastroFacade().inicializaPropriedade(perfil, "relacionamentos");
		if (perfil != null) {
			for (RelacionamentoGrade relacionamento : perfil.getRelacionamentos()) {
				// Each relationship is cast to Pojo, so the relationships stored on the profile
				// must be of the type this class is parameterized with.
				getRelacionamentoGradeCadastroFacade().inicializaPropriedade((Pojo) relacionamento, "grades");
			}
			// The double cast through a raw Collection passes the profile's relationship
			// collection itself as Collection<Pojo>; its elements are neither copied nor
			// type-checked here.
			return getRelacionamentoGradeItemHelper().geraTagRelacionamentos((Collection<Pojo>) (Collection) perfil.getRelacionamentos());
		}
		// When no profile is found, the result is an empty string.
		return "";
	}
}
