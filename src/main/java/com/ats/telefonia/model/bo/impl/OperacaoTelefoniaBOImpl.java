/*
 * Business logic for telephony operations on top of GenericBO: single and batch insert and update,
 * lookups by key and by official code, and listings. Before a save, preparaGravacao points every
 * custom field and group back at its parent operation. The batch methods flush once before
 * looping, then either flush and detach after each insert or flush after every 100 updates.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.telefonia.model.bo.OperacaoTelefoniaBO;
import com.ats.telefonia.model.dao.CodigoOficialDAO;
import com.ats.telefoniapojo.model.pojo.CampoTelefonia;
import com.ats.telefoniapojo.model.pojo.GrupoTelefonia;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

public class OperacaoTelefoniaBOImpl<Pojo extends OperacaoTelefonia> extends GenericBO<Pojo, Long> implements OperacaoTelefoniaBO<Pojo> {

	private static final long serialVersionUID = -4215331730644705807L;


	@Override
	public OperacaoTelefonia buscaOperacaoTelefonia(long codigo) {
		return (OperacaoTelefonia)super.getDao().buscaPelaChave(codigo);
	}
	
	@Override
	protected void preparaGravacao(Pojo operacaoTelefonia){
		
		//Mantendo a sincronia dos campos customizados
		if(operacaoTelefonia.getListaCampoTelefonia() != null){
			// Sets the back-reference on each child so the children are saved pointing at this
			// operation; a null list is skipped.
			for (CampoTelefonia telefonia : operacaoTelefonia.getListaCampoTelefonia()){
				telefonia.setOperacaoTelefonia(operacaoTelefonia);
				
			}
		}
		if(operacaoTelefonia.getListaGrupoTelefonia() != null){
			for (GrupoTelefonia grupoTelefonia : operacaoTelefonia.getListaGrupoTelefonia()){
				grupoTelefonia.setOperacaoTelefonia(operacaoTelefonia);
				
			}
		}
		super.preparaGravacao(operacaoTelefonia);
	}
		
	@Override
	public void salvarOperacaoTelefonia(Pojo operacaoTelefonia) {		
		super.inclui(operacaoTelefonia);
		
	}

	@Override
	public void atualizaPojo(Pojo operacaoTelefonia) {
		super.flush();
		super.altera(operacaoTelefonia);		
		
	}

	@SuppressWarnings("unchecked")
	@Override		
	public Collection<Pojo> listaOperacaoTelefoniaAtivo() {
		List<Pojo> retorno = new ArrayList<Pojo>();
		
		HashMap<String,Pojo> colecao = new HashMap<String,Pojo>();  
	
		// Deduplicates by id string, keeping the first occurrence and the order from buscaTodos;
		// e.g. ids 5, 7, 5 give [5, 7].
		for (Pojo operacaoTelefonia : super.buscaTodos()) {
			if (!colecao.containsKey(operacaoTelefonia.getId().toString())) {
				retorno.add(operacaoTelefonia);
				colecao.put(operacaoTelefonia.getId().toString(), operacaoTelefonia);
			}
				
		}
			
		return retorno;
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo buscaPeloCodigoOficial(String codigo){
		return this.getCodigoOficialDAO().buscaPeloCodigoOficial(codigo);
	}


	@SuppressWarnings("rawtypes")
	private CodigoOficialDAO<Pojo> getCodigoOficialDAO(){
		// Assumes the DAO configured for this BO also implements CodigoOficialDAO; otherwise the
		// cast throws ClassCastException.
		return (CodigoOficialDAO)super.getDao();
	}

	@Override
	public void salvarListaOperacaoTelefonia(
			List<OperacaoTelefonia> listaOperacaoTelefonia) {
		super.flush();
		// Operations are handled one at a time: inserted, flushed, then passed to desanexa before
		// the next one.
		for (OperacaoTelefonia operacao : listaOperacaoTelefonia) {
				this.inclui((Pojo) operacao);
				this.flush();
//				To detach entity			
				this.desanexa((Pojo) operacao);
		}
	}

	@Override
	public void retornaHashMapOperacao(
			HashMap<String, OperacaoTelefonia> hashMapOperacaoTelefonia) {

		for (OperacaoTelefonia operacao : (List<OperacaoTelefonia>) this
				.buscaTodos()) {
			// Operations with a null or empty official code are skipped; when two share a code,
			// the later one in buscaTodos order replaces the earlier in the caller's map.
			if (operacao.getCodigoOficial() != null
					&& !operacao.getCodigoOficial().equals("")) {
				hashMapOperacaoTelefonia.put(operacao.getCodigoOficial(),
						operacao);
			}
		}
	}

	@Override
	public void atualizarListaOperacaoTelefonia(
			List<OperacaoTelefonia> listaOperacaoTelefonia) {
		int contador = 0;
		super.flush();
		for (OperacaoTelefonia operacao : listaOperacaoTelefonia) {
			this.altera((Pojo) operacao);
			this.desanexa((Pojo) operacao);
			// With 250 items, flushes happen after the 100th and 200th updates, and the last 50
			// are left for a later flush.
			if (++contador >= 100) {
				this.flush();
				contador = 0;
			}
			
		}
	}

	@Override
	public void inicializaParaExibicao(Pojo t) {
		if (t ==null) return;
		// Only a null active flag is defaulted to true; an explicit false is kept.
		if (t.getAtivo() == null) t.setAtivo(true);
		
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<Pojo> listaTodasOperacoes() {		
		return (List<Pojo>) this.buscaTodos();
	}

}
