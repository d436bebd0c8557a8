/*
 * Converts payment-method rows from a Delphi database into FormaPagamento records and saves them
 * through a BO bean looked up in the Spring context. Each Delphi code and Java id pair is written
 * to a local ConversorJava table. The constructor loads three lookup maps: bank-entry types and
 * cash accounts keyed by Java id, which come from two lazily built sibling converters, and
 * existing payment methods keyed by accent-stripped description. Both valida and converterDados
 * run the query from buscaRegistrosDelphi and clear this table's id pairs. For each row they then
 * either include a new record built by preencheDados or reuse the one already in the description
 * map. The query takes linked Java ids from ConversorJava rows for TIPOLAN and PCONTAS, so those
 * links resolve only where such rows were recorded earlier.
 */
package com.ats.conversaowin.cadastros;

import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.conversaowin.conexao.GenericRepository;
import com.ats.conversaowin.util.LogUtil;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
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

/**
 * Supplies the payment-method versions of the ConverteGeneric hooks: gravarNovoCodigo, valida,
 * buscaRegistrosDelphi, preencheDados and converterDados.
 */
public class ConverteFormaPagamento extends ConverteGeneric
{
    //**************************************************************************************
    //Classes associadas
    private ConverteTipoLancamentoBanco converteTipoLancamentoBanco;
    /**
     * Both sibling converters stay null until their getters first run, which builds them with the
     * table names TIPOLAN and PCONTAS.
     */
    private ConverteContaCaixa converteContaCaixa;
    
    /**
     * Keyed by Java id, so preencheDados can resolve the ids that the ConversorJava joins return
     * without querying again for each row.
     */
    protected HashMap<Long, TipoLancamentoBanco> tiposLancamentoBancoJavaChaveId;
    /**
     * Same idea for cash accounts, which preencheDados uses for both the receiving and the paying
     * account.
     */
    protected HashMap<Long, ContaCaixa> contasCaixaJavaChaveId;
    /**
     * Read and extended by both valida and converterDados, so one instance shares its known
     * descriptions across every row it processes.
     */
    protected HashMap<String, FormaPagamento> formasPagamentoJavaChaveDescricao;
    
    public ConverteFormaPagamento(
        ApplicationContext appCtx
      , String caminhoBDDelphi
      , String nomeTabelaDelphi
    )
    {
        super(appCtx, caminhoBDDelphi, nomeTabelaDelphi);
        // The bean name must be set before the next line, because getBean reads it through
        // getNomeBeanBO.
        setNomeBeanBO("formaPagamentoBO");
        genericBO = (BO) getApplicationContext().getBean(getNomeBeanBO());
        
        //**************************************************************************************
        //Buscar registros de classes associadas para evitar múltiplas consultas
        tiposLancamentoBancoJavaChaveId = getConverteTipoLancamentoBanco().buscaTiposLancBancoJavaChaveId();
        // These two maps are loaded once, so types or accounts created after construction are not
        // visible to this instance's lookups.
        contasCaixaJavaChaveId = getConverteContaCaixa().buscaContasCaixaJavaChaveId();
        // Keys have accents removed so they match the lookups in valida and converterDados, which
        // also pass the trimmed Delphi description through removeAcentos. The lookup is still
        // exact and case-sensitive. Records included later in the same run are added to it as
        // well.
        formasPagamentoJavaChaveDescricao = buscaFormasPagamentoJavaChaveDescricao(true);
    }
    
    //**************************************************************************************
    @Override
    protected void gravarNovoCodigo(PersistentImpl pojo, ResultSet rs)
    {
        try
        {
            // Pairs the Delphi table name and codForma with the Java id, so for new records it
            // must run after inclui has given the object its id.
            getRepoGravaId().GravaIdJava(
                getNomeTabelaDelphi()
              , ((FormaPagamento)pojo).getId()
              , rs.getString("codForma")
            );
        }
        catch(SQLException e)
        {
            // A failed read of codForma is only logged, and the row is still counted as processed
            // by the callers.
            getLogger().debug("Ocorreu um erro ao gravar o novo código. Motivo: " + e.getMessage());
        }
    }
    
