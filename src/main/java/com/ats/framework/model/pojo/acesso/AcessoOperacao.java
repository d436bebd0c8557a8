/*
 * Contract for an object whose access rules are three sets: permissions, access days and
 * operations, each with a getter and a setter; PerfilAcesso implements it.
 */
package com.ats.framework.model.pojo.acesso;

import com.ats.financeiro.model.pojo.Operacao;

import java.util.Set;

public interface AcessoOperacao {
	public Set<Permissao> getPermissoes();
	public void setPermissoes( Set<Permissao> permissoes );
	
	public Set<DiaAcesso> getDiasAcesso();
	public void setDiasAcesso( Set<DiaAcesso> diasAcesso );
	
	public Set<Operacao> getOperacoes();
	public void setOperacoes( Set<Operacao> operacoes );
}
