/*
 * Copies cost centres from a Delphi table into the Java model, matching them by accent-free
 * description so that each distinct description is stored once. The constructor loads all branches
 * and a description map. valida and converterDados walk the Delphi rows. When a description is
 * new, they include a CentroCusto built by preencheDados and add it to that shared map. Either
 * way, they record the Delphi code against the Java code through gravarNovoCodigo. Both passes
 * first clear this table's id mappings, so only the links from the latest pass remain, and the map
 * is updated in place, so rows handled by one pass count as existing in the next.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.Filial;
import com.ats.conversaowin.util.LogUtil;
import com.ats.financeiro.model.pojo.CentroCusto;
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

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteCentroCusto extends ConverteGeneric {
	
	protected Collection<Filial> filiaisJava;// lista que será utilizada para gravar a filial
	/**
	 * Keyed by accent-free description and shared by valida and converterDados; each included
	 * record is added here, so the map grows across passes.
	 */
	protected HashMap<String, CentroCusto> centroCustosJavaChaveDescricao;
	private ConverteFilial converteFilial;

	public ConverteCentroCusto(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		setNomeBeanBO("centroCustoBO");
		this.genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());
		// The branch list is read once here and every cost centre built later gets this same
		// collection; replacing converteFilial after construction does not change it.
		this.filiaisJava = getConverteFilial().retornaTodasFiliais();
		// Built once with accent-free keys; valida and converterDados add the rows they include,
		// so later rows find them.
		this.centroCustosJavaChaveDescricao = this.buscaCentroCustoJavaChaveDescricao(true);
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs){
		try {
			this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), ((CentroCusto) pojo).getCodigo(), rs.getString("centroCusto"));
		} catch (SQLException e) {
			throw new ValidationException("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}		
	}

	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		ResultSet rs = this.buscaRegistrosDelphi();
		Integer totalErros = 0;
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(this.totalRegistrosDelphi(this.getNomeTabelaDelphi()));
		
		// Runs before any row is mapped; clearing this table's earlier mappings leaves only the
		// links written in this pass.
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		try {
			while (rs.next()) {

				try {
					String descricao = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();

					// A blank descricao is looked up by the fallback name set in preencheDados.
					if(getFuncoesUtil().Empty(descricao))
						descricao = "CENTRO DE CUSTO " + rs.getString("centroCusto");
					// Keys are accent-free, so "Manutenção" and "Manutencao" find the same record;
					// only a miss creates a new cost centre.
					if (!this.centroCustosJavaChaveDescricao.containsKey(this.getFuncoesUtil().removeAcentos(descricao)))
					{
						PersistentImpl pojoGeneric = null; 
						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
						this.genericBO.inclui(pojoGeneric);
						// Adding the new record here makes a later Delphi row with the same
						// description reuse it instead of including a second one.
						this.centroCustosJavaChaveDescricao.put(this.getFuncoesUtil().removeAcentos(descricao), (CentroCusto) pojoGeneric);
						this.gravarNovoCodigo(pojoGeneric, rs);
					} else {
						CentroCusto pojoGeneric = this.centroCustosJavaChaveDescricao.get(this.getFuncoesUtil().removeAcentos(descricao));
						// A key mapped to null is skipped, leaving that Delphi row without a
						// mapping.
						if(pojoGeneric != null)
							this.gravarNovoCodigo(pojoGeneric, rs);
					}
				} catch (ValidationException e) {
					totalErros++;
					LogUtil.addLog("Centro de Custo: " + rs.getString("centroCusto") + " - " + rs.getString("descricao") + "\n");
					if (e.getMensagens().contemAlertas())
						for (String mensagem: e.getMensagens().getAlertas())
							LogUtil.addLog("Alerta: " + mensagem + "\n");
					if (e.getMensagens().contemErros())
						for (String mensagem: e.getMensagens().getErros())
							LogUtil.addLog("Erro: " + mensagem + "\n");
					LogUtil.salvaTxtHistorico();
				}

				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}
		} catch (Exception e) {
			// Counts every row not yet reached as failed, with a minimum of one: with a maximum of
			// 10 and 4 rows done, 6 errors are added, and with the bar already full, 1 is added.
			totalErros += Math.max(1, barraProgresso.getMaximum() - barraProgresso.getValue());
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\n Motivo: " + e.getMessage() + ".\n");
			LogUtil.salvaTxtHistorico();
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\r\n Motivo: " + e.getMessage() + ".\r\n");
		} finally {
			try {
				// Closing is attempted on every path, and a failure there is only logged so that
				// it cannot replace the error count.
				this.fechaConexao(rs);
			} catch (Exception e) {
				getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
			}
		}
		LogUtil.salvaTxtHistorico();
		return totalErros;
	}
	
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
		switch(operacao) {
			case Validacao:
				getLogger().debug("Validando centro de custo: " + rs.getString("centroCusto") + " - " + rs.getString("descricao"));
				break;
			case Inclusao:
				getLogger().debug("Incluindo centro de custo: " + rs.getString("centroCusto") + " - " + rs.getString("descricao"));
				break;
			case Alteracao:
				getLogger().debug("Alterando centro de custo: " + rs.getString("centroCusto") + " - " + rs.getString("descricao"));
				break;
			default:
				break;
		}
		
		CentroCusto retorno;
		
		if(pojo == null)
			retorno = new CentroCusto();
		else 
			retorno = (CentroCusto) pojo;
		
		String descricao = getFuncoesUtil().retornaStringNotNull(rs.getString("descricao")).trim();

		// The code comes from the centroCusto column through retornaUltimosCaracteres with a
		// length of 5.
		retorno.setCodigo(getFuncoesUtil().retornaUltimosCaracteres(rs.getString("centroCusto"), 5));
		retorno.setAtivo(true);

		// Must match the fallback used in valida and converterDados, or a blank-description record
		// would be keyed under a different name; a blank row with centroCusto 12 becomes "CENTRO
		// DE CUSTO 12".
		if(getFuncoesUtil().Empty(descricao))
			descricao = "CENTRO DE CUSTO " + rs.getString("centroCusto");
		
		retorno.setDescricao(descricao);
		retorno.setVersion(new Date());
		// Each converted cost centre is linked to the whole branch collection loaded in the
		// constructor.
		retorno.setFiliais(this.filiaisJava);
		
		return retorno; 
	}	
	
	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
		ResultSet r = this.buscaRegistrosDelphi();
		try {
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		
		while (r.next()) {
			String descricao = getFuncoesUtil().retornaStringNotNull(r.getString("descricao")).trim();
			if(getFuncoesUtil().Empty(descricao))
				descricao = "CENTRO DE CUSTO " + r.getString("centroCusto");
			
			if (!this.centroCustosJavaChaveDescricao.containsKey(this.getFuncoesUtil().removeAcentos(descricao)))
			{
				// Calls the two-argument preencheDados overload.
				CentroCusto centroCusto = (CentroCusto) preencheDados(r, memoHistorico);
				this.getGenericBO().inclui(centroCusto);
				this.centroCustosJavaChaveDescricao.put(this.getFuncoesUtil().removeAcentos(descricao), centroCusto);
				this.gravarNovoCodigo(centroCusto, r);
			} else {
				getLogger().debug("Centro de Custo: " + r.getString("centroCusto") + " - " + r.getString("descricao") + " já cadastrado.");
				CentroCusto centroCusto = this.centroCustosJavaChaveDescricao.get(this.getFuncoesUtil().removeAcentos(descricao));
				if(centroCusto != null)
					this.gravarNovoCodigo(centroCusto, r);
			}
				
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
		try {
			this.fechaConexao(r);
		} catch (Exception e) {
			getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
		}
		}

	}	

	public HashMap<String, CentroCusto> buscaCentroCustoJavaChaveDescricao(){
		return buscaCentroCustoJavaChaveDescricao(false);
	}

	/**
	 * Records with the same description collapse, because HashMap.put keeps the one buscaTodos
	 * returns last. With removeAcentos false the raw description is the key, which won't match the
	 * accent-free lookups in this class.
	 */
	public HashMap<String, CentroCusto> buscaCentroCustoJavaChaveDescricao(Boolean removeAcentos){
		String keyCentroCusto = null;
		Collection<Persistent> arrayCentroCusto =  new ArrayList<Persistent>();

		HashMap<String, CentroCusto> centroCustos = new HashMap<String, CentroCusto>();
		
		arrayCentroCusto = this.getGenericBO().buscaTodos();
		
		for (Persistent centroCusto : arrayCentroCusto) {
			keyCentroCusto 	= (removeAcentos) ? this.getFuncoesUtil().removeAcentos(((CentroCusto) centroCusto).getDescricao()) : ((CentroCusto) centroCusto).getDescricao();
			centroCustos.put(keyCentroCusto, (CentroCusto) centroCusto);
		}
		return centroCustos;
	}
	
	/**
	 * Keyed by codigo; records that share a code collapse to the one returned last by buscaTodos.
	 */
	public HashMap<String, CentroCusto> buscaCentroCustosJavaChaveCodigo(){
		String keyCentroCusto = null;
		Collection<Persistent> arrayCentroCusto =  new ArrayList<Persistent>();

		HashMap<String, CentroCusto> centroCustos = new HashMap<String, CentroCusto>();
		
		arrayCentroCusto = this.getGenericBO().buscaTodos();
		
		for (Persistent centroCusto : arrayCentroCusto) {
			keyCentroCusto 	= ((CentroCusto) centroCusto).getCodigo();
			centroCustos.put(keyCentroCusto, (CentroCusto) centroCusto);
		}
		return centroCustos;
	}

	/**
	 * Created on first use with the table name FILIAIS and the same Delphi path; the constructor
	 * calls this, so the instance exists once construction finishes.
	 */
	public ConverteFilial getConverteFilial() {
		if(this.converteFilial == null)
			converteFilial = new ConverteFilial(this.getApplicationContext(), this.getCaminhoBDDelphi(), "FILIAIS");
		return converteFilial;
	}
	
	public void setConverteFilial(ConverteFilial converteFilial) {
		this.converteFilial = converteFilial;
	}

}
