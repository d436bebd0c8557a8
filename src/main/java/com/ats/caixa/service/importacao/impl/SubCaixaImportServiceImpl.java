/*
 * Before a SubCaixa is imported, each Filial and each Usuario in its lists is replaced with what
 * the matching BO's busca returns for it. Both BOs must be set before preparaParaImportacao runs,
 * or their getters throw ConfigurationException.
 */
package com.ats.caixa.service.importacao.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.service.importacao.SubCaixaImportService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.importacao.impl.AbstractImportService;

import java.util.ArrayList;
import java.util.List;

/**
 * Implementação do serviço de importação de SubCaixa
 */
public class SubCaixaImportServiceImpl<Pojo extends SubCaixa> extends AbstractImportService<Pojo> implements SubCaixaImportService<Pojo> {

	/**
	 * Objeto de negócios de usuário que é necessário para fazer a busca
	 * correta
	 */
	private BO<Usuario> usuarioBO;

	/**
	 * Objeto de negócios da filial que é necessário para fazer a busca
	 * correta
	 */
	private BO<Filial> filialBO;

	@Override
	public void preparaParaImportacao(Pojo pojo) {
		// A null pojo is a no-op.
		if (pojo == null) {
			return;
		}

		// A null list stays null, and an empty one becomes a new empty list. Order and size are
		// kept, and each element is whatever busca returned, null included.
		if (pojo.getFiliais() != null) {
			List<Filial> filiais = new ArrayList<Filial>();
			for (Filial filial : pojo.getFiliais()) {
				filiais.add(getFilialBO().busca(filial));
			}
			pojo.setFiliais(filiais);
		}

		if (pojo.getUsuarios() != null) {
			// This list holds Usuario values despite its name.
			List<Usuario> filiais = new ArrayList<Usuario>();
			for (Usuario usuario : pojo.getUsuarios()) {
				filiais.add(getUsuarioBO().busca(usuario));
			}
			pojo.setUsuarios(filiais);
		}
	}

	public BO<Usuario> getUsuarioBO() {
		// Checked on each call, so a missing BO is reported at first use rather than at
		// construction.
		if (usuarioBO == null) {
			throw new ConfigurationException("BO de usuário não informado.");
		}
		return usuarioBO;
	}

	public void setUsuarioBO(BO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	public BO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não informado.");
		}
		return filialBO;
	}

	public void setFilialBO(BO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

}
