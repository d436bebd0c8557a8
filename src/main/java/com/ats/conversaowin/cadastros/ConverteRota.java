/*
 * Converts route rows from the legacy table into Rota objects saved through the rotaBO bean,
 * matching legacy rows to existing routes by accent-stripped name. For each legacy row, valida and
 * converterDados look the name up in rotasJavaChaveNome. An unknown name is filled by
 * preencheDados, included, added to the map and its new id recorded against the legacy codRota by
 * gravarNovoCodigo; a known name only records that id mapping. Both passes first create and clear
 * the id-mapping table for this legacy table, so each run starts without old mappings for it.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.Rota;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteRota extends ConverteGeneric{

	/**
	 * Keys are route names with accents removed, so every lookup must strip accents from the
	 * legacy name the same way. The map is built once, in the constructor, and is updated when
	 * valida or converterDados includes a route.
	 */
	protected HashMap<String, Rota> rotasJavaChaveNome;
	
	public ConverteRota(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		
		setNomeBeanBO("rotaBO");
		
		// The business object is looked up before the map is built, because
		// buscaRotasJavaChaveNome reads every route through it.
		this.genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());
		
		this.rotasJavaChaveNome = buscaRotasJavaChaveNome(true);
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// Links the saved route's id to the legacy codRota; an SQLException while reading
			// codRota is only logged, so the caller still treats the row as handled.
			this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), ((Rota) pojo).getId(), rs.getString("codRota") );
		} catch (SQLException e) {
			this.getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}
	
	/**
	 * Returns how many rows raised ValidationException; those rows are skipped and the loop
	 * continues. Any other exception ends the loop early and counts as one more error.
	 */
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico){
		ResultSet rs = this.buscaRegistrosDelphi();
		int totalErros = 0;
		
		Rota pojoGeneric;
		String nomeRota;
		
		barraProgresso.setValue(0);
		// The maximum is the legacy row count and each row advances the bar by one even when it
		// fails validation, so a run that finishes the loop ends at the maximum.
		barraProgresso.setMaximum(this.totalRegistrosDelphi(this.getNomeTabelaDelphi()));
		
		//Cria a tabela gravaid, para depois limpar ela
		this.getRepoGravaId().CriaTabela();
		
		// Clears earlier mappings for this table so ids recorded below are the only ones left for
		// it.
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		
		try{
			while(rs.next()){
				try{
					nomeRota = this.getFuncoesUtil().retornaStringNotNull(rs.getString("nomeRota")).trim();
					
					// The key is the trimmed name with accents stripped, so two legacy rows with
					// the same name map to the single route included for the first of them.
					if (!(this.rotasJavaChaveNome.containsKey(this.getFuncoesUtil().removeAcentos(nomeRota)))) {
						pojoGeneric = null;
						// Passing null makes preencheDados build a new Rota.
						pojoGeneric = (Rota) this.preencheDados(rs,memoHistorico,pojoGeneric, TOperacao.Validacao);
						this.genericBO.inclui(pojoGeneric);
						this.rotasJavaChaveNome.put(this.getFuncoesUtil().removeAcentos(nomeRota), pojoGeneric);
						this.gravarNovoCodigo(pojoGeneric, rs);
					}else{
						pojoGeneric = null;
						// The key is already known to be present here, so get returns null only if
						// a null was stored; the null check then skips recording the mapping.
						if (this.rotasJavaChaveNome.containsKey(this.getFuncoesUtil().removeAcentos(nomeRota))) {
							pojoGeneric = this.rotasJavaChaveNome.get(this.getFuncoesUtil().removeAcentos(nomeRota));
						}
						if (pojoGeneric != null){
							this.gravarNovoCodigo(pojoGeneric, rs);
						}
						
						this.getLogger().debug("Validando rota: " + rs.getString("codRota").trim() + " - "+ rs.getString("nomeRota"));
					}
				}catch(ValidationException e){
					// Counted per row, after which the loop moves on to the next row.
					totalErros ++;
					if (e.getMensagens().contemAlertas()) {
						for(String s : (List<String>) (List) e.getMensagens().getAlertas()){
						}
					}
					if (e.getMensagens().contemErros()) {
						for(String s : (List<String>) (List) e.getMensagens().getErros()){
						}
					}
				}
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		}catch(Exception e){
			totalErros++;
			this.getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
		}finally{
			try{
				// Runs even after an error so the legacy result set is always closed; a failure
				// while closing is only logged.
				this.fechaConexao(rs);
			} catch (Exception e) {
				this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
			}
		}
		
		return totalErros;
	}
	
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
		
		// The logged verb depends on the operation; any other value logs nothing but still fills
		// the route.
		switch (operacao) {
		case Validacao:
			this.getLogger().debug("Validando rota: " + rs.getString("codRota").trim() + " - "+ rs.getString("nomeRota"));
			break;
		case Inclusao:
			this.getLogger().debug("Incluindo rota: " + rs.getString("codRota").trim() + " - "+ rs.getString("nomeRota"));
			break;
		case Alteracao:
			this.getLogger().debug("Alterando rota: " + rs.getString("codRota").trim() + " - "+ rs.getString("nomeRota"));
			break;
		default:
			break;
		}
		
		Rota retorno;
		// A given route is refilled in place; null creates a new one.
		if (pojo == null){
			retorno = new Rota();
		}else{
			retorno = (Rota) pojo;
		}

		String nomeRota;
		nomeRota = this.getFuncoesUtil().retornaStringNotNull(rs.getString("nomeRota")).trim();
		
		retorno.setAtivo(true);
		
	    if (this.getFuncoesUtil().Empty(nomeRota)) {
	    	// Example: an empty name with codRota 12 becomes "ROTA 12", so every route gets a
	    	// non-empty name.
	    	nomeRota = "ROTA " + rs.getString("codRota");
		}

	    retorno.setNome(nomeRota);
	    
	    retorno.setComposicao(rs.getString("composicao"));
	    
	    // The version is stamped with the current time on every fill.
	    retorno.setVersion(new Date());

		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception{
		ResultSet r = this.buscaRegistrosDelphi();	
		
		Rota rota;
		String nomeRota;
		
		//Cria a tabela gravaid, para depois limpar ela
		this.getRepoGravaId().CriaTabela();
		
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		
		try{
		while(r.next()){
			
			nomeRota = this.getFuncoesUtil().retornaStringNotNull(r.getString("nomeRota")).trim();
			// The same fallback is applied before the lookup, so an empty-named row with code 12
			// is matched and keyed as "ROTA 12".
			if (this.getFuncoesUtil().Empty(nomeRota)) {
				nomeRota = "ROTA " + r.getString("codRota");
			}
			
			// Unlike valida, any exception here leaves the method after the finally block closes
			// the result set.
			if (!(this.rotasJavaChaveNome.containsKey(this.getFuncoesUtil().removeAcentos(nomeRota)))) {
				rota = (Rota) this.preencheDados(r,memoHistorico);
				this.getGenericBO().inclui(rota);
				this.rotasJavaChaveNome.put(this.getFuncoesUtil().removeAcentos(nomeRota), rota);
				this.gravarNovoCodigo(rota, r);
			}else{
				
				this.getLogger().debug("Rota: " + r.getString("codRota") + " - " + r.getString("nomeRota") + " já cadastrado.");
				
				rota = this.rotasJavaChaveNome.get(this.getFuncoesUtil().removeAcentos(nomeRota));
				
				if (rota != null){
					this.gravarNovoCodigo(rota, r);
				}
			}
			
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		}finally{
		try{
			this.fechaConexao(r);
		} catch (Exception e) {
			this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
		}
		}

	}

	public HashMap<String, Rota> buscaRotasJavaChaveNome() {
		return buscaRotasJavaChaveNome(false);
	}
	
	/**
	 * Later routes with the same key overwrite earlier ones, so one route is kept per key; with
	 * removeAcentos true, names that differ only in accents share one key.
	 */
	public HashMap<String, Rota> buscaRotasJavaChaveNome(Boolean removeAcentos) {
		HashMap<String, Rota> rotas = new HashMap<String, Rota>();
		Collection<Persistent> arrayRota = new ArrayList<Persistent>();
		arrayRota = this.getGenericBO().buscaTodos();
		
		String nomeSegmento;
		
		for (Persistent rota : arrayRota) {
			nomeSegmento = (removeAcentos ? this.getFuncoesUtil().removeAcentos(((Rota) rota).getNome()) : ((Rota) rota).getNome());
			rotas.put(nomeSegmento, (Rota) rota);
		}

		return rotas;
	}
	
	public HashMap<Long, Rota> buscaRotasJavaChaveId() {
		HashMap<Long, Rota> rotas = new HashMap<Long, Rota>();
		Collection<Persistent> arrayRota = new ArrayList<Persistent>();
		arrayRota = this.getGenericBO().buscaTodos();
		
		for (Persistent rota : arrayRota) {
			// Keyed by id, so each saved route appears once.
			rotas.put(((Rota) rota).getId(), (Rota) rota);
		}

		return rotas;
	}
	
}
