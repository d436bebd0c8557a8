/*
 * Converts market-segment rows from the legacy table into Segmento objects saved through the
 * segmentoBO bean, taking each name from the descricao column. converterDados builds an
 * accent-stripped name map of existing segments, then for each legacy row either includes a new
 * segment filled by preencheDados or reuses the matching one. In both cases gravarNovoCodigo
 * records the segment's id against codSegmento. The id-mapping table for this legacy table is
 * created and cleared before the loop.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.Segmento;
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

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteSegmento extends ConverteGeneric{

	public ConverteSegmento(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		
		setNomeBeanBO("segmentoBO");
		
		// The bean must be set here because every read and include in this class goes through the
		// business object.
		this.genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			// Links the segment id to the legacy codSegmento; an SQLException is only logged.
			this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), ((Segmento) pojo).getId(), rs.getString("codSegmento") );
		} catch (SQLException e) {
			this.getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
	}
	
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
		
		switch (operacao) {
		case Validacao:
			this.getLogger().debug("Validando segmento: " + rs.getString("codSegmento") + " - "+ rs.getString("descricao"));
			break;
		case Inclusao:
			this.getLogger().debug("Incluindo segmento: " + rs.getString("codSegmento") + " - "+ rs.getString("descricao"));
			break;
		case Alteracao:
			this.getLogger().debug("Alterando segmento: " + rs.getString("codSegmento") + " - "+ rs.getString("descricao"));
			break;
		default:
			break;
		}

		Segmento retorno;
		// A given segment is refilled in place; null creates a new one.
		if (pojo == null){
			retorno = new Segmento();
		}else{
			retorno = (Segmento) pojo;
		}
		
		String nomeSegmento = this.getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();
		
		retorno.setAtivo(true);
		
		if (this.getFuncoesUtil().Empty(nomeSegmento)){
			// Example: an empty descricao with codSegmento 7 gives "SEGMENTO 7".
			nomeSegmento = "SEGMENTO " + rs.getString("codSegmento");
		}
		retorno.setNome(nomeSegmento);
		retorno.setVersion(new Date());

		return retorno;
	}

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception{
		ResultSet r = this.buscaRegistrosDelphi();	
		
		Segmento segmento;
		
		// Built once per run with accent-stripped keys and updated after includes. The lookups
		// below must strip accents the same way.
		HashMap<String, Segmento> segmentosJavaChaveNome = new HashMap<String, Segmento>();
		// The map is local, so every conversion run reads all segments again rather than reusing a
		// field as routes do.
		segmentosJavaChaveNome = this.buscaSegmentosJavaChaveNome(true);
		
		String nomeSegmento;

		//Cria a tabela gravaid, para depois limpar ela
		this.getRepoGravaId().CriaTabela();
		
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		
		try {
		while(r.next()){
			nomeSegmento = this.getFuncoesUtil().retornaStringNotNull(r.getString("descricao")).trim();
			// The fallback is applied before the lookup so empty-named rows match the name
			// preencheDados will give them.
			if (this.getFuncoesUtil().Empty(nomeSegmento)){
				nomeSegmento = "SEGMENTO " + r.getString("codSegmento");
			}
			
			// A second legacy row with the same stripped name maps to the segment included for the
			// first.
			if (!(segmentosJavaChaveNome.containsKey(this.getFuncoesUtil().removeAcentos(nomeSegmento)))) {
				segmento = (Segmento) this.preencheDados(r,memoHistorico);
				this.getGenericBO().inclui(segmento);
				segmentosJavaChaveNome.put(this.getFuncoesUtil().removeAcentos(nomeSegmento), segmento);
				this.gravarNovoCodigo(segmento, r);
			}else{				
				this.getLogger().debug("Segmento de mercado: " + r.getString("codSegmento") + " - " + r.getString("descricao") + " já cadastrado.");
				
				segmento = segmentosJavaChaveNome.get(this.getFuncoesUtil().removeAcentos(nomeSegmento));
				
				if (segmento != null){
					this.gravarNovoCodigo(segmento, r);
				}
			}
			// This method never sets the bar's value or maximum, so it advances from whatever
			// state the caller left.
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
		try{
			this.fechaConexao(r);
		} catch (Exception e) {
			this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
		}
		}

	}

	public HashMap<String, Segmento> buscaSegmentosJavaChaveNome() {
		return buscaSegmentosJavaChaveNome(false);
	}
	
	public HashMap<String, Segmento> buscaSegmentosJavaChaveNome(Boolean removeAcentos) {
		HashMap<String, Segmento> segmentos = new HashMap<String, Segmento>();
		Collection<Persistent> colecSegmento = new ArrayList<Persistent>();
		colecSegmento = this.getGenericBO().buscaTodos();
		
		String nomeSegmento;
		
		for (Persistent segmento : colecSegmento) {
			// Later segments with the same key overwrite earlier ones, so one segment is kept per
			// key.
			nomeSegmento = (removeAcentos ? this.getFuncoesUtil().removeAcentos(((Segmento) segmento).getNome()) : ((Segmento) segmento).getNome());
			
			segmentos.put(nomeSegmento, (Segmento) segmento);
		}

		return segmentos;
	}
	
	public HashMap<Long, Segmento> buscaSegmentosJavaChaveId() {
		HashMap<Long, Segmento> segmentos = new HashMap<Long, Segmento>();
		Collection<Persistent> colecSegmento = new ArrayList<Persistent>();
		colecSegmento = this.getGenericBO().buscaTodos();
		
		for (Persistent segmento : colecSegmento) {
			segmentos.put(((Segmento) segmento).getId(), (Segmento) segmento);
		}

		return segmentos;
	}
	
}