    //**************************************************************************************
    @Override
    public Integer valida(JProgressBar barraProgresso, TextArea memoHistorico)
    {
	int totalErros = 0;
	ResultSet r = buscaRegistrosDelphi();
        
	barraProgresso.setValue(0);
	// The bar's maximum is the Delphi row count, and the loop below adds one per row, so a full
	// pass ends at the maximum.
	barraProgresso.setMaximum(totalRegistrosDelphi(getNomeTabelaDelphi()));
	    
        //**************************************************************************************
        //Consultar se tabela ConversorJava existe no sqlite local e, se não houver, cria-la
        getRepoGravaId().CriaTabela();
        
        //**************************************************************************************
        //Limpa tabela para validação
        getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());
        
        // Clearing first means the id pairs written below are the only ones for this table after
        // validation.
        try
        {
	    while (r.next())
	    {
		try
		{
                    // A blank description falls back to a generated name, e.g. codForma 7 with an
                    // empty descForma becomes "FORMA PAGAMENTO 7".
                    String descricaoFormaPagamento = getFuncoesUtil().retornaStringNotNull(r.getString("descForma")).trim();
                    
                    if(getFuncoesUtil().Empty(descricaoFormaPagamento))
                    {
                        descricaoFormaPagamento = "FORMA PAGAMENTO " + r.getString("codForma");
                    }
                    
		    // An existing Java record with the same description is never updated. Only its
		    // Delphi-to-Java id pair is recorded. The check uses the same fallback name that
		    // preencheDados builds for an empty description.
		    if (!formasPagamentoJavaChaveDescricao.containsKey(getFuncoesUtil().removeAcentos(descricaoFormaPagamento)))
		    {
                        // Validation stores records too: a row with a new description goes through
                        // inclui just as in converterDados.
                        PersistentImpl pojoGeneric = null;
                        pojoGeneric = preencheDados(r, memoHistorico,  pojoGeneric, TOperacao.Validacao);
		    			
			genericBO.inclui(pojoGeneric);
			// The new record enters the map right after inclusion, so a later row whose
			// description matches takes the else branch and reuses it.
			formasPagamentoJavaChaveDescricao.put(getFuncoesUtil().removeAcentos(descricaoFormaPagamento), (FormaPagamento) pojoGeneric);
			gravarNovoCodigo(pojoGeneric, r);
		    }
		    else
		    {
                        PersistentImpl pojoGeneric = null;
                        // For a known description, the existing record's id is paired with this
                        // row's codForma, so several Delphi codes can map to one Java record.
                        pojoGeneric = formasPagamentoJavaChaveDescricao.get(getFuncoesUtil().removeAcentos(descricaoFormaPagamento));
                        
                        if(pojoGeneric != null)
                        {
                            gravarNovoCodigo(pojoGeneric, r);
                        }
                        
                        getLogger().debug("Validando forma de pagamento: " + r.getString("codForma") + " - " + r.getString("descForma"));
		    }
		}
		catch(ValidationException e)
		{
	            // ValidationException is counted per row. Any other exception ends the whole
	            // loop through the outer catch, which counts it as one more error.
	            totalErros = totalErros + 1;
	            
	            // Alerts and errors from the exception are appended to the shared log one per
	            // line, with alerts first.
	            if(e.getMensagens().contemAlertas())
	            {
	                for(String s : e.getMensagens().getAlertas())
	                {
	                    LogUtil.addLog(s + "\r\n");
	                }
	            }
	            
	            if(e.getMensagens().contemErros())
	            {
	                for(String s : e.getMensagens().getErros())
	                {
	                    LogUtil.addLog(s + "\r\n");
	                }
	            }
		}
		
        		
		// This step also runs for rows that failed validation, so the bar still advances for every
		// row.
		barraProgresso.setValue((barraProgresso.getValue() + 1));
	    }
	}
        catch(Exception e)
        {
            // Reached when an exception other than ValidationException leaves the loop, and rows
            // after the failing one are not processed.
            totalErros++;
            getLogger().debug("Ocorreu um erro ao tentar validar a tabela: " + getNomeTabelaDelphi()  + "\r\n Motivo: " + e.getMessage() + ".\r\n");            
        }
        finally
        {
	    try
	    {
                // Closing happens in finally whether or not the loop failed, and a failure to
                // close is only logged.
                fechaConexao(r);
	    }
	    catch(Exception e)
	    {
                getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
	    }
        }
	
