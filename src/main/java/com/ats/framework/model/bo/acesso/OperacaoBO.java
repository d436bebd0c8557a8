/*
 * Declares queries for active operations, either all of them or those of one user, and adds the
 * display support of ExibicaoBO.
 */
package com.ats.framework.model.bo.acesso;

import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

public interface OperacaoBO<Pojo extends Operacao> extends BO<Pojo>, ExibicaoBO<Pojo> {
	public List<Pojo> buscaOperacoesAtivas(Usuario usuario);
	public List<Pojo> buscaOperacoesAtivas();

}
