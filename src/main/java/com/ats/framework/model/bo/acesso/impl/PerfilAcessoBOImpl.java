/*
 * Access-profile business object on top of AcessoBOImpl: it validates the description and each
 * day's time window, blocks deleting a profile linked to users, and on change passes the new
 * permissions, operations and access days to linked users through usuarioBO. altera reads the
 * original permissions before the parent update and flushes before passing them on. usuarioBO is
 * injected by name, and perfisAcessoTotal must be set or its getter throws ConfigurationException.
 */
package com.ats.framework.model.bo.acesso.impl;

import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.PerfilAcessoBO;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.dao.acesso.PerfilAcessoDAO;
import com.ats.framework.model.pojo.acesso.DiaAcesso;
import com.ats.framework.model.pojo.acesso.PerfilAcesso;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;

import java.util.List;
import java.util.Set;

import javax.annotation.Resource;

import org.apache.log4j.Logger;

public class PerfilAcessoBOImpl<Pojo extends PerfilAcesso> extends AcessoBOImpl<Pojo> implements PerfilAcessoBO<Pojo> {

	private static final long serialVersionUID = -5995951481070361524L;
	private static final Logger logger = Logger.getLogger(PerfilAcessoBOImpl.class);
	private UsuarioBO<Usuario> usuarioBO;
	private String[] perfisAcessoTotal;
	
	protected PerfilAcessoDAO<Pojo> getPerfilAcessoDAO(){
		// The unchecked cast needs the injected DAO to be a PerfilAcessoDAO.
		return (PerfilAcessoDAO<Pojo>) getDao();
	}
	
	@Override
	public void inicializaParaExibicao(Pojo pojo){
		// Initialises the operations collection in addition to what AcessoBOImpl initialises.
		PersistentUtil.inicializa(pojo.getOperacoes());
		super.inicializaParaExibicao(pojo);
	}

	public String[] getPerfisAcessoTotal() {
		// Only null throws; an empty array is returned as is.
		if(perfisAcessoTotal == null){
			throw new ConfigurationException("Perfis com acesso total ao sistema não foram definidos.");
		}
		return perfisAcessoTotal;
	}

	public void setPerfisAcessoTotal(String[] perfisAcessoTotal) {
		this.perfisAcessoTotal = perfisAcessoTotal;
	}

	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();

		// Trimmed first, so both the empty check and the duplicate query see the trimmed text.
		pojo.setDescricao(StringUtil.aplicarTrim(pojo.getDescricao()));

		// Verifica se o campo perfil de acesso foi preenchido.
		if (NullUtil.isEmpty(pojo.getDescricao())) {
			msg.adicionarErro("O preenchimento do campo perfil é obrigatório.");
		}
		// Verifica se já possui um perfil de acesso cadastrado com a descrição informada.
		else if (getPerfilAcessoDAO().isDescricaoRepetida(pojo)) {
			msg.adicionarErro("Perfil já cadastrado.");
		}

		for (DiaAcesso diaAcesso : pojo.getDiasAcesso()) {
			// Only an end strictly before the start is rejected: 18:00 to 08:00 fails, 08:00 to
			// 08:00 passes.
			if (diaAcesso.getPeriodo().getHoraFinal().before(diaAcesso.getPeriodo().getHoraInicio())) {
				msg.adicionarErro("O horário de acesso de " + diaAcesso.getDiaSemana().getNome().toLowerCase() + " é inválido. Hora inicial não pode ser maior que a hora final.");
			}
		}

		// Every error found above is handed over in one ListaMensagens before the parent
		// validation runs.
		ValidationUtil.trataMensagens(msg);

		return super.valida(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {

		PerfilAcessoDAO<Pojo> perfilAcessoDAO = (PerfilAcessoDAO<Pojo>) getDao();

		// A profile already linked to users gets its error handled before super.exclui is reached.
		if (perfilAcessoDAO.verificaPerfilJaUtilizado(pojo)) {
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Este perfil de acesso não pode ser excluído pois já existe usuário vinculado.");
			ValidationUtil.trataMensagens(msg);
		}
		return super.exclui(pojo);
	}

	@Override
	public void altera(Pojo pojo) {
		// Read before super.altera, so they come from the state prior to this change.
		List<Permissao> permissoesOriginais = getPerfilAcessoDAO().permissoesOriginais(pojo);
		Set<Operacao> operacoesPerfil = pojo.getOperacoes();
		Set<DiaAcesso> diasAcesso = pojo.getDiasAcesso();
		super.altera(pojo);

		/*
		 * Propaga as novas permissões que foram definidas para todos os usuários 
		 * que já estão associados ao perfil de acesso.
		 */
		flush();
		// Runs after flush, so the altered profile is written before linked users are updated with
		// the old permissions and the new operations and days.
		getUsuarioBO().atualizaPerfisUsuarios(pojo,permissoesOriginais,operacoesPerfil,diasAcesso);
	}

	public UsuarioBO<Usuario> getUsuarioBO() {
		if(usuarioBO == null){
			throw new ConfigurationException("BO de usuário não informado.");
		}
		return usuarioBO;
	}

	@Resource(name="usuarioBO")
	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}

}