        // The total is the count of failed rows, plus one if the loop was cut short.
        return totalErros;
    }
    
    //**************************************************************************************
    @Override
    protected ResultSet buscaRegistrosDelphi()
    {
        try
        {   
            // The left outer joins keep payment methods that have no mapped type or account, and
            // their Java id columns come back as SQL NULL. Order By 1 sorts by CodForma, and the
            // tabs and line breaks are only whitespace inside the SQL text.
            String sql  = "Select\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
                        + "  ForPgto.CodForma,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
                        + "  ForPgto.DescForma,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
                        + "  ForPgto.OrigDest,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
                        + "  ForPgto.TipoLanPag,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
                        + "  TipoLancPag.ChaveJava01 As CodTipoLancamentoPagJava,\t\t\t\t\t\t\t\t\t\t\t\n"
                        + "  ForPgto.TipoLanRec,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
                        + "  TipoLancRec.ChaveJava01 As CodTipoLancamentoRecJava,\t\t\t\t\t\t\t\t\t\t\t\n"
                        + "  ForPgto.ContaCxaRec,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
                        + "  ContaCxRec.ChaveJava01 As CodContaCxRecJava,\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
                        + "  ForPgto.ContaCxaPag,\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
                        + "  ContaCxPag.ChaveJava01 As CodContaCxPagJava,\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
                        + "  ForPgto.TipoPagto\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
                        + "From ForPgto\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n"
                        + "Left Outer Join ConversorJava ContaCxRec  On ContaCxRec.Tabela = 'PCONTAS'\t\t\t\t\t\t\n"
                        + "                                         And ContaCxRec.ChaveDelphi01 = ForPgto.ContaCxaRec\t\n"
                        + "Left Outer Join ConversorJava ContaCxPag  On ContaCxPag.Tabela = 'PCONTAS'\t\t\t\t\t\t\n"
                        + "                                         And ContaCxPag.ChaveDelphi01 = ForPgto.ContaCxaPag\t\n"
                        + "Left Outer Join ConversorJava TipoLancRec On TipoLancRec.Tabela = 'TIPOLAN'\t\t\t\t\t\n"
                        + "                                         And TipoLancRec.ChaveDelphi01 = ForPgto.TipoLanRec\t\n"
                        + "Left Outer Join ConversorJava TipoLancPag On TipoLancPag.Tabela = 'TIPOLAN'\t\t\t\t\t\n"
                        + "                                         And TipoLancPag.ChaveDelphi01 = ForPgto.TipoLanPag\t\n"
                        + "Order By 1\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\t\n";
            
            GenericRepository repoBusca = GenericRepository.getInstance(getCaminhoBDDelphi());
            Statement sqlBusca = repoBusca.createStatement();
            
            return sqlBusca.executeQuery(sql);
        }
        catch(Exception ex)
        {
            getLogger().debug("Erro ao buscar dados na tabela \"" + getNomeTabelaDelphi() + "\" do delphi: " + ex.getMessage());
            // On failure the callers get null. valida then fails on r.next() inside its outer
            // catch, which counts one more error. converterDados propagates the exception.
            return null;
        }        
    }
    
    //**************************************************************************************
    @Override
    protected PersistentImpl preencheDados(ResultSet rs, TextArea memoHist, PersistentImpl pojo, ConverteGeneric.TOperacao operacao) throws Exception
    {
        //Log conforme tipo de operação
        switch (operacao)
        {
            // An operation value not named in this switch logs nothing and still fills the object.
            case Validacao: { getLogger().debug("Validando forma de pagamento: " + rs.getString("codForma") + " - " + rs.getString("descForma")); break;}
            case Inclusao: { getLogger().debug("Incluindo forma de pagamento: " + rs.getString("codForma") + " - " + rs.getString("descForma")); break;}
            case Alteracao: { getLogger().debug("Alterando forma de pagamento: " + rs.getString("codForma") + " - " + rs.getString("descForma")); break;}
        }
        
        FormaPagamento retorno;
        // Callers either pass an object to refill or null to get a new one. valida passes null, so
        // it always builds a new object.
        if (pojo == null)
        {
            retorno = new FormaPagamento();
        }
        else
        {
            retorno = (FormaPagamento) pojo;
        }
        
        // JDBC getLong returns 0 for SQL NULL, so an unmapped link gives 0L here, and the map
        // lookup below uses key 0.
        Long codContaCxRec                       = getFuncoesUtil().retornaLongNotNull(rs.getLong("CodContaCxRecJava"));
        Long codContaCxPag                       = getFuncoesUtil().retornaLongNotNull(rs.getLong("CodContaCxPagJava"));
        Long codTipoLancBancoRec                 = getFuncoesUtil().retornaLongNotNull(rs.getLong("CodTipoLancamentoRecJava"));
        Long codTipoLancBancoPag                 = getFuncoesUtil().retornaLongNotNull(rs.getLong("CodTipoLancamentoPagJava"));
        String descricaoFormaPagamento           = getFuncoesUtil().retornaStringNotNull(rs.getString("descForma")).trim();
        
        retorno.setAtivo(true);
        
        if(getFuncoesUtil().Empty(descricaoFormaPagamento))
        {
            descricaoFormaPagamento = "FORMA PAGAMENTO " + rs.getString("codForma");
        }  
        
        // The same fallback rule as valida and converterDados is applied, so the stored
        // description matches the key they check.
        retorno.setDescricao(descricaoFormaPagamento);
        
        // Each link is set only when the Delphi column is non-empty. Otherwise the setter is
        // skipped and the object keeps whatever value it had.
        if(!getFuncoesUtil().Empty(rs.getString("TipoLanRec")))
        {
            retorno.setTipoLancamentoBancoReceber(tiposLancamentoBancoJavaChaveId.get(codTipoLancBancoRec));
        }  
        
        if(!getFuncoesUtil().Empty(rs.getString("TipoLanPag")))
        {
            retorno.setTipoLancamentoBancoPagar(tiposLancamentoBancoJavaChaveId.get(codTipoLancBancoPag));
        }
        
        if(!getFuncoesUtil().Empty(rs.getString("ContaCxaRec")))
        {
            retorno.setContaCaixaReceber(contasCaixaJavaChaveId.get(codContaCxRec));
        } 
        
        if(!getFuncoesUtil().Empty(rs.getString("ContaCxaPag")))
        {
            retorno.setContaCaixaPagar(contasCaixaJavaChaveId.get(codContaCxPag));
        }
        
        // Only an exact uppercase "C" turns on cash integration. Any other value, including
        // lowercase or null, turns it off.
        if(getFuncoesUtil().retornaStringNotNull(rs.getString("OrigDest")).equals("C"))
        {
            retorno.setIntegraCaixa(true);
        }
        else
        {
            retorno.setIntegraCaixa(false);
        }
        
        // The version is stamped with the current time on each fill.
        retorno.setVersion(new Date());
        // Every integration flag other than cash integration is switched off for converted
        // records.
        retorno.setIntegraConvenio(false);
        retorno.setIntegraBanco(false);
        retorno.setIntegraCartaoFinanceira(false);
        retorno.setIntegraChPreDatado(false);
        retorno.setIntegraCredito(false);
        retorno.setIntegraAgrupamentoDocto(false);
        
        return retorno;
    }
    
    //**************************************************************************************
    @Override
    protected void converterDados(JProgressBar barraProgresso, TextArea memoHistorico)  throws Exception
    {
	//***********************************************************************************************************
        //Buscar dados a serem convertidos (Delphi)
	ResultSet r = buscaRegistrosDelphi();
        
        //***********************************************************************************************************
        //Consultar se tabela ConversorJava existe no sqlite local e, se não houver, cria-la
        getRepoGravaId().CriaTabela();
        
        //***********************************************************************************************************
        //Apaga todos os registros correspondentes a essa tabela para realização de uma nova conversão
        getRepoGravaId().apagarRegistrosTabela(getNomeTabelaDelphi());    
	
	// This method has no catch. Any exception, including a ValidationException from inclui, stops
	// the whole conversion at that row after finally closes the result set.
	try
	{
	while (r.next())
	{
            // This uses the same fallback name and accent-stripped key as valida, so both passes
            // make the same include or reuse decision for a row.
            String descricaoFormaPagamento = getFuncoesUtil().retornaStringNotNull(r.getString("descForma")).trim();
            
            if(getFuncoesUtil().Empty(descricaoFormaPagamento))
            {
                descricaoFormaPagamento = "FORMA PAGAMENTO " + r.getString("codForma");
            }

	    if (!formasPagamentoJavaChaveDescricao.containsKey(getFuncoesUtil().removeAcentos(descricaoFormaPagamento)))
	    {
                //***********************************************************************************************************
		//Preenche objeto com informações do delphi
                FormaPagamento formaPagamento = (FormaPagamento) preencheDados(r, memoHistorico);
                
                //***********************************************************************************************************
		//Tenta incluir objeto da classe genérica
                getGenericBO().inclui(formaPagamento);
                // The map is updated before the id pair is written, so a duplicate description
                // later in this run is reused and not included twice.
                formasPagamentoJavaChaveDescricao.put(getFuncoesUtil().removeAcentos(descricaoFormaPagamento), formaPagamento);
                
                //***********************************************************************************************************
		//Grava o id dos dois bancos em uma tabela separada para conversões futuras
                gravarNovoCodigo(formaPagamento, r);
	    }
	    else
	    {
                // Logs the raw descForma, which may be blank when the fallback name was used for
                // the lookup.
                getLogger().debug("Forma de pagamento: " + r.getString("codForma") + " - " + r.getString("descForma") + " já cadastrado.");                
                // The map never gets a null value from this class, so this check only guards
                // entries placed there by other code.
                FormaPagamento formaPagamento = formasPagamentoJavaChaveDescricao.get(getFuncoesUtil().removeAcentos(descricaoFormaPagamento));
                
                if(formaPagamento != null)
                {
                    //**************************************************************************************************
                    //Grava o id dos dois bancos em uma tabela separada para conversões futuras
                    gravarNovoCodigo(formaPagamento, r);
                }
	    }
                
	    //***********************************************************************************************************
	    //Exibe o progresso da conversão na tela do usuário
	    barraProgresso.setValue((barraProgresso.getValue() + 1));
	}
	}
	finally
	{
        try
        {
            fechaConexao(r);
        }
        catch(Exception e)
        {
            getLogger().debug("Erro ao fechar conexão delphi. Tabela: " + getNomeTabelaDelphi() + ".");
        }
	}
    }
    
    /**
     * This overload keeps accents in the keys, so its map does not line up with the
     * accent-stripped lookups this class makes.
     */
    public HashMap<String, FormaPagamento> buscaFormasPagamentoJavaChaveDescricao()
    {
        return buscaFormasPagamentoJavaChaveDescricao(false);
    }
    
    public HashMap<String, FormaPagamento> buscaFormasPagamentoJavaChaveDescricao(Boolean removeAcentos)
    {
        HashMap<String, FormaPagamento> formasPagamento = new HashMap<>();
        Collection<Persistent> arrayFormaPagamento =  new ArrayList<>();
	// buscaTodos replaces the empty list. Every element is cast to FormaPagamento, so an element
	// of another type throws ClassCastException.
	arrayFormaPagamento = getGenericBO().buscaTodos();

	for(Persistent  formaPagamento: arrayFormaPagamento)
	{
	    // A null removeAcentos argument throws NullPointerException when it is unboxed here.
	    String descricaoFormaPagamento = removeAcentos ? getFuncoesUtil().removeAcentos(((FormaPagamento)(formaPagamento)).getDescricao()) : ((FormaPagamento)(formaPagamento)).getDescricao();
	    // Records with the same description share one key, so the last one in the collection's
	    // order replaces the earlier ones.
	    formasPagamento.put(descricaoFormaPagamento, (FormaPagamento)(formaPagamento));
	}
		
	return formasPagamento;
    }
    
    public ConverteTipoLancamentoBanco getConverteTipoLancamentoBanco()
    {
        // The converter is built on first use from this converter's context and Delphi path.
        if(converteTipoLancamentoBanco == null)
        {
            converteTipoLancamentoBanco = new ConverteTipoLancamentoBanco(getApplicationContext(), getCaminhoBDDelphi(), "TIPOLAN");
        }
        return converteTipoLancamentoBanco;
    }
    
    public void setConverteTipoLancamentoBanco(ConverteTipoLancamentoBanco converteTipoLancamentoBanco)
    {
        // Setting a converter after construction does not reload the type map, which was filled in
        // the constructor.
        this.converteTipoLancamentoBanco = converteTipoLancamentoBanco;
    }

    public ConverteContaCaixa getConverteContaCaixa()
    {
        // Built on first use, like the bank-entry type converter.
        if(converteContaCaixa == null)
        {
            converteContaCaixa = new ConverteContaCaixa(getApplicationContext(), getCaminhoBDDelphi(), "PCONTAS");
        }
        return converteContaCaixa;
    }

    public void setConverteContaCaixa(ConverteContaCaixa converteContaCaixa)
    {
        // Setting a converter after construction does not reload the cash-account map, which was
        // filled in the constructor.
        this.converteContaCaixa = converteContaCaixa;
    }

}
