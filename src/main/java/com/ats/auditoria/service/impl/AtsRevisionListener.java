/*
 * Envers revision listener that stamps each new RevisaoEntidade with the current user and counts,
 * per entity class, the inserts, updates and deletes in that revision. newRevision runs when the
 * revision entity is created. entityChanged then runs once per changed entity and keeps one
 * RevisaoEntidadeModificada per class name in the revision's map, so repeated changes to a class
 * add to the same counters. The access service is fetched lazily from the Spring context and
 * cached.
 */
package com.ats.auditoria.service.impl;

import com.ats.auditoria.model.pojo.RevisaoEntidade;
import com.ats.auditoria.model.pojo.RevisaoEntidadeModificada;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.impl.ApplicationContextProvider;

import java.io.Serializable;
import java.util.HashMap;

import org.hibernate.envers.EntityTrackingRevisionListener;
import org.hibernate.envers.RevisionListener;
import org.hibernate.envers.RevisionType;
import org.springframework.context.ApplicationContext;

/**
 * Implementa a captura do usuário da revisão e da entidade auditada.
 *
 */
public class AtsRevisionListener implements RevisionListener,EntityTrackingRevisionListener {
	private AcessoService<Permissao> acessoService;
	
	@Override
	public void newRevision(Object o) {
		RevisaoEntidade rev = (RevisaoEntidade)o;
		AcessoService<Permissao> acessoService = getAcessoService();
		// With no Spring context or no service, the user is left null instead of failing the
		// transaction.
		rev.setUsuario(acessoService == null ? null : acessoService.getUsuario());
	}

	private AcessoService<Permissao> getAcessoService() {
		if (acessoService == null){
			ApplicationContext applicationContext = getApplicationContext();
			// The bean is looked up by name. A null context leaves the field null, so the lookup
			// is tried again on the next call.
			acessoService = applicationContext == null ? null : (AcessoService<Permissao>)applicationContext.getBean("acessoService");
		}
		return acessoService;
	}
	
	private ApplicationContext getApplicationContext(){
		return ApplicationContextProvider.getApplicationContext();
	}

	public void entityChanged(Class classeEntidade, String nomeEntidade, Serializable idEntidade, RevisionType tipo, Object entidade) {
		RevisaoEntidade rev = (RevisaoEntidade)entidade;
		// The map is created on the first change, so the lookup below never works on null.
		if (rev.getEntidades() == null)
			rev.setEntidades(new HashMap<String, RevisaoEntidadeModificada>());
		String nomeClasse = classeEntidade.getName();
		RevisaoEntidadeModificada registro = rev.getEntidades().get(nomeClasse);
		// On the first change of a class the counters start at zero. For example, two ADDs and one
		// DEL of that class end as 2 inclusions, 0 updates and 1 deletion.
		if (registro == null){
			registro = new RevisaoEntidadeModificada();
			registro.setRevisao(rev);
			registro.setEntidade(nomeClasse);
			registro.setNumeroInclusoes(0);
			registro.setNumeroAlteracoes(0);
			registro.setNumeroExclusoes(0);
			rev.getEntidades().put(nomeClasse,registro);
		}
		switch(tipo){
		case ADD: registro.setNumeroInclusoes(registro.getNumeroInclusoes() + 1); break;
		case MOD: registro.setNumeroAlteracoes(registro.getNumeroAlteracoes() + 1); break;
		case DEL: registro.setNumeroExclusoes(registro.getNumeroExclusoes() + 1); break;
		}
	}
}
