/*
 * Validates and deletes IPI classifications. valida normalizes the code with StringUtil.strZero to
 * length 3, then checks it for presence, uniqueness, exact length and digits only. exclui refuses
 * to delete a classification the DAO reports as used in movements.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.EnquadramentoIPIBO;
import com.ats.basico.model.dao.EnquadramentoIPIDAO;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

public class EnquadramentoIPIBOImpl<Pojo extends EnquadramentoIPI> extends GenericBO<Pojo, Long> implements EnquadramentoIPIBO<Pojo> {

	private static final long serialVersionUID = 7884821090341121929L;

	public EnquadramentoIPIBOImpl() {

	}

	@Override
	public boolean valida(Pojo pojo) {
		if(!NullUtil.isEmpty(pojo.getCodigo())){
			// Normalization runs before the checks, so they see the stored form of the code.
			pojo.setCodigo(StringUtil.strZero(pojo.getCodigo(), 3));
		}
		
		// Required fields are checked in the first valida(), before the later checks call length()
		// on them. The exact-length check still catches codes longer than 3.
		new ValidationDSL().validaCampoNaoVazio("Código", pojo.getCodigo())
				.validaCampoNaoVazio("Descrição", pojo.getDescricao())
				.valida()
				.falso("Já existe um enquadramento de IPI cadastrado com este código.", this.getEnquadramentoIPIDAO().existeCodigoEnquadramentoIPIRepetido(pojo))
				.falso("O campo \"Código\" deve possuir exatamente 3 dígitos.", pojo.getCodigo().length() != 3)
				.verdadeiro("O campo \"Código\" deve possuir apenas números.", StringUtil.contemSomenteDigitos(pojo.getCodigo()))
				.falso("O campo \"Descrição\" deve possuir no máximo 500 caracteres.", pojo.getDescricao().length() > 500)
				.valida();

		// Returns true once both validation stages pass, without calling super.valida.
		return true;
	}
	
	@Override
	public boolean exclui(Pojo pojo) {
		// Throws a ValidationException instead of deleting when the classification is already in
		// use.
		if(this.getEnquadramentoIPIDAO().enquadramentoIPIJaUtilizado(pojo)){
			throw new ValidationException("Este enquadramento de IPI não pode ser excluído pois já foi utilizado em movimentações.");
		}
		
		return super.exclui(pojo);
	}
	
	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		return (Pojo) this.getEnquadramentoIPIDAO().buscaPeloCodigo(codigo);
	}
	
	private EnquadramentoIPIDAO<EnquadramentoIPI> getEnquadramentoIPIDAO(){
		return (EnquadramentoIPIDAO<EnquadramentoIPI>) this.getDao();
	}
}
