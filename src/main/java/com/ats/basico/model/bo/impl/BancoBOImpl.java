/*
 * Applies the business rules for banks on top of GenericBO. Validation normalizes the bank code,
 * requires a code and a name, and rejects a code the DAO reports as already taken. The code
 * lookups load every bank and return the first match.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.BancoBO;
import com.ats.basico.model.dao.BancoDAO;
import com.ats.basico.model.pojo.Banco;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Implementa BO de os metodos genericos de Banco
 * 
 */
public class BancoBOImpl<Pojo extends Banco> extends GenericBO<Pojo, Long> implements BancoBO<Pojo> {

	private static final long serialVersionUID = 4016988895634556121L;

	private static final Logger logger = Logger.getLogger(BancoBOImpl.class);

	// ####################################################################################################################
	// ##
	// ## OPERACOES DE EXCLUSO, INCLUSO, ALTERACAO, VALIDACAO E LIMPEZA
	// ##
	// ####################################################################################################################
	@Override
	public void inclui(Pojo pojo) {
		logger.debug("EXECUTA o metodo incluir da Classe BancoBOImpl");
		super.inclui(pojo);
	}

	@Override
	public Pojo lookupPorChave(String numero) {
		logger.debug("EXECUTANDO lookupPorChave(String numero) da Classe BancoBOImpl;");
		return super.lookupPorChave(numero);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		return super.exclui(pojo);
	}

	@Override
	public boolean valida(Pojo pojo) {
		// The code is normalized with StringUtil.strZero to width 3 before the checks, so the
		// duplicate query runs against the normalized value.
		if(!NullUtil.isEmpty(pojo.getCodigo())){
			pojo.setCodigo(StringUtil.strZero(pojo.getCodigo(), 3));
		}
		
		// Java evaluates the receiver chain before the argument of falso, so the duplicate-code
		// query runs only after the first valida() call has returned. This method returns true
		// without calling super.valida.
		new ValidationDSL()
		.validaCampoNaoVazio("C\u00f3digo",pojo.getCodigo())
		.validaCampoNaoVazio("Nome",pojo.getNome())
		.valida()
		.falso("J\u00E1 existe um banco cadastrado com este c\u00F3digo.", getBancoDAO().existeCodigoBancoRepetido(pojo))
		.valida();
		
		return true;
	}

	// ####################################################################################################################
	// ##
	// ## OPERACOES DE CONSULTA
	// ##
	// ####################################################################################################################

	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		// Compares the String argument with the toString of each bank code. The Integer overload
		// below compares with equals instead. Both return null when there are no banks or no
		// match.
		Collection<Pojo> col = buscaTodos();
		if (col != null && !col.isEmpty()) {
			for (Pojo pj : col) {
				if (pj.getCodigo().toString().equals(codigo))
					return pj;
			}			
		}
		return null;
	}

	@Override
	public Pojo buscaPeloCodigo(Integer codigo) {
		Collection<Pojo> col = buscaTodos();
		if (col != null && !col.isEmpty()) {
			for (Pojo pj : col) {
				if (codigo.equals(pj.getCodigo()))
					return pj;
			}			
		}
		return null;
	}
	
	private BancoDAO<Banco> getBancoDAO() {
		return (BancoDAO<Banco>) getDao();
	}

}
