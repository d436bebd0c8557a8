/*
 * Reconciles the current tenant's live web sessions with stored per-session counts, and serves
 * listings and totals from those counts. atualizaContagem groups every open tab by session id and
 * branch CPF/CNPJ, and counts the tabs. It closes tabs whose record asks for logoff, saves every
 * grouped count, then deletes this instance's records that no counted tab matched.
 * listaUsuariosLogados runs that update first, then reads the counts of all instances and resolves
 * branch and user by id. The DAO, user BO and branch service are injected by name and must be set
 * before use.
 */
package com.ats.framework.service.acesso.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.dao.acesso.ContagemUsuarioGravacaoDAO;
import com.ats.framework.model.pojo.acesso.ContagemUsuario;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.acesso.auxiliar.DadoListagemUsuarioLogado;
import com.ats.framework.model.pojo.acesso.enumeration.StatusUsuarioLogado;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoFilialService;
import com.ats.framework.service.acesso.ContagemUsuarioGravacaoService;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.ContagemSessaoUtil;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Resource;

import net.bull.javamelody.MonitoredWithSpring;

public class ContagemUsuarioGravacaoServiceImpl implements ContagemUsuarioGravacaoService {

	private ContagemUsuarioGravacaoDAO<ContagemUsuario> dao;

	private UsuarioBO<Usuario> usuarioBO;

	private AcessoFilialService acessoFilialService;

	@Override
	public List<DadoListagemUsuarioLogado> listaUsuariosLogados() {
		atualizaContagem();
		// The update runs first, so this instance's counts are current. The listing then covers
		// the records of every instance for the tenant.
		List<ContagemUsuario> contagens = getDao().listaContagensTodasInstancias( TenantUtil.getTenantRequerido() );
		List<DadoListagemUsuarioLogado> retorno = new ArrayList<>( contagens.size() );
		for ( ContagemUsuario contagem : contagens ) {
			DadoListagemUsuarioLogado dado = new DadoListagemUsuarioLogado();
			dado.setTenantId( contagem.getTenantId() );
			dado.setSessionId( contagem.getSessionId() );
			dado.setCnpj( contagem.getCnpj() );
			dado.setFilial( getAcessoFilialService().filialPeloId( contagem.getFilalId() ) );
			// A null user id skips the lookup; filialPeloId already returns null for a null branch
			// id.
			dado.setUsuario( contagem.getUsuarioId() == null ? null : getUsuarioBO().buscaPeloId( contagem.getUsuarioId() ) );
			dado.setQuantidadeAbas( contagem.getQuantidadeSessoes() );
			// A logoff request takes precedence over connection excess, so a record with both
			// flags shows AGUARDANDO_LOGOFF and one with neither has a null status.
			dado.setStatus( NullUtil.booleanNotNull( contagem.getRequisitadoLogoff() ) ? StatusUsuarioLogado.AGUARDANDO_LOGOFF :
					( NullUtil.booleanNotNull( contagem.getExcessoConexoes() ) ? StatusUsuarioLogado.ACESSO_PARCIAL : null ) );
			retorno.add( dado );
		}

		return retorno;
	}

	@Override
	public int contaUsuarios(String cnpjCpf) {
		// Formatting is removed before the query. The iterable overload below passes its values as
		// given.
		return getDao().contaUsuarios( TenantUtil.getTenantRequerido(), CNPJCPFUtil.removeFormatacao( cnpjCpf ) );
	}

	@Override
	public int contaUsuarios(Iterable<String> cnpjsCpfs) {
		return getDao().contaUsuarios( TenantUtil.getTenantRequerido(), cnpjsCpfs );
	}

