/*
 * Keeps the stored per-session user counts for this instance in step with the live sessions that
 * ContagemSessaoUtil tracks for the current tenant, and builds a listing of logged users across
 * all instances. atualizaContagem loads this instance's stored counts, zeroes them and indexes
 * them by a "cnpj;sessionId" key. It then walks every tab of every live session, creating,
 * incrementing or closing as it goes, saves all counts and deletes the stored ones that got no
 * counted tab. listaUsuariosLogados runs that refresh before reading, and terminaSessao hands the
 * logoff mark to the DAO. Missing usuarioBO or acessoFilialService makes their getters throw
 * ConfigurationException.
 */
package com.ats.framework.model.bo.acesso.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.ContagemUsuarioBO;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.acesso.ContagemUsuarioDAO;
import com.ats.framework.model.pojo.acesso.ContagemUsuario;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.acesso.auxiliar.DadoListagemUsuarioLogado;
import com.ats.framework.model.pojo.acesso.enumeration.StatusUsuarioLogado;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoFilialService;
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

public class ContagemUsuarioBOImpl<Pojo extends ContagemUsuario> extends GenericBO<Pojo, Long> implements ContagemUsuarioBO<Pojo>{
	
	private static final long serialVersionUID = 9045835991149208223L;
	private UsuarioBO<Usuario> usuarioBO;
	private AcessoFilialService acessoFilialService;

	@Override
	public List<DadoListagemUsuarioLogado> listaUsuariosLogados() {
		// Refreshes this instance's rows first, so the listing, which spans all instances, carries
		// current data for this one.
		atualizaContagem();
		List<Pojo> contagens = getContagemUsuarioDAO().listaContagensTodasInstancias(TenantUtil.getTenantRequerido());
		List<DadoListagemUsuarioLogado> retorno = new ArrayList<>(contagens.size());
		for(ContagemUsuario contagem: contagens){
			DadoListagemUsuarioLogado dado = new DadoListagemUsuarioLogado();
			dado.setTenantId(contagem.getTenantId());
			dado.setSessionId(contagem.getSessionId());
			dado.setCnpj(contagem.getCnpj());
			dado.setFilial(getAcessoFilialService().filialPeloId(contagem.getFilalId()));
			// A count without usuarioId gives a null usuario with no lookup.
			dado.setUsuario(contagem.getUsuarioId() == null? null: getUsuarioBO().buscaPeloId(contagem.getUsuarioId()));
			dado.setQuantidadeAbas(contagem.getQuantidadeSessoes());
			// A logoff request wins over excess connections, and with neither flag set the status
			// is null: requisitadoLogoff true with excessoConexoes true gives AGUARDANDO_LOGOFF.
			dado.setStatus(NullUtil.booleanNotNull(contagem.getRequisitadoLogoff())?
					StatusUsuarioLogado.AGUARDANDO_LOGOFF: (
							NullUtil.booleanNotNull(contagem.getExcessoConexoes())?
									StatusUsuarioLogado.ACESSO_PARCIAL:
									null
							)
					);
			
			retorno.add(dado);
		}
		
		return retorno;
	}

	@Override
	public int contaUsuarios(String cnpjCpf) {
		// Formatting is stripped from the single value here, while the Iterable overload passes
		// its values to the DAO as given.
		return getContagemUsuarioDAO().contaUsuarios(TenantUtil.getTenantRequerido(),CNPJCPFUtil.removeFormatacao(cnpjCpf));
	}

	@Override
	public int contaUsuarios(Iterable<String> cnpjsCpfs) {
		return getContagemUsuarioDAO().contaUsuarios(TenantUtil.getTenantRequerido(),cnpjsCpfs);
	}

