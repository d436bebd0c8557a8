/*
 * Duplicate checks and lookups for accounting accounts. The three repetition checks and
 * existeContaPai build equality criteria with AtsCriterionFactory and pass them to
 * verificaExistencia. lookupPorChave loads every account and filters them in memory.
 * lookupPorValor filters in the database by a description prefix and an optional natureza.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.ContaContabilDAO;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.ArrayList;
import java.util.Collection;

public class ContaContabilDAOImpl<Pojo extends ContaContabil> extends HibernateGenericDAO<Pojo, Long> implements
		ContaContabilDAO<Pojo> {

	/** para controle de versão */
	private static final long serialVersionUID = -5721323140792632631L;

	@Override
	public Boolean isDescricaoRepetida(Pojo pojo) {
		return verificaExistencia(new AtsCriterionFactory()
				.igual("descricao", pojo.getDescricao())
				.diferenteOpcional("id", pojo.getId())
				.criterios());
	}	
	
	
	@Override
	public Boolean isCodigoReduzidoRepetida(Pojo pojo) {
		return verificaExistencia(new AtsCriterionFactory()
				.igual("codigoReduzido", pojo.getCodigoReduzido())
				.diferenteOpcional("id", pojo.getId())
				.criterios());
	}
	

	@Override
	public Boolean isCodigoNivelRepetido(Pojo pojo) {
		// Code and level are checked together, so the same code may be used at different levels.
		return verificaExistencia(new AtsCriterionFactory()
				.igual("codigo", pojo.getCodigo())
				.igual("nivel", pojo.getNivel())
				.diferenteOpcional("id", pojo.getId())
				.criterios());
	}
	

	@Override
	public Boolean existeContaPai(String mascara) {
		// The mask is compared as given against codigo, with no digit stripping.
		return verificaExistencia(new AtsCriterionFactory()
				.igual("codigo", mascara)
				.criterios());
	}

	/**
	 * Keeps only the digits of chave, so "1.1.02" becomes "1102". That value is then compared with
	 * each account's codigo and with the text of its reduced code. The whole table is loaded
	 * through listaTodos.
	 */
	@Override
	public Collection<Pojo> lookupPorChave(String chave, NaturezaContaContabil natureza) {
		Collection<Pojo> lista = new ArrayList<Pojo>();
		
		String codigo = StringUtil.somenteDigitos(chave);
		natureza = (natureza != null ? natureza : null);
		Collection<Pojo> todos = NullUtil.collectionNotNull(listaTodos());
		
		if (natureza != null) {
			for (Pojo p:todos) {
				// By the grouping of the parentheses, a reduced-code match is accepted whatever
				// its natureza, and only codigo matches must have the requested natureza.
				if ((p.getNatureza().equals(natureza) && p.getCodigo().equals(codigo)) 
						|| p.getCodigoReduzido().toString().equals(codigo)) {
					lista.add(p);
				}
			}
		}
		else {
			for (Pojo p:todos) {
				if (p.getCodigo().equals(codigo) || p.getCodigoReduzido().toString().equals(codigo)) {
					lista.add(p);
				}
			}
			
		}			
		
		return NullUtil.collectionNotNull(lista);
	}


	@Override
	public Collection<Pojo> lookupPorValor(String valor, NaturezaContaContabil natureza) {
		// Unlike lookupPorChave, this filters in the database: descricao must start with valor,
		// and natureza is applied through igualOpcional.
		return listaPorCriterio(new AtsCriterionFactory()
				.textoIniciadoPor("descricao", valor)
				.igualOpcional("natureza", natureza)
				.criterios());
	}
}//ContaContabilDAOImpl