	@Override
	@MonitoredWithSpring
	public void atualizaContagem() {
		String tenantId = TenantUtil.getTenantRequerido();
		List<ContagemSessaoUtil.InfoSessao> listaSessoes = ContagemSessaoUtil.instance().listaSessoesInquilinoAtual();
		List<ContagemUsuario> contagens = getDao().listaContagensInstanciaAtual( tenantId );
		// restantes starts with every stored record of this instance. Each record matched by a
		// counted tab is removed, and whatever is left is deleted at the end.
		Set<ContagemUsuario> restantes = new HashSet<>( contagens );
		Map<Object, ContagemUsuario> mapaContagens = new HashMap<>();
		for ( ContagemUsuario contagem : contagens ) {
			// Stored counts are reset to zero, so the total is rebuilt from the live tabs instead
			// of being added to the old value.
			contagem.setQuantidadeSessoes( 0 );
			// Uses the same cnpj;sessionId key that is built for live tabs, so stored and live
			// entries meet in one map.
			mapaContagens.put( montaChave( contagem.getSessionId(), contagem.getCnpj() ), contagem );
		}

		for ( ContagemSessaoUtil.InfoSessao sessao : listaSessoes ) {
			for ( ContagemSessaoUtil.InfoAba aba : sessao.getAbas() ) {
				// A tab without a SessaoUsuario gets a null branch and user, and therefore a null
				// cnpj.
				Filial filial = ( aba.getSessaoUsuario() == null ? null : aba.getSessaoUsuario().getFilial() );
				Usuario usuario = ( aba.getSessaoUsuario() == null ? null : aba.getSessaoUsuario().getUsuario() );
				String sessionId = ( sessao.getSessao() == null ? null : sessao.getSessao().getId() );
				String cnpj = null;
				if ( filial != null ) {
					// deproxy lets instanceof see the real subclass. A person type that is neither
					// Fisica nor Juridica leaves cnpj null.
					TipoPessoa tipo = PersistentUtil.deproxy( filial.getTipoPessoa(), TipoPessoa.class );
					if ( tipo instanceof Fisica ) {
						cnpj = ( (Fisica) tipo ).getCpf();
					} else if ( tipo instanceof Juridica ) {
						cnpj = ( (Juridica) tipo ).getCnpj();
					}
				}
				// Example: branch CNPJ "123" in session "abc" gives the key "123;abc". With no
				// branch the key is "null;abc", so all branchless tabs of one session share one
				// record.
				Object chave = montaChave( sessionId, cnpj );
				ContagemUsuario contagem = mapaContagens.get( chave );
				// A group first seen in this run starts at zero, with its user and branch ids
				// taken from the first tab seen. It is not in restantes, so it is saved and never
				// deleted.
				if ( contagem == null ) {
					contagem = new ContagemUsuario();
					contagem.setCnpj( cnpj );
					contagem.setSessionId( sessionId );
					contagem.setFilalId( filial == null ? null : filial.getId() );
					contagem.setUsuarioId( usuario == null ? null : usuario.getId() );
					contagem.setQuantidadeSessoes( 0 );
					mapaContagens.put( chave, contagem );
				}
				// A pending logoff closes the tab without counting it or removing the record from
				// restantes. If no other tab counts the record, it is saved and then deleted in
				// the same run.
				if ( NullUtil.booleanNotNull( contagem.getRequisitadoLogoff() ) ) {
					// Requisitado logoff. Invalida a sessão.
					ContagemSessaoUtil.instance().fechaSessao( sessao, aba );
				} else {
					contagem.setQuantidadeSessoes( NullUtil.integerNotNull( contagem.getQuantidadeSessoes() ) + 1 );
					if ( aba.getSessaoUsuario() != null ) {
						// The stored flag is never reset here, so once any tab reports the limit
						// exceeded, it stays true for as long as the record exists.
						contagem.setExcessoConexoes( NullUtil.booleanNotNull( contagem.getExcessoConexoes() ) || aba.getSessaoUsuario().isLimiteSessoesExcedido() );
					}
					restantes.remove( contagem );
				}
			}
		}

		// Atualiza no Elastic Search
		getDao().salvaContagens( mapaContagens.values() );

		// Exclui o que sobrou
		getDao().excluiContagens( restantes );

	}

	@Override
	@MonitoredWithSpring
	public void limpaContagensExpiradas() {
		getDao().limpaContagensExpiradas();
	}

	@Override
	public void terminaSessao(DadoListagemUsuarioLogado dado) {
		// Only flags the record; the matching tabs are closed by fechaSessao during a later
		// atualizaContagem on the instance that holds them.
		getDao().marcaFinalizacao( dado.getTenantId(), dado.getSessionId(), dado.getCnpj() );
	}

	/**
	 * Monta uma chave de hash para agrupar as sessões.
	 * @param sessionId
	 * @param cnpj
	 * @return
	 */
	private Object montaChave(String sessionId, String cnpj) {
		// A null cnpj or sessionId becomes the text "null" in the key, through String.valueOf and
		// StringBuilder.append.
		return new StringBuilder( String.valueOf( cnpj ) ).append( ';' ).append( sessionId ).toString();
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		if ( usuarioBO == null ) {
			// The container calls the setters through @Resource. Until it does, each getter throws
			// ConfigurationException.
			throw new ConfigurationException( "BO de usuário não informado." );
		}
		return usuarioBO;
	}

	@Resource( name = "usuarioBO" )
	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	public AcessoFilialService getAcessoFilialService() {
		if ( acessoFilialService == null ) {
			throw new ConfigurationException( "AcessoFilialService não informado." );
		}
		return acessoFilialService;
	}

	@Resource( name = "acessoFilialService" )
	public void setAcessoFilialService(AcessoFilialService acessoFilialService) {
		this.acessoFilialService = acessoFilialService;
	}

	public ContagemUsuarioGravacaoDAO<ContagemUsuario> getDao() {
		if ( dao == null ) {
			throw new ConfigurationException( "DAO não informado." );
		}
		return dao;
	}

	@Resource( name = "contagemUsuarioElasticSearchDAO" )
	public void setDao(ContagemUsuarioGravacaoDAO<ContagemUsuario> dao) {
		this.dao = dao;
	}

}
