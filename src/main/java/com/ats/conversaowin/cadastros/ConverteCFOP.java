package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.util.NullUtil;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

/**
 * Classe para conversão da tabela de cfops do delphi 
 * em cfops java.
 *
 */
public class ConverteCFOP extends ConverteGeneric {

	/**
	 * HashMap mapeando os cfops existentes.
	 */
	protected HashMap<String, CFOP> cfopsJavaChaveCfop;

	/**
	 * Construtor da classe.
	 * 
	 * @param applicationContext - Contesto da aplicação.
	 * @param caminhoBDDelphi - Caminho onde se encontra o arquivo do banco de dados delphi.
	 * @param nomeTabelaDelphi - Nome da tabela que sera feita a conversão.
	 */
	public ConverteCFOP(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {

		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		
		this.setNomeBeanBO("cFOPBO");
		this.genericBO = (BO) this.getApplicationContext().getBean(this.getNomeBeanBO());
		// The existing CFOPs are read once, here. CFOPs included later by valida or converterDados
		// are not added to this map.
		this.cfopsJavaChaveCfop = this.buscaCFOPJavaChaveCfop();
	}
	

	/**
	 * Aqui são feitos os procedimentos para gravar o novo código na tabela de controle.
	 */
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {

		try {
			
			// Records the Java CFOP next to the Delphi CFOP under the Delphi table name. A
			// SQLException is rethrown as ValidationException so that valida counts that row as an
			// error and goes on to the next one.
			this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), ((CFOP) pojo).getCfop(),  rs.getString("cfop"));
			
		} catch (SQLException e) {

			throw new ValidationException("Ocorreu um erro ao gravar o novo código. Motivo: "+e.getMessage());
		}		
		
		

	}

	
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {

		
		ResultSet rs = this.buscaRegistrosDelphi();
		
		int totalErros = 0;

		// The control table is created and this table's old rows are deleted before the loop, so
		// mappings from an earlier run do not remain.
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		
		barraProgresso.setValue(0);
		// The bar advances once per Delphi row, whether the row succeeded or failed, so its
		// maximum is the row count.
		barraProgresso.setMaximum(this.totalRegistrosDelphi(getNomeTabelaDelphi()));

		try {

			while (rs.next()) {
				try {
				
					// A CFOP that already exists is not included again, but its mapping is still
					// recorded.
					if (!cfopsJavaChaveCfop.containsKey(rs.getString("cfop"))) {	

						// Variavel usada para montagem do objeto e depois inclusão após validação.
						PersistentImpl pojoGeneric = null;
		
						// Preenche os dados do objeto
						pojoGeneric = this.preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
						
						// If inclusion throws ValidationException, gravarNovoCodigo is skipped and
						// the row is counted in totalErros.
						genericBO.inclui(pojoGeneric);
						
						// verificar se precisa colocar o bricodigo que e por um unica vez antes do for
						this.gravarNovoCodigo(pojoGeneric, rs);

					} else {
						
						PersistentImpl pojoGeneric = null;
						
						if (cfopsJavaChaveCfop.containsKey(rs.getString("cfop"))) {
							
							pojoGeneric = cfopsJavaChaveCfop.get(rs.getString("cfop"));
						}
						
						if (pojoGeneric!=null) {
						
							this.gravarNovoCodigo(pojoGeneric, rs);
						}
					}
					
				} catch (ValidationException e) {
					
					totalErros++;

					LogUtil.addLog("CFOP: " + rs.getString("cfop") + "\n");

					if (e.getMensagens().contemAlertas()) {

						for (String mensagem : e.getMensagens().getAlertas()) {

							LogUtil.addLog("Alerta: " + mensagem + "\r\n");
						}
					}

					if (e.getMensagens().contemErros()) {

						for (String mensagem : e.getMensagens().getErros()) {

							LogUtil.addLog("Erro: " + mensagem + "\r\n");
						}
					}

					LogUtil.salvaTxtHistorico();
				}
				barraProgresso.setValue(barraProgresso.getValue() + 1);
			}

		} catch (Exception e) {

			// Any other exception, such as a SQLException from the ResultSet, ends the loop. It is
			// counted as one more error, so the returned total is never zero in that case.
			totalErros++;
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi() + "\r\n Motivo: "
					+ e.getMessage() + ".\r\n");
			LogUtil.salvaTxtHistorico();

			this.getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + this.getNomeTabelaDelphi()
					+ "\r\n Motivo: " + e.getMessage() + ".\r\n");

		} finally {
			
			try {
				
				// Closing in finally releases the Delphi result set even when the loop ended
				// early.
				this.fechaConexao(rs);
				
			} catch (Exception e) {
				
				this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
			}
			
		}

		LogUtil.salvaTxtHistorico();

		return totalErros;
	}

	/**
	 * Método que cria o objeto CFOP e preenche com os dados do delphi.
	 * Generic para validação e outras possíveis melhorias.
	 */
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {

		switch (operacao) {
		
			case Validacao:
			
				this.getLogger().debug("Validando CFOP: "+rs.getString("cfop"));
				break;
			
			case Inclusao:

				this.getLogger().debug("Incluindo CFOP: "+rs.getString("cfop"));
				break;
				
			case Alteracao:

				this.getLogger().debug("Alterando CFOP: "+rs.getString("cfop"));
			break;
			
			default:
				break;
		}
		
		CFOP retorno;
		
		if (pojo == null) {
			
			retorno = new CFOP();
			
		} else {
			
			retorno = (CFOP) pojo;
		}
		retorno.setCfop(rs.getString("cfop"));
		// A null descricao makes trim throw NullPointerException.
		retorno.setDescricao(rs.getString("descricao").trim());
		
		// CodDapi is set only when it is filled, and only its digits are kept.
		if (!NullUtil.isEmpty(rs.getString("CodDapi"))){
			
			retorno.setCodigoDAPI(this.getFuncoesUtil().retornaSomenteNumeros(rs.getString("CodDapi")));
		}

		// ProcedenciaDestino e EntradaSaida
		int digito = Integer.parseInt(retorno.getCfop()) / 1000;

		 // digito is the first digit of the four-digit CFOP. For example, 5102 / 1000 = 5 gives
		 // NAMESMAUF and SAIDA, and 2102 gives INTERESTADUAL and ENTRADA. Digits other than 1-3
		 // and 5-7 set neither field, and a non-numeric cfop makes parseInt throw
		 // NumberFormatException.
		 if (digito == 1 || digito == 5) {
			    retorno.setProcedenciaDestino(ProcedenciaDestino.NAMESMAUF);
			    
		 } else {
		    
			 	if (digito == 2 || digito == 6) {
		    		retorno.setProcedenciaDestino(ProcedenciaDestino.INTERESTADUAL);
		    		
				} else {
			    
					if (digito == 3 || digito == 7) {
		    			retorno.setProcedenciaDestino(ProcedenciaDestino.EXTERIOR);
					}
				}
			}
		 
		 
		// define de Entrada ou Saida.
		if (digito >= 1 && digito <= 3) {
			retorno.setEs(EntradaSaida.ENTRADA);
			
		} else {
			
			if (digito >= 5 && digito <= 7) {
				retorno.setEs(EntradaSaida.SAIDA);
			}
		}
		
		// The version is the time of conversion, not a value read from Delphi.
		retorno.setVersion(new Date());
		retorno.setAtivo(true);
		
		return retorno;

	}
	
	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {

		// Busca todos os registro da tabela para tratativa e recebe-os em um ResultSet
		ResultSet r = this.buscaRegistrosDelphi();
		
		this.getRepoGravaId().CriaTabela();
		this.getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		// Enquanto houver registros...
		try {
		while (r.next()) {
			
			if (!cfopsJavaChaveCfop.containsKey(r.getString("cfop"))) {	
				
				CFOP cfop = (CFOP) this.preencheDados(r, memoHistorico);
				
				this.getGenericBO().inclui(cfop);
				
				this.gravarNovoCodigo(cfop, r);
				
			} else {
	
				this.getLogger().debug("CFOP: "+r.getString("cfop")+" já cadastrado.");
				
				CFOP cfop = cfopsJavaChaveCfop.get(r.getString("cfop"));
				
				if (cfop != null) {
					
					this.gravarNovoCodigo(cfop, r);
				}
			}

			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		
		} finally {
		try {
			
			this.fechaConexao(r);
			
		} catch (Exception e) {
			
			this.getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + this.getNomeTabelaDelphi() + ".");
		}
		}
		
	}
	
	public HashMap<String, CFOP> buscaCFOPJavaChaveCfop() {

		Collection<Persistent> arrayCFOP = new ArrayList<Persistent>();
		HashMap<String, CFOP> cfops = new HashMap<String, CFOP>();

		arrayCFOP = this.getGenericBO().buscaTodos();
		for (Persistent cfop : arrayCFOP) {
			// The map is keyed by cfop. If two records share a cfop, the last one read wins.
			cfops.put(((CFOP) cfop).getCfop(), (CFOP) cfop);

		}
		return cfops;
	}
}
