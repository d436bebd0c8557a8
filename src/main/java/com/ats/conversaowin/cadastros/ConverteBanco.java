/*
 * Copies bank records from the legacy database at getCaminhoBDDelphi() into Banco entities through
 * the "bancoBO" bean. It also records, for each legacy row, which new id its code maps to. valida
 * and converterDados both read rows from buscaRegistrosDelphi and match each row to a bank by the
 * last three characters of codBanco. They include only unknown codes and call gravarNovoCodigo for
 * every matched or included bank. The two share bancosJavaChaveCodigo, which the constructor loads
 * once, and the cadastradoBanco999 flag, which decides whether criarBancoCarteira must add bank
 * "999" after the loop.
 */
package com.ats.conversaowin.cadastros;

import com.ats.basico.model.pojo.Banco;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.LogUtil;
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

public class ConverteBanco extends ConverteGeneric{

	/**
	 * Existing banks keyed by their three-character codigo, loaded in the constructor;
	 * converterDados adds each bank it includes, while valida tracks its inclusions in a local map
	 * instead.
	 */
	protected HashMap<String, Banco> bancosJavaChaveCodigo;
	/**
	 * Set once a "999" code is seen, and never reset by this class, so a second run on the same
	 * instance will not add the CARTEIRA bank again.
	 */
	protected Boolean cadastradoBanco999;
	
	public ConverteBanco(ApplicationContext pApplicationContext, String pCaminhoBDDelphi, String pNomeTabelaDelphi) {
		super(pApplicationContext, pCaminhoBDDelphi, pNomeTabelaDelphi);

		setNomeBeanBO("bancoBO");
		this.genericBO = (BO) getApplicationContext().getBean(this.getNomeBeanBO());
		this.cadastradoBanco999 = false;
		bancosJavaChaveCodigo = buscaBancosJavaChaveCodigo();
	}
	
