/*
 * Keeps a user's session state as one SessaoUsuario object stored under the attribute key
 * "sessao.usuario". iniciaSessaoUsuario builds that object and stores it, and
 * finalizaSessaoUsuario removes it. Every other getter and setter fetches the stored object again
 * and delegates to it. Before a session starts or after it ends, getters return null (false for
 * the limit flag) and setters do nothing. The storage is reached through getAtributo, setAtributo
 * and removeAtributo, which this class calls but does not implement.
 */
package com.ats.framework.service.acesso.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.auxiliar.InformacoesMaquinaUsuario;
import com.ats.framework.model.pojo.acesso.CertificadoAutorizado;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.util.UsuarioUtil;
import com.ats.framework.view.helper.util.ViewUtil;
import com.ats.senha.pojo.auxiliar.SenhaSistema;

import java.util.Date;
import java.util.Map;

import org.apache.log4j.Logger;

public abstract class AbstractSessaoService implements SessaoService {

	private static final long serialVersionUID = 528458301623691036L;
	private static final Logger logger = Logger.getLogger( AbstractSessaoService.class );

	@Override
	public void iniciaSessaoUsuario(Usuario usua) {
		// Each call builds a fresh object, so the permissions are mapped again and the limit flag
		// is reset to false.
		logger.info( "Iniciando sessão para o usuário " + descreveUsuario( usua ) );
		setAtributo( "sessao.usuario", montaSessaoUsuario( usua ) );
	}

	@Override
	public void finalizaSessaoUsuario() {
		// The user is read before the attribute is removed, so the log line can still name who is
		// leaving; with no session it logs "*não definido*".
		logger.info( "Finalizando sessão para o usuário " + descreveUsuario( getUsuario() ) );
		removeAtributo( "sessao.usuario" );
	}

	@Override
	public SessaoUsuario getSessaoUsuario() {
		// The cast expects only SessaoUsuario objects under this key; when nothing is stored, the
		// cast of null gives null.
		return (SessaoUsuario) getAtributo( "sessao.usuario" );
	}

	@Override
	public Usuario getUsuario() {
		SessaoUsuario sessao = getSessaoUsuario();
		if ( sessao == null ) {
			return null;
		}
		return sessao.getUsuario();
	}

	@Override
	public Filial getFilial() {
		SessaoUsuario sessao = getSessaoUsuario();
		if ( sessao == null ) {
			return null;
		}
		return sessao.getFilial();
	}

	@Override
	public void setFilial(Filial filial) {
		SessaoUsuario sessao = getSessaoUsuario();
		if ( sessao == null ) {
			return;
		}
		sessao.setFilial( filial );
	}

	@Override
	public Date getDataAcesso() {
		SessaoUsuario sessao = getSessaoUsuario();
		if ( sessao == null ) {
			return null;
		}
		// Stamps the current time on the first read when no date was set, so later reads return
		// that first-read time rather than the moment the session was built.
		if ( sessao.getDataAcesso() == null ) {
			sessao.setDataAcesso( new Date() );
		}
		return sessao.getDataAcesso();
	}

	@Override
	public void setDataAcesso(Date data) {
		SessaoUsuario sessao = getSessaoUsuario();
		if ( sessao == null ) {
			return;
		}
		sessao.setDataAcesso( data );
	}

	@Override
	public Map<String, Permissao> getPermissoes() {
		SessaoUsuario sessao = getSessaoUsuario();
		if ( sessao == null ) {
			return null;
		}
		return sessao.getPermissoes();
	}

	/**
	 * Monta os dados da sessão de um usuário.
	 * @param usua
	 * @return
	 */
	protected SessaoUsuario montaSessaoUsuario(Usuario usua) {
		// Tenant, session id and permission map are all taken once, at build time. The limit flag
		// starts false; setLimiteSessoesExcedido may raise it later, and
		// ContagemUsuarioGravacaoServiceImpl reads it for each tab when counting.
		SessaoUsuario sessao = new SessaoUsuario();
		sessao.setUsuario( usua );
		sessao.setPermissoes( UsuarioUtil.getInstance().mapeiaPermissoes( usua ) );
		sessao.setTenantId( TenantUtil.getTenantRequerido() );
		sessao.setSessionId( getSessionId() );
		sessao.setLimiteSessoesExcedido( false );
		logger.debug( "Montado objeto sessão para o usuário " + sessao.getUsuario().getLogin() + "; permissões: " + sessao.getPermissoes() );
		return sessao;
	}
	
	private String getSessionId() {
		return ViewUtil.getSessionId();
	}

	@Override
	public SenhaSistema getLicencaUso() {
		SessaoUsuario sessao = getSessaoUsuario();
		return ( sessao == null ? null : sessao.getLicencaUso() );
	}

	@Override
	public void setLicencaUso(SenhaSistema senhaSistema) {
		SessaoUsuario sessao = getSessaoUsuario();
		if ( sessao != null ) {
			sessao.setLicencaUso( senhaSistema );
		}
	}

	@Override
	public boolean isLimiteSessoesExcedido() {
		SessaoUsuario sessao = getSessaoUsuario();
		// A missing session counts as not exceeded, so callers need no null check.
		return ( sessao == null ? false : sessao.isLimiteSessoesExcedido() );
	}

	@Override
	public void setLimiteSessoesExcedido(boolean limiteSessoesExcedido) {
		SessaoUsuario sessao = getSessaoUsuario();
		if ( sessao != null ) {
			sessao.setLimiteSessoesExcedido( limiteSessoesExcedido );
		}
	}

    @Override
    public InformacoesMaquinaUsuario getMaquina() {
        SessaoUsuario sessao = getSessaoUsuario();
        return ( sessao == null ? null : sessao.getMaquina() );
    }

    @Override
    public void setMaquina(InformacoesMaquinaUsuario maquina) {
        SessaoUsuario sessao = getSessaoUsuario();
        if ( sessao != null ) {
            sessao.setMaquina( maquina );
        }
    }

    @Override
    public CertificadoAutorizado getCertificado() {
        SessaoUsuario sessao = getSessaoUsuario();
        return ( sessao == null ? null : sessao.getCertificado() );
    }

    @Override
    public void setCertificado(CertificadoAutorizado certificado) {
        SessaoUsuario sessao = getSessaoUsuario();
        if ( sessao != null ) {
            sessao.setCertificado( certificado );
        }
    }

    private String descreveUsuario(Usuario usuario) {
        // Used only in log messages; a null user is shown as a placeholder instead of failing.
        return ( usuario == null ? "*não definido*" : usuario.getLogin() );
    }

}
