package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.CorFabricanteBO;
import com.ats.basico.model.dao.itemestoque.CorFabricanteDAO;
import com.ats.basico.model.pojo.itemestoque.veiculo.CorFabricante;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Collection;
import java.util.Collections;

/**
 * Implements the CorFabricante business rules on top of GenericBO. Validation checks the required
 * fields and then rejects a code that is already used for the same fabricante. Lookups take values
 * of the form "idFabricante;text" so that colours are searched within one fabricante.
 */
public class CorFabricanteBOImpl<Pojo extends CorFabricante> extends GenericBO<Pojo, Long> implements CorFabricanteBO<Pojo>, ExibicaoBO<Pojo> {
	
	private static final long serialVersionUID = 427869850707026235L;
	
	@Override
	public boolean valida(Pojo model) {
		// The first valida() guarantees that fabricante is non-null before the duplicate message
		// is built. That message string is concatenated eagerly with getFabricante().getNome(),
		// even when no duplicate exists.
		new ValidationDSL()
			.naoVazio("Código", model.getCodigo())
			.naoVazio("Nome", model.getNome())
			.naoNulo("Fabricante", model.getFabricante())
			.naoNulo("Ativo", model.getAtivo())
			.valida()
			.falso("Já existe outro registro com esse código para o fabricante \"" + model.getFabricante().getNome() + "\".", 
				getCorFabricanteDAO().isCodigoExiste(model))
		.valida();
		return super.valida(model);
	}
	
	@Override
	public void inicializaParaExibicao(Pojo model) {
		// Unlike the other implementations, there is no null check here, so a null model throws.
		if (model.getAtivo() == null && model.getId() == null) {
			model.setAtivo(true);
		}
	}
	
	@Override
	public Collection<Pojo> lookupPorValor(final String valor) {
		if (NullUtil.isEmpty(valor)) {
			return Collections.emptyList();
		}
		
		// valor no formato "idFabricante;valor"
		String[] valorAll = valor.split(";");
		if (valorAll.length > 1 && !NullUtil.isEmpty(valorAll[0]) && !NullUtil.isEmpty(valorAll[1])) {
			return NullUtil.listNotNull(getCorFabricanteDAO().lookupValorCor(Long.valueOf(valorAll[0]), valorAll[1]));
		}
		
		return Collections.emptyList();
	}
	
	@Override
	public Pojo lookupPorChave(String chave) {
		// "3;15" uses "15" as the key and "15" stays "15". "1;2;3" has length 3, so the first
		// part, "1", is used.
		String[] chaveAll = chave.split(";");
		if (chaveAll.length == 2) {
			chave = chaveAll[1];
		} else {
			chave = chaveAll[0];
		}
		return super.lookupPorChave(chave);
	}

	@SuppressWarnings("unchecked")
	private CorFabricanteDAO<Pojo> getCorFabricanteDAO() {
		return (CorFabricanteDAO<Pojo>) getDao();
	}

}
