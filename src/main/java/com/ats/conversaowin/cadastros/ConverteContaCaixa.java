/*
 * Converts the cash-account rows of the PCONTAS source table, read through GenericRepository, into
 * ContaCaixa entities saved through the "contaCaixaBO" bean, and records each new id against its
 * source code through getRepoGravaId. The constructor loads every existing account into a map
 * keyed by code. Both valida and converterDados recreate the id table, clear this table's
 * mappings, and ensure the card-receipt account exists. They then walk the source rows and insert
 * codes missing from the map; valida only remaps existing accounts, while converterDados refills
 * and updates them. preencheDados maps one row's fields, and calculaNivel derives an account's
 * depth from its code.
 */
package com.ats.conversaowin.cadastros;

import com.ats.caixa.dinamico.ParametroContaCaixa;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.bo.cadastro.impl.ContaCaixaBOImpl;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.ConfigConversor;
import com.ats.conversaowin.util.LogUtil;
import com.ats.framework.exception.ConfigurationException;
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

import javax.swing.JProgressBar;

import org.springframework.context.ApplicationContext;

public class ConverteContaCaixa extends ConverteGeneric {

	private ParametroContaCaixa parametroContaCaixa;
	private ContaCaixaBO<ContaCaixa> contaCaixaCadastroBO;
	/**
	 * Filled once in the constructor. Accounts inserted during a run are not added, so a code that
	 * repeats in the source is still treated as new.
	 */
	protected HashMap<String, ContaCaixa> contaCaixaJavaChaveCodigo;
	
