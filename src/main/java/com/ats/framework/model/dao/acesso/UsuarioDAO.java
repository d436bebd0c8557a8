/*
 * Data-access contract for Usuario, the largest of these interfaces. It adds login and name
 * lookups, duplicate and usage checks, retrieval of stored passwords, merging, and many user
 * listings filtered by Filial, PerfilAcesso, sub-caixa id or date. Return types vary between List,
 * Collection, boolean and Boolean, and some methods return base Usuario rather than Pojo, so
 * callers must follow each signature.
 */
package com.ats.framework.model.dao.acesso;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface UsuarioDAO<Pojo extends Usuario> extends DAO<Pojo, Long> {

	boolean existeLogin(String login);

	boolean isUsuarioRepetido(Pojo usuario);

	Pojo buscaPeloLogin(String login);
	Pojo buscaPeloNome(String nome);
	
	String senhaAtual(Pojo usuario);

	String senhaOperadorAtual(Pojo usuario);

	void merge(Pojo usuario);
	
	/**
	 * Returns Collection<Usuario> rather than Collection<Pojo> and filters by the given Date.
	 */
	Collection<Usuario> getUsuariosOperadoresParaSincronizacaoECF(Date data);
	
	Boolean verificaUsuarioJaUtilizado(Usuario usuario);

	Collection<Pojo> getUsuariosOperadoresFilial(Filial filial);

	Collection<Pojo> getUsuariosOperadoresFilialCaixaAberto(Filial filial);
	
	Collection<Pojo> getUsuariosTransferenciaBancaria();
    
	/**
	 * Filters by the Long id of the destination sub-caixa rather than by an entity.
	 */
	List<Pojo> getUsuariosSubCaixa(Long idSubCaixaDestino);

	List<Pojo> getUsuariosGerentes();

	void clean();

	List<Pojo> listaUsuariosPerfil(PerfilAcesso perfilAcesso);

	Boolean getPossuiAcessoCentroDistribuicao(Usuario usuario);

    List<Pojo> getUsuarios(Filial filialAtual);
    
    Collection<Pojo> getUsuariosFilial(Filial filial);
    
    /**
     * <h3>listaUsuariosNaoBloqueados()</h3>
     * <p><b> Lista todos os usuários que não foram bloqueados.</b></p>
     * @return List<Pojo> 
     */
    List<Pojo> listaUsuariosNaoBloqueados();
    
    /**
     * <h3>getDeveSalvarFiltroUsuario(Long idUsuario)</h3>
     * <p><b> Busca se o usuário possui o parâmetro para salvar filtros.</b></p>
     * @param idUsuario
     * @return Boolean 
     */
    Boolean getDeveSalvarFiltroUsuario(Long idUsuario);
    
    
}
