package com.ats.framework.model.bo.acesso;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.Operacao;
import com.ats.financeiro.model.pojo.auxiliar.RetornoUsuarioTemporario;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.pojo.acesso.DiaAcesso;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

/**
 * Entidade de negócios relacionada à classe <code>Usuario</code>.
 *
 * @param <Pojo>
 * @see com.ats.framework.model.pojo.acesso.Usuario
 */
public interface UsuarioBO<Pojo extends Usuario> extends AcessoBO<Pojo>, ExibicaoBO<Pojo> {
	Pojo buscaPeloLogin(String login);
	
	Pojo buscaPeloNome(String nome);
	
	/**
	 * @param username
	 * @param password
	 * @return Usuário, se aprovado, ou <code>null</code>, se rejeitado
	 */
	Pojo checaLogIn(String username, String password);
	
	Collection<Usuario> getUsuariosOperadoresParaSincronizacaoECF(Date data);
	
	Collection<Usuario> getUsuariosOperadores();
	
	Collection<Pojo> getUsuariosOperadoresFilial(Filial filial);
	
	Collection<Pojo> getUsuariosOperadoresFilialCaixaAberto(Filial filial);
	
	Collection<Pojo> getUsuariosTransferenciaBancaria();
	
	List<Pojo> getUsuariosSubCaixa(Long idCaixa);
	
	List<Pojo> buscaUsuariosGerentes();
	
	/**
	 * Receives a profile together with its permissions before the change, and its operations and access days. Operations
	 * and days come as sets, so each value appears at most once.
	 */
	void atualizaPerfisUsuarios(PerfilAcesso novoPerfil,
			Collection<Permissao> valoresAntigos, Set<Operacao> novasOperacoes, Set<DiaAcesso> novosDiasAcesso);
	
	Collection<Pojo> getUsuariosFilial(Filial filial);
	
	List<Pojo> getUsuariosNaoBloqueados();
	
	Boolean getPossuiAcessoCentroDistribuicao(Usuario usuario);
	
	List<Pojo> getUsuariosFilialLogada();
	
	/**
	 * The hash is typed as CharSequence, so the web service facade can pass its trimmed String.
	 * That facade has already rejected blank or null arguments.
	 */
	RetornoUsuarioTemporario geraUsuarioTemporario(String nomeUsuarioSAC, String motivo, Date dataHoraAtual, CharSequence hash);
	
	/**
	 * Login is registered by login name, while logoff takes the user entity itself.
	 */
	void registraLogin(String login);
	void registraLogoff(Pojo pojo);
	/**
	 * Takes the user id rather than the entity, and returns a Boolean wrapper.
	 */
	Boolean getDeveSalvarFiltroUsuario(Long idUsuario);
	
	/**
	 * @param email
	 * @param password
	 * @return Usuário, se aprovado, ou <code>null</code>, se rejeitado
	 */
	Pojo checaLogInEmail(String email, String password);
}