	@MonitoredWithSpring
	@Override
	public void atualizaContagem() {
		String tenantId = TenantUtil.getTenantRequerido();

		List<ContagemSessaoUtil.InfoSessao> listaSessoes = ContagemSessaoUtil.instance().listaSessoesInquilinoAtual();
		List<Pojo> contagens = getContagemUsuarioDAO().listaContagensInstanciaAtual(tenantId);
		// Starts with every stored count; each count that gets a counted tab is removed, and
		// whatever is left is deleted at the end.
		Set<Pojo> restantes = new HashSet<>(contagens);
		Map<Object, ContagemUsuario> mapaContagens = new HashMap<>();
		for(ContagemUsuario contagem: contagens){
			// Counts are rebuilt from live tabs, but excessoConexoes is not reset and is ORed
			// later, so a stored true stays true.
			contagem.setQuantidadeSessoes(0);
			mapaContagens.put(montaChave(contagem.getSessionId(), contagem.getCnpj()), contagem);
		}
		
		for(ContagemSessaoUtil.InfoSessao sessao: listaSessoes){
			for(ContagemSessaoUtil.InfoAba aba : sessao.getAbas()) {
				// A tab without sessaoUsuario has null filial and usuario and is counted under a
				// null CNPJ.
				Filial filial = aba.getSessaoUsuario() == null? null: aba.getSessaoUsuario().getFilial();
				Usuario usuario = aba.getSessaoUsuario() == null? null: aba.getSessaoUsuario().getUsuario();
				String sessionId = sessao.getSessao() == null? null: sessao.getSessao().getId();
				String cnpj = null;
				if(filial != null){
					// The TipoPessoa is deproxied before the instanceof checks; a type that is
					// neither Fisica nor Juridica leaves cnpj null.
					TipoPessoa tipo = PersistentUtil.deproxy(filial.getTipoPessoa(),TipoPessoa.class);
					if(tipo instanceof Fisica){
						cnpj = ((Fisica)tipo).getCpf();
					}else if(tipo instanceof Juridica){
						cnpj = ((Juridica)tipo).getCnpj();
					}
				}
				// For CNPJ "123" and session "abc" the key is "123;abc"; a null CNPJ gives
				// "null;abc".
				Object chave = montaChave(sessionId, cnpj);
				ContagemUsuario contagem = mapaContagens.get(chave);
				// A key with no stored count gets a new one whose filial and user come from the
				// first tab seen. It is put in the map, so later tabs with that key reuse it, and
				// it is never in restantes.
				if(contagem == null){
					contagem = new ContagemUsuario();
					contagem.setCnpj(cnpj);
					contagem.setSessionId(sessionId);
					contagem.setFilalId(filial == null? null: filial.getId());
					contagem.setUsuarioId(usuario == null? null: usuario.getId());
					contagem.setQuantidadeSessoes(0);
					mapaContagens.put(chave, contagem);
				}
				// Tabs of a count flagged for logoff are closed instead of counted. Such a count
				// stays in restantes, so it is saved and then deleted.
				if(NullUtil.booleanNotNull(contagem.getRequisitadoLogoff())) {
					ContagemSessaoUtil.instance().fechaSessao(sessao, aba);
				}else {
					contagem.setQuantidadeSessoes(NullUtil.integerNotNull(contagem.getQuantidadeSessoes()) + 1);
					if(aba.getSessaoUsuario() != null) {
						// Becomes true as soon as any tab reports its session limit exceeded.
						contagem.setExcessoConexoes(NullUtil.booleanNotNull(contagem.getExcessoConexoes()) || aba.getSessaoUsuario().isLimiteSessoesExcedido());
					}
					restantes.remove(contagem);
				}
			}
		}
		
		// Saves every mapped count, including those left with zero tabs, before the leftovers are
		// deleted.
		getContagemUsuarioDAO().salvaContagens(mapaContagens.values());
		
		// Leftovers are stored counts whose sessions no longer show here or whose tabs were all
		// closed for logoff.
		for(ContagemUsuario contagem: restantes){
			getDao().exclui((Pojo) contagem);
		}
	}

	@MonitoredWithSpring
	@Override
	public void limpaContagensExpiradas() {
		getContagemUsuarioDAO().limpaContagensExpiradas();
		flush();
	}

	@Override
	public void terminaSessao(DadoListagemUsuarioLogado dado) {
		// atualizaContagem closes the tabs of any count whose requisitadoLogoff is set.
		getContagemUsuarioDAO().marcaFinalizacao(dado.getTenantId(), dado.getSessionId(), dado.getCnpj());
	}
	
	@SuppressWarnings("unchecked")
	private ContagemUsuarioDAO<Pojo> getContagemUsuarioDAO(){
		// The cast holds only when the injected DAO is a ContagemUsuarioDAO.
		return (ContagemUsuarioDAO<Pojo>) getDao();
	}

	private Object montaChave(String sessionId, String cnpj) {
		// String.valueOf turns a null CNPJ into "null", so tabs without filial in one session
		// share a key.
		return new StringBuilder(String.valueOf(cnpj)).append(';').append(sessionId).toString();
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		if(usuarioBO == null){
			throw new ConfigurationException("BO de usuário não informado.");
		}
		return usuarioBO;
	}

	/**
	 * Injected by name; acessoFilialService has no annotation and must be set through its setter.
	 */
	@Resource(name = "usuarioBO")
	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

	public AcessoFilialService getAcessoFilialService() {
		if(acessoFilialService == null){
			throw new ConfigurationException("AcessoFilialService não informado.");
		}
		return acessoFilialService;
	}

	public void setAcessoFilialService(AcessoFilialService acessoFilialService) {
		this.acessoFilialService = acessoFilialService;
	}

}
