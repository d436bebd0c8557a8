package com.ats.framework.service.acesso;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Collection;

/**
 * listaFiliais, filialPeloId and carregaFilial serve branches already loaded in the session.
 * refreshFiliais replaces that loaded set, so call it after branches change.
 */
public interface AcessoFilialService {

	Filial filialLogada();

	/** Procura a filial na sessão. Se não achar, recarrega. */
	Filial carregaFilial(Filial filial);
	
	/** Recarrega as filiais da sessão */
	void refreshFiliais(Collection<Filial> listaFiliais);

	/** Retorna as filiais já carregadas, para evitar sempre carregar tudo novamente */
	public Collection<Filial> listaFiliais();
	
	/** Retorna a filial já carregada, ou recarrega.*/
	Filial filialPeloId(Long filialId);
	
	/** Retorna os CPFs/CNPJs das filiais e matriz da filial logada */
	Collection<String> listaCpfsCnpjsFiliais();

	/** Exclui a configuração de tabela que o usuário salvou no banco de dados */
	void excluiConfiguracaoTabelaUsuario(Usuario usuario);

	/** lista as operações que o usuário possui acesso */
	Collection<Operacao> listaOperacoes();

}
