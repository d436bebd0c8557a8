/*
 * Migrates card finance plans from a legacy Delphi database into the Java model. The constructor
 * resolves the plan BO and loads lookup caches of branches, card administrators, bank accounts and
 * existing plans. valida and converterDados then walk the rows returned by buscaRegistrosDelphi.
 * For each row they build a new plan through preencheDados, include it through the BO and record
 * the Delphi-to-Java code link with gravarNovoCodigo. Both runs first create and clear the link
 * table for this table name, so the links are rebuilt on every run.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.ConfigConversor;
import com.ats.conversaowin.util.LogUtil;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.ParcelaCondicao;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoPlanoFinanceira;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.awt.TextArea;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConvertePlanoFinanceira extends ConverteGeneric {
	
	/**
	 * Converters for related tables, each created on first use by its getter with a fixed Delphi
	 * table name.
	 */
	private ConverteAdministradoraCartao converteAdministradoraCartao;
	private ConverteContaBancaria converteContaBancaria;
	private ConverteFilial converteFilial;
	private ConverteCondicaoPagamento converteCondicaoPagamento;
	
	/**
	 * Lookup caches filled once in the constructor and never refreshed during a run.
	 */
	protected Collection<Filial> filiaisJava;
	protected HashMap<String, AdmCartaoFinanceira> admCartaoFinanceiraJavaChaveCodigo;
	/**
	 * Keyed by bank, agency, account and digit joined with underscores, the same shape
	 * preencheDados builds from the query's Java key columns.
	 */
	protected HashMap<String, ContaBancaria> ContasBancariaJavaChaveBanAgenContDig;
	/**
	 * Keyed by plan code. Plans included during a run are not added, so the map reflects only
	 * plans that existed at construction time.
	 */
	protected HashMap<String, PlanoFinanceira> planoFinanceiraJavaChaveCodigo;
	
	public ConvertePlanoFinanceira(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi) {
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi);
		
		// The bean name must be set before getBean, and the BO must be resolved before
		// buscaPlanoFinanceiraJavaChaveCodigo runs, because that method lists existing plans
		// through the BO.
		setNomeBeanBO("planoFinanceiraBO");
		genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
		
		// Calling the lazy getters here creates the helper converters, so a converter passed to a
		// setter after construction does not change these caches.
		filiaisJava = getConverteFilial().retornaTodasFiliais();
		
		admCartaoFinanceiraJavaChaveCodigo = getConverteAdministradoraCartao().buscaAdmCartaoJavaChaveCodigo();
		ContasBancariaJavaChaveBanAgenContDig = getConverteContaBancaria().buscaContasBancariaJavaChaveBanAgenContDig();
		
		planoFinanceiraJavaChaveCodigo = buscaPlanoFinanceiraJavaChaveCodigo();
		
	}
	
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try {
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((PlanoFinanceira)pojo).getCodigoPlano(), rs.getString("codigo"));
		} catch (SQLException e) {
			getLogger().debug(new StringBuilder("Ocorreu um erro ao gravar o novo código. Motivo: ").append(e.getMessage()).toString());
		};
	}
	    
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		
	    ResultSet rs = buscaRegistrosDelphi();
	    PlanoFinanceira pojo;
	    int totalErros = 0;

		barraProgresso.setValue(0);
		// The bar's maximum is a separate row count of the Delphi table. It is not taken from the
		// query, which keeps only rows with Tipo '1'.
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));
		getRepoGravaId().CriaTabela();
		// Clearing this table's previous links makes the run restartable: every row gets its link
		// written again, whether its plan is new or already existed.
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		
		try {
			
			while (rs.next()) {
				
				try {
					
					// Keys are trimmed because preencheDados stores the code trimmed, so a Delphi
					// code " 12 " matches a plan whose code is "12".
					if (!planoFinanceiraJavaChaveCodigo.containsKey(rs.getString("codigo").trim())) {
						// Passing null makes preencheDados create a fresh PlanoFinanceira instead
						// of filling an existing one.
						pojo = null;
						pojo = (PlanoFinanceira) preencheDados(rs, memoHistorico, pojo, TOperacao.Validacao); 
						genericBO.inclui(pojo);
						gravarNovoCodigo(pojo, rs);
					} else {
						pojo = planoFinanceiraJavaChaveCodigo.get(rs.getString("codigo").trim());
						// Existing plans are not updated; only their code link is written again.
						if (pojo != null) {
							gravarNovoCodigo(pojo, rs);
						}
						
						getLogger().debug(new StringBuilder("Validando plano da financeira: ").append(rs.getString("codigo")).append(" - ").append(rs.getString("nome")).toString());
					}

				} catch (ValidationException e) {

					// Each failing row adds exactly one to the count, however many messages it
					// carries, and the loop moves on to the next row.
					totalErros++;

					// Alerts and errors both go to the shared LogUtil history and to the debug
					// logger, prefixed so they can be told apart.
					if (e.getMensagens().contemAlertas()) {
						for (String mensagemAtencao : e.getMensagens().getAlertas()) {
							LogUtil.addLog("Alerta: " + mensagemAtencao + "\r\n");
							getLogger().debug(mensagemAtencao);

						}
					}

					if (e.getMensagens().contemErros()) {
						for (String mensagemErro : e.getMensagens().getErros()) {
							LogUtil.addLog("Erro: " + mensagemErro + "\r\n");
							getLogger().debug(mensagemErro);
						}
					}
				} 
				
				// The bar advances for every row, including rows that failed validation, so it
				// reaches the row count of the Delphi query.
				barraProgresso.setValue(barraProgresso.getValue()+1);
			}
			
		} catch (Exception e) {
			totalErros++;
			// Any other exception ends the loop and counts as one more error; the result set is
			// closed in finally.
			getLogger().debug(new StringBuilder("Ocorreu um erro ao tentar validar a tabela: ").append(getNomeTabelaDelphi()).append("\r\n Motivo: ").append(e.getMessage()).append(".\r\n").toString());
			LogUtil.addLog(new StringBuilder("Ocorreu um erro ao tentar validar a tabela: ").append(getNomeTabelaDelphi()).append("\r\n Motivo: ").append(e.getMessage()).append(".\r\n").toString());
		} finally {
		    try {
		    	// fechaConexao is guarded separately so a failure while closing does not replace
		    	// the result already counted.
		    	fechaConexao(rs);
			} catch (Exception e) {
				getLogger().debug(new StringBuilder("Erro ao fechar conexão delphi. Tabela: ").append(getNomeTabelaDelphi()).append(".").toString());
			}
		}
		
		return totalErros;
		
	}

    /**
     * Preenche os dados no pojo PlanoFinanceira.
     * 
     * @param rs
     * @param memoHistorico
     * @param pojo
     * @param operacao
     * @throws Exception
     */
    @Override
    protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
        
        // The operation only selects the log message; the mapping below is the same for
        // validation, inclusion and change.
        switch (operacao){
            case Validacao:
                getLogger().debug(new StringBuilder("Validando plano da financeira: ").append(rs.getString("codigo")).append(" - ").append(rs.getString("nome")).toString());
                break;
                
            case Inclusao:
                getLogger().debug(new StringBuilder("Incluindo plano da financeira: ").append(rs.getString("codigo")).append(" - ").append(rs.getString("nome")).toString());
                break;
                
            case Alteracao:
                getLogger().debug(new StringBuilder("Alterando plano da financeira: ").append(rs.getString("codigo")).append(" - ").append(rs.getString("nome")).toString());
                break;
        }
        
        PlanoFinanceira retorno;
        
        if (pojo == null) {
            retorno = new PlanoFinanceira();	
        } else {
            retorno = (PlanoFinanceira) pojo;
        }
        
        // Every converted plan is marked active and typed as a card plan, whatever the Delphi row
        // holds.
        retorno.setPlanoAtivo(true);
        
        // AdmCartaoFinanceira 
        if (admCartaoFinanceiraJavaChaveCodigo.containsKey(rs.getString("CodAdmCartaoJava"))) {
            // CodAdmCartaoJava comes from the ConversorJava join on ADMCARTAO. When the
            // administrator was never converted, the plan gets an empty AdmCartaoFinanceira rather
            // than null.
            retorno.setAdmCartaoFinanceira(admCartaoFinanceiraJavaChaveCodigo.get(rs.getString("CodAdmCartaoJava")));
        } else {
            retorno.setAdmCartaoFinanceira(new AdmCartaoFinanceira());
        }
        
        retorno.setCodigoPlano(rs.getString("codigo").trim());
        retorno.setTipoPlanoFinanceira(TipoPlanoFinanceira.CARTAO);
        
        // The banks, cash and receivables flags come from the converter configuration, not from
        // the Delphi row.
        retorno.setGeraBancos(ConfigConversor.getPlanoFinanceiroGerarBancos());
        retorno.setGeraCaixa(ConfigConversor.getPlanoFinanceiroGerarCaixa());
        retorno.setGeraReceber(ConfigConversor.getPlanoFinanceiroGerarReceber());
        retorno.setVersion(new Date());
        
        retorno.setTac(0.00);
        retorno.setTacPromocional(0.00);
        retorno.setEncargoParcela(0.00);
        retorno.setVencimentoUnico(false);
        
        // TaxaContrato is worked out in the query. For example, a Txcontrato of 0 with a PercDesc
        // of 2.5 yields 2.5, while a Txcontrato of 3 yields 3 whatever the PercDesc is.
        retorno.setTaxaAdministrativa(getFuncoesUtil().retornaDoubleNotNull(rs.getDouble("TaxaContrato")));
        // Every plan receives the same branch collection instance loaded in the constructor.
        retorno.setFiliais(filiaisJava);
        
        // getInt returns 0 for a SQL NULL, so a missing VencerNoDia, or one of zero or below,
        // falls back to day 1. For example, 10 stays 10.
        if (getFuncoesUtil().retornaIntegerNotNull(rs.getInt("VencerNoDia")) > 0) {
        	retorno.setDiasVencimentoInicial(getFuncoesUtil().retornaIntegerNotNull(rs.getInt("VencerNoDia")));
        } else {
        	retorno.setDiasVencimentoInicial(1);
        }
        
        // The installment list is derived from this same row, which the query supplies with the
        // CondPag prazo and percent columns.
        List<ParcelaCondicao> listaParcelaCondPagamento = getConverteCondicaoPagamento().retornaParcelas(rs);
        
        // A non-empty installment list decides the count. Otherwise NumParcelas is used when
        // positive, and the count falls back to 1. For example, an empty list with NumParcelas 3
        // gives 3, and with NumParcelas 0 gives 1.
        if (listaParcelaCondPagamento.size() > 0) {
        	retorno.setNumeroParcelas(listaParcelaCondPagamento.size());
        } else {
			if (getFuncoesUtil().retornaIntegerNotNull(rs.getInt("NumParcelas"), 0) <= 0) {
				retorno.setNumeroParcelas(1);
			} else {
				retorno.setNumeroParcelas(getFuncoesUtil().retornaIntegerNotNull(rs.getInt("NumParcelas"), 0));
			}			
        }
        
        // Without a Delphi account number no lookup is attempted, and the plan gets an empty
        // ContaBancaria.
        if (!getFuncoesUtil().Empty(rs.getString("Conta"))) {
        	
        	// The key joins the four Java key columns with underscores, for example "1_2_3_4". A
        	// null column turns into the text "null", so a partial match in ConversorJava finds
        	// nothing and falls back to an empty account.
        	if (ContasBancariaJavaChaveBanAgenContDig.containsKey(new StringBuilder(String.valueOf(rs.getString("CodBancoJava"))).append("_").append(rs.getString("CodAgenciaJava")).append("_").append(rs.getString("CodContaJava")).append("_").append(rs.getString("DigContaJava")).toString())) {
        		retorno.setNumeroConta(ContasBancariaJavaChaveBanAgenContDig.get(new StringBuilder(String.valueOf(rs.getString("CodBancoJava"))).append("_").append(rs.getString("CodAgenciaJava")).append("_").append(rs.getString("CodContaJava")).append("_").append(rs.getString("DigContaJava")).toString()));
	        } else {
	            retorno.setNumeroConta(new ContaBancaria());
	        }
        } else {
        	retorno.setNumeroConta(new ContaBancaria());
        }

        return retorno;
     
    
    }

    /**
     * Lê os dados do Delphi e inclui os planos ainda não cadastrados,
     * gravando o vínculo entre o código Delphi e o código Java.
     * 
     * @param barraProgresso
     * @param memoHistorico
     * @throws Exception
     */
    @Override
    protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception {
        
        PlanoFinanceira planoFinanceira;
        ResultSet r = buscaRegistrosDelphi();
        
        getRepoGravaId().CriaTabela();
        getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
        
        try {
        while (r.next()) {
        
            // Trimmed for the same reason as in valida: stored plan codes are trimmed.
            if (!planoFinanceiraJavaChaveCodigo.containsKey(r.getString("codigo").trim())) {
        		planoFinanceira = (PlanoFinanceira) preencheDados(r, memoHistorico);		
            	getGenericBO().inclui(planoFinanceira);
            	gravarNovoCodigo(planoFinanceira, r);
            } else {
            	// Existing plans are logged and only relinked, never changed.
            	getLogger().debug(new StringBuilder("Plano da financeira: ").append(r.getString("codigo")).append(" - ").append(r.getString("nome")).append(" já cadastrado.").toString());
            	planoFinanceira = planoFinanceiraJavaChaveCodigo.get(r.getString("codigo").trim());
            	if (planoFinanceira != null) {
	            	gravarNovoCodigo(planoFinanceira, r);
	            }
            }
            
            barraProgresso.setValue(barraProgresso.getValue()+1);
            
        }
        
        } finally {
        try {
            fechaConexao(r);
        } catch (Exception e) {
            getLogger().debug(new StringBuilder("Erro ao fechar conexão delphi. Tabela: ").append(getNomeTabelaDelphi()).append(".").toString());
        }
        }
    }
    
    /**
     * Busca os registros deste DBF a ser migrado.
     * 
     */
    @Override
    protected ResultSet buscaRegistrosDelphi() {
        
    	try {
    		
            GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
            Statement sql = repoBusca.createStatement();
                
            // All joins are left outer, so a card row is still returned when it has no payment
            // term, fee complement or converted administrator or account; those columns then come
            // back null. The Cartconcompl join keeps only complements with a positive fee, and the
            // WHERE clause keeps only rows with Tipo '1'.
            ResultSet rs = sql.executeQuery("Select  \t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
            		+ "  CartCon.Codigo,                                                                            \t\t\t\t\t\t\t\t\n"
            		+ "  AdmCartao.ChaveJava01 As CodAdmCartaoJava,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
            		+ "  CartCon.Tipo,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
            		+ "  CartCon.Nome,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
            		+ "  ContaBancoJava.ChaveJava01 As CodBancoJava,                                                                              \n"
            		+ "  ContaBancoJava.ChaveJava02 As CodAgenciaJava,                                                                            \n"
            		+ "  ContaBancoJava.ChaveJava03 As CodContaJava,                                                                              \n"
            		+ "  ContaBancoJava.ChaveJava04 As DigContaJava,                                                                              \n"
            		+ "  CartCon.Conta,                                                                                                           \n"
            		+ "  iif(Coalesce(Cartconcompl.Txcontrato, 0) > 0, Cartconcompl.Txcontrato, Coalesce(CartCon.PercDesc,0)) As TaxaContrato,\t\n"
            		+ "  Coalesce(CartCon.PercDesc,0) As PercDesc,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
            		+ "  Coalesce(Cartconcompl.Txcontrato,0) As Txcontrato,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
            		+ "  CondPag.NumParcelas,                                                                                                     \n"
            		+ "  CondPag.VencerNoDia,                                                                                                     \n"
            		+ "  CondPag.Prazo1,                                                                                                          \n"
            		+ "  CondPag.Prazo2,                                                                                                          \n"
            		+ "  CondPag.Prazo3,                                                                                                          \n"
            		+ "  CondPag.Prazo4,                                                                                                          \n"
            		+ "  CondPag.Prazo5,                                                                                                          \n"
            		+ "  CondPag.Prazo6,                                                                                                          \n"
            		+ "  CondPag.Prazo7,                                                                                                          \n"
            		+ "  CondPag.Prazo8,                                                                                                          \n"
            		+ "  CondPag.Prazo9,                                                                                                          \n"
            		+ "  CondPag.Prazo10,                                                                                                         \n"
            		+ "  CondPag.Prazo11,                                                                                                         \n"
            		+ "  CondPag.Prazo12,                                                                                                         \n"
            		+ "  CondPag.Prazo13,                                                                                                         \n"
            		+ "  CondPag.Percent1,                                                                                                        \n"
            		+ "  CondPag.Percent2,                                                                                                        \n"
            		+ "  CondPag.Percent3,                                                                                                        \n"
            		+ "  CondPag.Percent4,                                                                                                        \n"
            		+ "  CondPag.Percent5,                                                                                                        \n"
            		+ "  CondPag.Percent6,                                                                                                        \n"
            		+ "  CondPag.Percent7,                                                                                                        \n"
            		+ "  CondPag.Percent8,                                                                                                        \n"
            		+ "  CondPag.Percent9,                                                                                                        \n"
            		+ "  CondPag.Percent10,                                                                                                       \n"
            		+ "  CondPag.Percent11,                                                                                                       \n"
            		+ "  CondPag.Percent12,                                                                                                       \n"
            		+ "  CondPag.Percent13                                                                                                        \n"
            		+ "From CartCon\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
            		+ "Left Outer Join CondPag On CondPag.CodPrazo = CartCon.CodPrazo\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
            		+ "Left Outer Join Cartconcompl On Cartconcompl.Codigo = CartCon.Codigo\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
            		+ "                            And Cartconcompl.Txcontrato > 0\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
            		+ "Left Outer Join ConversorJava AdmCartao On AdmCartao.Tabela = 'ADMCARTAO'\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
            		+ "                                       And AdmCartao.ChaveDelphi01 = CartCon.Codigo\t\t\t\t\t\t\t\t\t\t\n"
            		+ "Left Outer Join ConversorJava ContaBancoJava On ContaBancoJava.Tabela = 'CONTAS'\t\t\t\t\t\t\t\t\t\t\t\n"
            		+ "                                            And ContaBancoJava.ChaveDelphi01 = CartCon.CodBanco\t\t\t\t\t\t\t\n"
            		+ "                                            And ContaBancoJava.ChaveDelphi02 = CartCon.CodAgen\t\t\t\t\t\t\t\t\n"
            		+ "                                            And ContaBancoJava.ChaveDelphi03 = CartCon.Conta\t\t\t\t\t\t\t\t\n"
            		+ "\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
            		+ "Where CartCon.Tipo = '1'\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n");
            return rs;
        
    	} catch (Exception ex) {
            
    		getLogger().debug(new StringBuilder("Erro ao buscar dados na tabela \"").append(getNomeTabelaDelphi()).append("\" do delphi: ").append(ex.getMessage()).toString());
            return null;
            
        }   
        
    }

    /**
     * Retorna um HashMap já populado com todos os Planos Financeira já cadastrados,
     * sendo a chave o código do plano.
     * 
     * @return - HashMap<String, PlanoFinanceira>
     */
    public HashMap<String, PlanoFinanceira> buscaPlanoFinanceiraJavaChaveCodigo() {
    	
        // If two stored plans share a code, the later one from buscaTodos replaces the earlier one
        // in the map.
        HashMap<String, PlanoFinanceira> planosFinanceira = new HashMap<>();
        Collection<Persistent> arrayPlanoFinanceira = new ArrayList<>();

        // The empty list created above is replaced by the BO's result.
        arrayPlanoFinanceira = getGenericBO().buscaTodos();

        for (Persistent planoFinanceira : arrayPlanoFinanceira){
        	planosFinanceira.put(((PlanoFinanceira)planoFinanceira).getCodigoPlano(), (PlanoFinanceira) planoFinanceira);
        }

        return planosFinanceira;
        
    }

    /**
     * Created on first call against the CONTAS table in the same Delphi database. A converter
     * passed to the setter beforehand is used as is.
     */
    public ConverteContaBancaria getConverteContaBancaria() {
  		if (this.converteContaBancaria == null) {
  			converteContaBancaria = new ConverteContaBancaria(this.getApplicationContext(), this.getCaminhoBDDelphi(), "CONTAS");
  		}
  		return converteContaBancaria;
  	}

    public void setConverteContaBancaria(ConverteContaBancaria converteContaBancaria) {
  		this.converteContaBancaria = converteContaBancaria;
  	}
    
    /**
     * The administrator converter is built on the CARTCON table name, the same source table this
     * converter queries.
     */
    public ConverteAdministradoraCartao getConverteAdministradoraCartao() {
  		if (this.converteAdministradoraCartao == null) {
  			converteAdministradoraCartao = new ConverteAdministradoraCartao(this.getApplicationContext(), this.getCaminhoBDDelphi(), "CARTCON");
  		}
  		return converteAdministradoraCartao;
  	}

    public void setConverteAdministradoraCartao(ConverteAdministradoraCartao converteAdministradoraCartao) {
  		this.converteAdministradoraCartao = converteAdministradoraCartao;
  	}

	/**
	 * Supplies the branch collection that the constructor assigns to every plan.
	 */
	public ConverteFilial getConverteFilial() {
		if (this.converteFilial == null) {
			converteFilial = new ConverteFilial(this.getApplicationContext(), this.getCaminhoBDDelphi(), "FILIAIS");
		}
		return converteFilial;
	}

	public void setConverteFilial(ConverteFilial converteFilial) {
		this.converteFilial = converteFilial;
	}

	/**
	 * Supplies the installment list that preencheDados uses to set the number of installments.
	 */
	public ConverteCondicaoPagamento getConverteCondicaoPagamento() {
		if (this.converteCondicaoPagamento == null) {
			converteCondicaoPagamento = new ConverteCondicaoPagamento(this.getApplicationContext(), this.getCaminhoBDDelphi(), "CONDPAG");
		}
		return converteCondicaoPagamento;
	}

	public void setConverteCondicaoPagamento(ConverteCondicaoPagamento converteCondicaoPagamento) {
		this.converteCondicaoPagamento = converteCondicaoPagamento;
	}
	
}