	@Override
	protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet r) {
		try {
			// Stores the raw legacy codBanco (for example "0341"), not the truncated codigo,
			// against the new id. A SQLException becomes a ValidationException so that valida
			// counts it as a row error.
			this.getRepoGravaId().GravaIdJava(this.getNomeTabelaDelphi(), ((Banco)pojo).getId(), (r.getString("codBanco")));
		} catch (SQLException e) {
			throw new ValidationException("Ocorreu um erro ao gravar o novo código. Motivo: "+e.getMessage());
		}
	}
	
	@Override
	public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico){
		
		ResultSet rs = buscaRegistrosDelphi();
		int totalErros = 0;
		HashMap<String, Banco> bancosIncluidos = new HashMap<>();
				
		barraProgresso.setValue(0);
		barraProgresso.setMaximum(totalRegistrosDelphi(this.getNomeTabelaDelphi()));
		
		// Recreates and clears this table's id mapping, so a rerun does not leave stale pairs
		// behind.
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());

		try {
			
			while(rs.next()){		
				
				try {
					
					// A row is included only if its truncated code is neither an existing bank nor
					// one included earlier in this run. For example, "0341" and "341" both become
					// "341", so only the first is included and both are mapped to it.
					if(!bancosJavaChaveCodigo.containsKey(getFuncoesUtil().retornaUltimosCaracteres(rs.getString("codBanco"), 3)) && !bancosIncluidos.containsKey(getFuncoesUtil().retornaUltimosCaracteres(rs.getString("codBanco"), 3))){
					
						PersistentImpl pojoGeneric = null;
						pojoGeneric = preencheDados(rs, memoHistorico, pojoGeneric, TOperacao.Validacao);
						genericBO.inclui(pojoGeneric);
						gravarNovoCodigo(pojoGeneric, rs);
						
						bancosIncluidos.put(((Banco)pojoGeneric).getCodigo(), (Banco)pojoGeneric);
						
						// The union row '9999' truncates to "999", so when that code is new,
						// including it here sets the flag.
						if(((Banco)pojoGeneric).getCodigo().equals("999"))
							cadastradoBanco999 = true;
					
					}else{
						
						PersistentImpl pojoGeneric = null;
						
						if(bancosJavaChaveCodigo.containsKey(getFuncoesUtil().retornaUltimosCaracteres(rs.getString("codBanco"),3)))
							pojoGeneric = bancosJavaChaveCodigo.get(getFuncoesUtil().retornaUltimosCaracteres(rs.getString("codBanco"),3));
						
						if(bancosIncluidos.containsKey(getFuncoesUtil().retornaUltimosCaracteres(rs.getString("codBanco"), 3)))
							pojoGeneric = bancosIncluidos.get(getFuncoesUtil().retornaUltimosCaracteres(rs.getString("codBanco"), 3));
						
						if(pojoGeneric != null)
							gravarNovoCodigo(pojoGeneric, rs);						
						
					}
					
				} catch (ValidationException err) {
					
					totalErros++;
					
					LogUtil.addLog("Banco: "+rs.getString("codBanco")+" - "+rs.getString("nomebanco")+"\n");
					
					if(err.getMensagens().contemAlertas())
						for(String mensagem : err.getMensagens().getAlertas())
							LogUtil.addLog("Alerta: "+mensagem+"\n");
							
					if(err.getMensagens().contemErros())
						for(String mensagem : err.getMensagens().getErros())
							LogUtil.addLog("Erro: "+mensagem+"\n");
												
					LogUtil.salvaTxtHistorico();
				}
				
				// Advanced for failed rows as well, so the bar reaches the maximum that
				// totalRegistrosDelphi computed including the union row.
				barraProgresso.setValue(barraProgresso.getValue()+1);
			}
			
			if(!cadastradoBanco999)
				criarBancoCarteira();
			
		} catch (Exception e) {
			
			totalErros++;
			LogUtil.addLog("Ocorreu um erro ao tentar validar a tabela: "+this.getNomeTabelaDelphi()+"\n Motivo: "+e.getMessage()+".\n");
			LogUtil.salvaTxtHistorico();
			
			this.getLogger().debug("Ocorreu um erro ao tentar validar a tabela: "+this.getNomeTabelaDelphi()+"\r\n Motivo: "+e.getMessage()+".\r\n");
			
		} finally{
			
			try {
				fechaConexao(rs);
			} catch (Exception e) {
				this.getLogger().debug("Erro ao fechar ResultSet da tabela: "+this.getNomeTabelaDelphi()+".\r\n");
			}
		}
		
		LogUtil.salvaTxtHistorico();
		
		return totalErros;
	}
	
	@Override
	protected PersistentImpl preencheDados(ResultSet r, TextArea memoHistorico, PersistentImpl pojo, TOperacao pOperacao)throws Exception {

		// The operation only changes the debug text; the fields are filled the same way in every
		// case.
		switch (pOperacao) {
		case Validacao:
			getLogger().debug("Validando banco: " + r.getString("codBanco")+ " - "+r.getString("nomebanco"));
			break;		
		
		case Inclusao:
			getLogger().debug("Incluindo banco: " + r.getString("codBanco")+ " - "+r.getString("nomebanco"));
			break;
		
		case Alteracao:
			getLogger().debug("Alterando banco: " + r.getString("codBanco")+ " - "+r.getString("nomebanco"));
			break;

		default:
			break;
		}
		
		Banco retorno;
		
		// A null pojo gets a new Banco; otherwise the given bank is overwritten in place.
		if(pojo == null)
		{
			retorno = new Banco();
		}
		else
		{
			retorno = (Banco) pojo;
		}			
		
		retorno.setCodigo(getFuncoesUtil().retornaUltimosCaracteres(r.getString("codBanco"), 3));
		retorno.setNome(r.getString("nomeBanco"));	
		retorno.setVersion(new Date());			
		
		return retorno;
	}
	
	@Override
	protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico) throws Exception{
		
		ResultSet r = buscaRegistrosDelphi(); 
		getRepoGravaId().CriaTabela();
		getRepoGravaId().apagarRegistrosTabela(this.getNomeTabelaDelphi());
		
		try {
		while (r.next()) { // Percorre os registros do bd delphi			
				
			// Unlike valida, the flag is set from the raw row even when the bank already exists.
			if(getFuncoesUtil().retornaUltimosCaracteres(r.getString("codBanco"), 3).equals("999"))
				cadastradoBanco999 = true;
			
			if(!bancosJavaChaveCodigo.containsKey(getFuncoesUtil().retornaUltimosCaracteres(r.getString("codBanco"), 3))){
				// Codes with non-digit characters are logged and skipped without any id mapping;
				// '9999' passes this check.
				if(getValidacaoUtil().StringSomenteNumeros(r.getString("codBanco")))
				{
					Banco banco = (Banco) preencheDados(r, memoHistorico);
					getGenericBO().inclui(banco);
					gravarNovoCodigo(banco, r);
					// Added to the shared map so later rows with the same last three digits map to
					// this bank instead of being included again.
					bancosJavaChaveCodigo.put(banco.getCodigo(), banco);
				}
				else
					getLogger().debug("Erro ao gravar banco " + r.getString("nomeBanco") + " (" + r.getString("codBanco") + ")." +
								      " O código do banco deve possuir apenas números.");
			}else{
				getLogger().debug("Banco: " + r.getString("codBanco")+ " - "+r.getString("nomebanco") + " já cadastrado.");
				Banco banco = bancosJavaChaveCodigo.get(getFuncoesUtil().retornaUltimosCaracteres(r.getString("codBanco"), 3));
				
				if(banco != null)
					gravarNovoCodigo(banco, r);
			}
			barraProgresso.setValue(barraProgresso.getValue() + 1);
		}
		} finally {
		try {
			fechaConexao(r); //Fecha a conexão com o banco de dados do delphi
		} catch (Exception e) {
			this.getLogger().debug("Erro ao fechar ResultSet da tabela: "+this.getNomeTabelaDelphi()+".\n");
		}
		}
		
		if(!cadastradoBanco999)
			criarBancoCarteira();		
	}
	
	/**
	 * Includes the bank unconditionally; callers check cadastradoBanco999 first.
	 */
	protected void criarBancoCarteira(){
		Banco banco = new Banco();
		banco.setCodigo("999");
		banco.setNome("CARTEIRA");
		banco.setVersion(new Date());
		
		getGenericBO().inclui(banco);
	}
	
	/**
	 * If two banks share a codigo, the later one returned by buscaTodos replaces the earlier in
	 * the map.
	 */
	public HashMap<String, Banco> buscaBancosJavaChaveCodigo(){
		Collection<Persistent> arrayBancos = new ArrayList<Persistent>();
		HashMap<String, Banco> bancos = new HashMap<>();
		arrayBancos = getGenericBO().buscaTodos();
		
		for(Persistent banco : arrayBancos)
			bancos.put(((Banco) banco).getCodigo(), (Banco)banco);
			
		return bancos;
	}
	
	public HashMap<Long, Banco> buscaBancosJavaChaveId(){
		Collection<Persistent> arrayBancos = new ArrayList<Persistent>();
		HashMap<Long, Banco> bancos = new HashMap<>();
		arrayBancos = getGenericBO().buscaTodos();
		
		for(Persistent banco : arrayBancos)
			bancos.put(((Banco) banco).getId(), (Banco)banco);
			
		return bancos;
	}
	
	public void IncluiBanco(Banco banco){
		getGenericBO().inclui(banco);
	}
	
	@Override
	protected int totalRegistrosDelphi(String nomeTabela) {
		// -1 is returned when the count query fails or returns no row.
		int totalRegistros = -1;
		ResultSet rs;
		Statement sql = null;

		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			sql = repoBusca.createStatement();
			// Uses the same filter as buscaRegistrosDelphi and adds one for its appended CARTEIRA
			// row; for example, ten real banks give 11.
			rs = sql.executeQuery("Select count(*) as Total From Bancos Where CodBanco <> '9999'");		
		
			if (rs.next())
				totalRegistros = rs.getInt("TOTAL") + 1;
			
			fechaConexao(rs);
			
			return totalRegistros;
		} catch (Exception ex) {
			this.getLogger().debug("Erro ao buscar a quantidade de registros na tabela '"+this.getNomeTabelaDelphi()+"' do delphi: "+ex.getMessage());
			fechaConexao(sql);
			return -1;
		}		
	}
	
	@Override
	protected ResultSet buscaRegistrosDelphi() {
		ResultSet rs;
		try {
			GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
			Statement sql = repoBusca.createStatement();
			// Real '9999' rows are excluded, and a single constant '9999'/'CARTEIRA' row is
			// appended. It is selected with First 1 from RDB$DATABASE, so the result always ends
			// with exactly one such row. The caller owns the ResultSet and must close it with
			// fechaConexao.
			rs = sql.executeQuery("Select                \n" + "    CodBanco,         \n"
					+ "    NomeBanco         \n" + "From                  \n" + "    Bancos            \n"
					+ "Where                 \n" + "    CodBanco <> '9999'\n"
					+ "                      \nUnion All             \n" + "                      \nSelect First 1        \n"
					+ "    '9999',           \n" + "    'CARTEIRA'        \n" + "From                  \n"
					+ "    RDB$DATABASE      \n");

			return rs;
		} catch (Exception ex) {
			this.getLogger().debug("Erro ao buscar dados na tabela \""+this.getNomeTabelaDelphi()+"\" do delphi: "+ex.getMessage());			
			// Returns null on failure; valida and converterDados call rs.next() on the result
			// without checking for null.
			return null;
		}
	}
}
