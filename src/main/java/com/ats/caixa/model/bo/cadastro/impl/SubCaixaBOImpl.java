/*
 * Validates and queries subcaixa records. valida checks the description and then runs
 * validaQtdeSubcaixasDosOperadores, which is also the whole of validaUsuarioMarcado. That check
 * maps the record's users by id, asks SubCaixaDAO for operator ids, and turns the overlap into a
 * message through montaMensagem; a nonempty message is raised through ValidationDSL. The search
 * methods require a user and filial with ids before delegating to SubCaixaDAO.
 */
package com.ats.caixa.model.bo.cadastro.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.dao.SubCaixaDAO;
import com.ats.caixa.model.bo.cadastro.SubCaixaBO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SubCaixaBOImpl<Pojo extends SubCaixa> extends GenericBO<Pojo, Long> implements SubCaixaBO<Pojo>, ExibicaoBO<Pojo> {

	@Override
	public boolean valida(Pojo pojo) {
		// Collects the required-description error, which is passed to
		// ValidationUtil.trataMensagens before the operator check runs.
		ListaMensagens msg = new ListaMensagens();

		if (NullUtil.isEmpty(pojo.getDescricao())) {
			msg.adicionarErro("O preenchimento do campo descrição é obrigatório.");
		}

		ValidationUtil.trataMensagens(msg);
		
		validaQtdeSubcaixasDosOperadores(pojo);
		
		// Returns true whenever both checks return normally.
		return true;
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
		// valida reads the users after the dialog posts the record back.
		PersistentUtil.inicializa(pojo.getUsuarios());
		PersistentUtil.inicializa(pojo.getFiliais());
	}

	@Override
	public Collection<Pojo> buscaPorUsuarioFilial(Usuario usuario, Filial filial) {
		// The user is checked before the filial, so a call with both missing fails with the user
		// message.
		if (usuario != null && usuario.getId() != null) {
			if (filial != null && filial.getId() != null) {
				return ((SubCaixaDAO) getDao()).buscaPorUsuarioFilial(usuario, filial);
			} else {
				throw new ConfigurationException("A filial está nula");
			}
		} else {
			throw new ConfigurationException("O usuário está nulo");
		}
	}

	@Override
	public Collection<Pojo> buscaPorFilial(Filial filial) {
		// A filial without an id is refused just like a null one, so transient records never reach
		// the DAO.
		if (filial != null && filial.getId() != null) {
			return ((SubCaixaDAO) getDao()).buscaPorFilial(filial);
		} else {
			throw new ConfigurationException("A filial está nula");
		}
	}
	
	@Override
	public void validaUsuarioMarcado(Pojo pojo) {
		// Runs only the operator check, without the description check done in valida.
		validaQtdeSubcaixasDosOperadores(pojo);		
	}
	
	
	private List<Long> idOperadores(Pojo pojo) {
		return ((SubCaixaDAO) getDao()).usuariosOperadoresQuePossuemSubcaixa(pojo);
	}
		
	private Map<Long, Usuario> mapOperadores(Pojo pojo) {
		return PersistentUtil.mapeiaPorId(NullUtil.collectionNotNull(pojo.getUsuarios()));
	}
	
	private void validaQtdeSubcaixasDosOperadores(Pojo pojo) {
		// A null user collection counts as empty, and with no users the DAO is not queried at all.
		if (pojo != null && NullUtil.collectionNotNull(pojo.getUsuarios()).size() > 0) {			
			Map<Long, Usuario> mapOperadores = mapOperadores(pojo);
			List<Long> idOperadores = idOperadores(pojo);
			
			StringBuilder mensagem = montaMensagem(idOperadores, mapOperadores);
			
			// An empty builder from montaMensagem means no marked user conflicts, so nothing is
			// raised.
			if (!NullUtil.isEmpty(mensagem.toString())) {
				new ValidationDSL().erro(mensagem.toString()).valida();	
			}
		}
	}
	
	private StringBuilder montaMensagem(List<Long> idOperadores, Map<Long, Usuario> mapOperadores) {
		if (!NullUtil.isEmpty(idOperadores)) {
			StringBuilder mensagem = new StringBuilder();
			StringBuilder usuarios = new StringBuilder();
			
			int cont = 0;			
			// Names follow the map's key iteration order; each user whose id the DAO returned is
			// appended with a trailing comma and space and counted.
			for (Long id : mapOperadores.keySet()) {
				if (idOperadores.contains(id)) {
					usuarios.append(mapOperadores.get(id).getNome()).append(", ");
					cont++;
				}
			}
			
			if (cont >= 1) {
				// Drops the final ", ": users A and B matched give "A, B, " and then "A, B", and
				// cont 2 selects the plural text.
				usuarios.delete(usuarios.length() - 2, usuarios.length());
				
				if (cont == 1) {
					mensagem
						.append("O usuário ").append(usuarios).append(" é operador de caixa")
						.append(" e já está vinculado a um subcaixa.");
				} else if (cont > 1) {
					mensagem
						.append("Os usuários ").append(usuarios).append(" são operadores de caixa")
						.append(" e já estão vinculados a um subcaixa.");
				}
				
				// Added after either the singular or the plural sentence, so every nonempty
				// message ends with this rule.
				mensagem.append("\nOperadores de caixa não podem estar vinculados a mais de um subcaixa.");
				
				return mensagem;
			}			
		}
		// An empty id list or no overlap with the record's users yields an empty builder.
		return new StringBuilder();
	}

}