	public ConverteContaCaixa(ApplicationContext applicationContext, String caminhoBDDelphi, String nomeTabelaDelphi){
		super(applicationContext, caminhoBDDelphi, nomeTabelaDelphi); 
		setNomeBeanBO("contaCaixaBO");
		// genericBO and contaCaixaCadastroBO come from the same bean name: one is typed for the
		// base-class flow, the other for mask and parent lookups.
		genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
		contaCaixaCadastroBO = (ContaCaixaBO<ContaCaixa>) applicationContext.getBean("contaCaixaBO");
		
		parametroContaCaixa = (ParametroContaCaixa) applicationContext.getBean("parametroContaCaixa");
		// Must run after genericBO is assigned, because buscaContaCaixaJavaChaveCodigo reads
		// through getGenericBO.
		contaCaixaJavaChaveCodigo = buscaContaCaixaJavaChaveCodigo();
		getParametroContaCaixa().setMascara("##.##.###");
	}

	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs) {
		try{
			// Stores the raw contaCx value as read, untrimmed and unmasked, against the new Java
			// id.
			getRepoGravaId().GravaIdJava(getNomeTabelaDelphi(), ((ContaCaixa)pojo).getId(), rs.getString("contaCx"));
		}catch (SQLException e) {
			// Wrapping the SQLException as a ValidationException lets valida's per-row catch count
			// it as one failed row.
			throw new ValidationException("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
		}
		
	}

	@Override
	protected ResultSet buscaRegistrosDelphi() {
	    
        try{	        
	        GenericRepository repoBusca =  GenericRepository.getInstance(getCaminhoBDDelphi());
	        Statement sql = repoBusca.createStatement();	        
	        return sql.executeQuery("Select * From PCONTAS Order By PCONTAS.ContaCx");
	    }catch(Exception ex){
            getLogger().debug("Erro ao buscar dados na tabela \"" + getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
            // On null, the rs.next call in valida throws and the outer catch counts one error; in
            // converterDados the exception propagates after the finally block.
            return null;
        }
	}
	
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico) {
		
		Integer totalRegistros = totalRegistrosDelphi(getNomeTabelaDelphi());
		
		// With no source rows, it returns 0 errors without touching the progress bar or the id
		// table.
		if(totalRegistros <= 0){
			getLogger().debug("===============Nenhum registro encontado na tabela \"" + getNomeTabelaDelphi() + "\".===========");
			return 0;
		}
		
		ResultSet rs = buscaRegistrosDelphi();
		int totalErros = 0;
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));		
		getRepoGravaId().CriaTabela();
		// Clearing the old mappings lets a rerun rebuild this table's id pairs from scratch.
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		String codContaCaixa;
		// Runs before the loop so that ConfigConversor holds the card-receipt account id before
		// any row is processed.
		criarContaCaixaAdmOperReceita();
		try{
			while (rs.next()) {  
			    try{ 
			        codContaCaixa = getContaCaixaCadastroBO().adicionaMascaraContaCaixa(rs.getString("contaCx").trim());
			        
			        // Even in validation, a missing code is really included through the BO and its
			        // mapping recorded.
			        if(!contaCaixaJavaChaveCodigo.containsKey(codContaCaixa)){
			        	PersistentImpl pojoGeneric = null;
			        	
	                    pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, ConverteGeneric.TOperacao.Validacao);
	                    getGenericBO().inclui(pojoGeneric);
	                    gravarNovoCodigo(pojoGeneric, rs);
			        }else{
			        	PersistentImpl pojoGeneric = contaCaixaJavaChaveCodigo.get(codContaCaixa);		        	
			        	// An existing account is not modified here; only its id mapping is written
			        	// again.
			        	if(pojoGeneric != null)
			        		gravarNovoCodigo(pojoGeneric, rs);
			        	
			        	getLogger().debug("Validando Conta Caixa: " + rs.getString("contaCx"));
			        }			        
				}catch (ValidationException e) {
					totalErros++;
					LogUtil.addLog("Conta Caixa: " + rs.getString("contaCx") + "\n");
					if(e.getMensagens().contemAlertas()){
						for(String mensagem: e.getMensagens().getAlertas())
							LogUtil.addLog("Alerta: " + mensagem + "\n");
					}
					if(e.getMensagens().contemErros()){
						for(String mensagem: e.getMensagens().getErros())
							LogUtil.addLog("Erro: " + mensagem + "\n");
					}					
					LogUtil.salvaTxtHistorico();
				}
				// The bar advances for failed rows too, so it reaches the row count.
				barraProgresso.setValue(barraProgresso.getValue()+1);
			}
		}catch(Exception e){
			totalErros++;
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + 
					"\n Motivo: " + e.getMessage() + ".\n");
			LogUtil.salvaTxtHistorico();
			getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi() + 
					"\r\n Motivo: " + e.getMessage() + ".\r\n");
		} finally {
			try{
				fechaConexao(rs);
			}catch (Exception e) {
				getLogger().debug("Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\r\n");
			}
		}
		
		LogUtil.salvaTxtHistorico();
		// The result is the number of failed rows, plus one if the loop aborted.
		return totalErros;
	}
	
	@Override
	protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHistorico, PersistentImpl pojo, TOperacao operacao) throws Exception {
	    switch(operacao){
	        case Validacao:
	            getLogger().debug("Validando contas caixa: " + rs.getString("contaCx") + " - " + rs.getString("descricao"));
	            break;
	        case Inclusao:
	            getLogger().debug("Incluindo contas caixa: " + rs.getString("contaCx") + " - " + rs.getString("descricao"));
	            break;
	        case Alteracao:
	            getLogger().debug("Alterando contas caixa: " + rs.getString("contaCx") + " - " + rs.getString("descricao"));
	        // Alteracao falls through into the empty default, which changes nothing.
	        default:
	    }
        ContaCaixa retorno;
        if(pojo == null){
            retorno = new ContaCaixa();            
        }else{
            retorno = (ContaCaixa)pojo;
        }
        String contaCx = getContaCaixaCadastroBO().adicionaMascaraContaCaixa(rs.getString("contaCx").trim());
        // On Alteracao the stored code is kept, so the map key and the record stay in step.
        if(operacao != ConverteGeneric.TOperacao.Alteracao)
            retorno.setContaCaixa(contaCx);
        
        retorno.setAtivo(true);
        retorno.setDescricao(rs.getString("descricao"));
        retorno.setVersion(new Date());
        
        // A DC value other than "C" or "D" leaves debitoCredito as it was, which is unset for a
        // new account.
        if(rs.getString("DC").equals("C"))
            retorno.setDebitoCredito(ContaCaixa.DEBCRED_CREDITO);
        else if(rs.getString("DC").equals("D"))
            retorno.setDebitoCredito(ContaCaixa.DEBCRED_DEBITO);
        
        // Any value other than "S" makes the account non-effective.
        if(rs.getString("confRelGeralSaldo").equals("S")){
            retorno.setEfetivo(true);
        }else{
            retorno.setEfetivo(false);
        }
                        
        
        // Depth comes from the masked code, e.g. "01.02.003" gives 3.
        retorno.setNivel(calculaNivel(contaCx));
        
        ArrayList<ContaCaixa> pais = new ArrayList<ContaCaixa>(((ContaCaixaBOImpl)getContaCaixaCadastroBO()).getContasCaixaPai(retorno));
        if(pais!= null && !pais.isEmpty()){
            // Only the first parent returned is compared; a child whose debit/credit type differs
            // is forced to the parent's type and a warning is logged.
            if (!pais.get(0).getDebitoCredito().equals(retorno.getDebitoCredito())){
                retorno.setDebitoCredito(pais.get(0).getDebitoCredito());
                getLogger().debug("ATENÇÃO: A conta caixa " + 
                        retorno.getContaCaixa() + " foi colocada com o mesmo tipo(débito/crédito) do pai, pois estava diferente.");
            }
                
        }
    	return retorno;
    }

	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception{
		
		ResultSet r = buscaRegistrosDelphi();		
		ContaCaixa contaCaixa = new ContaCaixa();
		String codContaCaixa;
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
		criarContaCaixaAdmOperReceita();
		try{
		// There is no per-row catch here, so the first failing row stops the conversion and the
		// exception propagates once the ResultSet is closed.
		while (r.next()) {
			codContaCaixa = getContaCaixaCadastroBO().adicionaMascaraContaCaixa(r.getString("contaCx").trim());
			
			if(!contaCaixaJavaChaveCodigo.containsKey(codContaCaixa)){
				// A new code is built by the base-class overload, then included and mapped.
				contaCaixa = (ContaCaixa)preencheDados(r, memoHistorico);
				getGenericBO().inclui(contaCaixa);
				gravarNovoCodigo(contaCaixa, r);
			}else{
				getLogger().debug("Conta Caixa: " + r.getString("contaCx") + " - " + r.getString("descricao") + " já cadastrada.");				
				contaCaixa = contaCaixaJavaChaveCodigo.get(codContaCaixa);
				if(contaCaixa != null){
					// An existing account is refilled as Alteracao, which keeps its code, then
					// updated and remapped.
					contaCaixa = (ContaCaixa)preencheDados(r, memoHistorico, contaCaixa, ConverteGeneric.TOperacao.Alteracao);
					getGenericBO().altera(contaCaixa);
					gravarNovoCodigo(contaCaixa, r);
				}
			}			
			barraProgresso.setValue(barraProgresso.getValue()+1);
		}
		} finally {
		try{
			fechaConexao(r);
		}catch (Exception e) {
			getLogger().debug("Erro ao fechar ResultSet da tabela: " + getNomeTabelaDelphi() + ".\r\n");
		}
		}
	
	}

	public void criarContaCaixaAdmOperReceita(){
		// The stored code uses the masked form, while the lookup below passes the configured code
		// unmasked.
		String contaCxa = getContaCaixaCadastroBO().adicionaMascaraContaCaixa(ConfigConversor.getCodContaCaixaReceitaOpCartao());
		ContaCaixa contaCaixa = getContaCaixaCadastroBO().buscaPeloNumero(ConfigConversor.getCodContaCaixaReceitaOpCartao());
		
		if(contaCaixa  == null){
			contaCaixa = new ContaCaixa();
			contaCaixa.setAtivo(true);
			contaCaixa.setDescricao(ConfigConversor.getDescContaCaixaReceitaOpCartao());
			contaCaixa.setContaCaixa(contaCxa);
			contaCaixa.setDebitoCredito(ContaCaixa.DEBCRED_CREDITO);
			contaCaixa.setVersion(new Date());
			contaCaixa.setNivel(calculaNivel(contaCxa));
			getContaCaixaCadastroBO().inclui(contaCaixa);
		}
		
		// The id is published whether the account was found or just included.
		ConfigConversor.setIdContaCaixaReceitaOpCartaoJava(contaCaixa.getId());
	}
	
	/**
	 * Builds a map from id to account over every account the BO returns.
	 */
	public HashMap<Long, ContaCaixa> buscaContasCaixaJavaChaveId(){
		
		HashMap<Long, ContaCaixa> contasCaixa = new HashMap<Long, ContaCaixa>();
		Collection<ContaCaixa> arrayContaCaixa = new ArrayList<ContaCaixa>();
		
		arrayContaCaixa = getContaCaixaCadastroBO().buscaTodos();
		
		for(ContaCaixa contaCaixa : arrayContaCaixa){
			contasCaixa.put(contaCaixa.getId(), contaCaixa);
		}
		
		return contasCaixa;
	}
	
	// Conta os níveis da conta, separados por ponto
	protected int calculaNivel(String numeroConta){
	    int nivel = 0;
	    int pos1 = 0;
	    int pos2 = 0; 

	    numeroConta = getFuncoesUtil().retornaStringNotNull(numeroConta).trim();
	    
	    // Each dot found adds one level and moves pos1 past it; e.g. "01.02.003" has dots at 2 and
	    // 5, giving nivel 2 and pos1 6.
	    pos2 = numeroConta.indexOf('.');

	    while(pos2 != -1) {
	        nivel++;
	        pos1 = pos2 + 1;	        
	        pos2 = numeroConta.indexOf('.', pos1);
	    }
	    
	    // Text after the last dot counts as one more level: in the example, length 9 > 6 gives 3.
	    // "01." stays at 1, and an empty code gives 0.
	    if (numeroConta.length() > pos1)
	        nivel++;

	    return nivel;
	    
	}

	public ParametroContaCaixa getParametroContaCaixa() {
		// Throws only if the field was nulled through the setter or the bean lookup returned null.
		if (parametroContaCaixa == null) {
			throw new ConfigurationException("Bean parametroContaCaixa não encontrado.");
		}
		return parametroContaCaixa;
	}

	public void setParametroContaCaixa(ParametroContaCaixa parametroContaCaixa) {
		this.parametroContaCaixa = parametroContaCaixa;
	}

	public ContaCaixaBO<ContaCaixa> getContaCaixaCadastroBO() {
		if (contaCaixaCadastroBO == null) {
			throw new ConfigurationException("Bean contaCaixaBO não encontrado.");
		}
		return contaCaixaCadastroBO;
	}

	public void setContaCaixaCadastroBO(ContaCaixaBO<ContaCaixa> contaCaixaCadastroBO) {
		this.contaCaixaCadastroBO = contaCaixaCadastroBO;
	}
	
	public HashMap<String, ContaCaixa> buscaContaCaixaJavaChaveCodigo(){

		HashMap<String, ContaCaixa> contasCaixa = new HashMap<String, ContaCaixa>();
		Collection<Persistent> arrayContaCaixa = new ArrayList<Persistent>();

		arrayContaCaixa = getGenericBO().buscaTodos();

		for(Persistent contaCaixa : arrayContaCaixa){
			// Keyed by the code as stored; if two accounts share a code, the later one wins.
			contasCaixa.put(((ContaCaixa)contaCaixa).getContaCaixa(), (ContaCaixa)contaCaixa);
		}

		return contasCaixa;
	}
	
}
